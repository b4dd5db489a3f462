/*
 * Collects the Bundle keys and int codes that the search screens pass to each other. Each String
 * constant is a key, and the int constants under it are the values stored with that key.
 */
package com.quanoto.cloud.search.constants;

/**
 * 搜索常量类
 */
public class SearchConstants {


    public static final String DATA_TYPE = "dataType"; //传输值的key
    public static final String STRING_TYPE = "stringType"; //传输值的key


    /**
     * CHAT_TYPE and KEY_CHAT_TYPE hold the same string, so either key reads a value written under
     * the other.
     */
    public static final String CHAT_TYPE = "chatType"; //查询的类型，是搜索发现界面还是搜索结果界面
    public static final int CHAT_FOUND_TYPE = 0; //搜索发现界面
    public static final int CHAT_RESULT_TYPE = 1; //搜索结果页面

    /**
     * The values 1 to 8 below are distinct codes for the screen a search was opened from.
     */
    public static final String FROM_TYPE = "fromType"; //从哪个界面来
    public static final int SEARCH_CLOUD_TYPE = 1; //从搜索界面来
    public static final int SEARCH_FRIEND_TYPE = 2; //从查找好友列表界面来
    public static final int SEARCH_CHAT_TYPE = 3; //从查找聊天列表界面来
    public static final int SEARCH_FRIEND_LIST_TYPE = 4;//从好友搜索来
    public static final int SEARCH_FRIEND_LIST_TYPE_search = 5;//区分是否是从好友搜索界面来
    public static final int SEARCH_FRIEND_GROUP_LIST_TYPE = 6;//从群聊搜索好友来
    public static final int SEARCH_ADD_FRIEND = 7;//从添加好友搜索
    public static final int SEARCH_GROUP = 8;//从搜索群聊

    public static final String KEY_CLOUD_TYPE = "cloudType";
    public static final String KEY_FRIEND_TYPE = "friendType";
    public static final String KEY_CHAT_TYPE = "chatType"; //查询的类型，是搜索发现界面还是搜索结果界面


    /**
     * The values 1 to 3 below choose whether the friend-search screen looks for people, for groups
     * or for both.
     */
    public static final String FRIENDLIST_INPUT_TYPE = "inputType"; //查找好友界面传入的类型
    public static final int FRIENDLIST_PEOPLE_TYPE = 1; //查找人
    public static final int FRIENDLIST_GROUP_TYPE = 2; //查找群
    public static final int FIRENDLIST_BOTH_TYPE = 3; //查找人和群都一样的界面


}
