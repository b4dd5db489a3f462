/*
 * Keeps a short list of recent search keywords for each search type in preferences, under
 * cloudType for type 1, friendType for type 2 and chatType for type 3. Saving appends the keyword
 * while fewer than MAX_NUM are stored. Otherwise it drops the entry at index 0 and then appends,
 * so the list behaves as a first-in-first-out queue. Keywords are not checked for duplicates, so
 * repeating a search stores the keyword again. Reading and clearing use the same mapping from type
 * to key.
 */
package com.quanoto.cloud.search.model;

import com.quanoto.cloud.utils.PreferencesUtils;

import java.util.ArrayList;

public class SearchHistoryModel {
    /**
     * Maximum number of keywords kept for each type by setSearchHistoryByType.
     */
    public static final int MAX_NUM = 4;

    /**
     * 保存4条  本地 Key文字 历史纪录
     *
     * @param type             搜索类别
     */
    public static void setSearchHistoryByType(int type, String keyword){
        ArrayList<String> ranking = new ArrayList<String>(MAX_NUM);
        String rankType = "";

        if (1 == type) {    //---------搜索： 我的云上

            ranking = PreferencesUtils.getStringList("cloudType");
            rankType = "cloudType";

        }else if (3 == type) {  //--------搜索： 聊天记录

            ranking = PreferencesUtils.getStringList("chatType");
            rankType = "chatType";

        }else if (2 == type) {  //--------搜索： 通讯录

            ranking = PreferencesUtils.getStringList("friendType");
            rankType = "friendType";
        }

        // Example: stored [a,b,c] has size 3, below 4, so keyword d is appended and [a,b,c,d] is
        // saved.
        if (ranking != null && ranking.size() < MAX_NUM) {
            ranking.add(keyword);

            PreferencesUtils.putStringList(rankType, ranking);
            return;
        }

        // Example: with [a,b,c,d] stored, keyword e removes a and saves [b,c,d,e]. A null list
        // from preferences matches neither branch, so nothing is saved.
        if (ranking != null && ranking.size() > 0) {
            ranking.remove(0);
            ranking.add(keyword);

            PreferencesUtils.putStringList(rankType, ranking);
            return;
        }
    }


    /**
     * 获取4条  本地 Key文字 历史纪录
     *
     * @param type             搜索类别
     * @return
     */
    public static ArrayList<String> getSearchHistoryListByType(int type){
        ArrayList<String> ranking = null;

        if (1 == type) { //--------搜索： 我的云上

            ranking = PreferencesUtils.getStringList("cloudType");
        }else if (3 == type) {  //--------搜索： 聊天记录

            ranking = PreferencesUtils.getStringList("chatType");
        }else if (2 == type) {  //--------搜索： 通讯录

            ranking = PreferencesUtils.getStringList("friendType");
        }

        // A type other than 1, 2 or 3 returns null.
        return ranking;
    }


    /**
     * 清空 本地 Key文字 历史纪录
     *
     * @param type
     */
    public static void deleteSearchHistoryByType(int type){
        ArrayList<String> ranking = null;
        String rankType = "";

        if (1 == type) {//--------搜索： 我的云上
            ranking = PreferencesUtils.getStringList("cloudType");
            rankType = "cloudType";

        }else if(3 == type){//----搜索：聊天记录
            ranking = PreferencesUtils.getStringList("chatType");
            rankType = "chatType";

        }else if(2 == type){//---------搜索:通讯录
            ranking = PreferencesUtils.getStringList("friendType");
            rankType = "friendType";

        }

        if (ranking != null){

            ranking.clear();
        }
        // Writes the emptied list back so the cleared state persists. When nothing was stored,
        // ranking is still null and is passed as is.
        PreferencesUtils.putStringList(rankType, ranking);
    }


}
