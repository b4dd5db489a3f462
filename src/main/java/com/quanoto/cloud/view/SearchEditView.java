/*
 * Wraps an inflated layout of a text field and a clear button into a search box. Typing goes
 * through afterTextChanged, which toggles the clear button and notifies listeners only when the
 * trimmed text changes, tracked in the content field. An IME search, done or go action, or
 * doSearch, checks the raw text and passes it to onSearchListener.onSearch. After a search the
 * keyboard is hidden and focus dropped. clearFouse and requestFouse pass the activity given to
 * setActivity, which stays null until it is called.
 */
package com.quanoto.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.SysUtils;

public class SearchEditView extends LinearLayout implements
		View.OnClickListener {
	private EditText mEtContent = null;
	private ImageView mIvClearCotent = null;
	/**
	 * Optional extra focus listener, given every focus change of the text field after the field's
	 * own handling.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener;
	private onSearchListener listener = null;
	private Activity activity = null;

	public interface onSearchListener {
		public void onSearch(String keyword);

		public void onInputAfter(String keyword);
	}

	public SearchEditView(Context context) {
		super(context);
		init(context);
	}

	public SearchEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View view = View.inflate(context, R.layout.layout_search_edit_view,
				null);
		mEtContent = (EditText) view.findViewById(R.id.layout_search_edit_view_content);
		mIvClearCotent = (ImageView) view
				.findViewById(R.id.layout_search_edit_view_clear_content);
		// The clear button starts hidden because the field starts empty; afterTextChanged keeps
		// the two in step from then on.
		mIvClearCotent.setVisibility(View.GONE);
		mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Setting the text to itself leaves the trimmed text equal to content, so
					// afterTextChanged sends no callbacks here.
					mEtContent.setText(mEtContent.getText());
				}
				if (mOnFocusChangeListener != null) {
					mOnFocusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only react when the trimmed text actually changed
				if(!content.equals(s.toString().trim())){
					 content = mEtContent.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						mIvClearCotent.setVisibility(View.GONE);
					} else {
						mIvClearCotent.setVisibility(View.VISIBLE);
					}
					if (null != listener) {
						if (!TextUtils.isEmpty(content)) {
							listener.onInputAfter(content);
						}
					}
					if (null != contentListener) {
						contentListener.getContent(s.toString());
					}
				}
			}
		});
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 3 and 6 are the EditorInfo codes for the search and done actions, so doSearch
				// lands here too; returning true consumes the action even when it is rejected.
				if (actionId == 3 || actionId == 6 || actionId==EditorInfo.IME_ACTION_GO) {
					String content = mEtContent.getText().toString();
					if(TextUtils.isEmpty(content)){
						CommonUtils.showToast("请输入要搜索的内容");
						return true;
					}else if(content.length()>32){
						CommonUtils.showToast("关键字超长,最大长度为33");
						return true;
					}
					if(null!=listener){
						listener.onSearch(content);
						// Keyboard and focus are only cleared when a search listener is set.
						clearFouse();
					}
					return true;
				}
				return false;
			}
		});
		mIvClearCotent.setOnClickListener(this);
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_search_edit_view_clear_content:
				// The keyboard is hidden before the text is cleared; clearing then hides this
				// button again through afterTextChanged.
				if (SysUtils.isSoftKeyboardShowed()) {
					SysUtils.showSoftKeyboard(mEtContent, false);
				}
				mEtContent.setText("");
				break;
		}
	}

	public void setHintText(String strHint) {
		mEtContent.setHint(strHint);
	}
	
	public void setHintText(int strHint){
		mEtContent.setHint(strHint);
	}
	
	public void setSearchText(String str){
		mEtContent.setText(str);
		// str must not be null; the cursor is moved to the end of the new text.
		mEtContent.setSelection(str.length());
	}

	public void doSearch() {
		mEtContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	public void setOnEditContentFouseListener(
			View.OnFocusChangeListener listener) {
		// A null argument is ignored, so once set, the forwarded listener cannot be removed
		// through this method.
		if (listener != null) {
			this.mOnFocusChangeListener = listener;
		}
	}
	
	public void clearFouseAndContent(){
		mEtContent.setText("");
		mEtContent.clearFocus();
	}
	public void clearFouse(){
		SysUtils.closeKeyboard(mEtContent, activity);
		mEtContent.clearFocus();
	}
	
	public void requestFouse(){
		mEtContent.requestFocus();
		SysUtils.openKeyboard(mEtContent, activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity; 
	}

	public void setOnSearchListener(onSearchListener listener){
      this.listener = listener;
	}
	public OnContentListener contentListener;
	/**
	 * Last trimmed text seen by afterTextChanged; starting as "" means an empty field sends no
	 * callbacks until something is typed.
	 */
	private String content="";
	
	/**
	 * 接口回调输入的什么
	 */
	public void setOnContentListener(OnContentListener contentListener) {
		this.contentListener = contentListener;
	}
	public interface OnContentListener{
		/**
		 * 输入框输入的关键字
		 * @param content
		 */
		public void getContent(String content);
	}
}
