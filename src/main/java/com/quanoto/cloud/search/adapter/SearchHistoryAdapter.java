/*
 * Lists saved search keywords in a RecyclerView and reports a tapped keyword with its position to
 * an OnItemClickListener. setData replaces the list and refreshes, and a null list shows no rows.
 */
package com.quanoto.cloud.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    private Context context;
    ArrayList<String> historyList;
    OnItemClickListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> historyStr) {
        this.historyList = historyStr;
        notifyDataSetChanged();
    }

    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reattaches the click handler, so the captured position and keyword match what
        // this row now shows.
        holder.mTitleName.setText(historyList.get(position));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked on each click, so taps before setOnItemClicklistener is
                // called are ignored.
                if (listener != null) {
                    listener.onItemClick(position, historyList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleName;
        private LinearLayout mItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleName = (TextView) itemView.findViewById(R.id.search_title);
            mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    public void setOnItemClicklistener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tapped history row. It receives the bound position and the keyword text at
     * that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String keyword);
    }
}
