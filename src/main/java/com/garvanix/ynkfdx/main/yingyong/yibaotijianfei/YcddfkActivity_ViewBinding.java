/*
 * Links the six annotated view fields of YcddfkActivity to the views found by id under source, and
 * unbind sets them back to null. findRequiredViewAsType fails with the quoted field name when a
 * view is missing or of another type.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.tencent_webview.X5WebView;

public class YcddfkActivity_ViewBinding<T extends YcddfkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YcddfkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.x5webview = Utils.findRequiredViewAsType(source, R.id.x5webview, "field 'x5webview'", X5WebView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.tencentWebView = Utils.findRequiredViewAsType(source, R.id.tencent_web_view, "field 'tencentWebView'", LinearLayout.class);
    target.topAdd = Utils.findRequiredViewAsType(source, R.id.top_right_txt, "field 'topAdd'", TextView.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.x5webview = null;
    target.topTitle = null;
    target.tencentWebView = null;
    target.topAdd = null;
    target.top_layout = null;
    target.topBack = null;

    this.target = null;
  }
}
