/*
 * Shows a cloud folder listing with a checkbox on each file row and keeps, in selectData, the
 * files the user has checked. setData swaps in the rows, empties the selection and counts the
 * non-directory entries. onBindViewHolder draws each row and sets its checkbox from the item's
 * selected flag. The listener in FileHolder copies user toggles into that flag and into
 * selectData. When the checked count reaches the file count, or falls to zero, the hosting
 * activity is told through its setSelectAll or setSelectNone, so the context given to the
 * constructor must be a CloudFileMultiOptionActivity.
 */
package com.quanoto.cloud.file.adapter;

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
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.file.activity.CloudFileMultiOptionActivity;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudFileMultiOptionAdapter extends RecyclerView.Adapter<CloudFileMultiOptionAdapter.FileHolder> {

    private List<FileListBean.ItemsBean> data;
    /**
     * Checked items in the order they were checked; setSelectAll skips directories, and a
     * directory's checkbox is disabled.
     */
    private List<FileListBean.ItemsBean> selectData;
    private Context context;
    /**
     * Count of non-directory entries in data, set by setData; for example 3 folders and 5 files
     * give 5, and the listener compares selectData's size against it.
     */
    private int fileNum;
    /**
     * True while onBindViewHolder sets a checkbox, so the listener ignores that change.
     */
    private boolean binding;

    public CloudFileMultiOptionAdapter(Context context) {
        this.context = context;
        selectData = new ArrayList<>();
    }

    /**
     * The list must not be null, since it is iterated here; the items' own selected flags are kept
     * as they come and decide each checkbox at bind time.
     */
    public void setData(List<FileListBean.ItemsBean> data) {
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
        // Inflating with no parent drops the layout root's params, so width -1 (MATCH_PARENT) and
        // height -2 (WRAP_CONTENT) are set by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_file_multi_select, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        view.setLayoutParams(params);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, final int position) {
        holder.tvFileName.setText(data.get(position).fileName);
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).createTime, "yyyy-MM-dd HH:mm"));
        holder.tvFileName.setText(data.get(position).fileName);
        // INVISIBLE keeps the checkbox's space in the row, and disabling it stops a folder from
        // being selected.
        if (data.get(position).isDir) {
            holder.tvFileSize.setVisibility(View.GONE);
            holder.cbFile.setVisibility(View.INVISIBLE);
            holder.cbFile.setEnabled(false);
            holder.ivFileType.setImageResource(R.drawable.ic_file_folder_hdpi);
        } else {
            holder.tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), data.get(position).fileSize));
            // fileType must not be null, because a switch on a null String throws
            // NullPointerException; pictures and videos load a thumbnail from thumbnailLoc, other
            // types take a fixed icon from FileEnum.
            switch (data.get(position).fileType) {
                case "picture":
                    AppContext.getInstance().disPlayImage(holder.itemView.getContext(), CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc),
                            holder.ivFileType, R.drawable.ic_file_picture_hdpi);
                    break;
                case "video":
                    AppContext.getInstance().disPlayImage(holder.itemView.getContext(), CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc),
                            holder.ivFileType, R.drawable.ic_file_video);
                    break;
                default:
                    holder.ivFileType.setImageResource(FileEnum.getType(data.get(position).fileType, data.get(position).isDir).imgRec);
                    break;
            }
            // Shown and enabled again here because a recycled holder may last have drawn a
            // directory row.
            holder.cbFile.setVisibility(View.VISIBLE);
            holder.cbFile.setEnabled(true);
        }
        // The checked state comes from the item's selected flag. The listener set in FileHolder
        // ignores this change.
        binding = true;
        holder.cbFile.setChecked(data.get(position).selected);
        binding = false;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The listener is attached once per holder and looks up getAdapterPosition at click time, so
     * it acts on whichever item the holder currently shows.
     */
    class FileHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private TextView tvTime;
        private CheckBox cbFile;
        private TextView tvFileSize;
        private ImageView ivFileType;

        public FileHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            cbFile = (CheckBox) itemView.findViewById(R.id.cb_file_select);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
            cbFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (binding) {
                        return;
                    }
                    // Writing the state back to the item lets a later rebind restore the same
                    // checkbox state.
                    data.get(getAdapterPosition()).selected = b;
                    if (b) {
                        // The contains check keeps duplicates out so the size stays comparable to
                        // fileNum; with fileNum 5, checking the fifth distinct file calls
                        // setSelectAll on the activity.
                        if (!selectData.contains(data.get(getAdapterPosition()))) {
                            selectData.add(data.get(getAdapterPosition()));
                            if (selectData.size() == fileNum) {
                                ((CloudFileMultiOptionActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        // Unchecking the only checked file leaves size 0, which calls
                        // setSelectNone on the activity.
                        selectData.remove(data.get(getAdapterPosition()));
                        if (selectData.size() == 0) {
                            ((CloudFileMultiOptionActivity) context).setSelectNone();
                        }
                    }
                }
            });
        }
    }

    /**
     * Empties only the list; item flags and the shown checkboxes are not changed here and no
     * notify is issued.
     */
    public void setSelectNone() {
        selectData.clear();
    }

    /**
     * Adds each non-directory item not yet present, so afterwards selectData holds every file once
     * and its size equals fileNum; data must already be set.
     */
    public void setSelectAll() {
        for (FileListBean.ItemsBean itemsBean : data) {
            if (!itemsBean.isDir && !selectData.contains(itemsBean)) {
                selectData.add(itemsBean);
            }
        }
    }
}
