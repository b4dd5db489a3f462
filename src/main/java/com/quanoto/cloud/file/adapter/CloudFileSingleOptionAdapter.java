/*
 * Lists cloud files and folders. Each row has a collapsible option bar with download, save,
 * delete, share and more buttons, and each click on a button or on the row goes to a
 * FileOptionListener with the row's adapter position. The ivSpanner click handler opens and closes
 * these bars with an animation and tracks the open row through openView and lastPosition. Each
 * item's selected flag records whether its bar is open, so onBindViewHolder can redraw it at 60dp
 * or collapsed after scrolling. cloudType picks which buttons exist, and setFromDocLib hides
 * delete on file rows.
 */
package com.quanoto.cloud.file.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.List;

public class CloudFileSingleOptionAdapter extends RecyclerView.Adapter<CloudFileSingleOptionAdapter.CloudFileSingleOptionHolder> {
    private List<FileListBean.ItemsBean> data;
    private View openView;//打开菜单的view
    private int lastPosition = -1;//上个选中条目的位置
    /**
     * Always replaced by the constructor value; 2 shows save and hides share and more, and any
     * other value hides save instead.
     */
    private int cloudType = 2;
    private FileOptionListener listener;
    /**
     * Read only in onBindViewHolder, so it affects rows bound after it is set; folder rows ignore
     * it.
     */
    private boolean fromDocLib;

    public CloudFileSingleOptionAdapter(int cloudType, FileOptionListener listener) {
        this.cloudType = cloudType;
        this.listener = listener;
    }

