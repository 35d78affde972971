/*
 * Binds HjxfActivity's eight view fields to views found in the given root and nulls them all again
 * on unbind. Each findRequiredViewAsType lookup throws if its id is absent or the view is not of
 * the requested type. A layout lacking any of these ids therefore fails at bind time rather than
 * later on use.
 */
package com.garvanix.ynkfdx.main.yingyong.huanjiaoxuefei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;

public class HjxfActivity_ViewBinding<T extends HjxfActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HjxfActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.top_back = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'top_back'", ImageView.class);
    target.hjxf_dqrq = Utils.findRequiredViewAsType(source, R.id.hjxf_dqrq, "field 'hjxf_dqrq'", EditText.class);
    target.hjxf_true = Utils.findRequiredViewAsType(source, R.id.hjxf_true, "field 'hjxf_true'", CheckBox.class);
    target.warn_text = Utils.findRequiredViewAsType(source, R.id.warn_text, "field 'warn_text'", TextView.class);
    target.xxcj_fbyxx_addimg = Utils.findRequiredViewAsType(source, R.id.xxcj_fbyxx_addimg, "field 'xxcj_fbyxx_addimg'", LinearLayout.class);
    target.xxcjFbyxxImgRecycle = Utils.findRequiredViewAsType(source, R.id.xxcj_fbyxx_img_recycle, "field 'xxcjFbyxxImgRecycle'", RecyclerView.class);
    target.hjxfHjje = Utils.findRequiredViewAsType(source, R.id.hjxf_hjje, "field 'hjxfHjje'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.top_back = null;
    target.hjxf_dqrq = null;
    target.hjxf_true = null;
    target.warn_text = null;
    target.xxcj_fbyxx_addimg = null;
    target.xxcjFbyxxImgRecycle = null;
    // Every bound field is reset, so reading any of them after unbind gives null.
    target.hjxfHjje = null;

    this.target = null;
  }
}
