package com.quanoto.cloud.index.bean;

import java.io.Serializable;

/**
 * Carries family id, user name and parent folder as one Serializable value; the fields stay public
 * and writable.
 */
public class FileRequestBean implements Serializable{

	public FileRequestBean(String familyId,String userName,String fileParent){
		this.familyId = familyId;
		this.userName = userName;
		this.fileParent = fileParent;
	}

	public String familyId;
	public String userName;
	public String fileParent;

}
