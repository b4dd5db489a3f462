package com.quanoto.cloud.index.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

/**
 * Binds ChatFragment's views by id and routes the search layout's click to onSearchClickEvent.
 */
public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout; the string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.recy_session, "field 'recy_session'");
        target.recy_session = finder.castView(view, R.id.recy_session, "field 'recy_session'");
        view = finder.findRequiredView(source, R.id.iv_commonToolbar_ok_left, "field 'iv_commonToolbar_ok_left'");
        target.iv_commonToolbar_ok_left = finder.castView(view, R.id.iv_commonToolbar_ok_left, "field 'iv_commonToolbar_ok_left'");
        view = finder.findRequiredView(source, R.id.iv_commonToolbar_ok, "field 'iv_commonToolbar_ok'");
        target.iv_commonToolbar_ok = finder.castView(view, R.id.iv_commonToolbar_ok, "field 'iv_commonToolbar_ok'");
        view = finder.findRequiredView(source, R.id.tv_socket_disconnect, "field 'tv_socket_disconnect'");
        target.tv_socket_disconnect = finder.castView(view, R.id.tv_socket_disconnect, "field 'tv_socket_disconnect'");
        view = finder.findRequiredView(source, R.id.cloud_search, "field 'mSearchLayout' and method 'onSearchClickEvent'");
        target.mSearchLayout = finder.castView(view, R.id.cloud_search, "field 'mSearchLayout'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot open the search
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClickEvent();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_socket_disconnect, "field 'rl_socket_disconnect'");
        target.rl_socket_disconnect = finder.castView(view, R.id.rl_socket_disconnect, "field 'rl_socket_disconnect'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the fragment outlive its views without holding them.
        target.recy_session = null;
        target.iv_commonToolbar_ok_left = null;
        target.iv_commonToolbar_ok = null;
        target.tv_socket_disconnect = null;
        target.mSearchLayout = null;
        target.rl_socket_disconnect = null;
        target.rl_empty = null;
    }
}
