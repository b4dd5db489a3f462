/*
 * Binds cloud file entries into rows, each with a collapsible option bar for download, save,
 * share, more and delete, under a header grid of room types. At most one bar is open at a time.
 * selectPosition records which data position is expanded, and openView records the row view
 * currently showing it. Binding and spanner taps keep these two in step. Every action is reported
 * by position to an OptionListener, and setData and both remove methods reset the open state.
 */
package com.quanoto.cloud.cloud.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.cloud.R;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.FileOptionView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

import java.util.List;

public class TypeAndFileAdapter extends XRecycleView.XRecycleViewAdapter<FileListBean.ItemsBean> {
    private int cloudType = 2;//2代表共享云空间，其他为隐私云空间
    /**
     * This listener receives every action and is called without a null check, so it must be
     * non-null.
     */
    private OptionListener listener;
    /**
     * -1 means no option bar is open.
     */
    private int selectPosition = -1;
    /**
     * Passed to optionShow to decide which options appear. It stays null when the first
     * constructor is used.
     */
    private String creator;
    /**
     * The row view bound to selectPosition. Rebinding it to another position releases it here.
     */
    private View openView;

    public TypeAndFileAdapter(int cloudType, OptionListener listener, @LayoutRes int layoutId) {
        super(layoutId);
        this.cloudType = cloudType;
        this.listener = listener;
    }

    public TypeAndFileAdapter(int cloudType, String creator, OptionListener listener, @LayoutRes int layoutId) {
        super(layoutId);
        this.creator = creator;
        this.cloudType = cloudType;
        this.listener = listener;
    }

    @Override
    public void setData(List<FileListBean.ItemsBean> list) {
        super.setData(list);
        openView = null;
        selectPosition = -1;
    }

    @Override
    public void setViewData(final BaseRecycleViewHolder holder, FileListBean.ItemsBean item, final int position) {
        final LinearLayout llOption = (LinearLayout) holder.getView(R.id.view_option);
        final View itemView = holder.getConvertView();
        holder.setText(R.id.tv_file_name, item.fileName);
        holder.setText(R.id.tv_time, TimeUtils.timeFormat(item.createTime, "yyyy-MM-dd HH:mm"));
        ImageView iv = (ImageView) holder.getView(R.id.iv_file_type);

        //文件icon
        CloudFileUtils.setFileIcon(iv, item.isDir, item.fileType, item.fileExt, CloudFileUtils.getThumbnailsPath(item.thumbnailLoc));
        ((FileOptionView) holder.getView(R.id.view_option)).optionShow(cloudType, creator, null, item.isDir);
        //当前条目是否展开
        if (position == selectPosition) {
            // The expanded row is set straight to 60dp with no animation, so the open state is
            // restored whenever that position is rebound.
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.view_option).getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(holder.itemView.getContext(), 60);
            holder.setImageRes(R.id.iv_spanner, R.drawable.ic_operate_open_hdpi);
            openView = itemView;
        } else {
            // If this recycled view was the open row but now shows another position, the reference
            // is dropped so a later spanner tap does not collapse a row that no longer holds the
            // open item.
            if (openView == itemView) {
                openView = null;
            }
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.view_option).getLayoutParams();
            holder.setImageRes(R.id.iv_spanner, R.drawable.ic_operate_closehdpi);
            // A height of 0 hides the option bar.
            layoutParams.height = 0;
        }

        //文件操作
        holder.getView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {//下载
            @Override
            public void onClick(View view) {
                // Each action hands only the bound position to the listener, which looks up the
                // item itself.
                listener.download(position);
            }
        });

        holder.getView(R.id.tv_save).setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View view) {
                listener.save(position);
            }
        });

        holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View view) {
                listener.share(position);
            }
        });

        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {//更多
            @Override
            public void onClick(View view) {
                listener.more(position);
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View view) {
                listener.delete(position);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.fileClick(position);
            }
        });

        holder.getView(R.id.iv_spanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. With nothing open, this bar animates from 0 to 60dp over
                // 300ms. If this row is the open one, its bar collapses. If another row is open,
                // this bar opens and the other one closes.
                if (openView == null) {
                    AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                    holder.setImageRes(R.id.iv_spanner, R.drawable.ic_operate_open_hdpi);
                    selectPosition = position;
                    openView = itemView;
                } else if (openView == itemView) {//自己的 关闭
                    AnimationUtil.openProperty(llOption, DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                    holder.setImageRes(R.id.iv_spanner, R.drawable.ic_operate_closehdpi);
                    openView = null;
                    selectPosition = -1;
                } else {//打开
                    AnimationUtil.openProperty(llOption, 0, DensityUtil.dip2px(itemView.getContext(), 60), 300);
                    holder.setImageRes(R.id.iv_spanner, R.drawable.ic_operate_open_hdpi);
                    // The other row's bar is animated closed only while its height is not 0,
                    // meaning it is still expanded. Its spanner icon is reset either way.
                    if (openView.findViewById(R.id.view_option).getLayoutParams().height != 0) {
                        AnimationUtil.openProperty(openView.findViewById(R.id.view_option), DensityUtil.dip2px(itemView.getContext(), 60), 0, 300);
                    }
                    ((ImageView) openView.findViewById(R.id.iv_spanner)).setImageResource(R.drawable.ic_operate_closehdpi);
                    // For example, with row 3 open, tapping row 5's spanner collapses row 3, opens
                    // row 5 and sets selectPosition to 5.
                    openView = itemView;
                    selectPosition = position;
                }
            }
        });
    }

    @Override
    public void setHeaderData(BaseRecycleViewHolder holder, View headerView, int position) {
        // The header grid is rebuilt with the current cloudType on every header bind, so the room
        // list follows setCloudType from the next header bind.
        GridView gridView = (GridView) holder.getConvertView().findViewById(R.id.gv_room);
        RoomAdapter adapter = new RoomAdapter(cloudType);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the RoomAdapter text and icon arrays for the current
                // cloud type.
                listener.roomSelect(position);
            }
        });
    }

    /**
     * Only rows bound after this call pick up the new type, through optionShow and the header's
     * RoomAdapter.
     */
    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     *  关闭选项条
     */
    public void remove() {
        // This only resets state, with no refresh, so bars that are shown keep their height until
        // their rows are rebound.
        selectPosition = -1;
        openView = null;
    }

    /**
     * 删除条目并关闭选项条
     */
    public void remove(int position) {
        selectPosition = -1;
        openView = null;
        // An out-of-range position or -1 leaves the data unchanged, but the list is still
        // refreshed and the bar closed. For example, position 5 on a five-item list removes
        // nothing.
        if (getData().size() > position && position != -1) {
            getData().remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * roomSelect adds header grid taps to the file actions inherited from FileOptionListener.
     */
    public interface OptionListener extends FileOptionListener {
        //房间列表选中操作
        void roomSelect(int position);
    }
}
