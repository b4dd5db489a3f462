/*
 * Single-choice list of local files for picking one. Each row shows the file's name, time, type
 * icon and size, and its checkbox marks one item at a time. onBindViewHolder draws a row and
 * attaches a click handler that moves the single selection, updating the previous item's flag and
 * redrawing it. The chosen model is kept in fileSelect and read by callers through getFileSelect.
 */
package com.quanoto.cloud.file.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.List;

public class FileListSelectAdapter extends RecyclerView.Adapter<FileListSelectAdapter.AudioHolder> {
    private List<BaseFileModel> data;
    private Context context;
    private int lastSelect = -1;
    private BaseFileModel fileSelect;

    public FileListSelectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BaseFileModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_file_multi_select, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        view.setLayoutParams(params);
        return new AudioHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioHolder holder, final int position) {
        holder.tvFileName.setText(data.get(position).name);
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).time, "yyyy-MM-dd HH:mm"));
        // The type is derived from the file's path and passed as not-a-directory, since every
        // entry here is treated as a file.
        holder.ivFileType.setImageResource(FileEnum.getType(FileUtils.getFileTypeByPath(data.get(position).path), false).imgRec);
        holder.tvFileSize.setText(Formatter.formatFileSize(context, data.get(position).size));
        // Set from the item flag on every bind because the row's holder may have been recycled
        // from another item.
        holder.cbFile.setChecked(data.get(position).selected);
        // The handler is replaced on each bind and captures this bind's position, which the
        // selection logic below uses for both the item and lastSelect.
        holder.cbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.get(position).selected) {
                    holder.cbFile.setChecked(true);
                    data.get(position).selected = true;
                    // For example, with row 3 picked and row 7 tapped, row 3's flag is cleared and
                    // redrawn unchecked, lastSelect becomes 7 and fileSelect becomes item 7.
                    if (lastSelect != -1 && lastSelect != position) {
                        data.get(lastSelect).selected = false;
                        notifyItemChanged(lastSelect);
                    }
                    lastSelect = position;
                    fileSelect = data.get(position);
                } else {
                    // The click has already toggled the box off, so forcing it back keeps the
                    // current pick; tapping a chosen row cannot deselect it.
                    holder.cbFile.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class AudioHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private TextView tvTime;
        private CheckBox cbFile;
        private TextView tvFileSize;
        private ImageView ivFileType;

        public AudioHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            cbFile = (CheckBox) itemView.findViewById(R.id.cb_file_select);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
        }
    }

    /**
     * Null until the first pick; afterwards the last item tapped while unselected.
     */
    public BaseFileModel getFileSelect() {
        return fileSelect;
    }
}
