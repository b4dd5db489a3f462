/*
 * Attaches the friend-search notice layout's two rows and two text views to
 * SearchFriendListNotifyFragment, and wires each row's click to its handler.
 */
package com.quanoto.cloud.search.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

public class SearchFriendListNotifyFragment$$ViewBinder<T extends SearchFriendListNotifyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The row view is both cast for the field and given the click listener, so the message
        // names both the field and the method that a missing id would break.
        view = finder.findRequiredView(source, R.id.find_people_layout, "field 'mPeoleLayout' and method 'onFindPeopleClickEvent'");
        target.mPeoleLayout = finder.castView(view, R.id.find_people_layout, "field 'mPeoleLayout'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so one tap
        // runs onFindPeopleClickEvent only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindPeopleClickEvent();
            }
        });
        view = finder.findRequiredView(source, R.id.find_group_layout, "field 'mGroupLayout' and method 'onFindGroupClickEvent'");
        target.mGroupLayout = finder.castView(view, R.id.find_group_layout, "field 'mGroupLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindGroupClickEvent();
            }
        });
        // The two text views get fields only, with no listeners attached.
        view = finder.findRequiredView(source, R.id.people_username, "field 'mPeopleView'");
        target.mPeopleView = finder.castView(view, R.id.people_username, "field 'mPeopleView'");
        view = finder.findRequiredView(source, R.id.group_username, "field 'mGroupView'");
        target.mGroupView = finder.castView(view, R.id.group_username, "field 'mGroupView'");
    }

    @Override
    public void unbind(T target) {
        // All four fields are cleared so the fragment keeps no views after its layout is gone.
        target.mPeoleLayout = null;
        target.mGroupLayout = null;
        target.mPeopleView = null;
        target.mGroupView = null;
    }
}
