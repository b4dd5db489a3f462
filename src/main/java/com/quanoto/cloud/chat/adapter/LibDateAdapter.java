package com.quanoto.cloud.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.cloud.listener.RecyclerItemClickListener;

import java.util.List;

/**
 * One row per date (as the server gives it) that has chat files; a tap reports the row's position.
 */
public class LibDateAdapter extends RecyclerView.Adapter<LibDateAdapter.DateViewHolder> {

    private List<String> dateList;
    private RecyclerItemClickListener onItemClickListener;

    public LibDateAdapter() {
    }

    public void setOnItemClickListener(RecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
        notifyDataSetChanged();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_lib_date_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, int position) {
        holder.tvDate.setText(dateList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows later changes to the list.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.itemClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateList == null ? 0 : dateList.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        DateViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_lib_date);
        }
    }
}
