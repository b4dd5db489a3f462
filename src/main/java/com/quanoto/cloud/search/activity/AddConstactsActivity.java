/*
 * Hosts a ContactsFragment for adding phone contacts. The fragment is created outside choose mode
 * and swapped into the fl_content container, and no data is loaded here.
 */
package com.quanoto.cloud.search.activity;

import android.os.Bundle;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.chat.fragment.ContactsFragment;
import com.quanoto.cloud.utils.TurnToActivityUtils;

public class AddConstactsActivity extends BaseSwipeBackActivity {
    ContactsFragment contactsFragment;

    @Override
    protected int getContentViewLayoutId() {
        // The status bar is set up before the layout id is returned.
        setStatusBar();
        return R.layout.activity_add_constacts;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("添加手机联系人");
        contactsFragment = new ContactsFragment();
        contactsFragment.setChooseMode(false,null);
        TurnToActivityUtils.changeFragment(this, R.id.fl_content, contactsFragment, null);
    }

    @Override
    protected void loadData() {

    }

}
