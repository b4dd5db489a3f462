/*
 * Shows a vertical list of recommended groups fetched from the server and opens a group's detail
 * screen when a row is tapped. initViewsAndEvents sets up the adapter, the item click listener and
 * the layout manager. loadData posts the request and hands the returned list to the adapter.
 * onClick uses the same list to find the tapped group's familyId.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.chat.adapter.HotRecommendAdapter;
import com.quanoto.cloud.chat.bean.HotRecommendBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.List;

import okhttp3.Call;

/**
 * 热门推荐的列表
 */
public class HotRecommendActivity extends BaseActivity implements OnItemClickListener {
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.recy_recommend)
    RecyclerView recyRecommend;

    private HotRecommendAdapter mAdapter;
    /**
     * Holds the last list returned by the server. onClick looks up rows by position in it, so it
     * must match what the adapter shows.
     */
    private List<HotRecommendBean> list;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_hot_recommend;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        mAdapter = new HotRecommendAdapter(this);
        mAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyRecommend.setLayoutManager(layoutManager);
        recyRecommend.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The request body is an empty string. On error, the exception message is shown as a toast
        // and the list stays as it was.
        CloudHttpUtils.post(InterfaceMethod.GET_HOT_RECOMMEND_LIST, "", new ResponseCallback<List<HotRecommendBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(mContext, e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<List<HotRecommendBean>> response, int id) {
                // The same list object is kept here and given to the adapter, which keeps click
                // positions in line with the list.
                list = response.data;
                mAdapter.setData(list);
            }
        });
    }

    @Override
    public void onClick(int position) {
        // Opens the detail screen for the tapped group through startForCheck, passing only its
        // familyId.
        GroupDetailActivity.startForCheck(mContext, list.get(position).familyId);
    }

    @Override
    public void onLongClick(int position) {

    }

    /**
     * 开启热门推荐列表界面
     *
     * @param activity 启动的activity
     */
    public static void startHotRecommendActivity(Activity activity) {
        // Starts the screen without asking for a result.
        Intent intent = new Intent(activity, HotRecommendActivity.class);
        activity.startActivity(intent);
    }
}
