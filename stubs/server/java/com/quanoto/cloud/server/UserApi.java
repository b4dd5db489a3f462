// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The "user/" endpoints: login and logout, registration and password recovery by SMS code,
 * password changes, the profile (nickname, birthday, avatar, cover), the private-space and
 * gesture locks, and the daily sign-in. Request field names are the app's request classes'
 * (UserRequest, UploadUserInfoRequest, GetMSMCodeRequest, CheckMsmCodeRequest,
 * UploadUserPwdRequest, ChangePswRequest).
 */
class UserApi {

    /** SMS code purposes: registration, forgotten login password, the logged-in user's reset. */
    private static final String REGISTER = "register";
    private static final String FIND = "find";
    private static final String PERSON = "person";

    private final State state;

    private UserApi(State state) {
        this.state = state;
    }

    static void register(Map<String, Handler> routes, State state) {
        UserApi api = new UserApi(state);
        routes.put("user/login", api::login);
        routes.put("user/loginOut", api::loginOut);
        routes.put("user/getRegisterValidateCode", api::getRegisterValidateCode);
        routes.put("user/commitRegisterValidateCode", api::commitRegisterValidateCode);
        routes.put("user/fastRegister", api::fastRegister);
        routes.put("user/getValidateCode", api::getValidateCode);
        routes.put("user/commitValidateCode", api::commitValidateCode);
        routes.put("user/getPersonPasswordValidateCode", api::getPersonPasswordValidateCode);
        routes.put("user/commitPersonPasswordValidateCode", api::commitPersonPasswordValidateCode);
        routes.put("user/uploadUserPwd", api::uploadUserPwd);
        routes.put("user/updatePwd", api::updatePwd);
        routes.put("user/checkLoginPassword", api::checkLoginPassword);
        routes.put("user/findByUserName", api::findByUserName);
        routes.put("user/update", api::update);
        routes.put("user/uploadUserPortrait", req -> api.uploadImage(req, "portrait"));
        routes.put("user/uploadUserCover", req -> api.uploadImage(req, "cover"));
        routes.put("user/sign", api::sign);
        routes.put("user/checkPrivatePassword", api::checkPrivatePassword);
        routes.put("user/updatePrivatePassword", api::updatePrivatePassword);
        routes.put("user/checkGesturePassword", api::checkGesturePassword);
        routes.put("user/updateGesturePassword", api::updateGesturePassword);
    }

    // ---- login ----

    /** {loginName, password} → UserInfo with a new tokenId. */
    private Object login(Request req) throws ApiError {
        String loginName = req.need("loginName", "帐号");
        String password = req.need("password", "密码");
        User user = state.userByLogin(loginName);
        if (user == null || !user.passwordMatches(password)) {
            throw new ApiError("账号或密码错误");
        }
        user.loginTime = state.now();
        JSONObject info = user.info(state);
        info.put("tokenId", state.issueToken(user));
        return info;
    }

    /** {userName} → true; the token sent stops working. Succeeds even with a dead token. */
    private Object loginOut(Request req) {
        state.revokeToken(req.token());
        return true;
    }

    // ---- registration ----

