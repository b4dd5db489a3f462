/*
 * Shows one folder's photo list as a grid, binding each box from the AlbumImage flag and reporting
 * box changes to the picker with the cell position. The adapter does not change flags itself; the
 * listener updates the shared AlbumImage objects, and the next bind shows those flags on recycled
 * cells.
 */
package com.quanoto.cloud.album.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.impl.OnCompatCompoundCheckListener;
import com.quanoto.cloud.album.task.ImageLocalLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Square image cells with a check box. A tap on the cell toggles its check box; every change of
 * the box is reported to the listener, which may undo it (setChecked(false) on the button).
 */
public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.ImageHolder> {

    private final int mSize;
    private final OnCompatCompoundCheckListener mCheckListener;
    /**
     * The caller's list, held by reference; the picker passes a folder's own list, so flags it
     * sets on those objects show on the next bind.
     */
    private List<AlbumImage> mImages = new ArrayList<>();

    /**
     * size: width and height of a cell in pixels.
     */
    public AlbumImageAdapter(int size, OnCompatCompoundCheckListener checkListener) {
        mSize = size;
        mCheckListener = checkListener;
    }

    public void setData(List<AlbumImage> images) {
        mImages = images == null ? new ArrayList<AlbumImage>() : images;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_image, parent, false);
        // Only the height is set here; the grid sets the width, and the picker passes screen width
        // / 4 so cells come out square.
        view.getLayoutParams().height = mSize;
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        AlbumImage image = mImages.get(position);
        // Decodes at cell size in pixels rather than at full image size.
        ImageLocalLoader.getInstance().loadImage(holder.ivImage, image.getPath(), mSize, mSize);
        // No listener while the recycled box is set to this image's state.
        holder.cbCheck.setOnCheckedChangeListener(null);
        holder.cbCheck.setChecked(image.isChecked());
        // The holder is the listener, so a report always carries the position the cell has at the
        // moment of the change.
        holder.cbCheck.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        ImageView ivImage;
        CheckBox cbCheck;

        ImageHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_album_image);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_album_check);
            cbCheck.setButtonDrawable(checkDrawable(itemView.getContext()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling goes through the box's change listener, so a cell tap reports
                    // exactly like a tap on the box itself.
                    cbCheck.toggle();
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // No position means a data change is pending; the change is not reported.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mCheckListener != null) {
                mCheckListener.onCheck(buttonView, position, isChecked);
            }
        }
    }

    private static StateListDrawable checkDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // The checked state is added first because a StateListDrawable uses the first state that
        // matches, and the empty set that follows matches any state.
        drawable.addState(new int[]{android.R.attr.state_checked},
                context.getResources().getDrawable(R.drawable.album_checkbox_select));
        drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.album_checkbox_normal));
        return drawable;
    }
}
