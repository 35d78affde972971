/*
 * Connects ZxtpActivity's annotated views. The constructor looks up each required view in source,
 * stores it in the target's fields, and sends back-button clicks to OnClick through a debouncing
 * listener. unbind nulls those fields and detaches the listener.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.util.SwipyRefreshLayout;

public class ZxtpActivity_ViewBinding<T extends ZxtpActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View topBackView;

  @UiThread
  public ZxtpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back, "field 'back' and method 'OnClick'");
    target.back = Utils.castView(view, R.id.top_back, "field 'back'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gggl_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.gggl_refreshlayout, "field 'refreshlayout'", SwipyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshlayout = null;

    topBackView.setOnClickListener(null);
    topBackView = null;

    this.target = null;
  }
}
