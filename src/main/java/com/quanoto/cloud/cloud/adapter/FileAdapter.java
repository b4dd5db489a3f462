/*
 * Shows a list of cloud files where each row has a name, time, type icon and an option strip that
 * folds between 0 and 60 dp. Tapping a row's spanner icon animates its strip open or shut over 300
 * ms, and the adapter tracks the single open row through openView, lastPosition and the item's own
 * selected flag. Because holders are recycled, onBindViewHolder rebuilds the strip height and icon
 * from that flag with no animation. Row taps and the option buttons only pass the adapter position
 * to the FileOptionListener. In share mode the spanner shows a fixed icon and does nothing.
 */
package com.quanoto.cloud.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.TextViewFormatUtil;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.FileOptionView;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {

    private Context mContext;

    private List<FileListBean.ItemsBean> data;

    /**
     * Adapter position of the row whose option strip is open, or -1 when none is open; it always
     * changes together with openView.
     */
    private int lastPosition = -1;

    /**
     * Passed to optionShow on every bind.
     */
    private int cloudType = 2;

    /**
     * Item view of the open row, kept so it can be folded when another row opens; null when no row
     * is open.
     */
    private View openView;

    /**
     * Search key; an empty key means names are shown as plain text.
     */
    private String strKey = "";

    private String TAG = FileAdapter.class.getSimpleName();
    private FileOptionListener listener;
    private String fileType;
    private String creator;
    /**
     * Read once in the holder constructor and again on each bind, so set it before the list
     * creates its holders.
     */
    boolean isShare;


    /**
     * 构造函数
     *
     * @param cloudType
     */
    public FileAdapter(int cloudType, String creator, String fileType, FileOptionListener listener) {
        this.cloudType = cloudType;
        this.fileType = fileType;
        this.listener = listener;
        this.creator = creator;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * 刷新数据
     */
    public void setData(List<FileListBean.ItemsBean> data) {
        // The list is kept by reference, and the spanner handler writes selected flags straight
        // into its items.
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout params are set here to give full
        // width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_room_file, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {

        FileListBean.ItemsBean fileBean = data.get(position);

        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).createTime, "yyyy-MM-dd HH:mm"));

        // The formatted name is used only when the key is non-empty and the name contains it (a
        // case-sensitive test). With key "re", "report.doc" is formatted and "Notes" is shown
        // plain. The formatted branch uses mContext, which only setSearchKey assigns.
        if (TextUtils.isEmpty(strKey)||!data.get(position).fileName.contains(strKey)) {
            holder.tvFileName.setText(data.get(position).fileName);
        } else {
            TextViewFormatUtil format = new TextViewFormatUtil(mContext, data.get(position).fileName, strKey, R.color.color_ff9e2b).fillColor();
            holder.tvFileName.setText(format.getResult());
        }

        CloudFileUtils.setFileIcon(holder.ivFileType, fileBean.isDir, fileBean.fileType, fileBean.fileExt, CloudFileUtils.getThumbnailsPath(fileBean.thumbnailLoc));

        // Runs on every bind with this item's isDir, so a recycled holder takes the current item's
        // values.
        holder.llOption.optionShow(cloudType, creator, fileType, fileBean.isDir);

        // Restores the saved state without animation. The 60 dp here matches the height the
        // spanner animation opens to.
        if (data.get(position).selected) {
            ViewGroup.LayoutParams lp = holder.llOption.getLayoutParams();
            lp.height = DensityUtil.dip2px(holder.llOption.getContext(), 60);
            holder.llOption.setLayoutParams(lp);
            // In share mode the spanner keeps the icon set in the holder constructor.
            if (!isShare) {
                holder.ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
            }
        } else {
            ViewGroup.LayoutParams lp = holder.llOption.getLayoutParams();
            lp.height = 0;
            holder.llOption.setLayoutParams(lp);
            if (!isShare) {
                holder.ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
            }
        }
    }

    @Override
    public int getItemCount() {
        // data is null until the first setData, so the list shows zero rows.
        return data == null ? 0 : data.size();
    }


    /**
     * 刷新页面的时候关闭侧拉菜单
     */
    public void remove() {
        // Only the tracking fields are reset; item selected flags and the strip heights on screen
        // stay as they are.
        lastPosition = -1;
        openView = null;
    }


    /**
     * Does not refresh the list, so the new key shows on the next bind. The context is the one
     * TextViewFormatUtil receives.
     */
    public void setSearchKey(Context context, String strKey) {
        this.strKey = strKey;
        this.mContext = context;
    }


    class FileHolder extends RecyclerView.ViewHolder {

        private TextView tvFileName;
        private TextView tvTime;
        private ImageView ivSpanner;
        private TextView tvFileSize;
        private ImageView ivFileType;
        private FileOptionView llOption;
        private View optionDownload;
        private View optionSave;
        private View optionDelete;
        private View optionShare;
        private View optionMore;

        public FileHolder(final View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivSpanner = (ImageView) itemView.findViewById(R.id.iv_spanner);
            // Applied only when the holder is created, using isShare as it is at that moment.
            if (isShare) {
                ivSpanner.setImageResource(R.mipmap.ic_right);
            }
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
            llOption = (FileOptionView) itemView.findViewById(R.id.view_option);
            optionDownload = itemView.findViewById(R.id.tv_download);
            optionSave = itemView.findViewById(R.id.tv_save);
            optionDelete = itemView.findViewById(R.id.tv_delete);
            optionShare = itemView.findViewById(R.id.tv_share);
            optionMore = itemView.findViewById(R.id.tv_more);

            if (cloudType == 2) {
            }

            // Each click handler passes getAdapterPosition() on as is; that value is
            // RecyclerView.NO_POSITION (-1) while the row is not bound to a position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.fileClick(getAdapterPosition());
                }
            });
            //下载
            optionDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.download(getAdapterPosition());
                }
            });

            //另存
            optionSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.save(getAdapterPosition());
                }
            });
            //删除
            optionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.delete(getAdapterPosition());
                }
            });
            //分享
            optionShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.share(getAdapterPosition());
                }
            });
            //更多
            optionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.more(getAdapterPosition());
                }
            });

            ivSpanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens in share mode or while the holder has no position.
                    if (!isShare && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // No row is open: this strip animates from 0 to 60 dp and the row becomes
                        // the tracked one.
                        if (openView == null) {
                            AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                            ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                            openView = itemView;
                            lastPosition = getAdapterPosition();
                            data.get(lastPosition).selected = true;
                        } else if (openView == itemView && lastPosition == getAdapterPosition()) {
                            AnimationUtil.openProperty(llOption, DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                            ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
                            openView = null;
                            data.get(lastPosition).selected = false;
                            lastPosition = -1;
                        } else {
                            // Another row is open: this strip opens first, then the old one is
                            // folded.
                            AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                            // The height test skips the old strip if it is already 0, for example
                            // when its view was recycled and rebound to an unselected item.
                            if (openView != itemView && openView.findViewById(R.id.view_option).getLayoutParams().height != 0) {
                                AnimationUtil.openProperty(openView.findViewById(R.id.view_option), DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                            }
                            ((ImageView) openView.findViewById(R.id.iv_spanner)).setImageResource(R.drawable.ic_operate_closehdpi);
                            ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                            openView = itemView;
                            // The old item is cleared through lastPosition before lastPosition
                            // moves to this row.
                            data.get(lastPosition).selected = false;
                            lastPosition = getAdapterPosition();
                            data.get(lastPosition).selected = true;
                        }
                    }
                }
            });

        }
    }

}
