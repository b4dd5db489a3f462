/*
 * Holds a search result limited to users and family groups, and is Serializable so it can travel
 * inside a Bundle.
 */
package com.quanoto.cloud.search.bean;

import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFriendListResultBean implements Serializable{
    public ArrayList<FriendItem> user;
    public ArrayList<FamilyResponseBean> family;
}
