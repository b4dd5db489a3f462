/*
 * Gives an activity the same three page states, content, network error and empty data, using the
 * activity itself to inflate R.layout.page_state. setContent has to be called once the content
 * view sits in a ViewGroup, because the panel layout is appended to that parent. It stores the
 * content view and both panels, and starts with the panels hidden. setSuccess, setNetError and
 * setDataEmpty each leave exactly one of the three views visible.
 */
package com.quanoto.cloud.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;

public abstract class BasePageStateActivity extends BaseActivity {
    protected static final int PAGE_SATE_SUCCESS = 1; //成功
    protected static final int PAGE_SATE_NET_ERROR = 2; //网络出错
    protected static final int PAGE_SATE_DATA_EMPTY = 3; //数据为空

    private View emptyNet;//错误页
    private View emptyData;//没有数据
    private TextView tvEmptyData;
    private ImageView ivEmptyData;//没有数据
    private View contentView;


    protected View setContent(View view) {
        contentView = view;

        // 获取内容View的父布局
        ViewGroup parent = (ViewGroup) view.getParent();

        // 获取布局
        View layout = LayoutInflater.from(this).inflate(R.layout.page_state, null);

        // 初始化布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //获取资源
        emptyNet = layout.findViewById(R.id.lin_empty_net);
        emptyData = layout.findViewById(R.id.lin_empty_data);
        tvEmptyData = (TextView) layout.findViewById(R.id.tv_empty_data);
        ivEmptyData = (ImageView) layout.findViewById(R.id.iv_empty_data);
        //默认隐藏
        emptyData.setVisibility(View.GONE);
        emptyNet.setVisibility(View.GONE);

        layout.setLayoutParams(params);// 添加到容器中
        // getParent is cast to ViewGroup, so a content view without a parent cannot be wrapped
        // here.
        parent.addView(layout);

        return layout;
    }

    //成功
    protected void setSuccess() {
        contentView.setVisibility(View.VISIBLE);
        emptyNet.setVisibility(View.GONE);
        emptyData.setVisibility(View.GONE);
    }

    //网络异常
    protected void setNetError() {
        contentView.setVisibility(View.GONE);
        emptyNet.setVisibility(View.VISIBLE);
        emptyData.setVisibility(View.GONE);
    }

    //空数据
    protected void setDataEmpty() {
        contentView.setVisibility(View.GONE);
        emptyNet.setVisibility(View.GONE);
        emptyData.setVisibility(View.VISIBLE);
    }

    /**
     * Maps 1 to success, 2 to network error and 3 to empty data; any other number is ignored.
     */
    protected void setPageState(int pageState) {
        switch (pageState) {
            case PAGE_SATE_SUCCESS:
                setSuccess();
                break;
            case PAGE_SATE_NET_ERROR:
                setNetError();
                break;
            case PAGE_SATE_DATA_EMPTY:
                setDataEmpty();
                break;
            default:
        }
    }

    protected void setEmptyDataImage(int resId) {
        ivEmptyData.setImageResource(resId);
    }

    /**
     * Takes a string resource id for the empty-data text, not literal text.
     */
    protected void setEmptyDataString(int resId) {
        tvEmptyData.setText(resId);
    }
}
