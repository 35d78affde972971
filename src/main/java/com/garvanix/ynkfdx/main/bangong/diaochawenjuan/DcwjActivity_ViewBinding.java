/*
 * Connects DcwjActivity's view fields to the inflated layout and routes top_back clicks to its
 * OnClick method. The constructor looks up four required views, sets them on the target, and keeps
 * the back view so that unbind can later remove its listener and null every field.
 */
package com.garvanix.ynkfdx.main.bangong.diaochawenjuan;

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

/**
 * 问卷调查
 */
public class DcwjActivity_ViewBinding<T extends DcwjActivity> implements Unbinder {
  protected T target;

  private View topBackView;

  @UiThread
  public DcwjActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error raised if the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'back' and method 'OnClick'");
    target.back = Utils.castView(view, R.id.top_back, "field 'back'", ImageView.class);
    topBackView = view;
    // The debouncing listener ignores repeated clicks that come in quick succession.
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
    // A second unbind fails, since target is null after the first.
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
