/*
 * Carries two lists of FamilyResponseBean entries, kept apart in the fields create and join.
 */
package com.quanoto.cloud.chat.response;

import com.quanoto.cloud.cloud.bean.FamilyResponseBean;

import java.util.List;

public class FamilyResponse {
    public List<FamilyResponseBean> create;
    public List<FamilyResponseBean> join;
}
