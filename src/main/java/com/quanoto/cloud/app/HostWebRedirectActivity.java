/*
 * Entry point for deep links opened from web pages. A link whose scheme equals SCHEME_CLOUD and
 * whose type query parameter is share_file_list is forwarded as its full data string. It goes to
 * ShareResultActivity when a user is logged in, and otherwise to LoginActivity together with a
 * sticky EventBus event carrying the same string. Any other ACTION_VIEW intent starts
 * SplashActivity instead, and every path finishes this activity.
 */
package com.quanoto.cloud.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.utils.TurnToActivityUtils;

import de.greenrobot.event.EventBus;

/**
 * Description: H5 跳转APP 中转页<br /><br />
 */
public class HostWebRedirectActivity extends Activity {

    /**
     * Only the scheme and the type parameter are compared; HOST and PATH are not read.
     */
    private String SCHEME_CLOUD = "jyyallcloud";
    private String TYPE_EXTRA = "type";
    private String HOST = "cloud";
    private String PATH = "share_h5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //{jyyallcloud://cloud/share_h5?{"type":"share_file_list"}}"
        setTheme(android.R.style.Theme_Translucent);

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        if (scheme != null && scheme.equals(SCHEME_CLOUD)) {
            Uri uri = intent.getData();
            // 此处应该根据传来的值（不一定是type）
            String type = uri.getQueryParameter(TYPE_EXTRA);

            if (!TextUtils.isEmpty(type) && type.equals("share_file_list")) {
                String data = intent.getDataString();
                if (AppContext.getInstance().getUserInfo() == null) {
                    TurnToActivityUtils.turnToNormalActivity(HostWebRedirectActivity.this, LoginActivity.class, data);
                    // Sticky posting keeps the event in EventBus, so a subscriber that registers
                    // after login still receives the link.
                    EventBus.getDefault().postSticky(new HostWebRedirectBean(data));
                    finish();
                    return;
                }
                // 存在正常登录用户信息，切正常登录进入
                TurnToActivityUtils.turnToNormalActivity(HostWebRedirectActivity.this, ShareResultActivity.class, data);
                finish();
                return;
            }

        }

        // 如果没有传递任何参数，或者参数与脚本约定的不符，则会重新启动APP 默认页面
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Intent intentResume = new Intent(Intent.ACTION_MAIN);
            intentResume.setClassName(getPackageName(), SplashActivity.class.getName());
            intentResume.addCategory(Intent.CATEGORY_LAUNCHER);
            // Started as a new task with RESET_TASK_IF_NEEDED, as a launcher start would be.
            intentResume.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intentResume);
        }
        finish();
    }

    public static class HostWebRedirectBean {
        public String data;
        /**
         * Left at 0 by the one-argument constructor used here.
         */
        public int code;

        public HostWebRedirectBean(String data) {
            this.data = data;
        }

        public HostWebRedirectBean(int code, String data) {
            this.data = data;
            this.code = code;
        }

        @Override
        public String toString() {
            return "HostWebRedirectBean{" +
                    "data='" + data + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
