/*
 * Shows local picture or video thumbnails in a four-column grid and tracks which items the user
 * has ticked. setData swaps in the list and refreshes, and the inner VideoHolder reads the
 * adapter's data, fileType and selectData directly. Each checkbox change writes the item's
 * selected flag and adds it to or removes it from selectData. When every item is ticked or the
 * last one is cleared, it calls setSelectAll or setSelectNone on the host, which must be a
 * VideoActivity. The adapter's own setSelectAll and setSelectNone only rebuild selectData; they do
 * not touch the per-item flags or the checkboxes.
 */
package com.quanoto.cloud.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.task.ImageLocalLoader;
import com.quanoto.cloud.file.bean.MediaModel;
import com.quanoto.cloud.upload.activity.VideoActivity;
import com.quanoto.cloud.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    /**
     * Null until setData is called; getItemCount treats null as an empty grid.
     */
    private List<MediaModel> data;
    private String fileType;
    private Context context;
    /**
     * Ticked items in tick order; the contains check before adding keeps each item in it at most
     * once.
     */
    private List<MediaModel> selectData;

    public VideoAdapter(Context context, String fileType) {
        this.context = context;
        this.fileType = fileType;
        selectData = new ArrayList<>();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own size attributes, so the row size is
        // set explicitly on the next lines.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_pic_select, null);
        // Row height is a quarter of (width minus 25 dp) plus 5 dp of spacing: if the width is
        // 1080 px and 25 dp and 5 dp convert to 75 px and 15 px, the height is (1080 - 75) / 4 +
        // 15 = 266 px (integer division).
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWidth(parent.getContext()) - DensityUtil.dip2px(parent
                .getContext(), 25)) / 4 + DensityUtil.dip2px(parent.getContext(), 5));
        view.setLayoutParams(params);
        return new VideoHolder(view);
    }

    public void setData(List<MediaModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The thumbnail file is loaded at one cell's size only when its path is non-empty and the
        // file exists; otherwise the item's in-memory bitmap is shown.
        if (!TextUtils.isEmpty(data.get(position).thumbPath)) {
            File file = new File(data.get(position).thumbPath);
            if (file.exists()) {
                ImageLocalLoader.getInstance().loadImage(holder.ivPic, data.get(position).thumbPath, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4,
                        (DensityUtil
                        .getWidth(context) - DensityUtil.dip2px(context, 25)) / 4);
            } else {
                holder.ivPic.setImageBitmap(data.get(position).bitmap);
            }
        } else {
            holder.ivPic.setImageBitmap(data.get(position).bitmap);
        }
        // setChecked fires the listener set in VideoHolder whenever the box's state changes, so
        // rebinding a recycled row also runs the selectData bookkeeping.
        holder.cbPic.setChecked(data.get(position).selected);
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
            // Only a fileType of exactly "picture" hides the video marker; any other value shows
            // it. fileType must be non-null here.
            if (fileType.equals("picture")) {
                ivVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.VISIBLE);
            }
            cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(getAdapterPosition()).selected = isChecked;
                    if (isChecked) {
                        if (!selectData.contains(data.get(getAdapterPosition()))) {
                            selectData.add(data.get(getAdapterPosition()));
                            // Reports "all selected" only on the tick that brings selectData to
                            // the full list size.
                            if (selectData.size() == data.size()) {
                                ((VideoActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        selectData.remove(data.get(getAdapterPosition()));
                        // Reports "none selected" when the last ticked item is removed.
                        if (selectData.size() == 0) {
                            ((VideoActivity) context).setSelectNone();
                        }
                    }
                }
            });
        }
    }

    public void setSelectNone() {
        selectData.clear();
    }

    public void setSelectAll() {
        // Clearing first keeps each item in selectData only once, even if some were already
        // selected.
        selectData.clear();
        for (MediaModel videoModel : data) {
            selectData.add(videoModel);
        }
    }
}
