/*
 * Shows album images in a grid of cells sized for four columns, each with a checkbox. Thumbnails
 * come from ImageLocalLoader at a quarter of the usable width. Checking or unchecking an image
 * writes its checked flag and updates selectData. When all images are checked,
 * PicActivity.setSelectAll is called; when none are, setSelectNone is.
 */
package com.quanoto.cloud.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.task.ImageLocalLoader;
import com.quanoto.cloud.upload.activity.PicActivity;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.VideoHolder> {
    private List<AlbumImage> data;
    /**
     * Holds the same AlbumImage objects as data, so contains and remove match the image that was
     * tapped.
     */
    private List<AlbumImage> selectData;

    /**
     * Must be a PicActivity, since the checkbox listener casts it to that class; it also gives the
     * screen width used for thumbnail sizes.
     */
    private Context context;

    public PicAdapter(Context context) {
        this.context = context;
        selectData = new ArrayList<AlbumImage>();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_pic_select, null);
        // Height is (screen width − 25dp) / 4 + 5dp. For example, at 1080px wide with 25dp = 75px
        // and 5dp = 15px: (1080 − 75) / 4 = 251 with integer division, plus 15 gives 266px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWidth(parent.getContext()) - DensityUtil.dip2px(parent.getContext(), 25)) / 4 + DensityUtil.dip2px(parent.getContext(), 5));
        view.setLayoutParams(params);
        return new VideoHolder(view);
    }

    public void setData(List<AlbumImage> data) {
        this.data = data;
        // Each new list starts with nothing tracked as selected; the images' own checked flags are
        // kept.
        selectData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {

        // Decodes to the same quarter-width square as the cell, without the extra 5dp, so the
        // loaded bitmap fits one column.
        ImageLocalLoader.getInstance().loadImage(holder.ivPic, data.get(position).getPath(), (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4);

        // A state change from setChecked runs the listener, which writes the same value back and
        // updates selectData for this position.
        holder.cbPic.setChecked(data.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public CheckBox cbPic;
        public ImageView ivVideo;

        public VideoHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            cbPic = (CheckBox) itemView.findViewById(R.id.cb_pic);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            // This grid shows only pictures, so the video marker in the shared cell layout is
            // always hidden.
            ivVideo.setVisibility(View.GONE);

            cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(getAdapterPosition()).setChecked(isChecked);
                    if (isChecked) {
                        // The guard stops duplicates when rebinding rechecks an image already
                        // added by setSelectAll; reaching data.size() selected switches the
                        // activity to the all-selected state.
                        if (!selectData.contains(data.get(getAdapterPosition()))) {
                            selectData.add(data.get(getAdapterPosition()));
                            if (selectData.size() == data.size()) {
                                ((PicActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        // Once the last image is unchecked, the list size reaches 0 and the
                        // activity's label goes back to "select all".
                        selectData.remove(data.get(getAdapterPosition()));
                        if (selectData.size() == 0) {
                            ((PicActivity) context).setSelectNone();
                        }
                    }
                }
            });
        }
    }

    public void setSelectNone() {
        selectData.clear();
    }

    /**
     * Rebuilds the list from data in order; the images' checked flags are left for the caller to
     * set.
     */
    public void setSelectAll() {
        selectData.clear();
        for (AlbumImage file : data) {
            selectData.add(file);
        }
    }
}
