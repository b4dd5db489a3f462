/*
 * Lists the files and folders of a directory with a checkbox on each file. Folders cannot be
 * checked. Each check change updates the item's selected flag and the selectData list. When the
 * list reaches fileNum files, or becomes empty, the adapter calls setSelectAll or setSelectNone on
 * the host activity. The context passed in must therefore be a FileMultiSelectActivity. setData
 * resets the list and the count, and must come before any check event.
 */
package com.quanoto.cloud.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.activity.FileMultiSelectActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileMultiSelectAdapter extends RecyclerView.Adapter<FileMultiSelectAdapter.FileHolder> {

    private Context context;

    private List<FileListBean.ItemsBean> data;

    /**
     * Checked items in the order they were checked; the contains test in the listener keeps each
     * item in it at most once.
     */
    private List<FileListBean.ItemsBean> selectData;

    public FileMultiSelectAdapter(Context context) {
        this.context = context;
        selectData = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void setData(List<FileListBean.ItemsBean> data) {
        // The new list must be non-null because it is iterated here. With 3 files and 2 folders,
        // fileNum becomes 3.
        selectData.clear();
        this.data = data;
        fileNum = 0;
        for (FileListBean.ItemsBean itemsBean : data) {
            if (!itemsBean.isDir) {
                fileNum++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_file_multi_select, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new FileHolder(view);
    }


    @Override
    public void onBindViewHolder(FileHolder holder, int position) {

        FileListBean.ItemsBean fileBean = data.get(position);

        CloudFileUtils.setFileIcon(holder.ivFileType, fileBean.isDir, fileBean.fileType, fileBean.fileExt, CloudFileUtils.getThumbnailsPath(fileBean.thumbnailLoc));

        holder.tvFileName.setText(data.get(position).fileName);
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).createTime, "yyyy-MM-dd HH:mm"));

        holder.tvFileName.setText(data.get(position).fileName);
        // A folder hides its size and makes its checkbox INVISIBLE rather than GONE, so the row
        // layout keeps its space.
        if (data.get(position).isDir) {
            holder.tvFileSize.setVisibility(View.GONE);
            holder.cbFile.setVisibility(View.INVISIBLE);
            holder.cbFile.setEnabled(false);
        } else {
            holder.tvFileSize.setVisibility(View.VISIBLE);
            // The byte count is formatted with the application context, which does not depend on
            // the adapter's context.
            holder.tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), data.get(position).fileSize));
            holder.cbFile.setVisibility(View.VISIBLE);
            holder.cbFile.setEnabled(true);
        }


        // Set last. If this changes the box state, the listener below runs and updates selectData
        // for this item.
        holder.cbFile.setChecked(data.get(position).selected);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Number of non-folder items in data, which is the count that means everything is selected.
     */
    private int fileNum;

    class FileHolder extends RecyclerView.ViewHolder {

        private TextView tvFileName;
        private TextView tvTime;
        private CheckBox cbFile;
        private TextView tvFileSize;
        private ImageView ivFileType;

        public FileHolder(final View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            cbFile = (CheckBox) itemView.findViewById(R.id.cb_file_select);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);

            cbFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is written first, so a rebind shows the new state whatever path the
                    // list update takes.
                    data.get(getAdapterPosition()).selected = isChecked;
                    if (isChecked) {
                        // Returns early for an item already in the list, for example after
                        // setSelectAll has filled it.
                        if (selectData.contains(data.get(getAdapterPosition()))) {
                            return;
                        } else {
                            selectData.add(data.get(getAdapterPosition()));
                            // With fileNum 3, the third checked file notifies the activity that
                            // everything is selected.
                            if (selectData.size() == fileNum) {
                                ((FileMultiSelectActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        selectData.remove(data.get(getAdapterPosition()));
                        // Removing the last checked item notifies the activity that nothing is
                        // selected.
                        if (selectData.size() == 0) {
                            ((FileMultiSelectActivity) context).setSelectNone();
                        }
                    }
                }
            });
        }
    }


    /**
     * Empties only the list; item flags and checkboxes stay as they are.
     */
    public void setSelectNone() {
        selectData.clear();
    }

    /**
     * Fills the list with every non-folder item. It does not change item flags.
     */
    public void setSelectAll() {
        selectData.clear();
        for (FileListBean.ItemsBean itemsBean : data) {
            if (!itemsBean.isDir) {
                selectData.add(itemsBean);
            }
        }
    }

}
