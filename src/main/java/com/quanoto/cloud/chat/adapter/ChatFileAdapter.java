/*
 * Shows a chat's shared files and folders as rows, each with a hidden option strip (download,
 * save, delete) that the arrow icon expands, or with a checkbox in multi-select mode. Each item's
 * selected flag has two meanings: in normal mode it marks the one expanded row, which lastPosition
 * and openView also track, and in multi-select mode it marks checked rows, which selectData
 * mirrors. Row taps and option taps go to FileOptionListener with the row's current adapter
 * position. The fragment is told when every row becomes checked or none is, so it can switch its
 * select-all control.
 */
package com.quanoto.cloud.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.chat.fragment.ChatFileFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatFileAdapter extends RecyclerView.Adapter<ChatFileAdapter.FileHolder> {

    /**
     * When source equals this value, onBindViewHolder hides the delete option on files, even for
     * the uploader.
     */
    private static final int DOC_LIBRARY = 2;
    /**
     * The adapter keeps this reference and writes each item's selected flag into it, so the
     * caller's list changes too.
     */
    private List<FileListBean.ItemsBean> data;
    private int source;
    /**
     * Position of the expanded row in normal mode, or -1 when no row is expanded; kept in step
     * with openView.
     */
    private int lastPosition = -1;
    /**
     * Item view that shows the expanded strip. The arrow handler compares it by reference to tell
     * whether a recycled view now shows the tapped row.
     */
    private View openView;
    private FileOptionListener listener;
    /**
     * Null until setMultiSelect(true) first runs, and replaced by a new empty list on each such
     * call; the checkbox listener adds to and removes from it.
     */
    private List<FileListBean.ItemsBean> selectData;
    private boolean isMultiSelect = false;
    private ChatFileFragment fragment;

    public ChatFileAdapter(ChatFileFragment fragment, FileOptionListener listener) {
        this.listener = listener;
        this.fragment = fragment;
    }

    public void setData(List<FileListBean.ItemsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Any expanded row has its flag cleared first, because in multi-select mode the flag means
     * "checked" and a leftover true would show that row ticked. notifyDataSetChanged then rebinds
     * every row so checkboxes and arrows are shown or hidden.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
        if (lastPosition != -1) {
            data.get(lastPosition).selected = false;
            lastPosition = -1;
        }
        if (isMultiSelect) {
            selectData = new ArrayList<>();
        }
        // Cleared so that the next arrow tap takes the branch for no open row.
        openView = null;
        notifyDataSetChanged();
    }


    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's own layout attributes are dropped; the params
        // set below make the row full width and as tall as its content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_file, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        FileListBean.ItemsBean fileBean = data.get(position);
        // The icon is picked from the folder flag, file type, extension and thumbnail path.
        CloudFileUtils.setFileIcon(holder.ivFileType, fileBean.isDir, fileBean.fileType, fileBean.fileExt, CloudFileUtils.getThumbnailsPath(fileBean.thumbnailLoc));
        // 设置item中的内容：这里要先设置，然后再进行显示与隐藏
        holder.tvFileName.setText(data.get(position).fileName);
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).createTime, "yyyy-MM-dd HH:mm"));
        holder.tvFileName.setText(data.get(position).fileName);
        // Folders get no size text and no download option; delete shows only when the folder's
        // userName equals the logged-in username.
        if (data.get(position).isDir) {
            holder.tvFileSize.setVisibility(View.GONE);
            holder.optionDownload.setVisibility(View.GONE);
            if (data.get(position).userName.equals(AppContext.getInstance().getUsername())) { // 自己上传的文件夹可删除(没有下载按钮)
                holder.optionDelete.setVisibility(View.VISIBLE);
            } else {
                holder.optionDelete.setVisibility(View.GONE);
            }
        } else {
            holder.optionDownload.setVisibility(View.VISIBLE);
            holder.tvFileSize.setVisibility(View.VISIBLE);
            // Formatter.formatFileSize turns the byte count into a short, readable size string.
            holder.tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), data.get(position).fileSize));
            if (data.get(position).userName.equals(AppContext.getInstance().getUsername())) {
                holder.optionDelete.setVisibility(View.VISIBLE);
            } else {
                holder.optionDelete.setVisibility(View.GONE);
            }
            //文档库中的文件不能删除
            if (source == DOC_LIBRARY) {
                // Runs after the ownership check above, so it hides delete even on the user's own
                // uploads.
                holder.optionDelete.setVisibility(View.GONE);
            }

        }
        // Both branches set the height, because a recycled view may still have another row's
        // height. A selected row is set straight to 60dp with no animation and gets the open
        // arrow; any other row gets height 0 and the closed arrow.
        ViewGroup.LayoutParams lp;
        if (data.get(position).selected) {
            lp = holder.llOption.getLayoutParams();
            lp.height = DensityUtil.dip2px(holder.llOption.getContext(), 60f);
            holder.llOption.setLayoutParams(lp);
            holder.ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
        } else {
            ViewGroup.LayoutParams lp_close = holder.llOption.getLayoutParams();
            lp_close.height = 0;
            holder.llOption.setLayoutParams(lp_close);
            holder.ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
        }
        // Multi-select closes the strip even when selected is true, since the flag here means
        // "checked". setChecked calls the checkbox listener whenever the state actually changes.
        if (isMultiSelect) {

            holder.ivSpanner.setVisibility(View.GONE);   // 多选模式下隐藏箭头
            holder.cbFileSelect.setVisibility(View.VISIBLE); // 显示多选按钮
            lp = holder.llOption.getLayoutParams();
            lp.height = 0;
            holder.llOption.setLayoutParams(lp);
            holder.cbFileSelect.setChecked(data.get(position).selected);
        } else {
            holder.ivSpanner.setVisibility(View.VISIBLE);
            holder.cbFileSelect.setVisibility(View.GONE); // 多选按钮隐藏
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Finds its views once and wires listeners that read getAdapterPosition when tapped, so they
     * act on the row the holder shows at that moment.
     */
    class FileHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private TextView tvTime;
        private ImageView ivSpanner;
        private TextView tvFileSize;
        private ImageView ivFileType;
        private LinearLayout llOption;
        private View optionDownload;
        private View optionSave;
        private View optionDelete;
        private CheckBox cbFileSelect;

        public FileHolder(final View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivSpanner = (ImageView) itemView.findViewById(R.id.iv_spanner);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
            llOption = (LinearLayout) itemView.findViewById(R.id.ll_option);
            optionDownload = itemView.findViewById(R.id.tv_download);
            optionSave = itemView.findViewById(R.id.tv_save);
            optionDelete = itemView.findViewById(R.id.tv_delete);
            cbFileSelect = (CheckBox) itemView.findViewById(R.id.cb_file_select);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.fileClick(getAdapterPosition());
                }
            });

            optionDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.download(getAdapterPosition());
                }
            });
            optionSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.save(getAdapterPosition());
                }
            });
            optionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.delete(getAdapterPosition());
                }
            });
            /**
             * 可实现下拉动画
             */
            ivSpanner.setOnClickListener(new View.OnClickListener() {
                // The arrow has three cases. With no row open, this strip animates from 0 to 60dp
                // over 300 ms. A tap on the open row animates it shut. When another row is open,
                // this one opens, the old one closes and the selected flag moves over.
                @Override
                public void onClick(View v) {


                    if (openView == null) { // 没有item打开的情况
                        AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60f), 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                        openView = itemView;
                        // Recording the position and flag lets a later rebind draw this row
                        // expanded without animation.
                        lastPosition = getAdapterPosition();
                        data.get(lastPosition).selected = true;
                    } else if (lastPosition == getAdapterPosition()) { // 关闭当前打开的item
                        AnimationUtil.openProperty(llOption, DensityUtil.dip2px(itemView.getContext(), 60f), 0, 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
                        openView = null;
                        data.get(lastPosition).selected = false;
                        lastPosition = -1;
                    } else {
                        // Example: row 2 is open and row 5's arrow is tapped. Row 5 animates open,
                        // row 2's view animates shut and gets the closed arrow, row 2's flag is
                        // cleared, and lastPosition becomes 5.
                        AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60f), 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);

                        // The other row's strip is animated shut only if it is still expanded and
                        // its view has not been recycled to show this row.
                        if (openView != itemView && openView.findViewById(R.id.ll_option).getLayoutParams().height != 0) {
                            AnimationUtil.openProperty(openView.findViewById(R.id.ll_option),
                                    DensityUtil.dip2px(itemView.getContext(), 60f), 0, 300);
                        }
                        // If openView is this same view, its arrow was just set to open above, so
                        // only a different view is given the closed image.
                        if (openView != itemView) {
                            ((ImageView) openView.findViewById(R.id.iv_spanner)).setImageResource(R.drawable.ic_operate_closehdpi);
                        }
                        openView = itemView;
                        // The old row's flag is cleared by position even if its view has scrolled
                        // away, so its next bind draws it collapsed.
                        data.get(lastPosition).selected = false;
                        lastPosition = getAdapterPosition();
                        data.get(lastPosition).selected = true;
                    }
                }
            });

            cbFileSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is written first so that a later rebind restores the tick through
                    // setChecked.
                    data.get(getAdapterPosition()).selected = isChecked;
                    if (isChecked) {
                        // The contains check keeps each item in selectData at most once. For
                        // example, with 3 rows, the third check brings the size to 3, which equals
                        // data.size().
                        if (!selectData.contains(data.get(getAdapterPosition()))) {
                            selectData.add(data.get(getAdapterPosition()));
                            // 当选择的数据和数据总量相同时，改变全选按钮为“取消全选”
                            if (selectData.size() == data.size()) { // 选中，判断所有项总数是否和所选项相同，若相同，则改变全选按钮
                                fragment.setSelectFlag(true);
                            }
                        }
                    } else { // 取消选中
                        // Removes by equals; it does nothing if the item was never added.
                        selectData.remove(data.get(getAdapterPosition()));
                        // 当选择为空时，改变全选按钮为“全选”
                        if (selectData.size() == 0) {
                            fragment.setSelectFlag(false);
                        }
                    }
                }
            });
        }

    }

    /**
     * Only resets the expand tracking, so the next arrow tap takes the branch for no open row. It
     * leaves the item's selected flag and the list unchanged and triggers no refresh.
     */
    public void remove() {
        lastPosition = -1;
        openView = null;
    }
}
