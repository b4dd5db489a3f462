/*
 * Builds explicit Intents that open a given Activity class from either an Activity or a support
 * Fragment, and can also swap the visible fragment in a container. A launch can carry one
 * Serializable under the shared "bean" key and can ask for a result. The short overloads pass a
 * null bean to the full ones, which then leave the extra out, so a receiving screen must cope with
 * the key being absent.
 */
package com.quanoto.cloud.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.mine.activity.LoginActivity;

import java.io.Serializable;

public class TurnToActivityUtils {

    /**
     * Extra key used by every launch method here, including the login phone string, so receivers
     * read this same key.
     */
    public static final String beanKey = "bean";

    public static final String isToChat = "isToChat";

    /**
     * 跳转到普通界面并且没有值
     */
    public static void turnToNormalActivity(Activity baseActivity, final Class toClass) {

        turnToNormalActivity(baseActivity, toClass, null);
    }

    /**
     * 跳转到普通界面并且带个 Serializable 值
     */
    public static void turnToNormalActivity(Activity baseActivity, final Class toClass,
                                            final Serializable bean) {
        Intent intent = new Intent();
        intent.setClass(baseActivity, toClass);

        // A null bean adds no extra at all, rather than an extra holding null.
        if (bean != null) {
            intent.putExtra(beanKey, bean);
        }
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转到普通界面并且没有值
     */
    public static void turnToNormalActivity(Fragment fragment, final Class toClass) {
        turnToNormalActivity(fragment, toClass, null);
    }

    /**
     * 跳转到普通界面并且带个 Serializable 值
     */
    public static void turnToNormalActivity(Fragment fragment, final Class toClass,
                                            final Serializable bean) {
        Intent intent = new Intent();
        // Uses the host Activity as the context, so the fragment must be attached when this is
        // called.
        intent.setClass(fragment.getActivity(), toClass);

        if (bean != null) {
            intent.putExtra(beanKey, bean);
        }
        fragment.startActivity(intent);
    }

    /**
     * 跳转到普通界面并且有值,并且有一个返回
     */
    public static void turnToNormalActivityF(Activity baseActivity, final Class toClass,
                                             final Serializable bean, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(baseActivity, toClass);

        if (bean != null) {
            intent.putExtra(beanKey, bean);
        }
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到普通界面并且没有值,并且有一个返回
     */
    public static void turnToNormalActivityF(Activity baseActivity, final Class toClass, int
            requestCode) {
        turnToNormalActivityF(baseActivity, toClass, null, requestCode);
    }

    /**
     * 跳转到普通界面并且有值,并且存在fragment 中 有一个返回
     */
    public static void turnToNormalActivityFF(Fragment fragment, final Class toClass,
                                              final Serializable bean, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), toClass);

        if (bean != null) {
            intent.putExtra(beanKey, bean);
        }
        // Starting through the fragment routes the result back to this fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到普通界面并且没有值,并且存在fragment 中 有一个返回
     */
    public static void turnToNormalActivityFF(Fragment fragment, final Class toClass, int
            requestCode) {
        turnToNormalActivityFF(fragment, toClass, null, requestCode);
    }

    /**
     * 跳转到登录界面，并清除其上的所有界面
     */
    public static void turnToLoginClearAll(Activity baseActivity, final String phone) {
        Intent intent = new Intent();
        intent.putExtra(beanKey, phone);
        // With CLEAR_TOP, if a LoginActivity is already in the task, every screen above it is
        // finished; SINGLE_TOP makes that instance receive the intent through onNewIntent instead
        // of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(baseActivity, LoginActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 切换fragment
     */
    public static BaseFragment changeFragment(AppCompatActivity activity, int layoutId,
                                              final BaseFragment showFragment, final
                                              BaseFragment mCurFragment) {
        // Asking for the fragment that is already current does nothing and returns it unchanged.
        if (showFragment != mCurFragment) {
            // Each step commits its own transaction; the current fragment is hidden only if it is
            // added and visible, so a null or detached one is skipped.
            if (mCurFragment != null && mCurFragment.isAdded() && !mCurFragment.isHidden()) {
                activity.getSupportFragmentManager().beginTransaction().hide(mCurFragment)
                        .commit();
            }

            if (showFragment.isAdded() && showFragment.isHidden()) {
                activity.getSupportFragmentManager().beginTransaction().show(showFragment).commit();
            }
            // The first display adds the fragment into layoutId; later switches only show it
            // again, which keeps its state.
            if (!showFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().add(layoutId, showFragment)
                        .commit();
            }
        }

        // The caller keeps the result as its new current fragment, e.g. switching from tab A to
        // tab B hides A, adds or shows B, and returns B.
        return showFragment;
    }
}