    public void setData(List<FileListBean.ItemsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setFromDocLib(boolean fromDocLib) {
        this.fromDocLib = fromDocLib;
    }

    @Override
    public CloudFileSingleOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout root's params are lost, so MATCH_PARENT width (-1) and
        // WRAP_CONTENT height (-2) are applied here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_room_file, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        view.setLayoutParams(params);
        return new CloudFileSingleOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(CloudFileSingleOptionHolder holder, int position) {
        holder.tvFileName.setText(data.get(position).fileName);
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).createTime, "yyyy-MM-dd HH:mm"));
        holder.tvFileName.setText(data.get(position).fileName);
        // Folder rows get no size and no download; delete appears only when the folder's userName
        // equals the current user, and userName must not be null since equals is called on it.
        if (data.get(position).isDir) {
            holder.tvFileSize.setVisibility(View.GONE);
            holder.optionDownload.setVisibility(View.GONE);
            holder.ivFileType.setImageResource(R.drawable.ic_file_folder_hdpi);
            if (data.get(position).userName.equals(AppContext.getInstance().getUsername())) {
                holder.optionDelete.setVisibility(View.VISIBLE);
            } else {
                holder.optionDelete.setVisibility(View.GONE);
            }
        } else {
            // Size and download are shown again because a recycled holder may last have drawn a
            // folder row.
            holder.tvFileSize.setVisibility(View.VISIBLE);
            holder.optionDownload.setVisibility(View.VISIBLE);
            switch (data.get(position).fileType) {
                case "picture":
                    AppContext.getInstance().disPlayImage(holder.itemView.getContext(), CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc),
                            holder.ivFileType, R.mipmap.ic_cloud_file_type_picture);
                    break;
                case "video":
                    AppContext.getInstance().disPlayImage(holder.itemView.getContext(), CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc),
                            holder.ivFileType, R.mipmap.ic_cloud_file_type_video);
                    break;
                default:
                    holder.ivFileType.setImageResource(FileEnum.getType(data.get(position).fileType, data.get(position).isDir).imgRec);
                    break;
            }
            holder.tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), data.get(position).fileSize));
            if (data.get(position).userName.equals(AppContext.getInstance().getUsername())) {
                holder.optionDelete.setVisibility(View.VISIBLE);
            } else {
                holder.optionDelete.setVisibility(View.GONE);
            }
            // Applied after the owner check so that it overrides it: a file opened from the doc
            // library never offers delete, even to its owner.
            if (fromDocLib) {
                holder.optionDelete.setVisibility(View.GONE);
            }
        }
        // Heights are set directly here, without animation, so a row scrolled back into view shows
        // its bar open at 60dp or closed at 0 according to the item rather than the recycled view.
        if (data.get(position).selected) {
            ViewGroup.LayoutParams lp = holder.llOption.getLayoutParams();
            lp.height = DensityUtil.dip2px(holder.llOption.getContext(), 60);
            holder.llOption.setLayoutParams(lp);
            holder.ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
        } else {
            ViewGroup.LayoutParams lp = holder.llOption.getLayoutParams();
            lp.height = 0;
            holder.llOption.setLayoutParams(lp);
            holder.ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class CloudFileSingleOptionHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private TextView tvTime;
        private ImageView ivSpanner;
        private TextView tvFileSize;
        private ImageView ivFileType;
        private View llOption;
        /**
         * Which of save, share and more exist is decided once per holder from cloudType, not per
         * bind.
         */
        private View optionDownload, optionSave, optionDelete, optionShare, optionMore;

        public CloudFileSingleOptionHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivSpanner = (ImageView) itemView.findViewById(R.id.iv_spanner);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
            llOption = itemView.findViewById(R.id.view_option);
            optionDownload = itemView.findViewById(R.id.tv_download);
            optionSave = itemView.findViewById(R.id.tv_save);
            optionDelete = itemView.findViewById(R.id.tv_delete);
            optionShare = itemView.findViewById(R.id.tv_share);
            optionMore = itemView.findViewById(R.id.tv_more);
            if (cloudType == 2) {
                optionShare.setVisibility(View.GONE);
                optionMore.setVisibility(View.GONE);
            } else {
                optionSave.setVisibility(View.GONE);
            }
            // getAdapterPosition is read at click time, so the listener gets an index into the
            // list last passed to setData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.fileClick(getAdapterPosition());
                }
            });
            optionDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.download(getAdapterPosition());
                }
            });
            optionSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.save(getAdapterPosition());
                }
            });
            optionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.delete(getAdapterPosition());
                }
            });
            optionShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.share(getAdapterPosition());
                }
            });
            optionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.more(getAdapterPosition());
                }
            });
            // Three cases: nothing is open, so open this bar; this row is the open one, so close
            // it; another row is open, so open this one and close the other. For example, if row 2
            // is open and row 5 is tapped, row 5 animates to 60dp, row 2 collapses, row 2's flag
            // clears and lastPosition becomes 5.
            ivSpanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder being removed or not yet laid out reports NO_POSITION (-1), which
                    // would index data out of range below.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (openView == null) {
                        AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                        openView = itemView;
                        lastPosition = getAdapterPosition();
                        // The flag is what onBindViewHolder reads to keep this bar open when the
                        // row is rebound.
                        data.get(lastPosition).selected = true;
                    } else if (lastPosition == getAdapterPosition()) {//点击的上次那个
                        AnimationUtil.openProperty(llOption, DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_closehdpi);
                        openView = null;
                        data.get(lastPosition).selected = false;
                        lastPosition = -1;
                    } else {
                        AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                        ivSpanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                        // After recycling, openView can be this same view now showing another
                        // position; its bar was just opened above, so it is left alone.
                        if (openView != itemView) {
                            // The old view may already have been rebound collapsed to height 0,
                            // and animating it from 60dp would open it wrongly, so only a bar that
                            // is still open is closed.
                            if (openView.findViewById(R.id.view_option).getLayoutParams().height != 0) {
                                AnimationUtil.openProperty(openView.findViewById(R.id.view_option), DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                            }
                            ((ImageView) openView.findViewById(R.id.iv_spanner)).setImageResource(R.drawable.ic_operate_closehdpi);
                        }
                        openView = itemView;
                        // Clearing the old item's flag makes that row bind collapsed if it is
                        // recycled or scrolled back in.
                        data.get(lastPosition).selected = false;
                        lastPosition = getAdapterPosition();
                        data.get(lastPosition).selected = true;
                    }
                }
            });
        }
    }

    /**
     * Forgets the open row so the next spanner tap takes the nothing-open path; items' selected
     * flags are not touched here.
     */
    public void remove() {
        lastPosition = -1;
        openView = null;
    }
}
