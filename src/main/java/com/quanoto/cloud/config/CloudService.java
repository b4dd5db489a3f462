/*
 * Declares the remote calls for uploading a file part, reporting user actions, changing the user
 * cover, adding a friend-circle post, starring a friend, reading and setting notification status,
 * and reading or renaming within a group. Each method sends its single argument as the body of a
 * POST and yields an RxJava Observable of a ResponseBean wrapping the typed result.
 */
package com.quanoto.cloud.config;

import com.quanoto.cloud.bean.Action;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.chat.bean.ChatFriendNotifyUserMsg;
import com.quanoto.cloud.chat.bean.FamilyDetailRequestBean;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.bean.UpdateFamilyMemberNameRequest;
import com.quanoto.cloud.discovery.bean.ChangeCoverBean;
import com.quanoto.cloud.discovery.bean.SetFriendStarRequest;
import com.quanoto.cloud.discovery.bean.SetNotifyUserMsgStatusReq;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.test.UploadBean;
import com.zhy.http.okhttp.bean.ResponseBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation at runtime. Because the paths have no leading slash, they
 * resolve relative to the configured base URL. With Retrofit's RxJava adapter, no request is sent
 * until the returned Observable is subscribed.
 */
public interface CloudService {

    /**
     * 上传分片
     */
    @POST("file/uploadPart")
    Observable<ResponseBean<String>> uploadFilePart(@Body UploadBean uploadBody);

    /**
     * 上报动作
     */
    @POST("user/actions")
    Observable<ResponseBean<Boolean>> uploadActions(@Body List<Action> action);


    /**
     * 上传用户背景封面
     */
    @POST("user/uploadUserCover")
    Observable<ResponseBean<UserInfo>> uploadUserCover(@Body ChangeCoverBean changeCoverBean);

    /**
     * 添加朋友圈
     */
    @POST("coterrie/addCoterie")
    Observable<ResponseBean<ShareCircleBean>> addCoterie(@Body ShareCircleBean shareCircleBean);

    /**
     * 设置星标朋友
     */
    @POST("friend/setStar")
    Observable<ResponseBean<Boolean>> setStar(@Body SetFriendStarRequest setFriendStarRequest);

    /**
     * 查询通知设置
     */
    @POST("ims/getUserConfig")
    Observable<ResponseBean<ChatFriendNotifyUserMsg>> getUserConfig(@Body SetNotifyUserMsgStatusReq notify);

    /**
     * 设置消息通知状态
     */
    @POST("ims/setNotifyUserMsgStatus")
    Observable<ResponseBean<Boolean>> setNotifyUserMsgStatus(@Body SetNotifyUserMsgStatusReq notify);

    /**
     * 设置在群里的昵称
     */
    @POST("family/updateFamilyMemberName")
    Observable<ResponseBean<Boolean>> updateFamilyMemberName(@Body UpdateFamilyMemberNameRequest nameRequest);

    /**
     * 查看群详情
     */
    @POST("family/find")
    Observable<ResponseBean<GroupDetailBean>> findFamily(@Body FamilyDetailRequestBean familyDetailRequestBean);

}
