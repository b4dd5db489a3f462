/*
 * Drives a manual socket test screen whose buttons connect a NettyClient, echo typed text into a
 * list, and send a login message followed by a newline message. Connection results and incoming
 * data arrive as EventBus events on the main thread. Code 1001 sends a login through
 * SocketClientManager, 1002 shows a failure toast, and 3 decodes Base64 data and adds it as a
 * right-aligned line. The activity registers with EventBus when its views are set up, and in
 * onDestroy it unregisters and closes the Netty channel.
 */
package com.quanoto.cloud.socket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.model.EventBusCenter;
import com.quanoto.cloud.chat.bean.IMMessage;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.socket.bean.SocketLoginBean;
import com.quanoto.cloud.socket.netty.INettyClient;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

public class SocektTestActivity extends BaseActivity implements View.OnClickListener, INettyClient.OnDataReceiveListener {
    @Bind(R.id.btn_connect)
    Button btn_connect;
    @Bind(R.id.btn_send)
    Button btn_send;
    @Bind(R.id.edit_info)
    EditText edit_info;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.btn_init_msg)
    Button btn_init_msg;
    private BreakHeartBroadcast breakHeartBroadcast;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_socket;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Registration must come before any event can arrive, and onDestroy undoes it; EventBus
        // finds onEventMainThread by its name.
        EventBus.getDefault().register(this);
        btn_connect.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_init_msg.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                // The "developServer" setting (see InterfaceMethod) points it at that machine's IM port.
                boolean dev = !PreferencesUtils.getString("developServer", "").isEmpty();
                // Any non-empty developServer value selects the develop address and port; an empty
                // value uses the fixed address with port 9090.
                NettyClient.getInstance().connect(dev ? InterfaceMethod.DEVELOP_SOCKET_IP : "10.10.36.12", dev ? InterfaceMethod.DEVELOP_SOCKET_PORT : 9090);
                CommonUtils.showToast(mContext, "连接成功!!");
                break;
            case R.id.btn_send:
                // Empty text shows a prompt and returns, so nothing is added to the list.
                if (edit_info.getText().toString().equals("")) {
                    CommonUtils.showToast(mContext, "请输入内容");
                    return;
                }
                // Only appends the text locally as a left-aligned line; nothing is sent over the
                // socket here.
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.LEFT);
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setTextSize(16);
                tv.setText(edit_info.getText().toString());
                ll_content.addView(tv);
                break;
            case R.id.btn_init_msg:
                // Registers this activity for received data, then sends the login JSON with type 2
                // and third argument 0, followed by a newline with type 1002 and third argument 10
                // * 1000, which is 10000.
                NettyClient.getInstance().addDataReceiveListener(this);
                SocketLoginBean socketLoginBean = new SocketLoginBean();
                socketLoginBean.fromUser = "demo_user_1";
                socketLoginBean.messageType = "login";
                socketLoginBean.deviceType = "android";
                String loginJson = JSON.toJSON(socketLoginBean).toString();
                NettyClient.getInstance().sendMessage(2, loginJson, 0);
                NettyClient.getInstance().sendMessage(1002, "\n", 10 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly; codes other than
     * 1001, 1002 and 3 are ignored.
     */
    public void onEventMainThread(EventBusCenter eventCenter) {
        if (eventCenter.getEvenCode() == 1001) {
            CommonUtils.showToast(mContext, "连接成功!!");
            SocketLoginBean socketLoginBean = new SocketLoginBean();
            socketLoginBean.fromUser = "userA";
            socketLoginBean.messageType = "login";
            socketLoginBean.deviceType = "android";
            String jsonStr = JSON.toJSON(socketLoginBean).toString();
            // This login goes through SocketClientManager rather than NettyClient, and only the
            // success callback does anything: it logs the reply with the current thread's name.
            SocketClientManager.getInstance().sendMessage(jsonStr, new SendCallback() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onEndLoad() {
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "accept pack::::" + result + ":::" + Thread.currentThread().getName());
                }

                @Override
                public void onFailure(String error) {
                }
            });
        } else if (eventCenter.getEvenCode() == 1002) {
            CommonUtils.showToast(mContext, "连接失败!请重试!");
        } else if (eventCenter.getEvenCode() == 3) {
            // getData must hold Base64 text. Flag 0 is Base64.DEFAULT, and both the byte and
            // String conversions use the platform default charset.
            String str = new String(Base64.decode(eventCenter.getData().toString().getBytes(), 0));
            LogUtils.e("socket accept::::", str);
            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.RIGHT);
            tv.setTextColor(getResources().getColor(R.color.color_5d2809));
            tv.setTextSize(16);
            tv.setText(str);
            ll_content.addView(tv);
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP alarm that fires now and then every 6 seconds, each time
     * broadcasting action BREAK_HEART_CLOCK with the msg extra that BreakHeartBroadcast reads.
     * Calling this again replaces the earlier alarm, because an equal PendingIntent matches it.
     */
    private void startHeartbeat() {
        Intent intent = new Intent();
        intent.setAction("BREAK_HEART_CLOCK");
        intent.putExtra("msg", "a\n");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 6 * 1000, pi);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy:::");
        EventBus.getDefault().unregister(this);
        // Closes the channel of the NettyClient singleton that the connect button opened.
        NettyClient.getInstance().closeChannel();
    }


    /**
     * Received data is ignored here; the screen only shows what arrives as a code 3 event.
     */
    @Override
    public void onDataReceive(int dataType, IMMessage body) {

    }
}
