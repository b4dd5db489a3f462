/*
 * Fills the view fields of MyShareCircleAdapter.ViewHolder from a row's view tree and clears them
 * again. bind looks up each id in the source view, casts it to the field's type and stores it on
 * the target. unbind sets the same sixteen fields back to null. The holder's constructor reaches
 * this class through ButterKnife.bind, so every id listed here must exist in the row layout.
 */
package com.quanoto.cloud.discovery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.EmojiTextView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * Typed on T so the same binder serves the holder and any subclass of it. It writes the fields
 * directly, so they must stay visible within this package.
 */
public class MyShareCircleAdapter$ViewHolder$$ViewBinder<T extends MyShareCircleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_MyShareCircle_day, "field 'tvMyShareCircleDay'");
    target.tvMyShareCircleDay = finder.castView(view, R.id.tv_MyShareCircle_day, "field 'tvMyShareCircleDay'");
    view = finder.findRequiredView(source, R.id.tv_MyShareCircle_month, "field 'tvMyShareCircleMonth'");
    target.tvMyShareCircleMonth = finder.castView(view, R.id.tv_MyShareCircle_month, "field 'tvMyShareCircleMonth'");
    view = finder.findRequiredView(source, R.id.fl_MyShareCircle_imageContainer, "field 'flMyShareCircleImageContainer'");
    target.flMyShareCircleImageContainer = finder.castView(view, R.id.fl_MyShareCircle_imageContainer, "field 'flMyShareCircleImageContainer'");
    view = finder.findRequiredView(source, R.id.tv_my_share_circle_content, "field 'tvMyShareCircleContent'");
    target.tvMyShareCircleContent = finder.castView(view, R.id.tv_my_share_circle_content, "field 'tvMyShareCircleContent'");
    view = finder.findRequiredView(source, R.id.tv_my_share_circle_content2, "field 'tvMyShareCircleContent2'");
    target.tvMyShareCircleContent2 = finder.castView(view, R.id.tv_my_share_circle_content2, "field 'tvMyShareCircleContent2'");
    view = finder.findRequiredView(source, R.id.tv_myShareCircle_totalImage, "field 'tvMyShareCircleTotalImage'");
    target.tvMyShareCircleTotalImage = finder.castView(view, R.id.tv_myShareCircle_totalImage, "field 'tvMyShareCircleTotalImage'");
    // The three include_ fields are plain View, so they are stored without a cast. setViewData
    // toggles their visibility to switch a row between its image, text and file layouts.
    view = finder.findRequiredView(source, R.id.include_image, "field 'include_image'");
    target.include_image = view;
    view = finder.findRequiredView(source, R.id.include_text, "field 'include_text'");
    target.include_text = view;
    view = finder.findRequiredView(source, R.id.include_file, "field 'include_file'");
    target.include_file = view;
    view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandableText'");
    target.expandableText = finder.castView(view, R.id.expandable_text, "field 'expandableText'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expandTextView'");
    target.expandTextView = finder.castView(view, R.id.expand_text_view, "field 'expandTextView'");
    view = finder.findRequiredView(source, R.id.recy_shareCircleItem_contentImageOrFile, "field 'recyShareCircleItemContentImageOrFile'");
    target.recyShareCircleItemContentImageOrFile = finder.castView(view, R.id.recy_shareCircleItem_contentImageOrFile, "field 'recyShareCircleItemContentImageOrFile'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
    view = finder.findRequiredView(source, R.id.iv_file_type, "field 'ivFileType'");
    target.ivFileType = finder.castView(view, R.id.iv_file_type, "field 'ivFileType'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName'");
    target.tvFileName = finder.castView(view, R.id.tv_file_name, "field 'tvFileName'");
    view = finder.findRequiredView(source, R.id.rl_shareCircleHeader_files, "field 'rl_shareCircleHeader_files'");
    target.rl_shareCircleHeader_files = finder.castView(view, R.id.rl_shareCircleHeader_files, "field 'rl_shareCircleHeader_files'");
  }

  @Override
  public void unbind(T target) {
    target.tvMyShareCircleDay = null;
    target.tvMyShareCircleMonth = null;
    target.flMyShareCircleImageContainer = null;
    target.tvMyShareCircleContent = null;
    target.tvMyShareCircleContent2 = null;
    target.tvMyShareCircleTotalImage = null;
    target.include_image = null;
    target.include_text = null;
    target.include_file = null;
    target.expandableText = null;
    target.expandTextView = null;
    target.recyShareCircleItemContentImageOrFile = null;
    target.tvFileSize = null;
    target.ivFileType = null;
    target.tvFileName = null;
    target.rl_shareCircleHeader_files = null;
  }
}
