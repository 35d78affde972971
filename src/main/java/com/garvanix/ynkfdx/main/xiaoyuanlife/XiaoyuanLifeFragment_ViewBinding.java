/*
 * Looks up the banner pager and module grid by id in the fragment's view and assigns them to its
 * fields, failing if either is missing or of the wrong type. unbind nulls those fields and drops
 * the target.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.view.lunbotu.AutoScrollViewPager;

public class XiaoyuanLifeFragment_ViewBinding<T extends XiaoyuanLifeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoyuanLifeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xiaoyuanGongnengLunbotu = Utils.findRequiredViewAsType(source, R.id.xiaoyuan_gongneng_lunbotu, "field 'xiaoyuanGongnengLunbotu'", AutoScrollViewPager.class);
    target.xiaoyuanGongnengRecyclerView = Utils.findRequiredViewAsType(source, R.id.xiaoyuan_gongneng_recyclerView, "field 'xiaoyuanGongnengRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xiaoyuanGongnengLunbotu = null;
    target.xiaoyuanGongnengRecyclerView = null;

    this.target = null;
  }
}
