/*
 * Pages through preview items with one ImageViewItemFragment per PreviewDetailBean. Each fragment
 * is cached by position, so getItem returns the same instance for a position every time.
 */
package com.quanoto.cloud.cloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.fragment.ImageViewItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cached fragments by position; the code here only adds entries and never removes them.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    private final ArrayList<PreviewDetailBean> previewDetailBean;

    public PreviewImagePagerAdapter(FragmentManager fm, ArrayList<PreviewDetailBean> previewDetailBean) {
        super(fm);
        this.previewDetailBean = previewDetailBean;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = fragments.get(position);
        if (f == null) {
            // Built from the bean at this position the first time the position is asked for.
            f = ImageViewItemFragment.getInstance(previewDetailBean.get(position));
            fragments.put(position, f);
        }
        return f;
    }

    @Override
    public int getCount() {
        // The count is read from the list held by reference, so it follows any changes to that
        // list.
        return previewDetailBean.size();
    }

}
