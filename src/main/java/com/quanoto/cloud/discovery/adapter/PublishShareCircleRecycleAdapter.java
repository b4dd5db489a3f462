/*
 * Backs a grid of up to nine square image tiles for composing a share-circle post, with an
 * optional add tile at the end. The paths are kept in dataList. getItemCount caps the grid at nine
 * and adds one slot for the add tile while there is room, and getItemViewType marks that extra
 * slot. Each tile's click reports its position to an ImageClickListener, and the mutators change
 * dataList without notifying the RecyclerView.
 */
package com.quanoto.cloud.discovery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishShareCircleRecycleAdapter extends RecyclerView.Adapter<PublishShareCircleRecycleAdapter.ShareCircleImageViewHolder> {


    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;

    private List<String> dataList = new ArrayList<>();
    private ImageClickListener mUserClickListener;

    /**
     * When true, paths load as given and the add tile is counted. When false, paths go through
     * InterfaceMethod.getImageAddress and no add tile is counted.
     */
    private boolean showAddButton = true;

    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public PublishShareCircleRecycleAdapter(ImageClickListener userClickListener) {
        mUserClickListener = userClickListener;
    }

    /**
     * Copies the given list into dataList rather than keeping it, so later edits to the caller's
     * list do not reach the grid.
     */
    public void setData(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void addDatas(List<String> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addData(String data) {
        dataList.add(data);
    }

    /**
     * Replaces the path at position and returns false. An out-of-range position changes nothing
     * and returns true.
     */
    public boolean setData(String bean, int position) {
        boolean flag = true;
        if (position >= 0 && position < dataList.size()) {
            dataList.set(position, bean);
            flag = false;
        }
        return flag;
    }

    public List<String> getDataList() {
        // Returns a copy, so the caller cannot alter dataList through it.
        return new ArrayList<>(dataList);
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last path is the add tile. Example: three paths make positions 0
        // to 2 normal and position 3 the add tile.
        if (position == dataList.size()) {
            return TYPE_ADD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ShareCircleImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every tile starts as the add icon with 1.5dp padding. viewType is not used, so
        // onBindViewHolder sets the real content.
        SquareImageView squareImageView = new SquareImageView(parent.getContext());
        squareImageView.setPadding(DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f));
        squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        squareImageView.setImageResource(R.drawable.ic_publish_circle_add);
        return new ShareCircleImageViewHolder(squareImageView);
    }

    @Override
    public void onBindViewHolder(ShareCircleImageViewHolder holder, int position) {
        // The listener captures position at bind time, so a tile that moves without being rebound
        // reports its old position.
        holder.imageView.setOnClickListener(new OnImageClickListener(position, mUserClickListener));
        if (showAddButton) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Normal tiles load their path through Glide with a placeholder, and the add slot gets
            // the add icon.
            if (getItemViewType(position) == TYPE_NORMAL || (position == dataList.size() - 1 && dataList.size() == 9)) {

                String filePath = dataList.get(position);
                Glide.with(holder.imageView.getContext()).load(filePath).dontAnimate()
                        .placeholder(R.mipmap.img_load_default).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_publish_circle_add);
            }
        } else {
            // A lone image is shown uncropped and aligned to the start. Two or more images are
            // center-cropped.
            if (dataList.size() > 1)
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_START);
            String filePath = dataList.get(position);
            Glide.with(holder.imageView.getContext())
                    .load(InterfaceMethod.getImageAddress(filePath))
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.mipmap.img_load_default)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with the add tile on, three paths give four items, and nine or more paths give
        // nine, so no add tile appears once nine are held. With it off, three paths give three
        // items. Paths past the ninth are never shown.
        return dataList.size() < 9 ? dataList.size() + (showAddButton ? 1 : 0) : 9;
    }

    public static class ShareCircleImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        ShareCircleImageViewHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }

    /**
     * Ties one fixed position to the shared ImageClickListener, so the callback receives that
     * position along with the clicked view.
     */
    public static class OnImageClickListener implements View.OnClickListener {
        private int position;
        private ImageClickListener listener;

        public OnImageClickListener(int position, ImageClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v, position);
        }
    }

    public interface ImageClickListener {
        void onClick(View view, int position);
    }
}