    /** {mobile} → true once a code is sent; a registered number is refused. */
    private Object getRegisterValidateCode(Request req) throws ApiError {
        String mobile = mobile(req);
        if (state.userByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        state.sendSms(REGISTER, mobile);
        return true;
    }

    /** {mobile, code} → true when right (the number may then register), false otherwise. */
    private Object commitRegisterValidateCode(Request req) throws ApiError {
        return state.commitSms(REGISTER, mobile(req), req.str("code"));
    }

    /**
     * {deviceId, mobile, password, nickName, fileName, data (Base64 avatar), birthDay (ms or
     * absent)} → the new userName. Needs the mobile checked by commitRegisterValidateCode.
     */
    private Object fastRegister(Request req) throws ApiError {
        String mobile = mobile(req);
        if (state.userByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        if (!state.isVerified(REGISTER, mobile)) {
            throw new ApiError("请先验证手机号");
        }
        String password = password(req, "password");
        String nickName = req.need("nickName", "昵称");
        if (nickName.length() > 10) {
            throw new ApiError("请输入正确格式的昵称");
        }
        String birthDay = birthday(req.str("birthDay"));
        byte[] avatar = null;
        if (req.str("data") != null && !req.str("data").isEmpty()) {
            avatar = image(req);
        }
        state.useVerified(REGISTER, mobile);
        User user = state.addUser(mobile, password, nickName);
        user.birthday = birthDay;
        if (avatar != null) {
            state.removeMedia(user.portraitPath);
            user.portraitPath = state.storeImage("portrait", user.userName, avatar);
        }
        return user.userName;
    }

    // ---- forgotten password ----

    /** {mobile} → true once a code is sent to a registered number. */
    private Object getValidateCode(Request req) throws ApiError {
        String mobile = mobile(req);
        if (state.userByMobile(mobile) == null) {
            throw new ApiError("该手机号未注册");
        }
        state.sendSms(FIND, mobile);
        return true;
    }

    /** {code, mobile} → "true"; the number may then set a new password (uploadUserPwd). */
    private Object commitValidateCode(Request req) throws ApiError {
        if (!state.commitSms(FIND, mobile(req), req.str("code"))) {
            throw new ApiError("验证码错误或已过期");
        }
        return "true";
    }

    /** {mobile, userName} (logged in) → true once a code is sent to the user's own number. */
    private Object getPersonPasswordValidateCode(Request req) throws ApiError {
        User user = req.self();
        String mobile = mobile(req);
        if (!mobile.equals(user.mobile)) {
            throw new ApiError("手机号与当前账号不一致");
        }
        state.sendSms(PERSON, mobile);
        return true;
    }

    /** {code, userName, mobile} (logged in) → "true"; then uploadUserPwd may follow. */
    private Object commitPersonPasswordValidateCode(Request req) throws ApiError {
        User user = req.self();
        String mobile = mobile(req);
        if (!mobile.equals(user.mobile)) {
            throw new ApiError("手机号与当前账号不一致");
        }
        if (!state.commitSms(PERSON, mobile, req.str("code"))) {
            throw new ApiError("验证码错误或已过期");
        }
        return "true";
    }

    /** {mobile, password} → "true": the new login password, after a checked code. */
    private Object uploadUserPwd(Request req) throws ApiError {
        String mobile = mobile(req);
        User user = state.userByMobile(mobile);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        String password = password(req, "password");
        String purpose = state.isVerified(FIND, mobile) ? FIND : state.isVerified(PERSON, mobile) ? PERSON : null;
        if (purpose == null) {
            throw new ApiError("请先验证手机号");
        }
        state.useVerified(purpose, mobile);
        user.setPassword(password);
        return "true";
    }

    // ---- logged-in password checks ----

    /** {userName, oldPassword, newPassword} → "true"; a wrong old password is refused. */
    private Object updatePwd(Request req) throws ApiError {
        User user = req.self();
        if (!user.passwordMatches(req.str("oldPassword"))) {
            throw new ApiError("原密码错误");
        }
        user.setPassword(password(req, "newPassword"));
        return "true";
    }

    /** {loginName (the user's mobile), password} → whether it is the logged-in user's password. */
    private Object checkLoginPassword(Request req) throws ApiError {
        User user = req.user();
        String loginName = req.str("loginName");
        boolean self = loginName == null || loginName.equals(user.mobile) || loginName.equals(user.userName);
        return self && user.passwordMatches(req.str("password"));
    }

    // ---- profile ----

    /** {userName} → that user's UserInfo (without tokenId); needs a valid token. */
    private Object findByUserName(Request req) throws ApiError {
        User me = req.user();
        String name = req.str("userName");
        User user = name == null || name.isEmpty() ? me : state.userByName(name);
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        return user.info(state);
    }

    /**
     * {userName} plus any of nickName (2–10 characters), birthday (ms), privatePassword,
     * gesturePassword (MD5 from the app; setting one turns isFirst / isGesture on) → UserInfo.
     */
    private Object update(Request req) throws ApiError {
        User user = req.self();
        String nickName = req.str("nickName");
        String birthday = req.str("birthday");
        String privatePassword = req.str("privatePassword");
        String gesturePassword = req.str("gesturePassword");
        if (nickName == null && birthday == null && privatePassword == null && gesturePassword == null) {
            throw new ApiError("没有要修改的内容");
        }
        if (nickName != null) {
            nickName = nickName.trim();
            if (nickName.length() < 2 || nickName.length() > 10) {
                throw new ApiError("请输入正确格式的昵称");
            }
        }
        birthday = birthday(birthday);
        if (privatePassword != null && privatePassword.isEmpty() || gesturePassword != null && gesturePassword.isEmpty()) {
            throw new ApiError("密码不能为空");
        }
        if (nickName != null) {
            user.nickName = nickName;
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        if (privatePassword != null) {
            user.privatePassword = privatePassword;
        }
        if (gesturePassword != null) {
            user.gesturePassword = gesturePassword;
        }
        return user.info(state);
    }

    /** {userName, fileName, data (Base64 image)} → UserInfo with the new portrait / cover URL. */
    private Object uploadImage(Request req, String kind) throws ApiError {
        User user = req.self();
        String path = state.storeImage(kind, user.userName, image(req));
        if (kind.equals("portrait")) {
            state.removeMedia(user.portraitPath);
            user.portraitPath = path;
        } else {
            state.removeMedia(user.coverPath);
            user.coverPath = path;
        }
        return user.info(state);
    }

    /** {userName} → {message, size}: once a day, SIGN_REWARD bytes more space. */
    private Object sign(Request req) throws ApiError {
        User user = req.self();
        if (state.today().equals(user.signedDay)) {
            throw new ApiError("今天已经签过到了，明天再来吧");
        }
        user.signedDay = state.today();
        user.capacityMax += State.SIGN_REWARD;
        JSONObject o = new JSONObject(true);
        o.put("message", "签到成功，获得" + (State.SIGN_REWARD >> 20) + "M空间");
        o.put("size", State.SIGN_REWARD);
        return o;
    }

    // ---- private space locks (values are MD5 hex from the app) ----

    /** {userName, privatePassword} → whether it is the private-space password. */
    private Object checkPrivatePassword(Request req) throws ApiError {
        User user = req.self();
        return lockSet(user.privatePassword, "私密空间密码").equals(req.str("privatePassword"));
    }

    /** {userName, privatePassword (new), oldPrivatePassword} → true. */
    private Object updatePrivatePassword(Request req) throws ApiError {
        User user = req.self();
        if (!lockSet(user.privatePassword, "私密空间密码").equals(req.str("oldPrivatePassword"))) {
            throw new ApiError("原密码错误");
        }
        user.privatePassword = req.need("privatePassword", "密码");
        return true;
    }

    /** {userName, gesturePassword} → whether it is the gesture password. */
    private Object checkGesturePassword(Request req) throws ApiError {
        User user = req.self();
        return lockSet(user.gesturePassword, "手势密码").equals(req.str("gesturePassword"));
    }

    /** {userName, gesturePassword (new), oldGesturePassword} → true. */
    private Object updateGesturePassword(Request req) throws ApiError {
        User user = req.self();
        if (!lockSet(user.gesturePassword, "手势密码").equals(req.str("oldGesturePassword"))) {
            throw new ApiError("原密码错误");
        }
        user.gesturePassword = req.need("gesturePassword", "密码");
        return true;
    }

    // ---- checks ----

    private static String lockSet(String value, String what) throws ApiError {
        if (value == null) {
            throw new ApiError("尚未设置" + what);
        }
        return value;
    }

    /** The body's mobile: 11 digits starting with 1. */
    private static String mobile(Request req) throws ApiError {
        String mobile = req.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("手机号格式错误");
        }
        return mobile;
    }

    /** A login password from the body: 6 to 20 characters. */
    private static String password(Request req, String key) throws ApiError {
        String password = req.need(key, "密码");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError("密码长度应为6-20位");
        }
        return password;
    }

    /** A birthday as the app sends it (ms as a string), not in the future; null stays null. */
    private String birthday(String value) throws ApiError {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            if (Long.parseLong(value.trim()) > state.now()) {
                throw new ApiError("生日不能晚于今天");
            }
            return value.trim();
        } catch (NumberFormatException e) {
            throw new ApiError("生日格式错误");
        }
    }

    /** The body's data: Base64 of the image bytes (stored as sent, whatever their format). */
    private static byte[] image(Request req) throws ApiError {
        byte[] bytes = Media.decodeBase64(req.str("data"));
        if (bytes == null || bytes.length == 0) {
            throw new ApiError("图片数据错误");
        }
        return bytes;
    }
}
