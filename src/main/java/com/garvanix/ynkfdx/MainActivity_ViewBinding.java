/*
 * Wires MainActivity to its layout: the constructor fills every @BindView field from source and
 * gives the four tab layouts click listeners that call target.onClick, while unbind clears those
 * fields and listeners. The constructor needs the layout already in place, and unbind may run only
 * once per binding.
 */
package com.garvanix.ynkfdx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the next three fields serve the
   * same purpose for the other tab layouts.
   */
  private View lyTabMenuYingyongView;

  private View lyTabMenuBangongView;

  private View lyTabMenuLianxirenView;

  private View lyTabMenuMineView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabMenuYingyong = Utils.findRequiredViewAsType(source, R.id.tab_menu_yingyong, "field 'tabMenuYingyong'", TextView.class);
    target.tabMenuYingyongNum = Utils.findRequiredViewAsType(source, R.id.tab_menu_yingyong_num, "field 'tabMenuYingyongNum'", TextView.class);
    // Looked up as a plain View and cast separately because the same view both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.ly_tab_menu_yingyong, "field 'lyTabMenuYingyong' and method 'onClick'");
    target.lyTabMenuYingyong = Utils.castView(view, R.id.ly_tab_menu_yingyong, "field 'lyTabMenuYingyong'", LinearLayout.class);
    lyTabMenuYingyongView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // rapid double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabMenuBangong = Utils.findRequiredViewAsType(source, R.id.tab_menu_bangong, "field 'tabMenuBangong'", TextView.class);
    target.tabMenuBangongNum = Utils.findRequiredViewAsType(source, R.id.tab_menu_bangong_num, "field 'tabMenuBangongNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tab_menu_bangong, "field 'lyTabMenuBangong' and method 'onClick'");
    target.lyTabMenuBangong = Utils.castView(view, R.id.ly_tab_menu_bangong, "field 'lyTabMenuBangong'", LinearLayout.class);
    lyTabMenuBangongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabMenuLianxiren = Utils.findRequiredViewAsType(source, R.id.tab_menu_lianxiren, "field 'tabMenuLianxiren'", TextView.class);
    target.tabMenuLianxirenNum = Utils.findRequiredViewAsType(source, R.id.tab_menu_lianxiren_num, "field 'tabMenuLianxirenNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tab_menu_lianxiren, "field 'lyTabMenuLianxiren' and method 'onClick'");
    target.lyTabMenuLianxiren = Utils.castView(view, R.id.ly_tab_menu_lianxiren, "field 'lyTabMenuLianxiren'", LinearLayout.class);
    lyTabMenuLianxirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mine tab has no count label bound, unlike the other three tabs.
    target.tabMenuMine = Utils.findRequiredViewAsType(source, R.id.tab_menu_mine, "field 'tabMenuMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tab_menu_mine, "field 'lyTabMenuMine' and method 'onClick'");
    target.lyTabMenuMine = Utils.castView(view, R.id.ly_tab_menu_mine, "field 'lyTabMenuMine'", LinearLayout.class);
    lyTabMenuMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge view is bound without a click listener.
    target.tab_menu_setting_partner = Utils.findRequiredViewAsType(source, R.id.tab_menu_setting_partner, "field 'tab_menu_setting_partner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabMenuYingyong = null;
    target.tabMenuYingyongNum = null;
    target.lyTabMenuYingyong = null;
    target.tabMenuBangong = null;
    target.tabMenuBangongNum = null;
    target.lyTabMenuBangong = null;
    target.tabMenuLianxiren = null;
    target.tabMenuLianxirenNum = null;
    target.lyTabMenuLianxiren = null;
    target.tabMenuMine = null;
    target.lyTabMenuMine = null;
    target.tab_menu_setting_partner = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views no
    // longer reference the activity.
    lyTabMenuYingyongView.setOnClickListener(null);
    lyTabMenuYingyongView = null;
    lyTabMenuBangongView.setOnClickListener(null);
    lyTabMenuBangongView = null;
    lyTabMenuLianxirenView.setOnClickListener(null);
    lyTabMenuLianxirenView = null;
    lyTabMenuMineView.setOnClickListener(null);
    lyTabMenuMineView = null;

    this.target = null;
  }
}
