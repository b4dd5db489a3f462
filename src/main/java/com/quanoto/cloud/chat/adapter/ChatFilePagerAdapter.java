package com.quanoto.cloud.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanoto.cloud.fragmentation.SupportFragment;

/**
 * Pager over a fixed array of fragments, one page per entry in array order (the tab order of the
 * chat-file and document-library screens).
 */
public class ChatFilePagerAdapter extends FragmentPagerAdapter {

    private final SupportFragment[] fragments;

    public ChatFilePagerAdapter(FragmentManager fm, SupportFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}
