package com.garvanix.ynkfdx.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull down at the top of the list to refresh, pull up at its bottom to load more. Both show the
 * refresh spinner until the caller calls setRefreshing(false).
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_BOTTOM = 2;
    // 上拉多少距离触发加载更多
    private static final int LOAD_DISTANCE_DP = 64;

    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }

    private OnRefreshListener listener;
    private float downY;
    private boolean loadFired;
    private boolean wasRefreshing;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                loadFired = false;
                wasRefreshing = isRefreshing();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once per gesture: the list is at its bottom and the finger went up far enough.
                float distance = downY - ev.getY();
                if (!loadFired && listener != null && isEnabled() && !isRefreshing()
                        && distance > LOAD_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && !getTarget().canScrollVertically(1)) {
                    loadFired = true;
                    setRefreshing(true);
                    listener.onLoad(DIRECTION_BOTTOM);
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !wasRefreshing && !loadFired && isRefreshing() && listener != null) {
            // The pull-down let go past the trigger and the spinner started: refresh now, rather
            // than at the end of the spinner's animation as SwipeRefreshLayout's own listener.
            wasRefreshing = true;
            listener.onRefresh(DIRECTION_TOP);
        }
        return handled;
    }

    /**
     * The list inside: SwipeRefreshLayout adds its spinner view first, so the XML child is last.
     */
    private View getTarget() {
        return getChildAt(getChildCount() - 1);
    }
}
