/*
 * Builds every server address the app calls (REST endpoints, the H5 page base, the IM socket host
 * and port, and media stream URLs) from official, test and develop sets chosen by the
 * "requestAddress" preference: 1, 2 or 3, with any other value falling back to official. The
 * "developServer" preference is parsed once into DEV and can redirect the develop set. Static
 * fields initialize top to bottom, so SOCKET_IP, SOCKET_PORT, BASE_CLOUD and every endpoint built
 * from them are fixed when the class initializes, and a later preference change does not reach
 * them. getH5Url, getMediaStream and getImageAddress instead read the preference on every call.
 * Each prefix must stay declared above the fields concatenated from it.
 */
package com.quanoto.cloud.config;

import com.quanoto.cloud.utils.PreferencesUtils;

public class InterfaceMethod {
    public static String  OFFICIAL_IP = "https://app.prod.example/storage-api";//正式地址
    public static String TEST_IP = "http://app.test.example/storage-api";//测试地址
    /**
     * Setting "developServer" = "host:httpPort:imPort" points every develop address at that
     * machine (the stand-in server); unset, the fixed develop addresses below stay.
     */
    private static final String[] DEV = PreferencesUtils.getString("developServer", "").split(":");
    public static String DEVELOP_IP = DEV.length == 3 ? "http://" + DEV[0] + ":" + DEV[1] : "http://10.10.36.25:8080";//开发地址
    public static String DEVELOP_H5_URL = DEV.length == 3 ? DEVELOP_IP + "/h5" : "http://h5.test.example";//h5开发地址
    public static String OFFICIAL_H5_URL = "https://m.prod.example";//h5正式地址
    public static String TEST_H5_URL = "http://h5.test.example";//h5测试地址
    //IM地址
    public static String OFFICIAL_SOCKET_IP = "im.prod.example";//正式地址
    /**
     * Only DEV[0] is used here, with no scheme, because the socket takes a bare host and gets its
     * port separately from DEV[2].
     */
    public static String DEVELOP_SOCKET_IP = DEV.length == 3 ? DEV[0] : "10.10.36.26";//开发地址
    public static String TEST_SOCKET_IP = "im.test.example";//测试地址
    //IM端口
    public static int OFFICIAL_SOCKET_PORT = 9090;//正式地址
    /**
     * The third part must be numeric. With "devhost:8080:im", parseInt throws
     * NumberFormatException during static initialization, so the class fails to initialize with
     * ExceptionInInitializerError and no address in it becomes usable.
     */
    public static int DEVELOP_SOCKET_PORT = DEV.length == 3 ? Integer.parseInt(DEV[2]) : 9090;//开发地址
    public static int TEST_SOCKET_PORT = 9090;//测试地址
    //图片视屏流地址
    public static String OFFICIAL_STREAM_MEDIA="https://stream.prod.example/";//正式地址
    /**
     * Develop media is served under "/media/" on the same host as DEVELOP_IP. The trailing slash
     * matters because URL_PIC, URL_VIDEO and getImageAddress append paths with no leading slash.
     */
    public static String DEVELOP_STREAM_MEDIA = DEV.length == 3 ? DEVELOP_IP + "/media/" : "http://10.10.33.183/";//开发地址
    public static String TEST_STREAM_MEDIA="http://stream.test.example/";//测试地址

