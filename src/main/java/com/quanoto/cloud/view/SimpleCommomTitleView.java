/*
 * Builds a title bar by inflating simple_common_title into this layout and keeping references to
 * its texts, icons, centre search field, cart badge and bottom line. Clicks on the right icon,
 * right text, cart area, search field and left icon all go to onClick. onClick dispatches by view
 * id to whichever listener was registered through its setter. An unset listener makes the click do
 * nothing, except on the left icon, which finishes the hosting activity. The other methods set
 * texts, images, visibility and the cart count directly on the cached child views, so they work
 * any time after construction.
 */
package com.quanoto.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;

public class SimpleCommomTitleView extends LinearLayout implements View.OnClickListener {

	/**
	 * Centre search field; it is only wired for clicks, which report to searchViewClickListener.
	 */
	EditText search;
	TitleRightIconClickListener rightIconClickListener;
	TitleLeftIconClickListener leftIconClickListener;
	TitleRightTextClickListener rightTextClickListener;
	TitleSearchViewClickListener searchViewClickListener;
	TitleCartViewClickListener cartViewClickListener;
	public ImageView rightIcon;
	ImageView imgCart;
	ImageView leftIcon;
	ImageView searchIcon;
	TextView titleTv;
	TextView rightTv;
	TextView cartNumber;
	TextView leftTv;
	RelativeLayout cart;
	RelativeLayout root;
	View line;
	public SimpleCommomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChild();
	}
	public SimpleCommomTitleView(Context context) {
		super(context);
		initChild();
	}

	public SimpleCommomTitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initChild();
	}

	private void initChild(){
		// Passing this as root attaches the inflated children directly, which is why the lookups
		// below can call findViewById on the view itself; the returned group is not used further.
		ViewGroup vg = (ViewGroup) View.inflate(getContext(), R.layout.simple_common_title, this);
		leftTv=(TextView) findViewById(R.id.left_text);
		titleTv=(TextView) findViewById(R.id.title_text);
		rightTv=(TextView) findViewById(R.id.right_text);
		cartNumber=(TextView) findViewById(R.id.cart_number);
		rightIcon=(ImageView) findViewById(R.id.right_icon);
		leftIcon=(ImageView) findViewById(R.id.left_icon);
		imgCart=(ImageView) findViewById(R.id.img_cart);
		search=(EditText)findViewById(R.id.center_search);
		cart=(RelativeLayout) findViewById(R.id.re_action_cart);
		searchIcon=(ImageView) findViewById(R.id.search_icon);
		root=(RelativeLayout) findViewById(R.id.root);
		line=findViewById(R.id.line);
		
		// These five views are the only ones given the shared click handler; left text, title and
		// search icon react to no clicks.
		findViewById(R.id.right_icon).setOnClickListener(this);
		findViewById(R.id.right_text).setOnClickListener(this);
		findViewById(R.id.re_action_cart).setOnClickListener(this);
		search.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.center_search:
			if (searchViewClickListener!=null) {
				searchViewClickListener.clickSearchView();
			}
			break;
		case R.id.right_text:
			if (rightTextClickListener!=null) {
				rightTextClickListener.clickRighttext();
			}
			break;
		case R.id.re_action_cart:
			if (cartViewClickListener!=null) {
				cartViewClickListener.clickCartView();
			}
			break;
		case R.id.left_icon:
			// A registered left icon listener replaces the default finish entirely, so it must
			// close the screen itself if that is wanted.
			if (leftIconClickListener!=null) {
				leftIconClickListener.clickLeftIcon();
			}else{
				// Without a listener the left icon closes the hosting activity
				if (getContext() instanceof Activity) {
					((Activity)getContext()).finish();
				}
			}
			break;
		case R.id.right_icon:
			if (rightIconClickListener!=null) {
				rightIconClickListener.clickRightIcon();
			}
			break;
		default:
			break;
		}
	}
	
	
	public interface TitleCartViewClickListener{
		void clickCartView();
	}
	
	public interface TitleSearchViewClickListener{
		void clickSearchView();
	}
	
	/**
	 * 右侧文字点击回掉方法
	 *
	 */
	public interface TitleRightTextClickListener{
		void clickRighttext();
	}
	
	/**
	 * 右侧图片点击回掉方法
	 *
	 */
	public interface TitleRightIconClickListener{
		void clickRightIcon();
	}
	
	/**
	 * 左侧图片点击回调方法
	 *
	 */
	public interface TitleLeftIconClickListener{
		void clickLeftIcon();
		}
	/**
	 *左侧图片回掉方法
	 * @param leftIconListener
	 */
	public void setTitleLeftIconClickListener(TitleLeftIconClickListener leftIconListener){
		this.leftIconClickListener=leftIconListener;
	}
	
	
	/**
	 * 右侧图片回掉方法
	 * @param rightIconListener
	 */
	public void setTitleRightIconClickListener(TitleRightIconClickListener rightIconListener){
		this.rightIconClickListener=rightIconListener;
	}
	
	/**
	 * 右边文字回掉方法
	 * @param rightTextListener
	 */
	public void setTitleRightTextClickListener(TitleRightTextClickListener rightTextListener){
		this.rightTextClickListener=rightTextListener;
	}
	
	/**
	 * 中心搜索框回掉方法
	 * @param seaechViewClickListener
	 */
	public void setTitleSeaechViewClickListener(TitleSearchViewClickListener seaechViewClickListener){
		this.searchViewClickListener=seaechViewClickListener;
	}
	
	/**
	 * 购物车点击回掉方法
	 * @param cartViewClickListener
	 */
	public void setTitleCartViewClickListener(TitleCartViewClickListener cartViewClickListener){
		this.cartViewClickListener=cartViewClickListener;
	}
	
	/**
	 * 通用标题root
	 * @return
	 */
	public RelativeLayout getRoot() {
		return root;
	}

	/**
	 * 设置标题
	 * @param str
	 */
	public TextView setTitle(String str){
     // Returns the title TextView so callers can style it further after setting the text.
     titleTv.setText(str);
     return titleTv;
	}
	/**
	 * 设置标题文字字体颜色
	 * @param ColorId
	 */
	public void setTitleColor(int ColorId){
		// ColorId is a color resource id resolved through the view's resources, not a packed ARGB
		// value.
		titleTv.setTextColor(getResources().getColor(ColorId));
	}
	
	/**
	 * 传入资源
	 * @param resrouce
	 */
	public void setTitleResource(int resrouce){
		titleTv.setText(resrouce);
	}
	/**
	 * 设置右侧图片
	 * @param d
	 */
	public void setRightIcon(Drawable d){
		rightIcon.setImageDrawable(d);
	}
	/**
	 * 设置右侧图片
	 * @param iconResource
	 */
	public void setrightIconResource(int iconResource){
		rightIcon.setImageResource(iconResource);
	}
	/**
	 * 设置购物车图片
	 * @param drawable
	 */
	public void setCartDrable(Drawable drawable){
		imgCart.setImageDrawable(drawable);
	}
	/**
	 * 设置购物车图片资源
	 * @param srouceId
	 */
	public void setCartResource(int srouceId){
		imgCart.setImageResource(srouceId);
	}
	/**
	 * 设置右侧文字
	 * @param str
	 */
	public void setRightText(String str){
		rightTv.setText(str);
	}
	/**
	 * 传入资源设置右侧文字
	 * @param str
	 */
	public void setRightTextResource(int str){
		rightTv.setText(str);
	}
	public void setLeftText(String leftText){
		leftTv.setText(leftText);
	}
	/**
	 * 传入资源设置左侧文字
	 * @param textSource
	 */
	public void setLeftTextResource(int textSource){
		leftTv.setText(textSource);
	}
	/**
	 * 设置左侧图片
	 * @param d
	 */
	public void setLeftIcon(Drawable d){
		leftIcon.setImageDrawable(d);
	}
	/**
	 * 通过资源设置左侧图片
	 * @param id
	 */
	public void setLeftIconResource(int id){
		leftIcon.setImageResource(id);
	}
	
	public void setCartNumber(String str){
		// The count is capped by string length, not numeric value: "7" or "42" get text size 10,
		// "120" is shown as is with whatever size was set before, and "1500" or longer becomes
		// "999+". str must not be null.
		if(str.length() > 2) {
			if(str.length() > 3){
				cartNumber.setText("999+");
			} else {
				cartNumber.setText(str);
			}
		} else {
			cartNumber.setTextSize(10);
			cartNumber.setText(str);
		}
	}
	/**
	 * 设置购物车字体大小
	 */
	public void setCartNumberSize(float size){
		// The size uses setTextSize's default scaled-pixel unit; a later setCartNumber with one or
		// two characters resets it to 10.
		cartNumber.setTextSize(size);
	}
	/**
	 * Description:显示或隐藏控件
	 * @param imgLeftVisible 左侧ImageView
	 * @param textLeftVisible 左侧TextView
	 * @param textMidVisible
	 * @param textRightVisible
	 * @param imgRightVisible
	 */
	public void showOrHideView(int imgLeftVisible,int textLeftVisible,int textMidVisible,int textRightVisible,int imgRightVisible,int search,int cart){
		// Each argument is a View visibility constant such as VISIBLE or GONE, applied in
		// parameter order; the search and cart parameters shadow the fields, hence this.
		leftIcon.setVisibility(imgLeftVisible);
		leftTv.setVisibility(textLeftVisible);
		titleTv.setVisibility(textMidVisible);
		rightTv.setVisibility(textRightVisible);
		rightIcon.setVisibility(imgRightVisible);
		this.search.setVisibility(search);
		this.cart.setVisibility(cart);
	}
	/**
	 * Same as the seven-argument form, plus the visibility of the search icon.
	 */
	public void showOrHideView(int imgLeftVisible,int textLeftVisible,int textMidVisible,int textRightVisible,int imgRightVisible,int search,int cart,int searchIcons){
		leftIcon.setVisibility(imgLeftVisible);
		leftTv.setVisibility(textLeftVisible);
		titleTv.setVisibility(textMidVisible);
		rightTv.setVisibility(textRightVisible);
		rightIcon.setVisibility(imgRightVisible);
		this.search.setVisibility(search);
		this.cart.setVisibility(cart);
		this.searchIcon.setVisibility(searchIcons);
	}
	
	/**
	 * 是否显示下边线
	 * View.GONE 隐藏    View.VISIBLE 显示
	 * @param enable
	 */
	public void setLineVisible(int enable){
		// Takes a visibility constant rather than a boolean, like the other visibility setters.
		line.setVisibility(enable);
	}
	/**
	 * 设置购物车数量是否显示
	 * View.GONE 隐藏    View.VISIBLE 显示
	 * @param enable
	 */
	public void setCartNumVisible(int enable){
		cartNumber.setVisibility(enable);
	}
}
