/*
 * Plain holder for a member's nickname, portrait and user name.
 */
package com.quanoto.cloud.chat.bean;

public class MemberBean {
	public String nickName;
	public String portrait;
	public String userName;

}
