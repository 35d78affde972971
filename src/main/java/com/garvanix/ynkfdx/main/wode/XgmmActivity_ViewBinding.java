/*
 * Binds XgmmActivity's six view fields to views found by id in a source view, and clears them
 * again on unbind.
 */
package com.garvanix.ynkfdx.main.wode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;

public class XgmmActivity_ViewBinding<T extends XgmmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public XgmmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and names the field
    // in the message.
    target.top_back = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'top_back'", ImageView.class);
    target.setmm = Utils.findRequiredViewAsType(source, R.id.setmm, "field 'setmm'", EditText.class);
    target.setmm_agen = Utils.findRequiredViewAsType(source, R.id.setmm_agen, "field 'setmm_agen'", EditText.class);
    target.binding_logbtn = Utils.findRequiredViewAsType(source, R.id.binding_logbtn, "field 'binding_logbtn'", Button.class);
    target.bind_title = Utils.findRequiredViewAsType(source, R.id.bind_title, "field 'bind_title'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the end of this method clears
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_back = null;
    target.setmm = null;
    target.setmm_agen = null;
    target.binding_logbtn = null;
    target.bind_title = null;
    target.textView2 = null;

    this.target = null;
  }
}
