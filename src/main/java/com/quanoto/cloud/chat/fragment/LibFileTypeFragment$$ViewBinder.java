/*
 * Connects the ten View fields of LibFileTypeFragment to views looked up by id in the bound
 * source: five clickable type rows and the five line views paired with them. On unbind every one
 * of those fields is reset to null. Plain View fields need no cast, so each lookup result is
 * assigned directly.
 */
package com.quanoto.cloud.chat.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class LibFileTypeFragment$$ViewBinder<T extends LibFileTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required; the quoted field name is what the error reports if the layout lacks
    // that id.
    view = finder.findRequiredView(source, R.id.tv_pic, "field 'tvPic'");
    target.tvPic = view;
    view = finder.findRequiredView(source, R.id.tv_audio, "field 'tvAudio'");
    target.tvAudio = view;
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
    target.tvVideo = view;
    view = finder.findRequiredView(source, R.id.tv_txt, "field 'tvTxt'");
    target.tvTxt = view;
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther'");
    target.tvOther = view;
    view = finder.findRequiredView(source, R.id.line_pic, "field 'linePic'");
    target.linePic = view;
    view = finder.findRequiredView(source, R.id.line_audio, "field 'lineAudio'");
    target.lineAudio = view;
    view = finder.findRequiredView(source, R.id.line_video, "field 'lineVideo'");
    target.lineVideo = view;
    view = finder.findRequiredView(source, R.id.line_txt, "field 'lineTxt'");
    target.lineTxt = view;
    view = finder.findRequiredView(source, R.id.line_other, "field 'lineOther'");
    target.lineOther = view;
  }

  /**
   * Nulling the fields leaves the fragment holding no references into the unbound layout.
   */
  @Override public void unbind(T target) {
    target.tvPic = null;
    target.tvAudio = null;
    target.tvVideo = null;
    target.tvTxt = null;
    target.tvOther = null;
    target.linePic = null;
    target.lineAudio = null;
    target.lineVideo = null;
    target.lineTxt = null;
    target.lineOther = null;
  }
}
