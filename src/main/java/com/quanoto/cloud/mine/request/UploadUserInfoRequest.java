/*
 * One mutable request object serves many different server calls. Each getXxx or setXxx method
 * fills the fields one call needs and returns this, so the calls can be chained after a
 * constructor. Every field is a reference type, so any field not set stays null, including the
 * boxed Integer and Boolean ones. Nothing clears a field set by an earlier call, so using one
 * instance for two requests carries the first request's fields into the second. Some setters also
 * fill fields from the running app or device, such as the version, device id and device name.
 */
package com.quanoto.cloud.mine.request;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.mine.bean.AddressBookBean;
import com.quanoto.cloud.utils.MyDeviceInfo;
import com.quanoto.cloud.utils.SysUtils;

import java.util.List;

public class UploadUserInfoRequest {
	public UploadUserInfoRequest(){
		
	}
	
	public UploadUserInfoRequest(String userName){
		this.userName = userName;
	}
	
	public UploadUserInfoRequest getCheckGesturePasswordRequest(String gesturePassword, String oldGesturePassword){
		this.gesturePassword = gesturePassword;
		this.oldGesturePassword = oldGesturePassword;
		return this;
	}
	
	public UploadUserInfoRequest getCheckPrivatePasswordRequest(String privatePassword, String oldPrivatePassword){
		this.privatePassword = privatePassword;
		this.oldPrivatePassword = oldPrivatePassword;
		return this;
	}
	
	/**
	 * fileName and data are the same fields that setFastRegistRequest writes.
	 */
	public UploadUserInfoRequest getUpLoadHeaderRequest(String fileName, String data){
		this.fileName = fileName;
		this.data = data;
		return this;
	}
	
	/**
	 * 昵称
	 * @param nickName
	 * @return
	 */
	public UploadUserInfoRequest getNickNameRequest(String nickName){
		this.nickName = nickName;
		return this;
	}
	
	/**
	 * 生日
	 * @param birthday
	 * @return
	 */
	public UploadUserInfoRequest getBirthdayRequest(String birthday){
		this.birthday = birthday;
		return this;
	}
	
	/**
	 * 头像
	 * @param portrait
	 * @return
	 */
	public UploadUserInfoRequest getPortraitRequest(String portrait){
		this.portrait = portrait;
		return this;
	}
	
	/**
	 * 封面
	 * @param cover
	 * @return
	 */
	public UploadUserInfoRequest getCoverRequest(String cover){
		this.cover = cover;
		return this;
	}
	
	/**
	 * 签到
	 */
	public Integer isSign = null;
	/**
	 * The int argument is boxed into isSign, which stays null unless this method is called.
	 */
	public UploadUserInfoRequest getSignRequest(int isSign){
		this.isSign = isSign;
		return this;
	}
	
	/**
	 * 请求回收站资料
	 */
	public Boolean deleted = null;
	public Integer pageNo = null;
	public String ownerType;
	/**
	 * The indexes argument is stored in pageNo. deleted and pageNo stay null on any request that
	 * does not call this method.
	 */
	public UploadUserInfoRequest getRrashCanRequest(boolean deleted, int indexes, String ownerType){
		this.deleted = deleted;
		pageNo = indexes;
		this.ownerType = ownerType;
		return this;
	}
	/**
	 * 删除文件请求
	 */
	public List<String> files;
	public UploadUserInfoRequest getFileDelete(List<String> files){
		this.files = files;
		return this;
	}
	
	/**
	 * 获取注册验证码请求参数
	 */
	public String mobile;
	public UploadUserInfoRequest getRegisterValidateCodeRequest(String mobile){
		this.mobile = mobile;
		return this;
	}
	
	/**
	 * 校验验证码
	 */
	public String code;
	/**
	 * Writes mobile as well as code, so it replaces any mobile set earlier by
	 * getRegisterValidateCodeRequest or setFastRegistRequest.
	 */
	public UploadUserInfoRequest getCheckRegisterCodeRequest(String code, String mobile){
		this.mobile = mobile;
		this.code = code;
		return this;
	}
	
