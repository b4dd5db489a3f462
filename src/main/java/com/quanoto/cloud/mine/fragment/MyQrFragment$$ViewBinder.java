/*
 * Butter Knife binding for the personal QR screen. bind finds each of the five layout views in the
 * source by id, casts it to its field's type and stores it on the fragment. unbind sets those same
 * five fields back to null so the fragment stops holding the views. bind has to run before the
 * fragment reads any of these fields.
 */
package com.quanoto.cloud.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.BounceScrollView;
import com.quanoto.cloud.view.ShareCircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MyQrFragment$$ViewBinder<T extends MyQrFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description so that Butter Knife can name the field in its error
    // if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.siv_header, "field 'siv_header'");
    target.siv_header = finder.castView(view, R.id.siv_header, "field 'siv_header'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.img_qr, "field 'img_qr'");
    target.img_qr = finder.castView(view, R.id.img_qr, "field 'img_qr'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.bsv, "field 'bsv'");
    target.bsv = finder.castView(view, R.id.bsv, "field 'bsv'");
  }

  @Override public void unbind(T target) {
    target.siv_header = null;
    target.tv_name = null;
    target.img_qr = null;
    target.tv_msg = null;
    target.bsv = null;
  }
}
