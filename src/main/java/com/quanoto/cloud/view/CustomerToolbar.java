/*
 * Draws a title bar from the common_toolbar layout with a back control on the left, a title, and
 * an OK control that is either text or an image. It is configured first from XML styled attributes
 * and then through setters. Only construction with an AttributeSet inflates the layout; otherwise
 * every view field stays null and the setters would hit null. After inflation the content is
 * pushed below the status bar by a top margin whose height is cached in a static field and read
 * from preferences, and the root grows by the same amount. Background calls are mirrored onto the
 * inner root, and the back controls finish the host when it is an Activity, unless replaced.
 */
package com.quanoto.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.PreferencesUtils;

/*如需定制toolbar 继承改类即可
 */
public class CustomerToolbar extends LinearLayout {

    protected TextView mBackTextView;
    protected TextView mTitleTextView;
    protected TextView mOKTextView;
    protected ImageView mBackImageView;
    protected ImageView mOKImageView;
    protected ImageView mIconRight;

    /**
     * Shared by all instances: once a value of 1 or more is cached it is reused without reading
     * preferences again, while 0 (before KitKat) is recomputed on each call.
     */
    private static int statusBarHeightInPx = -1;
    /**
     * Bar height in dp, not counting the status bar; also passed as the fallback pixel value when
     * no status bar height is stored.
     */
    private static final int TOOLBAR_HEIGHT_IN_DIP = 40;
    private RelativeLayout rootView;
    /**
     * Guards init so that the layout is inflated at most once per instance.
     */
    private boolean hasInflate = false;
    private AttributeSet attrs = null;
    public final static String KEY_STATUS_BAR_HEIGHT_IN_PX = "status_bar_height";
    public final static String KEY_NAV_BAR_HEIGHT_IN_PX = "nav_bar_height";
    private int mBackgroundColor = 0xF75B47;


    public CustomerToolbar(Context context) {
        super(context);
        init(null);

    }

    public CustomerToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomerToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (getContext() instanceof Activity) {
            // Sits before the inflation guard, so initScreen runs on every init call made with an
            // Activity context.
            DisplayUtils.initScreen((Activity) getContext());
        }

        if (hasInflate) {
            return;
        }

