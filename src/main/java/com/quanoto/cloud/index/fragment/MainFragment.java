package com.quanoto.cloud.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.fragment.CloudFragment;

/**
 * First tab of MainActivity: a container holding CloudFragment as its root child. Pages that
 * CloudFragment's children start (folders, family clouds, file types) open in the same container,
 * and BaseLazyMainFragment's back handling pops them one at a time.
 */
public class MainFragment extends BaseLazyMainFragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // After a restore the child fragment manager brings CloudFragment back by itself.
        if (findChildFragment(CloudFragment.class) == null) {
            loadRootFragment(R.id.fl_main_container, CloudFragment.newInstance());
        }
    }

    @Override
    protected void loadData() {
    }
}
