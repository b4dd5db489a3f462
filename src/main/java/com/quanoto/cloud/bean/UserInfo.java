/*
 * Carries one user's account and profile data as a mutable record in which every field is public
 * and also reachable through a getter and setter pair that reads or writes it directly. Numbers
 * are boxed Long or Integer, and text, including times and dates, is kept as String, so nothing is
 * parsed or validated and any field not set is null. The size and bandwidth fields use the units
 * their own comments give, KB and KB/s, so they can be compared with each other without
 * conversion.
 */
package com.quanoto.cloud.bean;

public class UserInfo {
    public Long bandwidthDownload;  //当前真实下载带宽（KB/s）
    public String tokenId;
    public String level; //用户等级
    public String registerTime;
    public String nickName;
    /**
     * capacityUsed and capacityMax share the KB unit; for example 524288 used of 1048576 max
     * leaves 524288 KB, though the class computes no such figure itself.
     */
    public Long capacityUsed; //当前已用空间(KB)
    /**
     * Integer rather than int, so an unset value is null instead of 0, which would read as the
     * first case of the code list beside it.
     */
    public Integer sex; //0：男； 1：女
    public String mobile;
    public Long bandwidthUpload; //当前真实上传带宽（KB/s）
    /**
     * isSign and isFirst are Integer flags rather than booleans; the class gives no meaning to
     * their values.
     */
    public Integer isSign;
    public Integer isFirst;
    public Long capacityMax; //系统分配的总空间（KB）
    public Long iopsRead; //iops读值即系统分配的下载带宽（KB/s）
    public Long iopsWrite; //iops写值即系统分配的上传带宽（KB/s）
    public String status;
    public String portrait;
    public String cover;
    /**
     * Both password fields are stored and returned exactly as given; the class applies no
     * transformation to them.
     */
    public String privatePassword;
    public String gesturePassword;
    public String birthday;
    public String birthPlace; //出生地
    public String domicile; //居住地
    public String character; //性格
    public String mail;
    public String source;
    /**
     * Integer flag like isSign; the class does not tie it to whether gesturePassword is set.
     */
    public Integer isGesture; //是否配置手势
    public String loginTime;
    public String userName; //账户名

    public UserInfo() {
        super();
    }

    /**
     * Sets only userName; the rest stay null, so unboxing any numeric field of such an object
     * throws NullPointerException.
     */
    public UserInfo(String userName) {
        this.userName = userName;
    }

    /**
     * Takes all 28 fields in declaration order and assigns them without checks. The eleven
     * consecutive String parameters from status to source mean a misordered argument still
     * compiles and silently fills the wrong field.
     */
    public UserInfo(Long bandwidthDownload, String tokenId, String level, String registerTime, String nickName, Long capacityUsed, Integer sex, String mobile, Long bandwidthUpload, Integer isSign, Integer isFirst, Long capacityMax, Long iopsRead, Long iopsWrite, String status, String portrait, String cover, String privatePassword, String gesturePassword, String birthday,
                    String birthPlace, String domicile, String character, String mail, String source, Integer isGesture, String loginTime, String userName) {
        this.bandwidthDownload = bandwidthDownload;
        this.tokenId = tokenId;
        this.level = level;
        this.registerTime = registerTime;
        this.nickName = nickName;
        this.capacityUsed = capacityUsed;
        this.sex = sex;
        this.mobile = mobile;
        this.bandwidthUpload = bandwidthUpload;
        this.isSign = isSign;
        this.isFirst = isFirst;
        this.capacityMax = capacityMax;
        this.iopsRead = iopsRead;
        this.iopsWrite = iopsWrite;
        this.status = status;
        this.portrait = portrait;
        this.cover = cover;
        this.privatePassword = privatePassword;
        this.gesturePassword = gesturePassword;
        this.birthday = birthday;
        this.birthPlace = birthPlace;
        this.domicile = domicile;
        this.character = character;
        this.mail = mail;
        this.source = source;
        this.isGesture = isGesture;
        this.loginTime = loginTime;
        this.userName = userName;
    }

    /**
     * Returns the boxed value, which is null until set; assigning it to a long unboxes it and
     * throws NullPointerException in that case.
     */
    public Long getBandwidthDownload() {
        return bandwidthDownload;
    }

    public void setBandwidthDownload(Long bandwidthDownload) {
        this.bandwidthDownload = bandwidthDownload;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returned as the raw String it was given; callers that need a time must parse it themselves.
     */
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

    /**
     * Returns null when unset, which is distinct from either coded value.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * Returned as stored; nothing here checks that it is at least capacityUsed.
     */
    public Long getCapacityMax() {
        return capacityMax;
    }

    public void setCapacityMax(Long capacityMax) {
        this.capacityMax = capacityMax;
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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrivatePassword() {
        return privatePassword;
    }

    public void setPrivatePassword(String privatePassword) {
        this.privatePassword = privatePassword;
    }

    public String getGesturePassword() {
        return gesturePassword;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getIsGesture() {
        return isGesture;
    }

    public void setIsGesture(Integer isGesture) {
        this.isGesture = isGesture;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
