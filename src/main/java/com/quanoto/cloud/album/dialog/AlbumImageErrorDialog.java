/*
 * Shows a centered dialog with a title, a message and one confirm button. Callers may relabel the
 * texts with setText, then open it with show and a callback that runs before the dialog closes on
 * confirm.
 */
package com.quanoto.cloud.album.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.StringUtil;

public class AlbumImageErrorDialog extends AppCompatDialog{
	TextView tv_title;
	TextView tv_msg;
	TextView tv_ok;
	Activity mActicity;
	OnOkClickListener onOkClickListener;

	public AlbumImageErrorDialog(Activity context) {
		super(context, R.style.AlbumDialogStyle_Folder);
		setContentView(R.layout.album_dialog_album_imageerror);
		mActicity = context;
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_msg= (TextView) findViewById(R.id.tv_msg);
		tv_ok=(TextView)findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOkClickListener!=null){
                    onOkClickListener.onClick();
                }
                dismiss();
            }
        });
	}


    /**
     * The dialog opens before the listener is stored, but the listener is only read on click, so
     * it is set by then; a null listener just dismisses.
     */
    public void show(OnOkClickListener onOkClickListener) {
        super.show();
        this.onOkClickListener=onOkClickListener;
    }

    public interface OnOkClickListener{
        void onClick();
    }

	/**
	 * 设置文字
	 * @param titlt
	 * @param msg
     */
	public void setText(String titlt,String msg,String ok){
		if(StringUtil.isNotNull(titlt)){
			tv_title.setText(titlt);
		}
		if(StringUtil.isNotNull(msg)){
			tv_msg.setText(msg);
		}
		if(StringUtil.isNotNull(ok)){
			tv_ok.setText(ok);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dismiss();
				break;
			default:
				break;
		}
		return true;
	}


}
