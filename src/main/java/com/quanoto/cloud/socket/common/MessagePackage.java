/*
 * Turns the server's line-based stream into EventBus events and encodes outgoing text as UTF-8
 * bytes. The constructor runs the whole read loop on its caller's thread. An empty line counts as
 * a heartbeat: it re-arms a 60-second watchdog and notifies SocketClient. Any other line is posted
 * with code 3. An expired watchdog closes the socket and posts code 2.
 */
package com.quanoto.cloud.socket.common;

import android.util.Log;

import com.quanoto.cloud.app.model.SocketEventBus;
import com.quanoto.cloud.socket.ASKCommand;
import com.quanoto.cloud.socket.SocketClient;
import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MessagePackage {
	
	private static final String TAG = MessagePackage.class.getSimpleName();	
	
	private byte[] mProtocolHead = new byte[12];
	
	private byte mProtocolVersion;
	
	private byte mAskOther;
	
	private ASKCommand mAskCommand = ASKCommand.UNKNOWN;

	private long mBodyLeng = 0;

	private String mBody;
	
	private DataInputStream mDataInputStream;

	/**
	 * 逐行读取服务器消息并通过EventBus分发，空行视为心跳
	 * @param mInputStream
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public MessagePackage(InputStream mInputStream) throws IOException, JSONException {

		InputStreamReader isr=new InputStreamReader(mInputStream);
		BufferedReader br=new BufferedReader(isr);

		// A daemon timer, so a pending watchdog task never keeps the process alive; one timer
		// serves every heartbeat of this stream.
		final Timer watchdog = new Timer(true);
		TimerTask pending = null;
		try {
		// Blocks on each readLine; the loop ends normally only when the server closes the stream,
		// so afterwards mBody is null.
		while ((mBody = br.readLine())!=null) {
			LogUtils.e( "MessagePackage:::" + mBody);
			if(mBody.equals("")){
				LogUtils.e("MessagePackage:::" + (System.currentTimeMillis()- preTime )  /1000);
				// 两次心跳间隔超过60秒则断开连接
				if (pending != null) {
					// Cancelling the previous task means only the most recent heartbeat's
					// 60-second deadline can close the socket.
					pending.cancel();
				}
				pending = new TimerTask() {
					@Override
					public void run() {
						SocketClient.getInstance().closeSocket();
						EventBus.getDefault().post(new SocketEventBus(2,null));
					}
				};
				// Example: heartbeats at 0 s and 45 s leave one task due at 105 s; silence until
				// then closes the socket.
				watchdog.schedule(pending, 60 * 1000);
				SocketClient.getInstance().heartbeatAnswered();
				preTime =  System.currentTimeMillis();
				LogUtils.e("MessagePackage:::" + mBody);
			} else {
				EventBus.getDefault().post(new SocketEventBus(3,mBody));
			}
		}
		} finally {
			// Cancelling here stops any pending watchdog from closing the socket after the read
			// loop has already ended or thrown.
			watchdog.cancel();
		}

	}

	private long preTime;

	public static byte[] create(String bodyJson) throws UnsupportedEncodingException {
		if (bodyJson == null || "".equals(bodyJson)) {
			return null;
		} else {	
			byte[] body;
			body = bodyJson.getBytes("utf-8");
			
			return body;
		}
	}
	
	public static boolean createAndSend(String mBody, OutputStream os) throws IOException, UnsupportedEncodingException {
		
		Log.d(TAG, "client request body : " + mBody);
		
		byte[] msg = create(mBody);
		
		DataOutputStream dos = new DataOutputStream(os);

		dos.write(msg);
		dos.flush();
		return true;
	}
	
	public String getBody() {
		return mBody;
	}

	public void setBody(String mBody) {
		this.mBody = mBody;
	}

	public long getBodyLeng() {
		return mBodyLeng;
	}

	public void setBodyLeng(long mBodyLeng) {
		this.mBodyLeng = mBodyLeng;
	}

	public byte getProtocolVersion() {
		return mProtocolVersion;
	}

	public void setProtocolVersion(byte mProtocolVersion) {
		this.mProtocolVersion = mProtocolVersion;
	}


	public byte getmAskOther() {
		return mAskOther;
	}

	public void setmAskOther(byte mAskOther) {
		this.mAskOther = mAskOther;
	}

	public ASKCommand getmAskCommand() {
		return mAskCommand;
	}

	public void setmAskCommand(ASKCommand mAskCommand) {
		this.mAskCommand = mAskCommand;
	}

}
