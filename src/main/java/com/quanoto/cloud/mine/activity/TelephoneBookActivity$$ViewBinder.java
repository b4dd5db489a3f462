/*
 * Attaches ten views from the activity's layout to TelephoneBookActivity's fields, and detaches
 * them again. bind looks each view up by resource id through the given finder and casts it to the
 * field's declared type. unbind sets all ten fields back to null, so the activity stops holding
 * them. bind has to run before any code reads these fields, and they must not be used after
 * unbind.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.SwitchButton;

// GENERATED CODE Don't modify !
public class TelephoneBookActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.TelephoneBookActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

      // One local variable is reused for every lookup. Each pair of lines finds a required view by
      // id and then casts it. The quoted text names the field in the error raised when the view is
      // absent or has the wrong type.
      View view;
      view = finder.findRequiredView(source, R.id.img_tongbu_book, "field 'img_tongbu_book'");
      target.img_tongbu_book = finder.castView(view, R.id.img_tongbu_book, "field 'img_tongbu_book'");

      view = finder.findRequiredView(source, R.id.ll_tongbuProgress, "field 'll_tongbuProgress'");
      target.ll_tongbuProgress = finder.castView(view, R.id.ll_tongbuProgress, "field 'll_tongbuProgress'");

      view = finder.findRequiredView(source, R.id.img_tongbu_bg, "field 'img_tongbu_bg'");
      target.img_tongbu_bg = finder.castView(view, R.id.img_tongbu_bg, "field 'img_tongbu_bg'");

      view = finder.findRequiredView(source, R.id.tv_hasTongBu, "field 'tv_hasTongBu'");
      target.tv_hasTongBu = finder.castView(view, R.id.tv_hasTongBu, "field 'tv_hasTongBu'");

      view = finder.findRequiredView(source, R.id.sb_auto, "field 'sb_auto'");
      target.sb_auto = finder.castView(view, R.id.sb_auto, "field 'sb_auto'");

      view = finder.findRequiredView(source, R.id.tv_contactsPhone, "field 'tv_contactsPhone'");
      target.tv_contactsPhone = finder.castView(view, R.id.tv_contactsPhone, "field 'tv_contactsPhone'");

      view = finder.findRequiredView(source, R.id.tv_contactsHttp, "field 'tv_contactsHttp'");
      target.tv_contactsHttp = finder.castView(view, R.id.tv_contactsHttp, "field 'tv_contactsHttp'");

      view = finder.findRequiredView(source, R.id.piv_clear, "field 'piv_clear'");
      target.piv_clear = finder.castView(view, R.id.piv_clear, "field 'piv_clear'");

      view = finder.findRequiredView(source, R.id.tv_backTime, "field 'tv_backTime'");
      target.tv_backTime = finder.castView(view, R.id.tv_backTime, "field 'tv_backTime'");

      view = finder.findRequiredView(source, R.id.btn_huifu, "field 'btn_huifu'");
      target.btn_huifu = finder.castView(view, R.id.btn_huifu, "field 'btn_huifu'");
    }

    @Override
    public void unbind(T target) {
      // Clears exactly the ten fields that bind assigned. A field added to one method must also be
      // added to the other.
      target.img_tongbu_book = null;
      target.ll_tongbuProgress = null;
      target.img_tongbu_bg = null;
      target.tv_hasTongBu = null;
      target.sb_auto = null;
      target.tv_contactsPhone = null;
      target.tv_contactsHttp = null;
      target.piv_clear = null;
      target.tv_backTime = null;
      target.btn_huifu = null;
    }
}
