/*
 * Binds YingyongFragement's carousel and grid fields to views in the given root and clears them
 * again on unbind. Each findRequiredViewAsType lookup throws if the id is missing or the view has
 * another type.
 */
package com.garvanix.ynkfdx.main.yingyong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.view.lunbotu.AutoScrollViewPager;

public class YingyongFragement_ViewBinding<T extends YingyongFragement> implements Unbinder {
  protected T target;

  @UiThread
  public YingyongFragement_ViewBinding(T target, View source) {
    this.target = target;

    target.yingyongGongnengLunbotu = Utils.findRequiredViewAsType(source, R.id.yingyong_gongneng_lunbotu, "field 'yingyongGongnengLunbotu'", AutoScrollViewPager.class);
    target.yingyongGongnengRecyclerView = Utils.findRequiredViewAsType(source, R.id.yingyong_gongneng_recyclerView, "field 'yingyongGongnengRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the bindings were cleared, throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yingyongGongnengLunbotu = null;
    target.yingyongGongnengRecyclerView = null;

    this.target = null;
  }
}
