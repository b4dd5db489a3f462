/*
 * Binds the fourteen views of the chat file screen to the activity's fields. The pager, the five
 * radio buttons and the radio group go through castView so they get their declared widget types.
 * The option bar, the five action views and the indicator line are stored as plain View values.
 * unbind nulls the same fourteen fields.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class ChatFileActivity$$ViewBinder<T extends ChatFileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids makes bind fail rather than
    // leave a null field.
    view = finder.findRequiredView(source, R.id.vp_chat_file, "field 'vpChatFile'");
    target.vpChatFile = finder.castView(view, R.id.vp_chat_file, "field 'vpChatFile'");
    view = finder.findRequiredView(source, R.id.rb_picture, "field 'rbPicture'");
    target.rbPicture = finder.castView(view, R.id.rb_picture, "field 'rbPicture'");
    view = finder.findRequiredView(source, R.id.rb_video, "field 'rbVideo'");
    target.rbVideo = finder.castView(view, R.id.rb_video, "field 'rbVideo'");
    view = finder.findRequiredView(source, R.id.rb_audio, "field 'rbAudio'");
    target.rbAudio = finder.castView(view, R.id.rb_audio, "field 'rbAudio'");
    view = finder.findRequiredView(source, R.id.rb_txt, "field 'rbTxt'");
    target.rbTxt = finder.castView(view, R.id.rb_txt, "field 'rbTxt'");
    view = finder.findRequiredView(source, R.id.rb_other, "field 'rbOther'");
    target.rbOther = finder.castView(view, R.id.rb_other, "field 'rbOther'");
    view = finder.findRequiredView(source, R.id.rg_doc_library, "field 'rgDocLibrary'");
    target.rgDocLibrary = finder.castView(view, R.id.rg_doc_library, "field 'rgDocLibrary'");
    // The id root_option maps to the field linFileOption, so the id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.root_option, "field 'linFileOption'");
    // Assigned without castView because the field is declared as View; giving the field a narrower
    // type would also need the cast.
    target.linFileOption = view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = view;
    view = finder.findRequiredView(source, R.id.tv_move, "field 'tvMove'");
    target.tvMove = view;
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = view;
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.vpChatFile = null;
    target.rbPicture = null;
    target.rbVideo = null;
    target.rbAudio = null;
    target.rbTxt = null;
    target.rbOther = null;
    target.rgDocLibrary = null;
    target.linFileOption = null;
    target.tvSave = null;
    target.tvMove = null;
    target.tvDownload = null;
    target.tvShare = null;
    target.tvDelete = null;
    target.line = null;
  }
}
