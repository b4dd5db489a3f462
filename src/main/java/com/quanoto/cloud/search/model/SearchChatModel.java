/*
 * Reads chat records from the local database through CloudDaoManager and returns them either
 * directly or through a LoadChatDataListener callback. getLoclFoundChatList returns null rather
 * than an empty list when no records are found. getResultChatList runs a keyword query, then calls
 * onFailure when nothing matches and onSuccses with a copied ArrayList otherwise. Any callback is
 * invoked inside the method, on the caller's thread, before it returns.
 */
package com.quanoto.cloud.search.model;

import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.dao.CloudDaoManager;

import java.util.ArrayList;
import java.util.List;

public class SearchChatModel {

    /**
     *  获取 搜索聊天历史记录
     * @return
     */
    public static ArrayList<ChatBean> getLoclFoundChatList() {

        List<ChatBean> chatBeenList = CloudDaoManager.getInstance().queryLastSizeChatBean(4);
        ArrayList<ChatBean> chatBeanlistData = null;
        // A null or empty result returns null, so callers must null-check before iterating.
        if (chatBeenList == null || chatBeenList.size() == 0 || chatBeenList.isEmpty()) {

            return chatBeanlistData;
        } else {
            chatBeanlistData = new ArrayList<>();
        }
        // Copies the elements into an ArrayList because the DAO gives back a plain List while the
        // return type is ArrayList.
        for (int i = 0; i < chatBeenList.size(); i++) {

            ChatBean shareCircleBean;
                shareCircleBean = chatBeenList.get(i);
            chatBeanlistData.add(shareCircleBean);
        }
        return chatBeanlistData;
    }

    /**
     *  在聊天历史中进行本地搜索之后的 结果实现
     * @param listener
     * @param keywordSearch 搜索的词
     */
    public static void getResultChatList(final LoadChatDataListener listener, String keywordSearch){

        List<ChatBean> chatBeenList = CloudDaoManager.getInstance().queryChatBeanBySearch(keywordSearch);
        ArrayList<ChatBean> chatBeanlistData = new ArrayList<>();
        if (chatBeenList == null || chatBeenList.size() == 0 || chatBeenList.isEmpty()) {

            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // With a null listener the query still runs, but its matches are neither copied nor
        // reported.
        if (listener != null) {
            for (int i = 0; i < chatBeenList.size(); i++) {

                ChatBean chatBean;
                chatBean = chatBeenList.get(i);
                chatBeanlistData.add(chatBean);
            }
            listener.onSuccses(chatBeanlistData);
        }
    }


    /**
     *  加载聊天历史 数据的接口
     */
    public interface LoadChatDataListener{

        void onSuccses(ArrayList<ChatBean> chatBeanlistData);
        void onFailure();
    }
}
