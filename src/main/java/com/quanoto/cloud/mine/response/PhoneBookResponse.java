/*
 * Response holding one user's backed-up address book list, together with its id, backup times and
 * backup count.
 */
package com.quanoto.cloud.mine.response;

import com.quanoto.cloud.mine.bean.AddressBookBean;

import java.util.List;

public class PhoneBookResponse {
	public String id;
	public String userName;
	public String backUpTimes;
	public int backUpNumber;
	public List<AddressBookBean> bookList;
}
