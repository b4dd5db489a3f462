/*
 * Fragment version of the three-state page display for subclasses of BaseFragment. It inflates
 * R.layout.page_state through getActivity, so the fragment must be attached when setContent runs.
 * setContent records the content view, finds the network-error panel and the empty-data panel with
 * its text and image, hides both panels and appends the panel layout to the content view's parent.
 * Afterwards, setPageState or the three direct setters decide which single view is shown.
 */
package com.quanoto.cloud.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;

public abstract class BasePageStateFragment extends BaseFragment {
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
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.page_state, null);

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
        // Appending to the content view's own parent places the panels beside it, sized by the
        // MATCH_PARENT params, so switching state needs only visibility changes.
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
     * Unknown values fall through to the empty default, so the current display stays as it was.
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

    /**
     * Takes a drawable resource id and fills the empty-data image found in setContent.
     */
    protected void setEmptyDataImage(int resId) {
        ivEmptyData.setImageResource(resId);
    }

    protected void setEmptyDataString(int resId) {
        tvEmptyData.setText(resId);
    }
}
