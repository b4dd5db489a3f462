package com.quanoto.cloud.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.impl.OnCompatItemClickListener;
import com.quanoto.cloud.album.task.ImageLocalLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of album folders for the PicActivity drop-down: cover (the folder's first image), name and
 * image count. A row tap passes its position to the listener.
 */
public class PicFolderAdapter extends RecyclerView.Adapter<PicFolderAdapter.FolderHolder> {
    private List<AlbumFolder> data;
    private OnCompatItemClickListener listener;

    /**
     * The list is kept, not copied; a null list is shown as empty.
     */
    public PicFolderAdapter(List<AlbumFolder> data, OnCompatItemClickListener listener) {
        this.data = data == null ? new ArrayList<AlbumFolder>() : data;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_item_pic_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        AlbumFolder folder = data.get(position);
        List<AlbumImage> photos = folder.getPhotos();
        holder.tvName.setText(folder.getName());
        holder.tvCount.setText(photos.size() + "张");
        // An empty folder has no cover; the loader then leaves the view cleared.
        String cover = photos.isEmpty() ? null : photos.get(0).getPath();
        int size = holder.ivCover.getLayoutParams().width;
        ImageLocalLoader.getInstance().loadImage(holder.ivCover, cover, size, size);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvCount;

        public FolderHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_pic_folder_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_pic_folder_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_pic_folder_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) while the row is being removed: the tap is ignored.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
