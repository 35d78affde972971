/*
 * Binds the activity's five view fields to their layout views by id and clears them again on
 * unbind. The constructor must run after the layout is inflated, since findRequiredViewAsType
 * needs each id present with the stated type.
 */
package com.garvanix.ynkfdx.main.tongxunlu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;

public class LxrSearchActivity_ViewBinding<T extends LxrSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LxrSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ccbxrecycleview = Utils.findRequiredViewAsType(source, R.id.ccbxrecycleview, "field 'ccbxrecycleview'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'title'", TextView.class);
    target.lxr_search = Utils.findRequiredViewAsType(source, R.id.tzgg_search, "field 'lxr_search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: a second call finds target null and throws, and nulling the fields
    // releases the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccbxrecycleview = null;
    target.back = null;
    target.title = null;
    target.lxr_search = null;
    target.cancel = null;

    this.target = null;
  }
}
