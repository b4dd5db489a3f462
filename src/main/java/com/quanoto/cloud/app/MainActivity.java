/*
 * Hosts the four main tabs as fragments in one container and switches them through a radio group,
 * using prePosition to know which fragment to hide. Unread chat counts live in a static map keyed
 * by user or family id; their total drives the chat badge and is refreshed from EventBus message
 * and redirect events. loadData requests contact and media permissions, and the permission proxy
 * then calls the grant or denied methods. The grant methods register content observers, which
 * onDestroy unregisters. On start it also launches the socket service if no channel is alive,
 * resumes JPush if stopped, and sets the push alias once per flag.
 */
package com.quanoto.cloud.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.model.DataReceiverEventBus;
import com.quanoto.cloud.bean.UnReadCountBean;
import com.quanoto.cloud.chat.IMService;
import com.quanoto.cloud.chat.PushManager;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.discovery.bean.ShareCircleNewMessagePush;
import com.quanoto.cloud.discovery.bean.ShareCircleUnreadPush;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.index.fragment.ChatFragment;
import com.quanoto.cloud.index.fragment.DiscoveryFragment;
import com.quanoto.cloud.index.fragment.MainFragment;
import com.quanoto.cloud.index.fragment.MyInfoFragment;
import com.quanoto.cloud.index.view.MoreWindow;
import com.quanoto.cloud.receiver.AudioContentObserver;
import com.quanoto.cloud.receiver.BackUpMediaUtils;
import com.quanoto.cloud.receiver.ContactUtil;
import com.quanoto.cloud.receiver.PhoneContentObserver;
import com.quanoto.cloud.receiver.PhotoContentObserver;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.upload.activity.UploadTypeActivity;
import com.quanoto.cloud.utils.CheckVersionUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.LoginUtils;
import com.quanoto.cloud.utils.PathUtil;
import com.quanoto.cloud.utils.PermissionUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    //定义的初始化的fragment
    private SupportFragment[] mFragments = new SupportFragment[4];

    private static final int PERMISSION_REQUEST_CONTACT = 201;
    private static final int PERMISSION_REQUEST_SDCARD = 202;

    /**
     * These fields are filled by the view binder, which assigns them directly, so they cannot be
     * private.
     */
    @Bind(R.id.radio_group)
    RadioGroup radio_group;
    @Bind(R.id.img_more)
    ImageView img_more;
    @Bind(R.id.unread_msg_number)
    TextView unread_msg_number;
    @Bind(R.id.iv_discovery_newInfo_point)
    View ivDiscoveryNewInfoPoint;

    /**
     * Index into mFragments of the visible tab, used as the hide argument on the next switch; any
     * code that shows a tab itself must update it.
     */
    private int prePosition; //当前选择的界面
    /**
     * The three observers stay null until the matching permission is granted; onDestroy
     * unregisters only the non-null ones.
     */
    private PhotoContentObserver mScreenObserver;
    AudioContentObserver audioContentObserver;
    PhoneContentObserver phoneContentObserver;
    CustomerToolbar customerToolbar; //公共头部布局
    private int reConnectCount;

    /**
     * Created on first use in showMoreWindow and reused afterwards.
     */
    private MoreWindow mMoreWindow; //更多的窗口

    /**
     * Handed to every content observer created here, so their callbacks post to the thread whose
     * Looper this Handler was built on.
     */
    public static Handler mHandler = new Handler();
    /**
     * Static so other code can read counts without this instance; onDestroy clears it and a new
     * instance refills it from the database.
     */
    public static Map<String, Integer> unReadCountMap = new HashMap<>(); //未读消息
    /**
     * Summed only in initUnReadMap; later updates compute their own total and do not touch this
     * field.
     */
    private int totalCount; //未读消息总数
    /**
     * True from onResume to onPause.
     */
    public static boolean isForeground = false;//前后台标识

    private String TAG = MainActivity.class.getSimpleName();


    @Override
    protected int getContentViewLayoutId() {
        // The status-bar style is applied as a side effect each time the layout id is asked for.
        setStatusBar(); //设置沉浸式顶部的
        return R.layout.activity_main;
    }

    /**
     * customerToolbar is assigned in initViewsAndEvents, so this must not run before that.
     */
    public void setToolBarGone(boolean hidden) {
        customerToolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        AppContext.getInstance().initTask();
        customerToolbar = (CustomerToolbar) findViewById(R.id.toolbar);
        // 新建各个标签页的fragment
        mFragments[0] = MainFragment.newInstance();
        mFragments[1] = ChatFragment.newInstance();
        mFragments[2] = DiscoveryFragment.newInstance();
        mFragments[3] = MyInfoFragment.newInstance();

        // Adds all four fragments to fl_container; the 0 picks which one is shown first, matching
        // prePosition's default of 0.
        loadMultipleRootFragment(R.id.fl_container, 0,
                mFragments[0],
                mFragments[1],
                mFragments[2],
                mFragments[3]);

        //默认选择第一个界面
        AppContext.getInstance().mainSelect = 0;

        PathUtil.getInstance().initDirs(null, AppContext.getInstance().getUsername(), getApplicationContext()); //文件地址
        //获取未读消息总数目
        initUnReadMap();
        initSocketLogin();
        initEvent();

        // Registration happens first so the handlers are live; getStickyEvent may return null,
        // which the handler's null check ignores.
        EventBus.getDefault().register(this);
        // A shared link opened before login was posted sticky (HostWebRedirectActivity);
        // register() does not deliver it.
        onEventMainThread(EventBus.getDefault().getStickyEvent(HostWebRedirectActivity.HostWebRedirectBean.class));

        CheckVersionUtils.checkVersion(MainActivity.this);
        if (JPushInterface.isPushStopped(AppContext.getInstance().getApplicationContext())) {
            JPushInterface.resumePush(AppContext.getInstance().getApplicationContext());
        }
        //绑定别名
        if (Constants.isSetAlias) {
            // Clearing the flag right after the call means later creations skip the alias until
            // something sets the flag again.
            setAlias(Constants.alias);
            Constants.isSetAlias = false;
        }
        LogUtils.e(TAG, "Constants.alias--------->" + Constants.alias);
        setUpUnreadPush();
    }

    /**
     * Both discovery push events only recompute the dot's visibility.
     */
    public void onEventMainThread(ShareCircleUnreadPush shareCircleUnreadPush) {
        setUpUnreadPush();
    }

    public void onEventMainThread(ShareCircleNewMessagePush shareCircleNewMessagePush) {
        setUpUnreadPush();
    }

    /**
     * The dot shows if either unread or new discovery messages exist, and is hidden (GONE)
     * otherwise.
     */
    private void setUpUnreadPush() {
        if (ShareCirclePushManager.hasUnreadMessage() || ShareCirclePushManager.hasNewMessage()) {
            ivDiscoveryNewInfoPoint.setVisibility(View.VISIBLE);
        } else {
            ivDiscoveryNewInfoPoint.setVisibility(View.GONE);
        }
    }


    // code 为 1 时刷新未读消息，否则跳转到分享结果页
    public void onEventMainThread(HostWebRedirectActivity.HostWebRedirectBean bean) {
        // Any code other than 1 opens ShareResultActivity with the data and removes the sticky
        // event so it is not handled again; code 1 only refreshes the counts and leaves the event
        // in place.
        if (bean != null && bean.data != null) {
            if (bean.code != 1) {
                TurnToActivityUtils.turnToNormalActivity(MainActivity.this, ShareResultActivity.class, bean.data);
                EventBus.getDefault().removeStickyEvent(bean);
            } else {
                updateUnreadMap();
            }
        }
    }

    //收到消息，更新消息
    public void onEventMainThread(DataReceiverEventBus bean) {
        // Event code 0 carries a chat message whose data is cast to IMMessage; the counts refresh
        // only when processPush returns true.
        if (bean != null && bean.getData() != null) {
            //消息
            if (bean.getEvenCode() == 0) {
                IMMessage imMessage = (IMMessage) bean.getData();
                if (PushManager.processPush(imMessage)) {
                    updateUnreadMap();
                }
            }
        }
    }

    /**
     * 初始化未读消息map
     */
    private void initUnReadMap() {
        // Sums every stored unread row into totalCount and the map. For example, rows of 3 and 5
        // give a total of 8 and a badge of "8". It relies on the field starting at 0 and is called
        // once, from initViewsAndEvents.
        List<UnReadCountBean> unReadCounts = CloudDaoManager.getInstance().queryUnReadCount();
        if (unReadCounts != null && unReadCounts.size() > 0) {
            int size = unReadCounts.size();
            for (int i = 0; i < size; i++) {
                UnReadCountBean cb = unReadCounts.get(i);
                totalCount += cb.unReadCount;
                unReadCountMap.put(cb.getUserOrFamilyId(), cb.unReadCount);
            }
        }
        setChatTabCount(totalCount);
    }

    //更新未读消息总数
    public void setChatTabCount(int totalCount) {
        // 1 to 99 shows the number, 100 or more shows "99+" (150 gives "99+"), and 0 or any
        // negative value hides the badge.
        if (totalCount > 0 && totalCount < 100) {
            unread_msg_number.setVisibility(View.VISIBLE);
            unread_msg_number.setText("" + totalCount);
        } else if (totalCount >= 100) {
            unread_msg_number.setVisibility(View.VISIBLE);
            unread_msg_number.setText("99+");
        } else {
            unread_msg_number.setVisibility(View.GONE);
        }
    }


    //初始化 socket 连接
    private void initSocketLogin() {
        // IMService is started with the username only when the channel is not alive, so a live
        // connection is left alone.
        if (!NettyClient.getInstance().isChannelAlive()) {
            Intent socketIntent = new Intent(getApplicationContext(), IMService.class);
            socketIntent.putExtra("userName", AppContext.getInstance().getUsername());
            startService(socketIntent);
        }
    }

    @Override
    protected void loadData() {
        doSomeBackUp();
    }

    //做一些备份数据
    public void doSomeBackUp() {
        LogUtils.log("-------doSomeBackUp------------>");
        boolean isPhoneBackup = false;
        // The contacts permission is requested only when auto backup is on; a grant reaches
        // backContact through request code 201.
        if (AppContext.getInstance().isAutoBackUp()) {
            PermissionUtils.permissionReadContact(MainActivity.this, PERMISSION_REQUEST_CONTACT);
        }

        //是否自动备份相册或视频
        if (AppContext.getInstance().isBackUpAlbum() || AppContext.getInstance().isBackUpVideo()) {
            isPhoneBackup = true;
        }
        //只有在开启相册或视频备份的情况下才读取本地相册
        if (isPhoneBackup) {
            // Requested only when album or video backup is on; both requests can go out in the
            // same call.
            PermissionUtils.permissionReadSdCard(MainActivity.this, PERMISSION_REQUEST_SDCARD);
        }
    }

    //备份相册
    @PermissionGrant(PERMISSION_REQUEST_SDCARD)
    public void backSDcard() {
        //监听相册中发生变化则上传
        mScreenObserver = new PhotoContentObserver(this, mHandler);    //监听相册拍照
        // notifyForDescendants is true, so changes under any child URI of the images table also
        // reach the observer.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mScreenObserver);

        audioContentObserver = new AudioContentObserver(this, mHandler); //监听视频变化
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, audioContentObserver);


        // Besides watching for new media, existing media is backed up right away.
        BackUpMediaUtils.getInstance().autoBackup(MainActivity.this);
    }

    //备份联系人
    @PermissionGrant(PERMISSION_REQUEST_CONTACT)
    public void backContact() {
        phoneContentObserver = new PhoneContentObserver(this, mHandler);   //监听联系人
        // Watches the phone-number table of contacts, then uploads the whole contact list once.
        getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, phoneContentObserver);
        //上传通讯录
        ContactUtil.getInstance().uploadContactList(this, null);
    }

    //申请读取联系人权限不成功
    @PermissionDenied(PERMISSION_REQUEST_CONTACT)
    public void requestContacthuiFuFailed() {
        // Both denial handlers show the same dialog with a message telling the user to grant the
        // permission in settings.
        PermissionUtils.getConstactsPermmissionDialog(MainActivity.this, "读取通讯录权限失败，请在设置中授权后再使用。");
    }

    //申请读取相册权限不成功
    @PermissionDenied(PERMISSION_REQUEST_SDCARD)
    public void requestSDCardFailed() {
        PermissionUtils.getConstactsPermmissionDialog(MainActivity.this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches to the annotated grant or denied methods before the base class
        // handles the result.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initEvent() {
        // Shows the chosen fragment, hides the one at prePosition, then records the new index. For
        // example, from home (0) a tap on chat calls showHideFragment(mFragments[1],
        // mFragments[0]) and sets prePosition and mainSelect to 1. An unknown id leaves
        // prePosition as it is but still writes mainSelect.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_home:
                        showHideFragment(mFragments[0], mFragments[prePosition]);
                        prePosition = 0;
                        break;
                    case R.id.rb_chat:
                        showHideFragment(mFragments[1], mFragments[prePosition]);
                        prePosition = 1;
                        break;
                    case R.id.rb_find:
                        showHideFragment(mFragments[2], mFragments[prePosition]);
                        prePosition = 2;
                        break;
                    case R.id.rb_mine:
                        showHideFragment(mFragments[3], mFragments[prePosition]);
                        prePosition = 3;
                        break;
                }

                AppContext.getInstance().mainSelect = prePosition;
            }
        });

        //点击加号
        img_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the plus button is handled; it opens UploadTypeActivity.
        switch (view.getId()) {
            case R.id.img_more:
                startActivity(new Intent(MainActivity.this, UploadTypeActivity.class));
                break;
        }
    }

    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this);
            mMoreWindow.init();
        }

        mMoreWindow.showMoreWindow(view, 100);
    }

    //获取未读消息
    private void updateUnreadMap() {
        // IMMessageUtils updates the map in place and returns the new total, which goes straight
        // to the badge.
        int totalCount = IMMessageUtils.updateUnreadMap(unReadCountMap);
        setChatTabCount(totalCount);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onResume() {
        // The flag is set before super so it is already true while the rest of the resume work
        // runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and empties the shared count map; observers are removed and
        // nulled only if a grant created them.
        EventBus.getDefault().unregister(this);
        unReadCountMap.clear();
        if (mScreenObserver != null) {
            getContentResolver().unregisterContentObserver(mScreenObserver);
            mScreenObserver = null;
        }
        if (audioContentObserver != null) {
            getContentResolver().unregisterContentObserver(audioContentObserver);
            audioContentObserver = null;
        }
        if (phoneContentObserver != null) {
            getContentResolver().unregisterContentObserver(phoneContentObserver);
            phoneContentObserver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The "bean" extra sends the user to login, passing the mobile number or "" when there is
        // no user info. It then clears notifications and finishes this activity.
        boolean isToLogin = intent.getBooleanExtra("bean", false);
        boolean isToChat = intent.getBooleanExtra("isToChat", false);
        if (isToLogin) {
            TurnToActivityUtils.turnToLoginClearAll(MainActivity.this, getUserInfo() == null ? "" : getUserInfo().mobile);
            CommonUtils.clearAllNotifications(mContext);
            finish();
        }
        //跳转到消息界面
        if (isToChat) {
            // Checking rb_chat updates the tab bar; the chat fragment is then shown and
            // prePosition set to 1 directly.
            radio_group.check(R.id.rb_chat);
            showHideFragment(mFragments[1], mFragments[prePosition]);
            prePosition = 1;
        }
    }

    /**
     * An empty alias or one failing the format check only shows a toast; otherwise JPush sets the
     * alias with null tags and reports to mAliasCallback.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(mContext, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LoginUtils.isValidTagAndAlias(alias)) {
            Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        //调用JPush API设置Alias
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
    }

    //设置别名回调接口
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Every branch dismisses the progress dialog. Code 0 is success, 6002 is a timeout by its
        // log text and also shows a toast, and any other code is logged with its value.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    disMissProgress();
                    logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    break;
                case 6002:
                    disMissProgress();
                    CommonUtils.showToast(mContext, "x...");
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    break;
                default:
                    disMissProgress();
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };
}
