/*
 * Public fields for a paged file request, including page number and page size.
 */
package com.quanoto.cloud.chat.bean;

public class ChatFileRequestBean {
	public String familyId;
	public String fromUser;
	public String toUser;
	public String periodTime;
	public String fileType;
	public String loginDevice;
	public int flag;
	public int pageNo;
	public int pageSize;

}
