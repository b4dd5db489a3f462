/*
 * RecyclerView adapter that lists FileBean entries, each with a name, a folder or file icon and a
 * checkbox. Checkbox state lives in a SparseBooleanArray keyed by adapter position, not in the
 * beans, so it survives view recycling; getSelectedItem maps checked positions back to beans. Row
 * clicks and long presses go by position to an optional OnItemClickListener. Each checkbox tap
 * posts an EventBusCenter with code 4 carrying the new selected count.
 */
package com.quanoto.cloud.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.app.model.EventBusCenter;
import com.quanoto.cloud.bean.FileBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<FileBean> fileList;
    /**
     * A position that was never put reads as false. setData does not clear this map, so checked
     * positions carry over to a newly set list.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private OnItemClickListener onItemClickListener;

    public FileListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list reference and redraws every row; a null list shows no rows.
     */
    public void setData(List<FileBean> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    /**
     * Requires a non-null list from setData. Example: five items with positions 1 and 3 checked
     * return those two beans in list order.
     */
    public ArrayList<FileBean> getSelectedItem() {
        ArrayList<FileBean> selectList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(fileList.get(i));
            }
        }
        return selectList;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_file_seek_layout, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // The listeners are set again on every bind and capture this position, which is how a
        // recycled holder reports its current row.
        holder.ll_convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        holder.ll_convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the row's click listener
                // also fires when the finger lifts.
                return false;
            }
        });
        holder.tv_fileName.setText(fileList.get(position).fileName);
        if (fileList.get(position).dir){
            holder.img_file.setImageDrawable(context.getResources().getDrawable(R.mipmap.data_folder));
        }else {
            holder.img_file.setImageDrawable(context.getResources().getDrawable(R.mipmap.data_file));
        }
        // The checkbox is set from the map before its listener is attached, and a click listener
        // rather than a change listener is used, so this programmatic set does not toggle the
        // selection.
        holder.file_checkbox.setChecked(isItemChecked(position));
        holder.file_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置点击条目的选中状态
                if(isItemChecked(position)){
                    setItemChecked(position, false);
                }else {
                    setItemChecked(position, true);
                }
                // The count comes from rescanning the whole list. Example: with positions 0 and 2
                // checked, tapping 2 unchecks it and posts a count of 1.
                EventBus.getDefault().post(new EventBusCenter<>(4,getSelectedItem().size()));
            }
        });
    }

    /**
     * Looks up the row's views once per holder so that each bind reuses them.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fileName;
        ImageView img_file;
        RelativeLayout ll_convertView;
        CheckBox file_checkbox;

        public FileViewHolder(View view) {
            super(view);
            tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
            img_file = (ImageView) view.findViewById(R.id.img_file);
            ll_convertView = (RelativeLayout) view.findViewById(R.id.ll_convertView);
            file_checkbox = (CheckBox) view.findViewById(R.id.file_checkbox);
        }
    }
}
