/*
 * Contact entry that supplies the hooks LetterSortInterface needs for letter-sorted lists: the
 * name text to sort on, the star flag, and a factory that makes a new item from a first letter and
 * a user name. Equality and hashing use only userName, so two items with the same account are
 * treated as one in sets and maps, whatever their other fields hold. The other fields are plain
 * public data with matching getters and setters.
 */
package com.quanoto.cloud.bean;

import com.quanoto.cloud.chat.bean.LetterSortInterface;
import com.quanoto.cloud.utils.StringUtil;

public class FriendItem extends LetterSortInterface {
	public Long bandwidthDownload;
	public String level;
	public String registerTime;
	public String nickName;
	public Long capacityUsed;
	public Integer sex;
	public Integer isGesture;
	public String mobile;
	public String remarkName;
	public String source;
	public String portrait;
	public Long bandwidthUpload;
	public Integer isSign;
	public Integer isFirst;
	public Long capacityMax;
	public String loginTime;
	public Long iopsRead;
	public Long iopsWrite;
	public String status;
	public String name;
	public boolean isFriend;
	public boolean isStar;
	public String userName;

	/**
	 * The first letter goes to the superclass constructor; only userName is kept here.
	 */
	public FriendItem(String firstLetter, String userName) {
		super(firstLetter);
		this.userName = userName;
	}

	/**
	 * Relies on the superclass no-argument constructor, so no first letter is passed.
	 */
	public FriendItem() {
	}

	public FriendItem(String userName) {
		this.userName = userName;
	}

	/**
	 * Sets every field but passes no first letter to the superclass.
	 */
	public FriendItem(Long bandwidthDownload, String level, String registerTime, String nickName, Long capacityUsed, Integer sex, Integer isGesture, String mobile, String remarkName, String source, String portrait, Long bandwidthUpload, Integer isSign, Integer isFirst, Long capacityMax, String loginTime, Long iopsRead, Long iopsWrite, String status, String name, boolean isFriend, boolean isStar, String userName) {
		this.bandwidthDownload = bandwidthDownload;
		this.level = level;
		this.registerTime = registerTime;
		this.nickName = nickName;
		this.capacityUsed = capacityUsed;
		this.sex = sex;
		this.isGesture = isGesture;
		this.mobile = mobile;
		this.remarkName = remarkName;
		this.source = source;
		this.portrait = portrait;
		this.bandwidthUpload = bandwidthUpload;
		this.isSign = isSign;
		this.isFirst = isFirst;
		this.capacityMax = capacityMax;
		this.loginTime = loginTime;
		this.iopsRead = iopsRead;
		this.iopsWrite = iopsWrite;
		this.status = status;
		this.name = name;
		this.isFriend = isFriend;
		this.isStar = isStar;
		this.userName = userName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is compared, so an instance of a subclass is never equal to a plain FriendItem.
		if (o == null || getClass() != o.getClass()) return false;

		FriendItem that = (FriendItem) o;

		// Only userName decides: items "amy" with different nicknames are equal, and two items
		// whose userName is null are also equal.
		if (userName != null ? !userName.equals(that.userName) : that.userName != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null userName hashes to 0, so all such items fall in the same bucket.
		return userName != null ? userName.hashCode() : 0;
	}

	@Override
	public String getPinYin(boolean isName) {
		String name;
		if (isName) {
			name = this.name;
		} else {
			if (StringUtil.isNullOrEmpty(remarkName))
				name = nickName;
			else
				name = remarkName;
		}
		// Only null becomes "#"; an empty string passes through unchanged.
		name = name == null ? "#" : name;
		return name;
	}

	@Override
	public boolean isStar() {
		return this.isStar;
	}

	@Override
	public LetterSortInterface getInstance(String firstLetter, String userName) {
		return new FriendItem(firstLetter, userName);
	}

	public Long getBandwidthDownload() {
		return bandwidthDownload;
	}

	public void setBandwidthDownload(Long bandwidthDownload) {
		this.bandwidthDownload = bandwidthDownload;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Long getCapacityUsed() {
		return capacityUsed;
	}

	public void setCapacityUsed(Long capacityUsed) {
		this.capacityUsed = capacityUsed;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getIsGesture() {
		return isGesture;
	}

	public void setIsGesture(Integer isGesture) {
		this.isGesture = isGesture;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public Long getBandwidthUpload() {
		return bandwidthUpload;
	}

	public void setBandwidthUpload(Long bandwidthUpload) {
		this.bandwidthUpload = bandwidthUpload;
	}

	public Integer getIsSign() {
		return isSign;
	}

	public void setIsSign(Integer isSign) {
		this.isSign = isSign;
	}

	public Integer getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(Integer isFirst) {
		this.isFirst = isFirst;
	}

	public Long getCapacityMax() {
		return capacityMax;
	}

	public void setCapacityMax(Long capacityMax) {
		this.capacityMax = capacityMax;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public Long getIopsRead() {
		return iopsRead;
	}

	public void setIopsRead(Long iopsRead) {
		this.iopsRead = iopsRead;
	}

	public Long getIopsWrite() {
		return iopsWrite;
	}

	public void setIopsWrite(Long iopsWrite) {
		this.iopsWrite = iopsWrite;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Boxes the primitive field, so it never returns null.
	 */
	public Boolean getIsFriend() {
		return isFriend;
	}

	/**
	 * Takes a Boolean but stores a boolean, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setIsFriend(Boolean isFriend) {
		this.isFriend = isFriend;
	}

	public Boolean getIsStar() {
		return isStar;
	}

	/**
	 * Same unboxing rule as setIsFriend: a null argument throws.
	 */
	public void setIsStar(Boolean isStar) {
		this.isStar = isStar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Prints only nickName, isStar and userName.
		return "FriendItem{" +
				"nickName='" + nickName + '\'' +
				", isStar=" + isStar +
				", userName='" + userName + '\'' +
				'}';
	}
}
