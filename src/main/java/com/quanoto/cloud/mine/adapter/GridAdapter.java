/*
 * Feeds a RecyclerView with square tiles built from a list of path strings, where the entry
 * "choose" becomes an add tile instead of a loaded image. The list is swapped in through
 * notifyDataSetChanged(List), and until then getItemCount reports zero. Each view is inflated from
 * item_img_with_del and forced to one edge length computed in the constructor, and real paths load
 * through ImageLocalLoader at that same size. Taps on a tile or on its delete icon both go to one
 * OnItemClickListener with the path and the bound position.
 */
package com.quanoto.cloud.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.task.ImageLocalLoader;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.view.RectProgressView;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ImageViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<String> mImagePathList;
    Context context;
    /**
     * Edge length in pixels for every tile and every image load, fixed when the adapter is built.
     */
    private int size = 0;
    OnItemClickListener onItemClickListener;
    View.OnClickListener onClickListener;

    public GridAdapter(Context context) {
        this.context = context;
        // The 65f value passed through DensityUtil.dip2px, so all holders share one edge length.
        this.size = DensityUtil.dip2px(context, 65f);
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up at the next bind.
     */
    public void notifyDataSetChanged(List<String> imagePathList) {
        mImagePathList = imagePathList;
        super.notifyDataSetChanged();
    }

    /**
     * Builds the inflater once, from the first context given; later calls keep that inflater.
     */
    public void createLayoutInflater(Context context) {
        if (this.mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        createLayoutInflater(parent.getContext());
        return new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_img_with_del, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Safe to index here because binds only happen while getItemCount is above zero, which
        // needs a non-null list.
        final String path = mImagePathList.get(position);
        if ("choose".equals(path)) {
            // With four entries, the add tile among them, the gray add icon is used; any other
            // count shows the white one.
            if (mImagePathList.size() == 4)
                holder.mIvIcon.setImageResource(R.mipmap.album_ic_add_pgoto_gray);
            else holder.mIvIcon.setImageResource(R.mipmap.album_ic_add_photo_white);
            holder.mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.img_del.setVisibility(View.GONE);
            holder.rpv_progressView.setVisibility(View.GONE);
        } else {
            holder.mIvIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.img_del.setVisibility(View.VISIBLE);
            holder.loadImage(path);
            holder.rpv_progressView.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, so the callback reports the position this holder
        // had when it was last bound.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, path, position);
                }
            }
        };
        // The delete icon and the tile share one listener, so a receiver can tell them apart only
        // by the view argument.
        holder.img_del.setOnClickListener(onClickListener);
        holder.mIvIcon.setOnClickListener(onClickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String path, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mImagePathList == null ? 0 : mImagePathList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        ImageView img_del;
        RectProgressView rpv_progressView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Layout params exist here because onCreateViewHolder inflates against the parent;
            // both sides are set to size to keep the tile square.
            itemView.getLayoutParams().height = size;
            itemView.getLayoutParams().width = size;
            itemView.requestLayout();
            mIvIcon = (ImageView) itemView.findViewById(R.id.imageView);
            img_del = (ImageView) itemView.findViewById(R.id.img_del);
            rpv_progressView = (RectProgressView) itemView.findViewById(R.id.rpv_progressView);
        }

        public void loadImage(String imagePath) {
            ImageLocalLoader.getInstance().loadImage(mIvIcon, imagePath, size, size);
        }
    }
}
