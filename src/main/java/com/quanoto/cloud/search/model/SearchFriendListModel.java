package com.quanoto.cloud.search.model;

import android.widget.Toast;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * Searches contacts and groups through the same endpoint as the cloud file search, then filters
 * the response by resultKind.
 */
public class SearchFriendListModel {

    /**
     *  在 通讯录  进行搜索之后
     * @param listener
     * @param keywordSearch  搜索的关键词
     * @param resultKind           搜索的 好友-群组-全部
     */
    public static void getResultFriendList(final LoadFriendListDataListener listener,
                                           String keywordSearch, final int resultKind){

        // No familyId is set, so the request does not depend on resultKind; the filtering happens
        // only on the response.
        RequestBean requestBean = new RequestBean();
        requestBean.search = keywordSearch;
        requestBean.userName = AppContext.getInstance().getUsername();

        CloudHttpUtils.post(InterfaceMethod.SEARCH_FILE_USER_FAMILY, requestBean, new ResponseCallback<SearchFileFriendListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
                Toast.makeText(AppContext.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResponseBean<SearchFileFriendListBean> response, int id) {

                SearchFileFriendListBean searchFriendList = response.data;

                // Any resultKind other than 1, 2 or 3 calls neither callback. For 3, && binds tighter
                // than ||, so failure means a null bean or both the user and family lists being
                // empty.
                if(resultKind == 3){//--------全部
                    if (searchFriendList == null
                            || (searchFriendList.user == null || searchFriendList.user.size() == 0)
                            &&(searchFriendList.family == null || searchFriendList.family.size() == 0)) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }

                    if (listener != null) {
                        // The whole bean is passed on, and either of its lists may be empty, so
                        // the listener must check each part.
                        listener.onSuccses(searchFriendList);
                    }
                }else if(resultKind == 1){//---------好友
                    // Friends only: success depends on the user list alone, and the family list is
                    // ignored.
                    if (searchFriendList == null
                            ||  searchFriendList.user == null
                            ||  searchFriendList.user.size() == 0) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.onSuccses(searchFriendList);
                    }
                }else if(resultKind == 2){//-----群组
                    // Groups only: success depends on the family list alone.
                    if (searchFriendList == null
                            ||  searchFriendList.family == null
                            ||  searchFriendList.family.size() == 0) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.onSuccses(searchFriendList);
                    }
                }
            }
        });


    }


    //----------网络数据接口-----------//

    /**
     *  网络请求加载搜索结果数据的接口
     */
    public interface LoadFriendListDataListener{

        void onSuccses(SearchFileFriendListBean searchFriendList);
        void onFailure();
    }

    //----------Item点击事件的接口-----------//
    /**
     * 列表Item点击事件的接口
     */
    public interface OnItemClickListener {
        /**
         *   列表Item点击事件
         * @param position
         * @param itemdatas  数据
         * @param click 点击事件类型
         */
        void onItemViewClick(int position, SearchFileFriendListBean itemdatas, int click);
    }



    //----------点击选择事件-----------//
    public interface OnSelectClickListener{

        void onClickPeople(String peopleName);   //-----选择Item里的朋友
        void onClickGroup(String groupName);     //------选择Item里的群
    }
}
