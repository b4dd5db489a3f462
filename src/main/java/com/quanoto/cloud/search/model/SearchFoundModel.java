/*
 * Searches the discovery circle over the network for the logged-in user and reports the results
 * through LoadFoundDataListener. The request always asks for page 1 with 15 items, so this method
 * never fetches later pages. The ResponseCallback decides the outcome. A transport error calls
 * onFailure and shows the message in a toast, and a null or empty list also calls onFailure. Any
 * non-empty list goes to onSuccses.
 */
package com.quanoto.cloud.search.model;

import android.widget.Toast;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.bean.SearchFoundRequestBean;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;

import okhttp3.Call;

public class SearchFoundModel {

    /**
     *  在消息的发现圈子中  网络搜索的结果
     * @param listener
     * @param keywordSearch
     */
    public static void getResultFoundist(final LoadFoundDataListener listener, String keywordSearch) {

        SearchFoundRequestBean requestBean = new SearchFoundRequestBean();
        requestBean.userName = AppContext.getInstance().getUsername();
        requestBean.search = keywordSearch;
        // The paging values are fixed strings: page 1 with a page size of 15, so at most the first
        // 15 matches are requested.
        requestBean.pageNo = "1";
        requestBean.pageSize = "15";
        CloudHttpUtils.post(InterfaceMethod.SEARCH_FOUND_USER_LIST, requestBean, new ResponseCallback<ArrayList<ShareCircleBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
                // The toast appears whether or not a listener was supplied.
                Toast.makeText(AppContext.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResponseBean<ArrayList<ShareCircleBean>> response, int id) {


                ArrayList<ShareCircleBean> shareCircleBeans = response.data;

                if (shareCircleBeans == null || shareCircleBeans.size() == 0 || shareCircleBeans.isEmpty()) {

                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                if (listener != null) {
                    // The server's list object is passed on as it is, without copying.
                    listener.onSuccses(shareCircleBeans);
                }
            }
        });
    }

    /**
     *  网络请求加载搜索结果数据的接口
     */
    public interface LoadFoundDataListener{

        void onSuccses(ArrayList<ShareCircleBean> shareCircleBeans);
        void onFailure();
    }
}
