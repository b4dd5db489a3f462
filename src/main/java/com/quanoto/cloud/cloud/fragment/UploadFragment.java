/*
 * Shows the upload list in a RecyclerView and keeps it current by redrawing on a timer, not in
 * response to specific changes. initViewsAndEvents sets up a vertical linear layout, a divider and
 * an UploadAdapter that is given the layout's empty view. onResume posts a REFRESH message, and
 * its handler calls notifyDataSetChanged and reposts itself one second later. The loop therefore
 * runs only between onResume and onPause, which removes the pending message. onDestroy unregisters
 * the adapter from the default EventBus.
 */
package com.quanoto.cloud.cloud.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.adapter.UploadAdapter;
import com.quanoto.cloud.view.ItemDivider;

import de.greenrobot.event.EventBus;

/**
 * 上传 Fragment
 */

public class UploadFragment extends BaseFragment {

    @Bind(R.id.recy_upload)
    RecyclerView recyUpload;
    private UploadAdapter adapter;

    private static final int REFRESH = 2;
    /**
     * Delay between two list redraws, in milliseconds: 1 * 1000 gives one second.
     */
    private static final int REFRESH_TIME = 1 * 1000;

    /**
     * 新建  Fragment
     *
     * @return UploadFragment
     */
    public static UploadFragment newInstance() {
        Bundle args = new Bundle();
        UploadFragment fragment = new UploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_upload_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyUpload.setLayoutManager(layoutManager);
        recyUpload.addItemDecoration(new ItemDivider(getContext(), R.drawable.divider));

        // The empty view comes from the fragment's inflated layout, so the adapter can switch to
        // it when the list has no items.
        View emptyView = view.findViewById(R.id.emptyView);
        adapter = new UploadAdapter(getContext(), emptyView);
        recyUpload.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, the self-reposting handler would keep redrawing the list while the
        // fragment is not visible.
        handler.removeMessages(REFRESH);
    }

    @Override
    public void onDestroy() {
        // The adapter registers itself on the event bus, which then keeps it: finalize never runs.
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 不管有什么变动直接通知数据改变
            adapter.notifyDataSetChanged();
            // Each message schedules exactly one successor, which makes the refresh repeat. A
            // second onResume without an onPause in between would start a second, interleaved
            // loop.
            handler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
        }
    };
}
