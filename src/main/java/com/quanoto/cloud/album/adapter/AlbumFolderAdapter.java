/*
 * Binds the folder list for the picker's folder panel; AlbumActivity calls setData with its folder
 * list and the open index on every folder switch, and row taps go back to the activity through the
 * listener.
 */
package com.quanoto.cloud.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.impl.OnCompatItemClickListener;
import com.quanoto.cloud.album.task.ImageLocalLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of album folders: cover (first image), name and image count; the current one in the app
 * colour. A row tap goes to the listener with its position.
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.FolderHolder> {

    private final OnCompatItemClickListener mItemClickListener;
    private List<AlbumFolder> mFolders = new ArrayList<>();
    /**
     * Index of the row drawn highlighted; set with the list in setData.
     */
    private int mCurrent;

    public AlbumFolderAdapter(OnCompatItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setData(List<AlbumFolder> folders, int current) {
        // Keeps the caller's list object itself; null becomes an empty list so getItemCount stays
        // valid.
        mFolders = folders == null ? new ArrayList<AlbumFolder>() : folders;
        mCurrent = current;
        notifyDataSetChanged();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        AlbumFolder folder = mFolders.get(position);
        holder.tvName.setText(folder.getName());
        // Only the row at mCurrent gets the first colour; every other row gets the second, so
        // rebinding after setData moves the highlight.
        holder.tvName.setTextColor(position == mCurrent ? 0xFFF75B47 : 0xFF333333);
        holder.tvCount.setText(folder.getPhotos().size() + "张");
        // The cover is decoded at the width given in the row layout, used for both sides.
        int size = holder.ivCover.getLayoutParams().width;
        // An empty folder has no cover path, so null is passed to the loader.
        String cover = folder.getPhotos().isEmpty() ? null : folder.getPhotos().get(0).getPath();
        ImageLocalLoader.getInstance().loadImage(holder.ivCover, cover, size, size);
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvCount;

        FolderHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_album_folder_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_album_folder_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_album_folder_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a data change is pending the holder may have no position; such taps
                    // are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
