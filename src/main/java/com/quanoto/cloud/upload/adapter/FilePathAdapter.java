/*
 * Lists folder items as 60dp rows, each showing its fileName beside the same folder icon. setData
 * replaces the list and redraws every row. A tap is reported to OnItemClickListener with the row's
 * current adapter position.
 */
package com.quanoto.cloud.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.List;

public class FilePathAdapter extends RecyclerView.Adapter<FilePathAdapter.ShareCloudHolder> {
    private OnItemClickListener listener;
    private List<FileListBean.ItemsBean> data;

    public void setData(List<FileListBean.ItemsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ShareCloudHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are lost; the next lines
        // set full width and a 60dp height instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_item_file_path, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(parent.getContext(), 60));
        view.setLayoutParams(params);
        return new ShareCloudHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareCloudHolder holder, int position) {
        holder.tvName.setText(data.get(position).fileName);
        // Every row gets the folder icon, whatever item it holds.
        holder.ivPic.setImageResource(R.drawable.ic_file_folder_hdpi);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    class ShareCloudHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivPic;

        public ShareCloudHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_file_name);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            // The listener is captured when the holder is built, so setOnItemListener has to be
            // called before rows are created; older holders stay unclickable.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