	public String type;
	public String content;
	public String version;
	public String source;
	public Integer isDeal;
	
	
	/**
	 * 设置意见反馈
	 * @param type
	 * @param content
	 * @return
	 */
	public UploadUserInfoRequest setFeedBackRequest(String type, String content){
		// Along with type and content, this sets the app version, the fixed source "android" and
		// isDeal 0. version is shared with setVersionRequest, so whichever runs last decides it.
		this.type = type;
		this.content = content;
		version = SysUtils.getVersion(AppContext.getInstance());
		source = "android";
		isDeal = 0;
		return this;
	}
	
	public String deviceType;
	public Integer versionCode;
	/**
	 * Takes no arguments: version and versionCode are read from the running app, and deviceType is
	 * the fixed "android".
	 */
	public UploadUserInfoRequest setVersionRequest(){
		version = SysUtils.getVersion(AppContext.getInstance());
		deviceType = "android";
		versionCode = SysUtils.getVersionCode(AppContext.getInstance());
		return this;
	}
	
	public List<AddressBookBean> bookList; 
	public String deviceId;
	public String deviceName;
	public String familyId;
	/**
	 * 设置备份通讯录
	 * @return
	 */
	public UploadUserInfoRequest setAddBackUpRequest(List<AddressBookBean> bookList){
		// This one-argument form leaves familyId as it was, while the two-argument form below also
		// sets it. Both read the device id and name again on every call.
		this.bookList = bookList;
		deviceId = MyDeviceInfo.getDeviceId();
		deviceName = MyDeviceInfo.getDeviceName();
		return this;
	}
	/**
	 * 设置备份通讯录
	 * @param bookList
	 * @param familyId
	 * @return
	 */
	public UploadUserInfoRequest setAddBackUpRequest(List<AddressBookBean> bookList, String familyId){
		this.bookList = bookList;
		deviceId = MyDeviceInfo.getDeviceId();
		deviceName = MyDeviceInfo.getDeviceName();
		this.familyId = familyId;
		return this;
	}
	
	public String friendName;
	public String message;
	public UploadUserInfoRequest getAddFRequest(String friendName, String message){
		this.friendName = friendName;
		this.message = message;
		return this;
	}
	/**
	 * message is reset to null on purpose, so a message from an earlier getAddFRequest call on
	 * this object is not sent again.
	 */
	public UploadUserInfoRequest getAddFRequest(String friendName){
		this.friendName = friendName;
		this.message = null;
		return this;
	}
	
	public String mobileName;
	public UploadUserInfoRequest getBackupDirRequest(String mobileName){
		this.mobileName = mobileName;
		return this;
	}
	public List<String> fileIds;
	public UploadUserInfoRequest getShareFileRequest(List<String> fileIds){
		this.fileIds = fileIds;
		return this;
	}
	
	public String loginDevice;
	public UploadUserInfoRequest setUserFamilyMsgConfigInfoRequest(String loginDevice){
		this.loginDevice = loginDevice;
		return this;
	}
	
	/**
	 * familyId is the same field that the two-argument setAddBackUpRequest writes.
	 */
	public UploadUserInfoRequest setFamilyIdRequest(String familyId){
		this.familyId = familyId;
		return this;
	}
	
	public String nickName;
	public String portrait;
	public String fileName;
	public String data;
	public String birthDay;
	/**
	 * Writes birthDay, which is a separate field from the birthday set by getBirthdayRequest. It
	 * also overwrites mobile, password, nickName, fileName and data, which other calls use as
	 * well.
	 */
	public UploadUserInfoRequest setFastRegistRequest(String mobile, String password, String nickName, String fileName, String data, String birthDay){
		this.deviceId = MyDeviceInfo.getDeviceId();
		this.mobile = mobile;
		this.password = password;
		this.nickName = nickName;
		this.fileName = fileName;
		this.data = data;
		this.birthDay = birthDay;
		return this;
	}
	
	public String userName;
	public String oldGesturePassword;
	public String gesturePassword;
	public String oldPrivatePassword;
	public String privatePassword;
	public String birthday;
	public String cover;
	public String loginName;
	public String password;
	/**
	 * psw is stored in password, the same field setFastRegistRequest fills. CheckLoginPswUtils
	 * calls this with the signed-in user's mobile as loginName.
	 */
	public UploadUserInfoRequest setCheckLoginPswRequest(String loginName, String psw){
		this.loginName = loginName;
		this.password = psw;
		return this;
	}
	
	
}