    public static String VERSION = "v1";
    /**
     * Resolved once, here. getBaseSocketIp reads the environment fields declared above. If those
     * fields were moved below this line, they would still be null when this runs, so develop or
     * test mode would get null.
     */
    public static String SOCKET_IP = getBaseSocketIp();
    public static int SOCKET_PORT = getBaseSocketPort();
    public static String BASE_CLOUD = getBaseUrl() + "/" + VERSION + "/";
    public final static String FRIEND_UPDATE_REMARK = BASE_CLOUD + "friend/updateFriendRemarkName";
    public final static String SHARE_CIRCLE_UPLOAD_USER_COVER= BASE_CLOUD +"user/uploadUserCover";
    //加入家庭申请
    public final static String GET_REQUEST_RECORD = BASE_CLOUD + "request/getRequestRecord";//获取要求列表
    public final static String FAMILY_GO_IN = BASE_CLOUD + "request/goInFamilyRequest";//加入家庭群组申请
    public final static String VETIFY_DEAL = BASE_CLOUD + "request/deal";//处理请求
    public final static String VETIFY_DELETE = BASE_CLOUD + "request/delete";//删除请求记录
    public static final String REQUEST_ADDFRIEND = BASE_CLOUD + "request/applyFriendRequest";//申请添加好友
    public static final String INVITE_FRIEND_TO_FAMILY = BASE_CLOUD + "request/comeInFamilyRequest";//邀请好友进群组申请
    //家庭搜索
    public static String SEARCH = BASE_CLOUD + "search/";
    /**
     * The coterrie prefix is shared with the SHARE_CIRCLR fields further down.
     * SEARCH_FOUND_USER_LIST and SHARE_CIRCLR_QUERY_COTERIES_BY_USERNAME_PAGINATION therefore
     * resolve to the same URL.
     */
    public static String FOUND_STRING = BASE_CLOUD + "coterrie/";
    public static String SEARCH_FILE_USER_FAMILY = SEARCH + "search";//用户名或模糊查询
    /*云圈搜索*/
    public static String SEARCH_FOUND_USER_LIST = FOUND_STRING + "queryCoteriesByUserNamePagination";//云圈搜索
    //家庭
    public static String FAMILY = BASE_CLOUD + "family/";
    public static String FAMILY_GET_FAMILY_MEMBER = FAMILY + "getFamilyMember";
    public static String FAMILY_UPDATE_FAMILY_NAME = FAMILY + "updateFamilyName";//修改家庭名称
    public static String FAMILY_CREATE = FAMILY + "create";//创建普通家庭
    public static String FAMILY_CREATE_GROUP = FAMILY + "createGroup";//创建家庭群
    public static String FAMILY_GET_ALL = FAMILY + "getAll";//查询所有普通家庭
    public static String FAMILY_GET_ALL_GROUP = FAMILY + "getAllGroup";//查询用户所有家庭信息
    public static String FAMILY_FIND = FAMILY + "find";//获取家庭信息
    public static String FAMILY_DELETE_MEMBER = FAMILY + "deleteFamilyMember";//删除家庭成员
    public static String FAMILY_QUIT = FAMILY + "quit";//成员离开家庭
    public static String FAMILY_UPDATEFAMILYDESC = FAMILY + "updateFamilyDesc";//修改家庭的备注信息
    public static String GET_HOT_RECOMMEND_LIST = FAMILY + "getRecommendFamilyList";//获取热门家庭推荐
    //房间 文件与消息
    public static String ROOM = BASE_CLOUD + "room/";
    /**
     * This is a format template, not a finished URL. String.format(GET_ROOM, familyId) fills the
     * familyId query value.
     */
    public static String GET_ROOM = ROOM + "findByFamily?familyId=%s";//根据家庭id查询家与消息室
    /**
     * Three %s path segments must be filled in order by String.format. Passing fewer arguments
     * throws MissingFormatArgumentException.
     */
    public static String ROOM_FILE = ROOM + "findPageFile/%s/%s/%s";//分页获取房间文件列表
    /**
     * VRESION is the version-check endpoint and is unrelated to VERSION, which only sets the API
     * path segment.
     */
    public static String VRESION = BASE_CLOUD + "version/check";//版本检测

    //备份
    public static String BACKUP = BASE_CLOUD + "backup/";
    public static String BACKUP_queryBackUpByUserName = BACKUP + "queryBackUpByUserName";
    public static String BACKUP_clearBackUpByUserName = BACKUP + "deleteBackUpByUserName";
    public static String queryAddressBookNumber = BACKUP + "queryAddressBookNumber";
    public static String BACKUP_qaddBackUp = BACKUP + "addBackUp";
    /*好友*/
    public static String FRIEND = BASE_CLOUD + "friend/";
    public static String FRIEND_list = FRIEND + "getFriendList";
    public static String FRIEND_DELETE = FRIEND + "deleteFriend";
    /*意见反馈*/
    public static String feedback = BASE_CLOUD + "feedback/add";
    //个人文件
    public static String FILE = BASE_CLOUD + "file/";