        if (null != attrs) {
            hasInflate = true;
            inflate(getContext(), R.layout.common_toolbar, this);
            mBackImageView = (ImageView) findViewById(R.id.iv_commonToolbar_back);
            mBackTextView = (TextView) findViewById(R.id.tv_commonToolbar_back);
            mTitleTextView = (TextView) findViewById(R.id.tv_commonToolbar_title);
            mOKTextView = (TextView) findViewById(R.id.tv_commonToolbar_ok);
            mOKImageView = (ImageView) findViewById(R.id.iv_commonToolbar_ok);
            rootView = (RelativeLayout) findViewById(R.id.rl_commonToolbar_rootView);
            mIconRight = (ImageView) findViewById(R.id.iv_commonToolbar_iconRight);
            // A background given in XML reaches the overrides below while rootView is still null,
            // so it is copied onto rootView here once inflated.
            if (null != getBackground()) {
                rootView.setBackgroundDrawable(getBackground());
            }

            // Values are read by position 0 to 5 (title, show-back flag, OK text, OK image, back
            // text, back image), which must follow the order of the CustomerToolBar styleable.
            TypedArray attribute = getContext().obtainStyledAttributes(attrs, R.styleable
                    .CustomerToolBar);
            //get title value and set it
            String title = attribute.getString(0);
            setTitle(title);

            //get back image visiable and set it
            boolean showBack = attribute.getBoolean(1, true);
            // Show-back defaults to true when the attribute is absent.
            if (showBack) {
                mBackImageView.setVisibility(VISIBLE);
            } else {
                mBackImageView.setVisibility(GONE);
            }

            //get ok text value and set it
            String okText = attribute.getString(2);
            mOKTextView.setText(okText);
            mOKTextView.setVisibility(VISIBLE);
            // Text is the default OK control; a resource id at index 3 replaces it just below.
            mOKImageView.setVisibility(GONE);

            //get ok imageview background and set it
            int okButton = attribute.getResourceId(3, -1);
            if (okButton != -1) {
                mOKImageView.setImageResource(okButton);
                mOKImageView.setVisibility(VISIBLE);
                mOKTextView.setVisibility(GONE);
            }

            // Later settings win: a back text hides the back image, but a back image resource read
            // after it shows the image again, so when both are set the image is displayed.
            String backText = attribute.getString(4);
            if (backText != null) {
                mBackTextView.setText(backText);
                mBackTextView.setVisibility(VISIBLE);
                mBackImageView.setVisibility(GONE);
            }

            int backButton = attribute.getResourceId(5, -1);
            if (backButton != -1) {
                mBackImageView.setImageResource(backButton);
                mBackImageView.setVisibility(VISIBLE);
                mBackTextView.setVisibility(GONE);
            }
            // Must come after the last read from the array.
            attribute.recycle();

            // Needs rootView and its first child, so it can only run after inflation.
            setStatusBarHeight();

            // The default back action finishes the host Activity; setOnBackClickListener replaces
            // it on both back views.
            if (mBackImageView != null) {
                mBackImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
            }
            if (mBackTextView != null) {
                mBackTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
            }

        }
    }

    public void setIconRight(int id){
        mIconRight.setImageResource(id);
    }
    private void setStatusBarHeight() {
        PreferencesUtils.initPrefs(getContext());
        // e.g. on KitKat or later with 72 stored under status_bar_height the cache becomes 72;
        // with nothing stored it becomes 40.
        if (statusBarHeightInPx < 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                statusBarHeightInPx = 0;
            } else {
                statusBarHeightInPx = PreferencesUtils.getInt(KEY_STATUS_BAR_HEIGHT_IN_PX,
                        TOOLBAR_HEIGHT_IN_DIP);
            }
        }

        // The first child of rootView gets a top margin equal to the status bar height so the
        // content starts below it; the cast holds because that child sits in a RelativeLayout.
        View secondView = rootView.getChildAt(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) secondView.getLayoutParams();
        layoutParams.topMargin = statusBarHeightInPx;
        secondView.setLayoutParams(layoutParams);
        secondView.requestLayout();
        LogUtils.e(" statusBarHeightInPx " + statusBarHeightInPx + "   TOOLBAR_HEIGHT_IN_DIP" +
                TOOLBAR_HEIGHT_IN_DIP + "  DisplayUtils.dip2px(TOOLBAR_HEIGHT_IN_DIP)" +
                DisplayUtils.dip2px(TOOLBAR_HEIGHT_IN_DIP));
        ViewGroup.LayoutParams rootParam = rootView.getLayoutParams();
        // Example: a status bar height of 72 px and a dip2px(40) of 120 px give a root height of
        // 192 px.
        rootParam.height = statusBarHeightInPx + DisplayUtils.dip2px(TOOLBAR_HEIGHT_IN_DIP);
        rootView.setLayoutParams(rootParam);
        rootView.requestLayout();
        requestLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Acts only on a focus gain while hasInflate is still false.
        if (hasWindowFocus) {
            if (!hasInflate) {
                hasInflate = true;
                init(attrs);
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Before inflation rootView is null and only the outer layout takes the background; a null
        // drawable is not forwarded, so rootView keeps what it had.
        if (null != rootView) {
            if (null != background) {
                rootView.setBackgroundDrawable(background);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (null != rootView) {
            if (null != background) {
                rootView.setBackground(background);
            }
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
        if (null != rootView) {
            // Only positive ids are forwarded, so a 0 id leaves rootView's background as it was.
            if (resid > 0) {
                rootView.setBackgroundResource(resid);
            }
        }
    }

    /**
     * These getters return fixed layout ids so callers can look the controls up themselves.
     */
    public int getBackTextViewID() {
        return R.id.tv_commonToolbar_back;
    }

    public int getBackImageViewID() {
        return R.id.iv_commonToolbar_back;
    }

    public int getOKTextViewID() {
        return R.id.tv_commonToolbar_ok;
    }

    public int getOKImageViewID() {
        return R.id.iv_commonToolbar_ok;
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        mTitleTextView.setText(title);
    }
    /*****back button listener start******/

    /**
     * back imageview show/hide method
     */
    public void setBackImageVisiable(boolean visiable) {
        int i = visiable ? VISIBLE : GONE;
        mBackImageView.setVisibility(i);
    }


    /**
     * back text show/hide method
     */
    public void setBackTextVisiable(boolean visiable) {
        int i = visiable ? VISIBLE : GONE;
        mBackTextView.setVisibility(i);
    }

    /**
     * set back button click event
     */
    public void setOnBackClickListener(OnClickListener backListener) {
        // Replaces the default finish-on-click on both back views, so whichever one is visible
        // calls backListener.
        mBackTextView.setOnClickListener(backListener);
        mBackImageView.setOnClickListener(backListener);
    }


    /**
     * when you want to show back imageview ,this method help you
     */
    public void setShowBackButton() {
        // Switches to the image form with the bundled left-back drawable, hiding the back text.
        mBackTextView.setVisibility(GONE);
        mBackImageView.setVisibility(VISIBLE);
        mBackImageView.setImageResource(R.drawable.toolbar_bg_left_back);
    }

    /**
     * Set display background of left image
     */
    public void setShowBackButton(@DrawableRes int bgResource) {
        mBackTextView.setVisibility(GONE);
        mBackImageView.setVisibility(VISIBLE);
        mBackImageView.setImageResource(bgResource);
    }

    /**
     * Set display background of the left image
     */
    public void setShowBackButton(Drawable bgResource) {
        mBackTextView.setVisibility(GONE);
        mBackImageView.setVisibility(VISIBLE);
        mBackImageView.setImageDrawable(bgResource);
    }
    /**
     * when you want to show back text ,this method help you
     */
    public void setShowBackText(String text) {
        mBackTextView.setText(text);
        mBackTextView.setVisibility(VISIBLE);
        mBackImageView.setVisibility(GONE);
    }

    /**
     * when you want to show back text ,this method help you
     */
    public void setShowBackText(int textRes) {
        mBackTextView.setText(textRes);
        mBackTextView.setVisibility(VISIBLE);
        mBackImageView.setVisibility(GONE);
    }

     /*****back button listener end******/

    /************ok button listener start************/

    /**
     * ok button text show/hide method
     */
    public void setOKTextVisiable(boolean visiable) {
        // Hiding uses INVISIBLE, so the slot keeps its space; showing hides the image, but hiding
        // the text does not show the image.
        mOKTextView.setVisibility(visiable ? VISIBLE : INVISIBLE);
        if (visiable) {
            mOKImageView.setVisibility(GONE);
        }
    }

    public void setOKImageVisiable(boolean visiable) {
        // The same rule as for the text, applied to the image.
        mOKImageView.setVisibility(visiable ? VISIBLE : INVISIBLE);
        if (visiable) {
            mOKTextView.setVisibility(GONE);
        }
    }


    /**
     * set ok button click event
     */
    public void setOnOKClickListener(OnClickListener okListener) {
        // One listener on both forms, so it fires whichever OK control is visible.
        mOKTextView.setOnClickListener(okListener);
        mOKImageView.setOnClickListener(okListener);

    }

    /**
     * when you want to show ok button ,this method help you
     */
    public void setShowOKButton(@DrawableRes int bgResource) {
        // The text is cleared as well as hidden, so setOKTextVisiable(true) afterwards shows an
        // empty label.
        mOKTextView.setText("");
        mOKTextView.setVisibility(GONE);
        mOKImageView.setImageResource(bgResource);
        mOKImageView.setVisibility(VISIBLE);
    }

    /**
     * when you want to show ok text ,this method help you
     */
    public void setShowOKText(String text) {
        mOKTextView.setText(text);
        mOKImageView.setVisibility(GONE);
        mOKTextView.setVisibility(VISIBLE);
    }

    /**
     * when you want to show ok text ,this method help you
     */
    public void setShowOKText(int text) {
        mOKTextView.setText(text);
        mOKImageView.setVisibility(GONE);
        mOKTextView.setVisibility(VISIBLE);
    }


    /**
     * 获得OK Text View
     */
    public TextView getOKTextView() {
        return mOKTextView;
    }

    /**
     * when you want to show ok image button ,this method help you
     */
    public void setShowOKButton(Drawable src) {
        mOKImageView.setImageDrawable(src);
        mOKImageView.setVisibility(VISIBLE);
        mOKTextView.setVisibility(GONE);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /************ok button listener end************/

    public ImageView getOKImageView() {
        return mOKImageView;
    }

    public void setmOKTextViewClickAble(boolean isEnable){
        // Only the text form is enabled or disabled; the OK image keeps its own enabled state.
        mOKTextView.setEnabled(isEnable);
    }
}
