/*
 * Shows downloads in a list with dividers and an empty view, and labels the download folder. While
 * the fragment is resumed, a handler redraws the list about once a second. The redraw is skipped
 * while the adapter reports a touch-open item, but the timer keeps running. onResume starts the
 * loop, onPause stops it, and onDestroy removes the adapter from the event bus.
 */
package com.quanoto.cloud.cloud.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.adapter.DownloadAdapter;
import com.quanoto.cloud.view.ItemDivider;

import de.greenrobot.event.EventBus;

public class DownloadFragment extends BaseFragment{

    @Bind(R.id.recy_download)
    RecyclerView recyDownload;
    @Bind(R.id.tv_download_path)
    TextView tvDownloadPath;
    private DownloadAdapter adapter;
    private boolean isTouchOpen = false;

    public static DownloadFragment newInstance(){
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_download_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The folder name is placed into the download_path string resource.
        tvDownloadPath.setText(getString(R.string.download_path,"/Download_YunYu/"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyDownload.setLayoutManager(layoutManager);
        recyDownload.addItemDecoration(new ItemDivider(getContext(),R.drawable.divider));
        // The empty view comes from the fragment's root view and is handed to the adapter.
        View emptyView = view.findViewById(R.id.emptyView);
        adapter = new DownloadAdapter(getContext(),emptyView);
        recyDownload.setAdapter(adapter);
        adapter.setOnTouchOpenListener(new DownloadAdapter.OnTouchOpenListener() {
            @Override
            public void isTouchOpen(boolean isTouch) {
                // This flag is read on each handler tick to decide whether to redraw.
                isTouchOpen = isTouch;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private static final int REFRESH = 1;
    /**
     * The delay between redraws is in milliseconds, so 1000 gives one tick per second.
     */
    private static final int REFRESH_TIME = 1000;
    private String TAG = "DownloadFragment";
    // Refreshes the list every second unless an item is swiped open
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isTouchOpen)
                adapter.notifyDataSetChanged();
            // The message is rescheduled even when the redraw is skipped, so the loop runs until
            // removeMessages stops it.
            handler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Pending ticks are removed before starting a new one, so a resume never runs two loops.
        // Two loops would double the redraw rate.
        handler.removeMessages(REFRESH);
        handler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void onPause() {
        // The loop is stopped before the pause goes on, so no redraw fires while the fragment is
        // paused.
        handler.removeMessages(REFRESH);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The adapter registers itself on the event bus, which then keeps it: finalize never runs.
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }
}
