package com.quanoto.cloud.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CustomProgressDialog;

import java.util.List;

/**
 * A fragment that starts other fragments on top of itself in its own container, hosts child
 * fragments (roots, tabs) and takes part in back handling: the host activity asks the top visible
 * fragment, deepest child first, through {@link #onBackPressedSupport()}.
 */
public abstract class SupportFragment extends Fragment implements ISupportFragment {

    private static final String STATE_HIDDEN = "fragmentation_state_hidden";
    private static final String ARG_REQUEST_CODE = "fragmentation_request_code";

    protected FragmentActivity _mActivity;

    protected CustomProgressDialog mCustomProgressDialog;

    private boolean mSupportHidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSupportHidden = savedInstanceState.getBoolean(STATE_HIDDEN);
            // The fragment manager restores fragments shown; restore the hidden state they had.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (mSupportHidden) {
                    ft.hide(this);
                } else {
                    ft.show(this);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_HIDDEN, isHidden());
    }

    /**
     * The hidden state saved with the instance, read back in onCreate.
     */
    public boolean isSupportHidden() {
        return mSupportHidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSupportHidden = hidden;
    }

    /**
     * Back press reaching this fragment after its children declined it.
     *
     * @return true when consumed; the default declines it
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    @Override
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    @Override
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        showHide(showFragment, hideFragment);
    }

    /**
     * Opens toFragment over this one, in the same container and fragment manager; back pops it.
     */
    @Override
    public void start(SupportFragment toFragment) {
        startOver(toFragment, null, null);
    }

    @Override
    public void startWithSharedElement(SupportFragment toFragment, View view, String sharedName) {
        startOver(toFragment, view, sharedName);
    }

    @Override
    public void startForResultWithSharedElement(SupportFragment toFragment, int requestCode, View view, String sharedName) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        startOver(toFragment, view, sharedName);
    }

    private void startOver(SupportFragment toFragment, View sharedView, String sharedName) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (sharedView != null) {
            ft.addSharedElement(sharedView, sharedName);
        }
        ft.add(getId(), toFragment, tag).hide(this).addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(SupportFragment toFragment, boolean addToBackStack) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = getFragmentManager().beginTransaction().replace(getId(), toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    @Override
    public <T extends SupportFragment> T findChildFragment(Class<T> childSupportFragmentClass) {
        return find(getChildFragmentManager(), childSupportFragmentClass);
    }

    @Override
    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popToChild(targetFragmentClass, includeTargetFragment, null);
    }

    @Override
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        FragmentManager fm = getChildFragmentManager();
        fm.popBackStackImmediate(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (afterPopTransactionRunnable != null) {
            afterPopTransactionRunnable.run();
        }
    }

    @Override
    public SupportFragment getTopChildFragment() {
        return top(getChildFragmentManager(), false);
    }

    @Override
    public SupportFragment getPreFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        int index = fragments.indexOf(this);
        for (int i = index - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Name of the logged-in user, or null.
     */
    public String getUserName() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.userName : null;
    }

    /**
     * The logged-in user, or null.
     */
    public UserInfo getUserInfo() {
        return AppContext.getInstance().getUserInfo();
    }

    /**
     * Shows a short message; null or empty shows nothing.
     */
    public void showToast(String msg) {
        if (!StringUtil.isNullOrEmpty(msg) && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a loading dialog with the message, replacing one already shown.
     */
    public void showProgressDialog(String msg) {
        disMissProgress();
        mCustomProgressDialog = new CustomProgressDialog(getActivity(), msg);
        mCustomProgressDialog.show();
    }

    public void disMissProgress() {
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.dismiss();
        }
        mCustomProgressDialog = null;
    }

    // ---- shared by fragments and BaseActivity

    /**
     * Adds a root fragment to the container; it is the first back-stack entry, so a back press
     * pops only what was started on top of it.
     */
    public static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fm.beginTransaction().add(containerId, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Adds every fragment to the container and hides all but the one at showPosition.
     */
    public static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment to = toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other, both in the show fragment's manager.
     */
    public static void showHide(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = showFragment.getFragmentManager().beginTransaction().show(showFragment);
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) {
            return null;
        }
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            for (Fragment f : fm.getFragments()) {
                if (fragmentClass.isInstance(f)) {
                    fragment = f;
                }
            }
        }
        return (T) fragment;
    }

    /**
     * The last added SupportFragment of the manager; with visibleOnly, the last one shown.
     */
    public static SupportFragment top(FragmentManager fm, boolean visibleOnly) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && (!visibleOnly || !f.isHidden())) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /**
     * Offers a back press to the top visible fragment of the manager, its children first.
     *
     * @return true when some fragment consumed it
     */
    public static boolean dispatchBackPressed(FragmentManager fm) {
        SupportFragment top = top(fm, true);
        if (top == null) {
            return false;
        }
        return dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport();
    }
}
