/*
 * Binds each ShareCircleBean to a row of the share-circle message list. A row shows either the
 * first resource's thumbnail or the post text, then either the first reply (comment, name, avatar
 * and reply time) or, when there are no replies, the first praise (like icon, name, avatar and
 * praise time). The bean is stored as the row's tag, and tapping the row opens the detail screen
 * for it with request code 1100.
 */
package com.quanoto.cloud.discovery.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.ui.ShareCircleItemDetailActivity;
import com.quanoto.cloud.utils.JYDateUtils;
import com.quanoto.cloud.view.ShareCircleImageView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class ShareCircleMessageListAdapter extends XRecycleView.XRecycleViewAdapter<ShareCircleBean> {

    public ShareCircleMessageListAdapter() {
        // The base adapter is given the row layout that each row view is built from.
        super(R.layout.item_share_circle_message_list);
    }

    @Override
    public void setViewData(BaseRecycleViewHolder baseHolder, ShareCircleBean shareCircleBean, int position) {
        // A new holder is bound onto the row view on every call, so the ButterKnife lookups repeat
        // each time a row is bound.
        ViewHolder holder = new ViewHolder(baseHolder.itemView);
        // When at least one resource exists, its thumbnail is shown instead of the text; INVISIBLE
        // hides the text but keeps its space.
        if(shareCircleBean.resourceList != null && !shareCircleBean.resourceList.isEmpty()){
            holder.tvContentText.setText(shareCircleBean.context);
            holder.tvContentText.setVisibility(View.INVISIBLE);
            holder.ivThumbnail.setVisibility(View.VISIBLE);
            // Only the first resource is used; its thumbnailLoc is turned into a loadable address
            // by InterfaceMethod.getImageAddress.
            Glide.with(baseHolder.itemView.getContext()).load(InterfaceMethod.getImageAddress(shareCircleBean.resourceList.get(0).thumbnailLoc)).placeholder(R.mipmap.img_load_default).dontAnimate().into(holder.ivThumbnail);
        }else{
            holder.tvContentText.setText(shareCircleBean.context);
            holder.tvContentText.setVisibility(View.VISIBLE);
            holder.ivThumbnail.setVisibility(View.INVISIBLE);
            // Loading the default image into the hidden thumbnail replaces any image left from a
            // bean bound earlier to this reused row.
            Glide.with(baseHolder.itemView.getContext()).load(R.mipmap.img_load_default).dontAnimate().into(holder.ivThumbnail);
        }
        // Replies take precedence over praises, and only the first entry of either list is shown.
        if(shareCircleBean.replyList != null && !shareCircleBean.replyList.isEmpty()){
            holder.ivLike.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(shareCircleBean.replyList.get(0).context);
            holder.tvNickName.setText(shareCircleBean.replyList.get(0).nickName);
            // Using the avatar's current drawable as the placeholder keeps the previous picture
            // visible until the new portrait loads.
            Glide.with(baseHolder.itemView.getContext()).load(shareCircleBean.replyList.get(0).portrait).placeholder(holder.ivAvatar.getDrawable()).dontAnimate().into(holder.ivAvatar);
        }else{
            holder.ivLike.setVisibility(View.VISIBLE);
            holder.tvComment.setVisibility(View.GONE);
            // Reaching this branch requires praiseList to be non-null with at least one entry,
            // since its first element is read directly.
            holder.tvNickName.setText(shareCircleBean.praiseList.get(0).nickName);
            Glide.with(baseHolder.itemView.getContext()).load(shareCircleBean.praiseList.get(0).portrait).placeholder(holder.ivAvatar.getDrawable()).dontAnimate().into(holder.ivAvatar);
        }
        // Same condition as above, so the time shown always comes from the same entry as the name
        // and avatar.
        if(shareCircleBean.replyList != null && !shareCircleBean.replyList.isEmpty()){
            // An exception while formatting the reply time is caught and ignored, leaving tvTime
            // unchanged.
            try {
                holder.tvTime.setText(JYDateUtils.getDataForShareCircle(shareCircleBean.replyList.get(0).replyTime));
            } catch (Exception e) {
            }
        } else {
            holder.tvTime.setText(JYDateUtils.getDataForShareCircle(shareCircleBean.praiseList.get(0).praiseTime));
        }
        // The click listener reads the bean back from this tag.
        baseHolder.itemView.setTag(shareCircleBean);
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCircleBean  tag = (ShareCircleBean) v.getTag();
                // The cast requires the row's context to be an Activity; 1100 is the request code
                // returned with the result.
                ShareCircleItemDetailActivity.startActivityForResult((Activity) v.getContext(),tag,1100);
            }
        });
    }

    /**
     * Fields are filled through the generated binder's bind; each declared type must match the
     * view at its id.
     */
    static class ViewHolder {
        @Bind(R.id.iv_avatar)
        ShareCircleImageView ivAvatar;
        @Bind(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @Bind(R.id.tv_nickName)
        TextView tvNickName;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_contentText)
        TextView tvContentText;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
