/*
 * Fills the seven view fields of a message-list row holder from a source view and clears them
 * again. bind looks up each id in the source and casts the result to the field's type; unbind sets
 * the same fields back to null so the holder no longer references those views.
 */
package com.quanoto.cloud.discovery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.ShareCircleImageView;

public class ShareCircleMessageListAdapter$ViewHolder$$ViewBinder<T extends ShareCircleMessageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so binding fails if the layout lacks any of these ids; the
        // quoted field name goes into that failure's message.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        // castView returns the view as the field's declared type, so the view at each id must be
        // of that type, such as ShareCircleImageView for ivAvatar.
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
        target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
        view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.tv_nickName, "field 'tvNickName'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_contentText, "field 'tvContentText'");
        target.tvContentText = finder.castView(view, R.id.tv_contentText, "field 'tvContentText'");
    }

    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.ivThumbnail = null;
        target.tvNickName = null;
        target.tvComment = null;
        target.ivLike = null;
        target.tvTime = null;
        target.tvContentText = null;
    }
}
