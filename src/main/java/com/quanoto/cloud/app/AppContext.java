/*
 * Acts as the process-wide singleton that holds the signed-in account's state and the helpers
 * shared around it. onCreate stores the instance, installs the shared OkHttp client, initialises
 * preferences and push, starts the IM service and begins tracking the resumed activity. The
 * per-user greenDAO session is opened lazily by getInstance or getUserInfo from the username,
 * which comes from the cached UserInfo or else the stored login key. The backup and lock
 * preferences are keyed per user by the MD5 of that username. forceLogin and out tear this state
 * down and return to MainActivity, and resetInit clears the remaining flags for the next session.
 */
package com.quanoto.cloud.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quanoto.cloud.R;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.chat.IMService;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.dao.DaoMaster;
import com.quanoto.cloud.dao.DaoSession;
import com.quanoto.cloud.dao.FriendItemDao;
import com.quanoto.cloud.dao.UserInfoDao;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.download.DownLoadService;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.mine.activity.CheckGestureLockActivity;
import com.quanoto.cloud.mine.activity.CheckNumberPrivatePswActivity;
import com.quanoto.cloud.service.ProgressBarActivity;
import com.quanoto.cloud.upload.UploadInTask;
import com.quanoto.cloud.upload.UploadService;
import com.quanoto.cloud.utils.CloudDBOpenHelper;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.LoginUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.ObjectByteConvertUtil;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.utils.Utils;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.view.ShareCircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppContext extends Application {

    public final String TAG = getClass().getSimpleName();

    private static final String WIFI_OPEN_LOCK = "WIFI_OPEN_LOCK";
    /**
     * While true, forceLogin shows no further dialog; forceLogin sets it when its dialog is shown,
     * and only resetInit clears it.
     */
    public boolean isShowOutDialog;

    /**
     * Clears the per-session flags; this must run before forceLogin can show its dialog again,
     * because out() leaves isShowOutDialog true.
     */
    public void resetInit() {
        AppContext.getInstance().isPersonPsw = false;
        backUpFileId = null;
        isShowOutDialog = false;
    }

    /**
     * Holds the most recently resumed activity weakly, so a destroyed activity can still be
     * garbage-collected; forceLogin uses it to host the dialog.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;


    /**
     * In-memory transfer lists shared by callers; addDownloadList appends to downloadList.
     */
    public List<UploadInfo> uploadList = new ArrayList<>();
    public List<DownloadInfo> downloadList = new ArrayList<>();
    public String uploadFileParent = "root";
    public int cloudType = 2;
    private static AppContext instance;
    private UserInfo userInfo;
    public DaoSession daoSession;
    public String password;
    public boolean isPersonPsw;
    public String backUpFileId;

    public String familyId;
    public int mainSelect = 0;
    private static final String AUTO_BACKUP_KEY = "AUTO_BACKUP_KEY";

    private static final String HOME_HEADER_INDEX = "HOME_HEADER_INDEX";
    private static final String ALBUM_BACKUP_KEY = "ALBUM_BACKUP_KEY";
    private static final String VIDEO_BACKUP_KEY = "VIDEO_BACKUP_KEY";
    private static final String AUTO_BACKUP_MEDIA_KEY = "AUTO_BACKUP_MEDIA_KEY";
    private static final String AUTO_BACKUP_COUNT = "AUTO_BACKUP_COUNT";
    private static final String HAS_BACK_UP_PATH_videos = "HAS_BACK_UP_PATH_video";
    private static final String HAS_BACK_UP_PATH_images = "HAS_BACK_UP_PATH_images";


    private static final String IS_LOCK_OPEN = "IS_LOCK_OPEN";
    private static final String CHECK_LOCK_TYPE = "CHECK_LOCK_TYPE"; //0手势1数字
    public static int type = 0;

    /**
     * Returns a device-wide random id. The first call generates a UUID with its dashes removed (32
     * hex characters) and commits it synchronously to the "UUID" preferences file, and later calls
     * return that stored value until app data is cleared. get_app_key and getLocalMacAddress also
     * use it as their fallback.
     */
    public static String getUUID() {
        SharedPreferences sp = AppContext.getInstance().getSharedPreferences("UUID", MODE_PRIVATE);
        String uuidSt = sp.getString("UUID", null);
        if (uuidSt == null || "".equals(uuidSt)) {
            SharedPreferences.Editor editor = sp.edit();
            UUID uuid = UUID.randomUUID();
            uuidSt = uuid.toString().replaceAll("-", "");
            editor.putString("UUID", uuidSt);
            editor.commit();
        }
        return uuidSt;
    }

    /**
     * Requires onCreate to have run, since instance is only assigned there. When no DAO session
     * exists yet but a username is known, the user's database is opened first, so callers can use
     * daoSession as soon as this returns; with no username, daoSession stays null.
     */
    public static AppContext getInstance() {
        if (instance.daoSession == null) {
            if (!TextUtils.isEmpty(instance.getUsername())) {
                instance.setupDatabase(instance.getUsername());
            }
        }
        return instance;
    }

    public long apkId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so getInstance works for any code started from here on.
        instance = this;
        /***创建okhttp拦截器***/
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.e("RetrofitLog", "retrofitBack = " + message);

            }
        });
        // Logs every request and response, bodies included, through LogUtils under the
        // "RetrofitLog" tag.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Both timeouts are 20 seconds. Interceptors run in the order they are added, so the
        // logging interceptor sees each request before the header interceptor below rewrites it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // headers(...) replaces every header already on the request with the
                        // common set, so per-request headers are dropped whenever common headers
                        // exist; when getCommonHeaders returns null, the request goes out
                        // unchanged.
                        Request.Builder newLoginBuilder = chain.request().newBuilder();
                        if (CloudHttpUtils.getCommonHeaders() != null) {
                            newLoginBuilder.headers(Headers.of(CloudHttpUtils.getCommonHeaders()));
                        }
                        Request newLoginRequest = newLoginBuilder.build();
                        LogUtils.e(newLoginRequest.url().url().toString());
                        Response newLoginResponse = chain.proceed(newLoginRequest);

                        return newLoginResponse;
                    }
                })


                .build();//构建client
        // Makes this client the one OkHttpUtils uses for every call made through it.
        OkHttpUtils.initClient(client);

        // Must come before startImService, because getUsername falls back to PreferencesUtils
        // while no UserInfo is cached.
        PreferencesUtils.initPrefs(this);

        //极光推送的
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //开启service
        startImService();

        // Only onActivityResumed does work here; it keeps sCurrentActivityWeakRef pointing at the
        // foreground activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivityWeakRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Passes the stored username as the "userName" extra when one exists; otherwise the service
     * starts without that extra.
     */
    private void startImService() {
        Intent intent = new Intent(getApplicationContext(), IMService.class);
        if (!TextUtils.isEmpty(getUsername())) {
            intent.putExtra("userName", getUsername());
        }
        startService(intent);
    }

    //初始化任务
    public void initTask() {
        DownloadInTask.instance().init();
        UploadInTask.instance().init();
    }

    /**
     * 以用户名为数据库名称
     *
     * @param name
     */
    public void setupDatabase(String name) {
        // The file name is the username plus "-cloud-db", e.g. "user1-cloud-db", so each account
        // gets its own database; calling this again replaces daoSession with a session on the
        // given user's database.
        CloudDBOpenHelper helper;
        helper = new CloudDBOpenHelper(this, name + "-cloud-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daomaster = new DaoMaster(db);
        daoSession = daomaster.newSession();
    }

    /**
     * Appends to the shared list, then posts on the default EventBus; the parameter shadows the
     * field, so subscribers receive only the newly added items, not the whole list.
     */
    public void addDownloadList(List<DownloadInfo> downloadList) {
        this.downloadList.addAll(downloadList);
        EventBus.getDefault().post(downloadList);
    }

    /**
     * 获取app_key
     */
    public static final String APPKEY_ZERO = "000000000000000";

    /**
     * Uses the lower-cased telephony device id. It falls back to getUUID when there is no
     * telephony service or id, when the id is blank, or when it equals APPKEY_ZERO, so the result
     * is never empty.
     */
    public String get_app_key(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String app_key;
        if (tm == null || tm.getDeviceId() == null) {
            app_key = getUUID();
        } else {
            app_key = tm.getDeviceId().toLowerCase(Locale.ENGLISH);

            if (app_key == null || app_key.trim().length() == 0) {
                app_key = getUUID();
            }

            if (APPKEY_ZERO.equals(app_key)) {
                app_key = getUUID();
            }
        }
        return app_key;
    }

    /**
     * Relaunches SplashActivity in a new task only when Utils.isBackground reports the app is not
     * in the background, then kills the current process in every case; NEW_TASK is needed because
     * the start comes from the application context.
     */
    public void restartApp() {
        if (!Utils.isBackground(this)) {

            Intent intent = new Intent(instance, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instance.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取设备MAC 地址
     *
     * @param context
     * @return
     */
    public String getLocalMacAddress(Context context) {
        // Strips colons and line breaks, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null
        // or empty address is replaced by getUUID.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress;
        if (info.getMacAddress() == null || info.getMacAddress().length() == 0) {
            macAddress = AppContext.getUUID();
        } else {
            macAddress = info.getMacAddress().replaceAll("\r|\n|:", "");
        }

        return macAddress;
    }

    /**
     * 清空用户缓存
     *
     * @param userInfo
     */
    public void clearUserInfoDB(UserInfo userInfo) {
        // Needs an open daoSession; a null userInfo deletes nothing.
        UserInfoDao userInfoDao = AppContext.getInstance().daoSession.getUserInfoDao();
        if (userInfo != null) {
            userInfoDao.delete(userInfo);
        }
    }


    /**
     * Returns the cached object when it is set. Otherwise it opens the database if needed and
     * returns the first stored UserInfo row, or null for an empty table. The loaded row is not
     * stored in the userInfo field, so each call made without a cached object queries again.
     */
    public UserInfo getUserInfo() {

        if (userInfo != null) {
            return userInfo;
        } else {
            if (AppContext.getInstance().daoSession == null) {
                setupDatabase(getUsername());
            }
            UserInfoDao userInfoDao = AppContext.getInstance().daoSession.getUserInfoDao();
            List<UserInfo> userInfoList = userInfoDao.loadAll();
            return userInfoList.size() == 0 ? null : userInfoList.get(0);

        }
    }

    /**
     * Whenever the current user has a tokenId, that value overwrites the incoming object's tokenId
     * before insertOrReplace, so a refreshed profile keeps the existing token. A null argument
     * only clears the cached field and leaves the stored rows untouched.
     */
    public void setUserInfo(UserInfo userInfo) {
        String tokenId = null;
        if (getUserInfo() != null) {
            tokenId = getUserInfo().tokenId;
        }
        if (userInfo != null) {
            if (tokenId != null) {
                userInfo.tokenId = tokenId;
            }
            UserInfoDao userInfoDao = AppContext.getInstance().daoSession.getUserInfoDao();
            userInfoDao.insertOrReplace(userInfo);
        }
        this.userInfo = userInfo;
    }

    public void setUserInfoNull() {
        this.userInfo = null;
    }


    //用户名
    public String getUsername() {
        // Prefers the cached user's name. Otherwise it reads the stored login key, which out()
        // removes, so after logout this returns null.
        return userInfo != null ? userInfo.getUserName() : PreferencesUtils.getString(LoginUtils.loginUserKey, null);
    }

    public String getUserPassword() {
        return password;
    }


    public void setPassword(String pwd) {
        password = pwd;
    }

    /**
     * 加载网络图片
     *
     * @param fragment
     * @param photoUrl
     * @param imageView
     */
    public void disPlayImage(Fragment fragment, String photoUrl, ImageView imageView) {
        // Loads through the fragment's host activity as the context.
        disPlayImage(fragment.getActivity(), photoUrl, imageView);
    }

    public void disPlayImage(Context context, String photoUrl, ImageView imageView) {

        // SOURCE caches the downloaded original on disk, and thumbnail(1f) uses the full image as
        // its own thumbnail; a failed load shows header_default.
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context)
                .load(photoUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(1f);
        if (imageView instanceof CircleImageView) {
        } else if (imageView instanceof ShareCircleImageView) {
        } else {

        }
        builder
                .error(R.drawable.header_default)
                .into(imageView);

    }


    public void disPlayImage(Context context, String photoUrl, VideoView videoView) {

        // VideoView is not an ImageView, so the bitmap goes to a SimpleTarget and is set as the
        // view's background; setBackground needs API 16, hence the annotation.
        Glide.with(context)
                .load(photoUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable bd = new BitmapDrawable(resource);
                        videoView.setBackground(bd);
                    }
                })
        ;

    }

    /**
     * 加载原图
     */
    public void disPlayOriginalImage(Context context, String photoUrl, ImageView imageView) {

        // Circle avatar views get header_default as both placeholder and error image; any other
        // view gets album_ic_del_big for both.
        Glide.with(context).load(photoUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(((!(imageView instanceof CircleImageView)) && (!(imageView instanceof ShareCircleImageView))) ? R.drawable.album_ic_del_big : R.drawable.header_default)
                .error(((imageView instanceof CircleImageView) || (imageView instanceof ShareCircleImageView)) ? R.drawable.header_default : R.drawable.album_ic_del_big).into(imageView);


    }

    /**
     * File方式加载头像
     */
    public void disPlayImage(Context context, File file, ImageView imageView, int defDrawId) {
        // Here only CircleImageView gets header_default; every other view, ShareCircleImageView
        // included, uses defDrawId as both placeholder and error image.
        Glide.with(context)
                .load(file)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder((imageView instanceof CircleImageView) ? R.drawable.header_default : defDrawId)
                .thumbnail(1f)
                .error((!(imageView instanceof CircleImageView)) ? defDrawId : R.drawable.header_default)
                .into(imageView);
    }

    /**
     * 加载网络图片制定默认图片
     */
    public void disPlayImage(Context context, String photoUrl, ImageView imageView, int defDrawId) {
        // Uses defDrawId for both placeholder and error, with Glide's default disk caching.
        Glide.with(context).load(photoUrl).asBitmap()
                .placeholder(defDrawId).thumbnail(1f).error(defDrawId)
                .into(imageView);
    }

    /**
     * 缩略图方式
     */
    public void disPlayImage(Context context, String photoUrl, ImageView imageView, int defDrawId, int ivWidth, int ivHeight) {
        // Decodes at exactly ivWidth by ivHeight pixels; ALL caches both the original and this
        // resized result.
        Glide.with(context).load(photoUrl)
                .asBitmap()
                .override(ivWidth, ivHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defDrawId).thumbnail(1f)
                .error(defDrawId)
                .into(imageView);
    }

    /**
     * 缩略图方式
     */
    public void disPlayImageTansfrom(Context context, String photoUrl, ImageView imageView, int defDrawId, float ivWidth, float ivHeight, int parameter, String type) {
        // Fits the image inside a square with sides of parameter, keeping the aspect ratio. For
        // example, 400x1000 with parameter 500: the height exceeds 500 and the width ratio 0.4 is
        // the smaller one, so the result is 200x500. Images already inside the square keep their
        // size.
        float parameterWidth = ivWidth / ivHeight;
        float parameterHeight = ivHeight / ivWidth;
        int resultWidth = 0;
        int resultHeight = 0;
        if (ivWidth > parameter || ivHeight > parameter) {
            if (parameterWidth > parameterHeight) {
                resultWidth = parameter;
                resultHeight = (int) (parameter * parameterHeight);
            } else {
                resultWidth = (int) (parameter * parameterWidth);
                resultHeight = parameter;
            }
        } else {
            resultWidth = (int) ivWidth;
            resultHeight = (int) ivHeight;
        }
        //说明是视频
        if (!TextUtils.isEmpty(type) && type.equals("video")) {
            // For videos, each side is raised to a minimum of 250 wide and 120 high, so the
            // example above becomes 250x500.
            if (resultWidth < 250) {
                resultWidth = 250;
            }
            if (resultHeight < 120) {
                resultHeight = 120;
            }
        }
        // A zero or negative side falls back to parameter - 100, e.g. 400 for parameter 500.
        resultWidth = resultWidth <= 0 ? parameter - 100 : resultWidth;
        resultHeight = resultHeight <= 0 ? parameter - 100 : resultHeight;
        // The view must already have layout params. They are resized to the computed box so the
        // view and the decoded bitmap match, and fitCenter scales the image within that box.
        ViewGroup.LayoutParams parames = imageView.getLayoutParams();
        parames.width = resultWidth;
        parames.height = resultHeight;
        imageView.setLayoutParams(parames);

        Glide.with(context).load(photoUrl)
                .asBitmap()
                .override(resultWidth, resultHeight)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defDrawId).thumbnail(1f)
                .error(defDrawId)
                .into(imageView);
    }

    public boolean isAutoBackUp() {
        // Each setting below is a preference keyed by a constant plus the MD5 of the current
        // username, so accounts on the same device keep separate values; the getter and setter of
        // a pair must build the same key. The defaults are false for the backup flags and true for
        // the Wi-Fi and lock flags.
        return PreferencesUtils.getBoolean(AUTO_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), false);
    }

    public void setAutoBackUp(boolean isAuto) {
        PreferencesUtils.putBoolean(AUTO_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), isAuto);
    }

    public boolean isAutoBackUpMedia() {
        return PreferencesUtils.getBoolean(AUTO_BACKUP_MEDIA_KEY + Md5Utils.getMD5String(getUsername()), false);
    }

    public void setAutoBackUpMedia(boolean isBackUpMedia) {
        PreferencesUtils.putBoolean(AUTO_BACKUP_MEDIA_KEY + Md5Utils.getMD5String(getUsername()), isBackUpMedia);
    }

    public boolean isBackUpVideo() {
        return PreferencesUtils.getBoolean(VIDEO_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), false);
    }

    public void setBackUpVideo(boolean isBackUpVideo) {
        PreferencesUtils.putBoolean(VIDEO_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), isBackUpVideo);
    }

    public boolean isBackUpAlbum() {
        return PreferencesUtils.getBoolean(ALBUM_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), false);
    }

    public void setBackUpAlbum(boolean isBackUpAlbum) {
        PreferencesUtils.putBoolean(ALBUM_BACKUP_KEY + Md5Utils.getMD5String(getUsername()), isBackUpAlbum);
    }

    public boolean isWifiOpenLcok() {
        return PreferencesUtils.getBoolean(WIFI_OPEN_LOCK + Md5Utils.getMD5String(getUsername()), true);
    }


    public void setWifiOpenLcok(boolean isOpen) {
        PreferencesUtils.putBoolean(WIFI_OPEN_LOCK + Md5Utils.getMD5String(getUsername()), isOpen);
    }

    public int getBackUpCount() {
        // The count is stored as a string and parsed back; setBackUpCount writes it with "" +
        // count, e.g. 12 becomes "12".
        return Integer.parseInt(PreferencesUtils.getString(AUTO_BACKUP_COUNT + Md5Utils.getMD5String(getUsername()), "0"));
    }

    public void setBackUpCount(int count) {
        PreferencesUtils.putString(AUTO_BACKUP_COUNT + Md5Utils.getMD5String(getUsername()), "" + count);
    }

    public Handler getUIHandler() {
        // Creates a new Handler on the main looper at each call, so work posted from any thread
        // runs on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    public boolean isLockOpen() {
        return PreferencesUtils.getBoolean(IS_LOCK_OPEN + Md5Utils.getMD5String(getUsername()), true);
    }


    public void setLockOpen(boolean isOpen) {
        PreferencesUtils.putBoolean(IS_LOCK_OPEN + Md5Utils.getMD5String(getUsername()), isOpen);
    }

    public boolean getCheckLockType() {
        return false;
    }


    public void setCheckLockType(boolean isNumber) {
        PreferencesUtils.putBoolean(CHECK_LOCK_TYPE + Md5Utils.getMD5String(getUsername()), isNumber);
    }

    /**
     * 校验私密空间锁
     */
    public void checkPsw(Activity activity, int TO_CHECK_NUMBER_PSW, int TO_CHECK_IMG_PSW) {
        // Routes on the user's isFirst and isGesture values. isFirst 0 with isGesture 1 opens
        // CheckGestureLockActivity with request code TO_CHECK_IMG_PSW. isFirst 1 with isGesture 0
        // opens CheckNumberPrivatePswActivity with TO_CHECK_NUMBER_PSW. Any other pair defers to
        // getCheckLockType, and if neither inner condition holds, no activity starts.
        // getUserInfo() must not be null.
        if (getUserInfo().isFirst == 0 && getUserInfo().isGesture == 1) {//跳手势
            TurnToActivityUtils.turnToNormalActivityF(activity, CheckGestureLockActivity.class, TO_CHECK_IMG_PSW);
        } else if (getUserInfo().isFirst == 1 && getUserInfo().isGesture == 0) {//跳数字
            TurnToActivityUtils.turnToNormalActivityF(activity, CheckNumberPrivatePswActivity.class, TO_CHECK_NUMBER_PSW);
        } else {
            if (!getInstance().getCheckLockType() && getUserInfo().isGesture == 1) {//gesture
                TurnToActivityUtils.turnToNormalActivityF(activity, CheckGestureLockActivity.class, TO_CHECK_IMG_PSW);
            } else if (getInstance().getCheckLockType() && getUserInfo().isFirst == 1) {//numpadding
                TurnToActivityUtils.turnToNormalActivityF(activity, CheckNumberPrivatePswActivity.class, TO_CHECK_NUMBER_PSW);
            }
        }

    }

    /**
     * 校验私密空间锁
     */
    public void checkPsw(Fragment fragment, int TO_CHECK_NUMBER_PSW, int TO_CHECK_IMG_PSW) {
        // Same routing as the Activity overload, but each screen is started through the fragment
        // variant of TurnToActivityUtils.
        if (getUserInfo().isFirst == 0 && getUserInfo().isGesture == 1) {//跳手势
            TurnToActivityUtils.turnToNormalActivityFF(fragment, CheckGestureLockActivity.class, TO_CHECK_IMG_PSW);
        } else if (getUserInfo().isFirst == 1 && getUserInfo().isGesture == 0) {//跳数字
            TurnToActivityUtils.turnToNormalActivityFF(fragment, CheckNumberPrivatePswActivity.class, TO_CHECK_NUMBER_PSW);
        } else {
            if (!getInstance().getCheckLockType() && getUserInfo().isGesture == 1) {//gesture
                TurnToActivityUtils.turnToNormalActivityFF(fragment, CheckGestureLockActivity.class, TO_CHECK_IMG_PSW);
            } else if (getInstance().getCheckLockType() && getUserInfo().isFirst == 1) {//numpadding
                TurnToActivityUtils.turnToNormalActivityFF(fragment, CheckNumberPrivatePswActivity.class, TO_CHECK_NUMBER_PSW);
            }
        }

    }

    public boolean isFirst() {
        // True only when isFirst and isGesture are both 0.
        return getUserInfo().isFirst == 0 && getUserInfo().isGesture == 0;
    }

    public List<FriendItem> getFriendItems() {
        FriendItemDao friendItemDao = AppContext.getInstance().daoSession.getFriendItemDao();
        List<FriendItem> list = friendItemDao.loadAll();
        // Returns an empty list rather than null, so callers can iterate directly.
        return list == null ? new ArrayList<FriendItem>() : list;
    }

    public void setFriendItems(List<FriendItem> friendItems) {
        FriendItemDao friendItemDao = AppContext.getInstance().daoSession.getFriendItemDao();
        // An empty list wipes the table. A non-empty list is inserted or replaced in one
        // transaction, so stored friends that are missing from it are kept. The argument must not
        // be null.
        if (friendItems.size() == 0) {
            friendItemDao.deleteAll();
        } else {
            friendItemDao.insertOrReplaceInTx(friendItems);
        }
    }

    public int getHomeHeaderIndex(String homeId) {
        int index = 0;
        // Parses the last character as a digit, e.g. "h23" gives 3; a non-digit such as "hx" lands
        // in the catch and gives 0. An empty homeId throws before the try is reached, since
        // charAt(-1) is out of range.
        char param = homeId.charAt(homeId.length() - 1);
        try {
            index = Integer.valueOf(String.valueOf(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public List<String> getHasBackUpPath_images() {
        // Paths already backed up are stored per user as a JSON array of strings.
        String hasUploadJson = PreferencesUtils.getString(HAS_BACK_UP_PATH_images + Md5Utils.getMD5String(getUsername()), "");
        return getList(hasUploadJson);
    }

    public void setHasBackUpPath_images(String path) {
        // Appends without checking for duplicates, e.g. a stored ["/a.jpg"] plus "/b.jpg" becomes
        // ["/a.jpg","/b.jpg"]; an empty stored value starts a new one-element array. Unlike
        // getList, this method does not catch parse errors.
        String hasUploadJson = PreferencesUtils.getString(HAS_BACK_UP_PATH_images + Md5Utils.getMD5String(getUsername()), "");
        if (StringUtil.isNullOrEmpty(hasUploadJson)) {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            String jsonPaths = JSONArray.toJSONString(paths);
            PreferencesUtils.putString(HAS_BACK_UP_PATH_images + Md5Utils.getMD5String(getUsername()), jsonPaths);
        } else {
            List<String> paths = JSON.parseArray(hasUploadJson, String.class);
            paths.add(path);
            String jsonPaths = JSONArray.toJSONString(paths);
            PreferencesUtils.putString(HAS_BACK_UP_PATH_images + Md5Utils.getMD5String(getUsername()), jsonPaths);
        }

    }

    /**
     * Null or empty text, and text that fails to parse, both yield a new empty list, so callers
     * need no try block.
     */
    public List<String> getList(String json) {
        List<String> paths;
        if (StringUtil.isNullOrEmpty(json)) {
            paths = new ArrayList<>();
        } else {
            try {
                paths = JSON.parseArray(json, String.class);
            } catch (Exception e) {
                e.printStackTrace();
                paths = new ArrayList<>();
            }
        }
        return paths;
    }

    public List<String> getHasBackUpPath_videos() {
        String hasUploadJson = PreferencesUtils.getString(HAS_BACK_UP_PATH_videos + Md5Utils.getMD5String(getUsername()), "");

        return getList(hasUploadJson);
    }

    public void setHasBackUpPath_videos(String path) {
        // Uses the same append-and-store scheme as setHasBackUpPath_images, under the video key.
        String hasUploadJson = PreferencesUtils.getString(HAS_BACK_UP_PATH_videos + Md5Utils.getMD5String(getUsername()), "");
        if (StringUtil.isNullOrEmpty(hasUploadJson)) {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            String jsonPaths = JSONArray.toJSONString(paths);
            PreferencesUtils.putString(HAS_BACK_UP_PATH_videos + Md5Utils.getMD5String(getUsername()), jsonPaths);
        } else {
            List<String> paths = JSON.parseArray(hasUploadJson, String.class);
            paths.add(path);
            String jsonPaths = JSONArray.toJSONString(paths);
            PreferencesUtils.putString(HAS_BACK_UP_PATH_videos + Md5Utils.getMD5String(getUsername()), jsonPaths);
        }

    }

    public void setApkId(long apkId) {
        this.apkId = apkId;
    }

    public void forceUpdate(final UpdateForceData updateForceData) {
        // Starts ProgressBarActivity from the application context, passing the update's data and
        // the value 1.
        ProgressBarActivity.startProgressBarActivity(AppContext.this, updateForceData.data, 1);
    }

    public void out() {
        // Sets the push alias to "" and logs the result code. The user row is deleted while
        // daoSession is still open, before closeDao. Once the login key is removed, getUsername
        // returns null.
        JPushInterface.setAlias(AppContext.getInstance().getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.e(TAG, "i===" + i);
            }
        });
        AppContext.getInstance().clearUserInfoDB(AppContext.getInstance().getUserInfo());
        AppContext.getInstance().setUserInfoNull();
        ShareCirclePushManager.clearUnreadMessage();
        ShareCirclePushManager.clearNewMessage();
        CloudDaoManager.getInstance().closeDao();
        JPushInterface.stopPush(AppContext.getInstance().getApplicationContext());
        PreferencesUtils.remove(LoginUtils.loginUserKey);
        ObjectByteConvertUtil.writeFile("shareCircleCache", new ArrayList<>());
        // Stops the upload, download and IM services.
        stopService(new Intent(AppContext.getInstance(), UploadService.class));
        stopService(new Intent(AppContext.getInstance(), DownLoadService.class));
        stopService(new Intent(AppContext.getInstance(), IMService.class));
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity, finishes the
        // activities above it and delivers the "bean" extra as true; NEW_TASK is required when
        // starting from the application context.
        Intent intent = new Intent();
        intent.putExtra("bean", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void forceLogin(String msg) {
        // Shows at most one logout dialog: the flag is set before the dialog shows, so repeated
        // calls are ignored until resetInit. When no live, non-finishing activity is tracked,
        // nothing happens and the flag stays false. Confirming calls out() whatever the value of
        // isOk.
        if (!isShowOutDialog) {
            if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null && !sCurrentActivityWeakRef.get().isFinishing()) {
                isShowOutDialog = true;
                DialogUtils.getDialogDefault(sCurrentActivityWeakRef.get(), "确定", null, "提示", msg, new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        out();
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded for the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