    public static String FILE_shareFile = BASE_CLOUD + "share/shareFile";
    public static String FILE_BATCH_INIT = FILE + "batchInit";//批量预上传
    public static String FILE_getBackupDir = FILE + "getBackupDir";//获取自动备份目录
    /**
     * The trailing slash means callers append a further path segment. REMIND_UPDATE_REMIND follows
     * the same pattern.
     */
    public static String FILE_DOWNLOAD_PART = FILE + "downloadPart/";//文件下载
    public static String FILE_UPLOAD_PART = FILE + "uploadPart";//文件上传
    public static String FILE_UPLOAD_CANCEL = FILE + "batchCancel";//批量取消上传
    public static String FILE_DELETE = FILE + "batchDelete";//删除文件夹或文件夹里的文件
    public static String FILE_DIRECT_DELETE = FILE + "batchDirectDelete";//批量直接删除(包含文件和目录)
    public static String FILE_MOVE = FILE + "batchMove";//文件夹或文件批量移动到指定文件夹
    public static String FILE_CREATE_DIR = FILE + "createDir";//创建文件夹
    public static String FILE_QUERY = FILE + "query";//查询指定文件夹的文件列表
    public static String FILE_RENAME = FILE + "rename";//文件夹或文件重名名
    public static String FILE_COPY = FILE + "batchCopy";//文件或者文件夹拷贝
    public static String FILE_QUERY_OFFICE = FILE + "queryOffice";//我的工作系list
    public static String FILE_QUERY_BOOK = FILE + "queryStudyRoom";//书房list
    public static String FILE_QUERY_OTHER = FILE + "queryOther";//其它list
    public static String FILE_QUERY_PAGED_FILES = FILE + "queryPagedFiles";//查询文件系列
    public static String FILE_QUERY_batchCompleteDelete = FILE + "batchCompleteDelete";//回收站永久删除文件
    public static String FILE_QUERY_batchRestore = FILE + "batchRestore";//回收站还原文件
    public static String FILE_QUERY_clearPersonRecycleBin = FILE + "clearPersonRecycleBin";//回收站清空文件
    //IM
    public static String IMS = BASE_CLOUD + "ims/";
    public static String IM_QUERY_FILE_LIST = IMS + "queryChatFilesList";//获取家庭聊天文件列表
    public static String IM_CHAT_FILE_PERIOD = IMS + "getChatMsgPeriods";
    public static String IM_CHAT_MSG_USERS = IMS + "getChatMsgUsers";
    public static String IM_CHAT_MSG_TYPES = IMS + "getChatFileMsgType";
    public static String IM_getFamilyConfig = IMS + "getUserFamilyMsgConfigInfo";//获取家庭消息屏蔽状态
    public static String IM_SHIELD_MSG_STATUS = IMS + "setFamilyImsStatus";//修改屏蔽消息
    //提醒
    public static String REMIND = BASE_CLOUD + "remind/";
    public static String REMIND_ADD = REMIND + "add";//添加提醒
    public static String REMIND_UPDATE_REMIND=REMIND +"updateRemind/";

    //用户系列
    public static String USER = BASE_CLOUD + "user/";
    public static String USER_LOGIN = USER + "login";
    public static String USER_CHECK_LOGIN_PASSWORD = USER + "checkLoginPassword";
    public static String USER_getRegisterValidateCode = USER + "getRegisterValidateCode";
    public static String USER_commitRegisterValidateCode = USER + "commitRegisterValidateCode";

    //分享圈系列
    public static String SHARE_CIRCLR_ADD_COTERIE = BASE_CLOUD + "coterrie/addCoterie";//分享圈
    public static String SHARE_CIRCLR_QUERY_PERSONAL_COTERRIE = BASE_CLOUD + "coterrie/queryPersonCoteriesByUserNamePagination";//我的云圈列表
    public static String SHARE_CIRCLR_QUERY_COTERIES_BY_USERNAME_PAGINATION = BASE_CLOUD + "coterrie/queryCoteriesByUserNamePagination";//分享圈首页
    public static String SHARE_CIRCLR_QUERYCOTERIESBYID = BASE_CLOUD + "coterrie/queryCoteriesById";//分享圈详情
    public static String SHARE_CIRCLR_ADD_REPLY = BASE_CLOUD + "coterrie/addReply";//添加评论
    public static String SHARE_CIRCLR_DELETE_REPLY = BASE_CLOUD + "coterrie/deleteReply";//删除评论
    public static String SHARE_CIRCLR_ADD_PRAISE = BASE_CLOUD + "coterrie/addPraise";//点赞
    public static String SHARE_CIRCLR_DELETE_PRAISE = BASE_CLOUD + "coterrie/deletePraise";//删除点赞
    public static String SHARE_CIRCLR_UNREAD_MESSAGE = BASE_CLOUD + "coterrie/queryCoteriesReplyAndPraise";//获取我的消息
    public static String SHARE_CIRCLR_FRIEND_DETAIL = BASE_CLOUD + "coterrie/queryCoteriesUserDetail";//获取好友详情
    public static String SHARE_CIRCLR_CLEAR_HISTORY_MESSAGE = BASE_CLOUD + "coterrie/updateCoterieMessageStatusByUserName";//清前历史消息
    public static String SHARE_CIRCLR_DELETE_COTERIE = BASE_CLOUD + "coterrie/deleteCoterieById";//删除分享圈


