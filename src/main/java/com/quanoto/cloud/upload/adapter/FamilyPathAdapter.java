/*
 * Lists family entries as 60dp rows, each showing a name and an avatar. setData replaces the list
 * and redraws everything. When the bean has an avatar URL, the image is loaded through
 * AppContext.disPlayImage; otherwise one of ten built-in drawables is picked from the family id.
 * Taps are forwarded to OnItemClickListener with the row's current adapter position.
 */
package com.quanoto.cloud.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.StringUtil;

import java.util.List;

public class FamilyPathAdapter extends RecyclerView.Adapter<FamilyPathAdapter.ShareCloudHolder> {
    private OnItemClickListener listener;

    /**
     * Ten fallback avatars; the index from getHomeHeaderIndex must fall in 0..9.
     */
    public static final int[] headerPhoto ={R.drawable.home_photo01,R.drawable.home_photo06
            ,R.drawable.home_photo02,R.drawable.home_photo07,R.drawable.home_photo03
            ,R.drawable.home_photo08,R.drawable.home_photo04,R.drawable.home_photo09
            ,R.drawable.home_photo05,R.drawable.home_photo10};


    private List<FamilyResponseBean> data;

    public void setData(List<FamilyResponseBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ShareCloudHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params are dropped; that is why
        // explicit full-width, 60dp-high params are set next.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_item_family_path, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(parent.getContext(), 60));
        view.setLayoutParams(params);
        return new ShareCloudHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareCloudHolder holder, int position) {
        holder.tvName.setText(data.get(position).familyName);
        // With a non-empty avatar URL the image is loaded remotely; otherwise the built-in picture
        // chosen by familyId is used.
        if(StringUtil.isNotNull(data.get(position).familyAvatar)){
            AppContext.getInstance().disPlayImage(holder.ivPic.getContext(), data.get(position).familyAvatar, holder.ivPic);
        }else {
            holder.ivPic.setImageResource(headerPhoto[AppContext.getInstance().getHomeHeaderIndex(data.get(position).familyId)]);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data==null?0:data.size();
    }

    class ShareCloudHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivPic;

        public ShareCloudHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_family_name);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            // The listener is read when the holder is created, so setOnItemListener must come
            // before rows are first laid out; holders made earlier never get a click handler.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at click time rather than at
                        // bind time, so it follows later inserts or removals.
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
