/*
 * Calls lazyLoad each time the fragment becomes visible, either when a ViewPager sets its
 * user-visible hint to true or when it is shown after being hidden.
 */
package com.garvanix.ynkfdx.base;

/**
 * 懒加载Fragment：每次变为可见（ViewPager 中选中或 show 出来）时调用 lazyLoad，
 * 子类自己判断控件是否已准备好。
 */
public abstract class LazyFragment extends BaseFragement {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just passed to super, so lazyLoad runs exactly when
        // isVisibleToUser is true; that can happen before onCreateView.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