    public static String USER_updatePwd = USER + "updatePwd";
    public static String USER_getValidateCode = USER + "getValidateCode";
    public static String USER_getPersonPasswordValidateCode = USER + "getPersonPasswordValidateCode";
    public static String USER_commitValidateCode = USER + "commitValidateCode";
    public static String USER_commitPersonPasswordValidateCode = USER + "commitPersonPasswordValidateCode";
    public static String USER_uploadUserPwd = USER + "uploadUserPwd";
    public static String USER_fastRegister = USER + "fastRegister";
    public static String USER_findByUserName = USER + "findByUserName";
    public static String USER_update = USER + "update";
    public static String USER_updatePrivatePassword = USER + "updatePrivatePassword";
    public static String USER_updateGesturePassword = USER + "updateGesturePassword";
    public static String USER_loginOut = USER + "loginOut";
    public static String USER_sign = USER + "sign";
    public static String USER_uploadUserPortrait = USER + "uploadUserPortrait";
    public static String USER_checkPrivatePassword = USER + "checkPrivatePassword";
    public static String USER_checkGesturePassword = USER + "checkGesturePassword";
    public static String USER_getMobileContactsList = USER + "getMobileContactsList";



    public static String URL_PIC = getMediaStream() + "thumbnail/%s.jpg";//缩略图
    public static String URL_VIDEO = getMediaStream() + "hls/volume/stream/video/%s/%s.m3u8";//视频
    /**
     * This is the bare prefix of URL_VIDEO's path, without its placeholders, for callers that
     * append the rest themselves.
     */
    public static String PREVIEW_VIDEO_URL = getMediaStream() + "hls/volume/stream/video/";//视频地址
    public static String PREVIEW_AUDIO_URL = getMediaStream() + "hls_audio/volume/stream/audio/";//音频地址

    /**
     * 根据地址获取H5地址(1:正式 2:测试 3:开发)
     */
    public static String getH5Url(){
        // The preference is read on every call, with a default of 1. A stored value such as 0 or 4
        // matches no branch and keeps the official address set before the checks.
        int requestAddress = PreferencesUtils.getInt("requestAddress", 1);
        String address=OFFICIAL_H5_URL;
        if (requestAddress==1){
            address=OFFICIAL_H5_URL;
        }else if (requestAddress == 2) {
            address=TEST_H5_URL;
        }else if (requestAddress == 3) {
            address=DEVELOP_H5_URL;
        }
        return address;
    }
    /**
     * 根据地址获取接口基础地址
     */
    public static String getBaseUrl(){
        // Within this class it is called once, from BASE_CLOUD's initializer. Later calls return
        // the current environment's base, but the endpoint fields built at load keep the old one.
        int requestAddress = PreferencesUtils.getInt("requestAddress", 1);
        String address=OFFICIAL_IP;
        if (requestAddress==1){
            address=OFFICIAL_IP;
        }else if (requestAddress == 2) {
            address=TEST_IP;
        }else if (requestAddress == 3) {
            address=DEVELOP_IP;
        }
        return address;
    }
    /**
     * 根据地址获取im基础地址
     */
    public static String getBaseSocketIp(){
        // The mapping matches getBaseUrl. SOCKET_IP captures this result at load, so callers
        // wanting the current environment must call this method again.
        int requestAddress = PreferencesUtils.getInt("requestAddress", 1);
        String  ip=OFFICIAL_SOCKET_IP;
        if (requestAddress==1){
            ip=OFFICIAL_SOCKET_IP;
        }else if (requestAddress == 2) {
            ip=TEST_SOCKET_IP;
        }else if (requestAddress == 3) {
            ip=DEVELOP_SOCKET_IP;
        }
        return ip;
    }

    /**
     * 根据地址获取im端口
     */
    public static int getBaseSocketPort(){
        // The same selection applies to the port. In develop mode the result is DEV[2] when
        // developServer has three parts, and 9090 otherwise.
        int requestAddress = PreferencesUtils.getInt("requestAddress", 1);
        int  port=OFFICIAL_SOCKET_PORT;
        if (requestAddress==1){
            port=OFFICIAL_SOCKET_PORT;
        }else if (requestAddress == 2) {
            port=TEST_SOCKET_PORT;
        }else if (requestAddress == 3) {
            port=DEVELOP_SOCKET_PORT;
        }
        return port;
    }

    /**
     * 获取完整图片地址
     */
    public static String getImageAddress(String thumbnail){
        return getMediaStream()+thumbnail;
    }
    /**
     * 获取媒体流基地址
     */
    public static String getMediaStream(){
        // The URL_ fields call this once at load, while getImageAddress calls it each time. After
        // an environment switch, getImageAddress follows the new base but URL_PIC keeps the old
        // one.
        int requestAddress = PreferencesUtils.getInt("requestAddress", 1);
        String  address=OFFICIAL_STREAM_MEDIA;
        if (requestAddress==1){
            address=OFFICIAL_STREAM_MEDIA;
        }else if (requestAddress == 2) {
            address=TEST_STREAM_MEDIA;
        }else if (requestAddress == 3) {
            address=DEVELOP_STREAM_MEDIA;
        }
        return address;
    }

}
