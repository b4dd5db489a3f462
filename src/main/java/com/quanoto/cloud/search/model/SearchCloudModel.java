/*
 * Sends a keyword search for the logged-in user to the SEARCH_FILE_USER_FAMILY endpoint and
 * reports the outcome through LoadCloudDataListener. The reply arrives asynchronously in the
 * ResponseCallback. A transport error calls onFailure and shows the exception message in a toast.
 * A reply counts as success only when its file list is non-empty, so a reply holding only user or
 * family entries still calls onFailure.
 */
package com.quanoto.cloud.search.model;

import android.text.TextUtils;
import android.widget.Toast;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class SearchCloudModel {

    /**
     *  在--我的云上-进行搜索之后的 结果实现
     * @param listener
     * @param keywordSearch 搜索的词
     * @param familyId  familyId，为空时不传
     */
    public static void getResultCloudList(final LoadCloudDataListener listener,
                                          String keywordSearch, String familyId){

        RequestBean requestBean = new RequestBean();
        requestBean.search = keywordSearch;
        // familyId is set only for a non-empty familyId; otherwise it keeps the RequestBean default
        // and is not sent.
        if(!TextUtils.isEmpty(familyId)){
            requestBean.familyId = familyId;
        }
        // The user name is read from AppContext on each call, so the search targets whoever is
        // logged in when the request is made.
        requestBean.userName = AppContext.getInstance().getUsername();

        CloudHttpUtils.post(InterfaceMethod.SEARCH_FILE_USER_FAMILY, requestBean, new ResponseCallback<SearchFileFriendListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
                // The toast is shown even when listener is null, and it appears after onFailure
                // has run.
                Toast.makeText(AppContext.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResponseBean<SearchFileFriendListBean> response, int id) {

                SearchFileFriendListBean searchCloudList = response.data;

                // Only the file list decides the outcome; the user and family lists in the same
                // bean are not checked here.
                if (searchCloudList == null
                        || searchCloudList.file == null
                        || searchCloudList.file.size() == 0) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                if (listener != null) {
                    // The whole bean is passed on, including any user and family lists the server
                    // returned.
                    listener.onSuccses(searchCloudList);
                }
            }
        });


    }


    /**
     *  网络请求加载搜索结果数据的接口
     */
    public interface LoadCloudDataListener{

        void onSuccses(SearchFileFriendListBean searchCloudList);
        void onFailure();
    }
}
