/*
 * Shows a grid of picture or video thumbnails and reports cell taps to an ItemClickListener,
 * passing the clicked view and its adapter position. The cell height follows the DensityUtil
 * width, and the thumbnail placeholder and video badge depend on the fileType given to the
 * constructor.
 */
package com.quanoto.cloud.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    private Context context;

    private List<FileListBean.ItemsBean> data;

    /**
     * Expected to be "picture" or "video" and non-null, because the holder constructor calls
     * equals on it.
     */
    private String fileType;

    public PictureAdapter(Context context, String fileType) {
        this.context = context;
        this.fileType = fileType;
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void setData(List<FileListBean.ItemsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_pic, null);
        // Cell height is (getWidth - 25 dp) / 4 + 5 dp. With 1080 px and 3 px per dp, that is 251
        // + 15 = 266 px, a little shorter than the selectable grid's cell.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 25)) / 4 + DensityUtil.dip2px(context, 5));
        view.setLayoutParams(params);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {

        // For a type other than "picture" or "video" no image is loaded, and a recycled cell keeps
        // its old image.
        if ("picture".equals(fileType)) {
            AppContext.getInstance().disPlayImage(context, CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc), holder.ivPic, R.mipmap.ic_cloud_file_type_picture);
        } else if ("video".equals(fileType)) {
            AppContext.getInstance().disPlayImage(context, CloudFileUtils.getThumbnailsPath(data.get(position).thumbnailLoc), holder.ivPic, R.mipmap.ic_cloud_file_type_video);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Must be set before any cell is tapped, because the click handler calls it with no null
     * check.
     */
    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void itemClick(View view, int position);
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;

        public ImageView ivVideo;

        public PictureHolder(final View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);

            if (fileType.equals("picture")) {
                //如果等于图片 则不显示视频标志
                ivVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position may be RecyclerView.NO_POSITION (-1) when the holder has no
                    // bound position.
                    listener.itemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
