package com.quanoto.cloud.fragmentation;

/**
 * What a SupportFragment offers for moving between fragments: root fragments loaded into a
 * container, tabs shown and hidden, new pages started on top and popped with back.
 */
public interface ISupport {
    void loadRootFragment(int containerId, SupportFragment toFragment);

    void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments);

    void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment);

    void start(SupportFragment toFragment);

    <T extends SupportFragment> T findFragment(Class<T> fragmentClass);

    /**
     * @return true when this fragment consumed the back press
     */
    boolean onBackPressedSupport();
}
