/*
 * Connects a QiandaoActivity's views to its fields and routes taps on the back image to onClick1.
 * The constructor looks up each view by id and fails if one is missing or has the wrong type.
 * unbind reverses all of it and clears target to null at the end, so a second unbind call throws.
 */
package com.garvanix.ynkfdx.main.yingyong.qiandao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;

public class QiandaoActivity_ViewBinding<T extends QiandaoActivity> implements Unbinder {
  protected T target;

  private View topBackView;

  @UiThread
  public QiandaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back, "field 'back' and method 'onClick1'");
    target.back = Utils.castView(view, R.id.top_back, "field 'back'", ImageView.class);
    // Keeps the back view so that unbind can detach its click listener after target's fields are
    // cleared.
    topBackView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so onClick1 is not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'title'", TextView.class);
    target.qdText = Utils.findRequiredViewAsType(source, R.id.qd_text, "field 'qdText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.qdText = null;

    topBackView.setOnClickListener(null);
    topBackView = null;

    this.target = null;
  }
}
