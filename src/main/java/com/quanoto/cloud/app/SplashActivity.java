/*
 * Starts the app by comparing the installed version code with the one stored under IS_FIRST_KEY,
 * choosing between a swipeable intro and a timed splash image. After a new install or an update,
 * it stores the new version and shows three intro pages, the last with a button. Otherwise it
 * shows the background image and waits three seconds. Either path ends in startMain, which records
 * the status and navigation bar heights once, then opens the login or main screen and finishes.
 * Back presses are swallowed throughout.
 */
package com.quanoto.cloud.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.PreferencesUtils;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.iv_splash_bg)
    ImageView ivSplashBg;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Chosen in loadData by branch and applied to the window on API 21 and later.
     */
    int statusBarColor;
    int versionKey;
    /**
     * One intro page per entry; the last index marks the page that shows the start button.
     */
    int[] imgDrawable = new int[]{R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3};
    /**
     * Created during activity construction on the main thread, so the delayed start runs there;
     * onDestroy removes its pending callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getContentViewLayoutId() {
        // requestWindowFeature only works before content is set, so it has to precede setting this
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
         DisplayUtils.initScreen(this);

    }

    @Override
    protected void loadData() {
        // A missing value gives -1, so a fresh install is always below the current code; stored 4
        // with current 5 shows the intro again. If the package lookup fails, currentVersion stays
        // 0 and only a fresh install shows the intro.
        versionKey = PreferencesUtils.getInt(IS_FIRST_KEY, -1);
        int currentVersion = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // 获取当前的应用版本
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionKey < currentVersion) {
            statusBarColor = 0xfff0f0f0;
            // Stored right away, so the intro shows once per version even if the user leaves
            // before finishing it.
            PreferencesUtils.putInt(IS_FIRST_KEY, currentVersion);
            viewpager.setVisibility(View.VISIBLE);
            ivSplashBg.setVisibility(View.GONE);
            viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // lastItemView stays null until the adapter builds the last page, and before
                    // that, selection changes do nothing.
                    if(lastItemView != null) {
                        Button button = (Button) lastItemView.findViewById(R.id.button);
                        // With three images the button opens on position 2; any other position
                        // hides it again.
                        if (position == imgDrawable.length - 1) {
                            AnimationUtil.open(button, SplashActivity.this);
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startMain();
                                }
                            });
                        } else {
                            button.setVisibility(View.GONE);
                        }
                    }
                }
            });
            PagerAdapter adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return imgDrawable.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page's key object is its item view itself, since instantiateItem
                    // returns the view.
                    return view == object;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public View instantiateItem(ViewGroup container, int position) {
                    // Inflated without a parent and added to the container by hand before the view
                    // is returned.
                    View itemView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_imageview, null);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                    imageView.setImageResource(imgDrawable[position]);
                    container.addView(itemView);

                    Button button = (Button) itemView.findViewById(R.id.button);
                    button.setVisibility(View.GONE);
                    // Keeps the last page so the page listener can find its button.
                    if(position == imgDrawable.length -1) {
                        lastItemView = itemView;
                    }
                    return itemView;
                }
            };
            viewpager.setAdapter(adapter);
        } else {
            statusBarColor = 0xffffa234;
            viewpager.setVisibility(View.GONE);
            ivSplashBg.setVisibility(View.VISIBLE);
            // 3 * 1000 ms means the plain splash waits three seconds before startMain.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMain();
                }
            }, 3 * 1000);
        }
        // Window.setStatusBarColor exists only from API 21; older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(statusBarColor);
        }
    }

    View lastItemView;

    /**
     * Reached from the last page's button or the delayed runnable; finish() removes the splash so
     * back does not return to it.
     */
    public void startMain() {
        DisplayUtils.initScreen(this);
        getStatusBarHeight();
        // With no stored user info, the user is sent to the login screen.
        if (AppContext.getInstance().getUserInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Preference key holding the version code for which the intro was last shown.
     */
    public static final String IS_FIRST_KEY = "isFirstKey";

    @Override
    protected void onDestroy() {
        // Drops the pending three-second start so it cannot open a screen after the splash is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getStatusBarHeight() {
        // Measured only once: a stored value above zero skips the measurement.
        int sbh = PreferencesUtils.getInt("status_bar_height", 0);/*状态栏高度*/
        if (sbh <= 0) {
            {
                int[] location = new int[2];
                int height;
                // The visible view's top on screen is taken as the status bar height. Screen
                // height minus that top and the view height is stored as the navigation bar
                // height: screen 1920, top 60 and view 1780 give 80.
                if (viewpager.getVisibility() == View.VISIBLE) {
                    viewpager.getLocationOnScreen(location);
                    height = viewpager.getHeight();
                } else {
                    ivSplashBg.getLocationOnScreen(location);
                    height = ivSplashBg.getHeight();
                }
                int y = location[1];
                PreferencesUtils.putInt("status_bar_height", y);
                PreferencesUtils.putInt("nav_bar_height", DisplayUtils.screenHeight - y - height);
            }
        }
    }

    /**
     * 闪屏页屏蔽返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the splash cannot be left with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
            // 拦截事件
        }
        return super.onKeyDown(keyCode, event);


    }
}
