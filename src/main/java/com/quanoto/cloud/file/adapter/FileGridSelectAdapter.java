/*
 * Single-choice picker grid of local media thumbnails. Tapping a cell's checkbox marks that item,
 * clears the previously marked one and stores the pick in fileSelect, which callers read through
 * getFileSelect. Cell height and thumbnail size both come from a quarter of the screen width less
 * 25dp.
 */
package com.quanoto.cloud.file.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.task.ImageLocalLoader;
import com.quanoto.cloud.file.bean.MediaModel;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.List;

public class FileGridSelectAdapter extends RecyclerView.Adapter<FileGridSelectAdapter.AudioHolder> {
    private List<MediaModel> data;
    private Context context;
    private int lastSelect = -1;
    private MediaModel fileSelect;

    public FileGridSelectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MediaModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_pic_select, null);
        // Side is (screen width minus 25dp) divided by 4, plus 10dp of height; with width 1080px
        // and dip2px giving 75 and 30, that is 1005/4 = 251, then 251 + 30 = 281px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4 + DensityUtil.dip2px(context, 10));
        view.setLayoutParams(params);
        return new AudioHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioHolder holder, final int position) {
        // The thumbnail is requested at the same square size, 251 by 251 in the example above.
        ImageLocalLoader.getInstance().loadImage(holder.ivPic, data.get(position).thumbPath, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4);
        // Restores the box from the item flag, since the holder may be recycled from another cell.
        holder.cbPic.setChecked(data.get(position).selected);
        holder.cbPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself on click, so checking it again in both branches means
                // a tap can switch the choice but never clear it.
                if (!data.get(position).selected) {
                    holder.cbPic.setChecked(true);
                    data.get(position).selected = true;
                    // lastSelect -1 means nothing has been picked yet; otherwise the old item's
                    // flag is cleared and its cell redrawn so its box unchecks.
                    if (lastSelect != -1 && lastSelect != position) {
                        data.get(lastSelect).selected = false;
                        notifyItemChanged(lastSelect);
                    }
                    lastSelect = position;
                    fileSelect = data.get(position);
                } else {
                    holder.cbPic.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public MediaModel getFileSelect() {
        return fileSelect;
    }

    class AudioHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public CheckBox cbPic;
        public ImageView ivVideo;

        public AudioHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            cbPic = (CheckBox) itemView.findViewById(R.id.cb_pic);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }
}
