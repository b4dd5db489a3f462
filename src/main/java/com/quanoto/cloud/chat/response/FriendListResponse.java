/*
 * Wraps one public list of FriendItem entries, friendList, with no behaviour.
 */
package com.quanoto.cloud.chat.response;

import com.quanoto.cloud.bean.FriendItem;

import java.util.List;

public class FriendListResponse {

    public List<FriendItem> friendList;

}
