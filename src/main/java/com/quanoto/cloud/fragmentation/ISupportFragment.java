/*
 * Package-private contract, beyond ISupport, for fragments that manage child fragments: finding,
 * replacing and popping children, starting another SupportFragment with a shared-element
 * transition (optionally for a result), and reading the top child and the preceding fragment.
 */
package com.quanoto.cloud.fragmentation;

import android.view.View;

interface ISupportFragment extends ISupport {
    <T extends SupportFragment> T findChildFragment(Class<T> childSupportFragmentClass);

    void replaceFragment(SupportFragment toFragment, boolean addToBackStack);

    void startWithSharedElement(SupportFragment toFragment, View view, String sharedName);

    void startForResultWithSharedElement(SupportFragment toFragment, int requestCode, View view, String sharedName);

    void popChild();

    void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment);

    void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable);

    SupportFragment getTopChildFragment();

    /**
     * 前一个SupportFragment
     *
     * @return null if no-exist
     */
    SupportFragment getPreFragment();
}
