/*
 * Hosts two child fragments, a shared (family) list at index 0 and a private list at index 1, and
 * switches between them with a radio group in the toolbar. The popup menu's items change with the
 * checked tab. Opening the private tab may first require setting or checking a gesture lock and a
 * number password, through activities started for a result; onActivityResult chains those screens
 * and then shows either the private tab or the shared one. Tab switches and becoming visible again
 * write shared state on AppContext. One sort dialog sends name or time order to whichever child is
 * showing.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.activity.FileMultiSelectActivity;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.mine.activity.CheckGestureLockActivity;
import com.quanoto.cloud.mine.activity.CheckNumberPrivatePswActivity;
import com.quanoto.cloud.mine.activity.SetGestureLockActivity;
import com.quanoto.cloud.mine.activity.SetNumberPrivatePswActivity;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PopupMenu;
import com.quanoto.cloud.zxing.activity.CaptureActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class CloudFragment extends BaseLazyMainFragment implements View.OnClickListener, RequestOptionListener {

    @Bind(R.id.rg_cloud)
    RadioGroup rgCloud;
    @Bind(R.id.iv_menu_transfer)
    ImageView ivMenuTransfer;
    @Bind(R.id.iv_menu_more)
    ImageView ivMenuMore;
    @Bind(R.id.cloud_search)
    RelativeLayout mSearchLayout;
    @Bind(R.id.rb_share_cloud)
    RadioButton rb_share_cloud;

    /**
     * Maps a title string resource to an icon resource. Insertion order is kept, and the position
     * switch in initMenu follows the order of the puts.
     */
    private Map<Integer, Integer> shareMenuMap = new LinkedHashMap<>();
    private Map<Integer, Integer> privateMenuMap = new LinkedHashMap<>();
    private PopupMenu popupMenu;
    /**
     * Index 0 is FamilyFragment and index 1 is MyCloudFragment. Both are created in
     * initViewsAndEvents, and initLazyView relies on that having happened.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    private RadioButton rbName, rbTime;
    private AlertDialog sortDialog;
    private int ORDER_TIME = 1;
    private int ORDER_NAME = 2;
    /**
     * Both orders start as name order, which matches rbName being checked when the dialog is
     * built.
     */
    private int familySort = ORDER_NAME;
    private int privateSort = ORDER_NAME;
    private static final int TOOLBAR_HEIGHT_IN_DIP = 40;//标题的高度，单位dip

    public static CloudFragment newInstance() {
        Bundle args = new Bundle();
        CloudFragment fragment = new CloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_cloud_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without a stored value the height is 0, so the title gets no top margin and the frame is
        // only the toolbar height.
        int statusBarHeightInPx = PreferencesUtils.getInt("status_bar_height", 0);
        View view = findViewById(R.id.rel_title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = statusBarHeightInPx;
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        //使外层frame的高度加上statusBarHeight
        View view1 = findViewById(R.id.frame_title_root);
        ViewGroup.LayoutParams param = view1.getLayoutParams();
        // For example, if dip2px turns 40 dip into 80 px and the status bar is 50 px, the outer
        // frame becomes 130 px and the title sits 50 px below its top.
        param.height = DisplayUtils.dip2px(TOOLBAR_HEIGHT_IN_DIP) + statusBarHeightInPx;
        view1.setLayoutParams(param);
        view.requestLayout();
        view1.requestLayout();
        mFragments[0] = FamilyFragment.newInstance();
        mFragments[1] = MyCloudFragment.newInstance();
        initMenu();
        initSortDialog();
        ivMenuTransfer.setOnClickListener(this);
        ivMenuMore.setOnClickListener(this);
        rgCloud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_share_cloud: {
                        // The shared tab ends with cloudType 2. The private tab uses 1, the same
                        // values onHiddenChanged restores.
                        AppContext.getInstance().cloudType = 1;
                        popupMenu.setMenu(shareMenuMap);
                        AppContext.getInstance().cloudType = 2;
                        showHideFragment(mFragments[0], mFragments[1]);
                    }
                    break;
                    case R.id.rb_private_cloud:
                        // The private tab opens at once unless the lock is on and isPersonPsw is
                        // still false. In that case a first-time user goes to gesture-lock setup,
                        // and anyone else goes through checkPsw with the two check request codes.
                        if (!(AppContext.getInstance().isLockOpen() && !AppContext.getInstance().isPersonPsw)) {
                            AppContext.getInstance().cloudType = 1;
                            popupMenu.setMenu(privateMenuMap);
                            showHideFragment(mFragments[1], mFragments[0]);
                        } else {
                            if (AppContext.getInstance().isFirst()) {
                                TurnToActivityUtils.turnToNormalActivityFF(CloudFragment.this, SetGestureLockActivity.class, -1, SET_PRIVATE_PASSWORD);
                            } else {
                                AppContext.getInstance().checkPsw(CloudFragment.this, TO_CHECK_NUMBER_PSW, TO_CHECK_IMG_PSW);
                            }
                        }
                        break;
                }
            }
        });

    }

    /**
     * These request codes are matched again in onActivityResult to decide which screen comes next.
     */
    private static final int SET_PRIVATE_PASSWORD = 3001;
    private static final int SET_IMAGE_PASSWORD = 4001;
    private static final int TO_CHECK_IMG_PSW = 2002;
    private static final int TO_CHECK_NUMBER_PSW = 10001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any of the lock screens shows the private tab. It also sets isPersonPsw,
        // so later switches to that tab skip the check.
        if (resultCode == Activity.RESULT_OK) {
            popupMenu.setMenu(privateMenuMap);
            AppContext.getInstance().cloudType = 1;
            showHideFragment(mFragments[1], mFragments[0]);
            AppContext.getInstance().isPersonPsw = true;
        } else if (resultCode == 1001) {
            switch (requestCode) {
                case SET_PRIVATE_PASSWORD:
                    TurnToActivityUtils.turnToNormalActivityFF(CloudFragment.this, SetNumberPrivatePswActivity.class, -1, SET_IMAGE_PASSWORD);
                    break;
                case SET_IMAGE_PASSWORD:
                    TurnToActivityUtils.turnToNormalActivityFF(CloudFragment.this, SetGestureLockActivity.class, -1, SET_PRIVATE_PASSWORD);
                    break;
            }
        } else if (resultCode == 1000) {
            switch (requestCode) {
                case TO_CHECK_IMG_PSW:
                    TurnToActivityUtils.turnToNormalActivityFF(CloudFragment.this, CheckNumberPrivatePswActivity.class, TO_CHECK_NUMBER_PSW);
                    break;
                case TO_CHECK_NUMBER_PSW:
                    TurnToActivityUtils.turnToNormalActivityFF(CloudFragment.this, CheckGestureLockActivity.class, TO_CHECK_IMG_PSW);
                    break;
            }
        } else {
            // Any other result, such as a cancel, checks the shared tab again. The group's
            // listener then shows the family fragment.
            rb_share_cloud.setChecked(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again it resets the app-wide selection, cloudType, familyId
        // and upload parent. For the private tab it also re-sends the stored order: time as "1",
        // name as "0".
        if (!hidden) {
            AppContext.getInstance().mainSelect = 0;
            if (rb_share_cloud.isChecked()) {
                AppContext.getInstance().cloudType = 2;
            } else {
                AppContext.getInstance().cloudType = 1;
                if (privateSort == ORDER_TIME) {
                    ((MyCloudFragment) mFragments[1]).setSort("1");
                } else {
                    ((MyCloudFragment) mFragments[1]).setSort("0");
                }
            }
            AppContext.getInstance().familyId = null;
            AppContext.getInstance().uploadFileParent = "root";
        }
    }

    private void initMenu() {
        // Shared menu positions are 0 sort and 1 scan. Private menu positions are 0 sort, 1 new
        // folder, 2 scan and 3 multi-select.
        shareMenuMap.put(R.string.cloud_menu_order, R.mipmap.menu_icon_sort);
        shareMenuMap.put(R.string.cloud_menu_sao, R.mipmap.menu_icon_sao);
        privateMenuMap.put(R.string.cloud_menu_order, R.mipmap.menu_icon_sort);
        privateMenuMap.put(R.string.cloud_menu_new_folder, R.mipmap.menu_icon_create_folder);
        privateMenuMap.put(R.string.cloud_menu_sao, R.mipmap.menu_icon_sao);
        privateMenuMap.put(R.string.cloud_menu_select, R.mipmap.menu_icon_select);
        popupMenu = new PopupMenu(getContext());
        popupMenu.setMenu(shareMenuMap);
        popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void itemClickListener(int position) {
                // The group's first child is taken to be the shared tab, and that decides which
                // position table applies.
                RadioButton toggleButton = (RadioButton) rgCloud.getChildAt(0);
                if (toggleButton.isChecked()) {
                    switch (position) {
                        case 0:
                            // The dialog is preset to the stored order of the current tab before
                            // it is shown.
                            if (familySort == ORDER_NAME) {
                                rbName.setChecked(true);
                            } else {
                                rbTime.setChecked(true);
                            }
                            sortDialog.show();
                            break;
                        case 1:
                            TurnToActivityUtils.turnToNormalActivity(getActivity(), CaptureActivity.class);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            if (privateSort == ORDER_NAME) {
                                rbName.setChecked(true);
                            } else {
                                rbTime.setChecked(true);
                            }
                            sortDialog.show();
                            break;
                        case 1:
                            // Creates a folder under "root" with this fragment as the listener, so
                            // the result arrives in onSuccess or onError.
                            RequestOptionUtils.createDirWithDialog(getActivity(), "root", CloudFragment.this);
                            break;
                        case 2:
                            TurnToActivityUtils.turnToNormalActivity(getActivity(), CaptureActivity.class);
                            break;
                        case 3:
                            // Opens multi-select on the private root. Only the root id and the
                            // value 1 are passed; every other argument is null.
                            FileMultiSelectActivity.startActivity(getActivity(), null, "root", null, 1, null, null);
                            break;
                    }
                }
            }
        });

    }

    private void initSortDialog() {
        // The dialog view is inflated once and reused for both tabs.
        View view = View.inflate(_mActivity, R.layout.dialog_sort_select, null);
        rbName = (RadioButton) view.findViewById(R.id.rb_name);
        rbTime = (RadioButton) view.findViewById(R.id.rb_time);
        RadioGroup rgSort = (RadioGroup) view.findViewById(R.id.rg_sort);
        rbName.setChecked(true);
        sortDialog = new AlertDialog.Builder(_mActivity)
                .setView(view)
                .create();
        // Picking an order sends "0" (name) or "1" (time) to the child of the checked tab, then
        // closes the dialog. The stored familySort and privateSort change only through the public
        // methods below.
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_name:
                        if (((RadioButton) rgCloud.getChildAt(0)).isChecked()) {
                            ((FamilyFragment) mFragments[0]).familySort("0");
                        } else {
                            ((MyCloudFragment) mFragments[1]).setSort("0");
                        }
                        break;
                    case R.id.rb_time:
                        if (((RadioButton) rgCloud.getChildAt(0)).isChecked()) {
                            ((FamilyFragment) mFragments[0]).familySort("1");
                        } else {
                            ((MyCloudFragment) mFragments[1]).setSort("1");
                        }
                        break;
                }
                sortDialog.dismiss();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Index 0 is shown first, so the family list is visible at start, matching the shared tab.
        loadMultipleRootFragment(R.id.container, 0, mFragments[0], mFragments[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_transfer:
                startActivity(new Intent(getActivity(), TransferActivity.class));
                break;
            case R.id.iv_menu_more:
                popupMenu.showAsDropDown(ivMenuMore, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // Only CREATE is handled. It asks the private child to refresh after a folder is made
        // under the root, and any other option type is ignored.
        switch (optionType) {
            case RequestOptionUtils.CREATE:
                ((MyCloudFragment) mFragments[1]).refreshData(1, true);
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        switch (optionType) {
            case RequestOptionUtils.CREATE:
                // Only a failed folder creation shows a message; other failures are silent here.
                CommonUtils.showToast(R.string.cloud_create_file_error);
                break;
        }
    }

    /**
     *      排序改变
     * @param sort              排序
     */
    public void familySort(String sort) {
        // Any value other than "0", including null, selects time order, because "0".equals(null)
        // is false.
        if ("0".equals(sort)) {
            familySort = ORDER_NAME;
        } else {
            familySort = ORDER_TIME;
        }
    }

    public void privateSort(String sort) {
        // The same mapping applies for the private tab: "0" means name, and anything else means
        // time.
        if ("0".equals(sort)) {
            privateSort = ORDER_NAME;
        } else {
            privateSort = ORDER_TIME;
        }
    }

    /**
     *      搜索
     */
    @OnClick(R.id.cloud_search)
    public void onSearchClickEvent() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("fromType", 1);
        // On the shared tab the search gets familyId "all"; on the private tab no familyId extra
        // is sent.
        if (((RadioButton) rgCloud.getChildAt(0)).isChecked()) {
            intent.putExtra("familyId", "all");
        }
        startActivity(intent);
    }
}
