/*
 * Shows a four-column grid of picture or video thumbnails with a checkbox on each cell. Every item
 * can be selected. A check change writes the item's selected flag and updates selectData. When
 * every item is checked, or none is, the adapter notifies the host PicMultiSelectActivity, so the
 * context must be that activity. getSelectData hands the current selection to the caller.
 */
package com.quanoto.cloud.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.activity.PicMultiSelectActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PicMultiSelectAdapter extends RecyclerView.Adapter<PicMultiSelectAdapter.PictureHolder> {

    private Context context;

    private List<FileListBean.ItemsBean> data;

    /**
     * Expected to be "picture" or "video" and non-null, because the holder constructor calls
     * equals on it.
     */
    private String fileType;

    /**
     * Checked items in check order, kept at most once each by the contains test.
     */
    private ArrayList<FileListBean.ItemsBean> selectData;

    /**
     * @param context
     * @param fileType picture video
     */
    public PicMultiSelectAdapter(Context context, String fileType) {
        this.context = context;
        this.fileType = fileType;
        selectData = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void setData(List<FileListBean.ItemsBean> data) {
        selectData.clear();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_pic_select, null);
        // Cell height is (getWidth - 25 dp) / 4 + 10 dp, using integer division. If getWidth gives
        // 1080 px and 1 dp is 3 px, that is (1080 - 75) / 4 + 30 = 251 + 30 = 281 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4 + DensityUtil.dip2px(context, 10));
        view.setLayoutParams(params);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {

        // The fallback icon depends on the type. For any other type nothing is loaded, and a
        // recycled cell keeps its old image.
        if ("picture".equals(fileType)) {
            AppContext.getInstance().disPlayImage(context, CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc), holder.ivPic, R.mipmap.ic_cloud_file_type_picture);
        } else if ("video".equals(fileType)) {
            AppContext.getInstance().disPlayImage(context, CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc), holder.ivPic, R.mipmap.ic_cloud_file_type_video);
        }

        // If this changes the box state, the listener runs and brings selectData up to date.
        holder.cbPic.setChecked(data.get(position).selected);

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public class PictureHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;

        public CheckBox cbPic;

        public ImageView ivVideo;

        public PictureHolder(final View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            cbPic = (CheckBox) itemView.findViewById(R.id.cb_pic);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            // Any type other than "picture" shows the video badge.
            if (fileType.equals("picture")) {
                //如果等于图片 则不显示视频标志
                ivVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.VISIBLE);
            }

            cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(getAdapterPosition()).selected = isChecked;
                    if (isChecked) {
                        if (selectData.contains(data.get(getAdapterPosition()))) {
                            return;
                        } else {
                            selectData.add(data.get(getAdapterPosition()));
                            // The target is the full list size, because every item can be checked
                            // here.
                            if (selectData.size() == data.size()) {
                                ((PicMultiSelectActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        selectData.remove(data.get(getAdapterPosition()));
                        if (selectData.size() == 0) {
                            ((PicMultiSelectActivity) context).setSelectNone();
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
     * Adds every item. Item selected flags are left unchanged.
     */
    public void setSelectAll() {
        selectData.clear();
        for (FileListBean.ItemsBean itemsBean : data) {
            selectData.add(itemsBean);
        }
    }


    /**
     * Returns the live list, not a copy, so later check changes show through it.
     */
    public ArrayList<FileListBean.ItemsBean> getSelectData() {
        return selectData;
    }
}
