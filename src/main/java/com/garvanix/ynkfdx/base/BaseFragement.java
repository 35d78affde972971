/*
 * Base fragment that inflates the layout from initLayout, makes the root view take focus and
 * passes its key events to $onKey, then calls doBusiness with the host activity once the view
 * exists. EventBus registration is opt-in: registerEventBus(true) registers the fragment and
 * records that choice, and onDestroy unregisters only when that flag is set. While registered,
 * each AppEvent is delivered on the main thread through onEventMainThread to _onEventMainThread,
 * so subclasses must implement all four abstract methods even if they never subscribe.
 */
package com.garvanix.ynkfdx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类：onCreateView 加载 initLayout() 的布局，子类在其后绑定控件，
 * onViewCreated 再调用 doBusiness。
 */
public abstract class BaseFragement extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Records whether this fragment asked for EventBus, so onDestroy unregisters only fragments
     * that registered through registerEventBus.
     */
    private boolean allowRegister = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is still used for the root's layout params.
        View view = inflater.inflate(initLayout(), container, false);
        // The root takes focus so that key events reach $onKey before the activity's onKeyDown
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return $onKey(v, keyCode, event);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the subclass's onCreateView has bound its views
        doBusiness(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (allowRegister && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // EventBus 监听
    public void registerEventBus(boolean _allowRegister) {
        allowRegister = _allowRegister;
        // EventBus throws when the same subscriber registers twice, so the isRegistered check
        // makes repeated calls harmless.
        if (allowRegister && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent bean) {
        _onEventMainThread(bean);
    }

    /**
     * 布局id
     */
    public abstract int initLayout();

    /**
     * 业务操作，控件已绑定
     */
    public abstract void doBusiness(Context mContext);

    public abstract void _onEventMainThread(AppEvent event);

    public abstract boolean $onKey(View v, int keyCode, KeyEvent event);
}
