/*
 * Binds the views of a YbtjActivity layout to the activity's fields and routes clicks on both
 * payment buttons to the activity's onClick. The constructor looks up each view by id under the
 * source view, and the Butter Knife helpers throw if a view is missing or of the wrong type. It
 * also keeps the two button views so their listeners can be removed later. unbind reverses all of
 * this: it nulls every bound field, detaches both listeners and clears the target, so it can
 * succeed only once per binding.
 */
package com.garvanix.ynkfdx.main.yingyong.yibaotijianfei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.view.RoundImageView;

public class YbtjActivity_ViewBinding<T extends YbtjActivity> implements Unbinder{
    protected T target;
    /**
     * Kept apart from the target's fields so unbind can still reach the buttons to clear their
     * listeners after those fields have been nulled.
     */
    private View btnYibaoJiaofeiView;
    private View btnTijianJiaofeiView;

    @UiThread
    public YbtjActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
        target.top_back = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'top_back'", ImageView.class);
        target.round_touxiang = Utils.findRequiredViewAsType(source, R.id.round_touxiang, "field 'round_touxiang'", RoundImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_xuehao = Utils.findRequiredViewAsType(source, R.id.tv_xuehao, "field 'tv_xuehao'", TextView.class);
        target.tv_yibao_jiaofeixiangmu = Utils.findRequiredViewAsType(source, R.id.tv_yibao_jiaofeixiangmu, "field 'tv_yibao_jiaofeixiangmu'", TextView.class);
        target.tv_yibao_jiaofeixuenian = Utils.findRequiredViewAsType(source, R.id.tv_yibao_jiaofeixuenian, "field 'tv_yibao_jiaofeixuenian'", TextView.class);
        target.tv_yibao_jiaofeijine = Utils.findRequiredViewAsType(source, R.id.tv_yibao_jiaofeijine, "field 'tv_yibao_jiaofeijine'", TextView.class);
        target.tv_tijian_jiaofeixiangmu = Utils.findRequiredViewAsType(source, R.id.tv_tijian_jiaofeixiangmu, "field 'tv_tijian_jiaofeixiangmu'", TextView.class);
        target.tv_tijian_jiaofeixuenian = Utils.findRequiredViewAsType(source, R.id.tv_tijian_jiaofeixuenian, "field 'tv_tijian_jiaofeixuenian'", TextView.class);
        target.tv_tijian_jiaofeijine = Utils.findRequiredViewAsType(source, R.id.tv_tijian_jiaofeijine, "field 'tv_tijian_jiaofeijine'", TextView.class);
        // Looked up as a plain View first because the same view both fills the button field and
        // receives the click listener; the message names both uses so a missing id reports each of
        // them.
        View view = Utils.findRequiredView(source, R.id.btn_yibao_jiaofei, "field 'btn_yibao_jiaofei' and method 'onClick'");
        target.btn_yibao_jiaofei = Utils.castView(view, R.id.btn_yibao_jiaofei, "field 'btn_yibao_jiaofei'", Button.class);
        btnYibaoJiaofeiView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The local variable is reused for the second button; both listeners pass the clicked view
        // to the same onClick, which gets the view and so its id.
        view = Utils.findRequiredView(source, R.id.btn_tijian_jiaofei, "field 'btn_tijian_jiaofei' and method 'onClick'");
        target.btn_tijian_jiaofei = Utils.castView(view, R.id.btn_tijian_jiaofei, "field 'btn_tijian_jiaofei'", Button.class);
        btnTijianJiaofeiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topRightImg = Utils.findRequiredViewAsType(source, R.id.top_right_img, "field 'topRightImg'", ImageView.class);
        target.topRightTxt = Utils.findRequiredViewAsType(source, R.id.top_right_txt, "field 'topRightTxt'", TextView.class);
        target.tvYcdd = Utils.findRequiredViewAsType(source, R.id.tv_ycdd, "field 'tvYcdd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topTitle = null;
        target.top_back = null;
        target.round_touxiang = null;
        target.tv_name = null;
        target.tv_xuehao = null;
        target.tv_yibao_jiaofeixiangmu = null;
        target.tv_yibao_jiaofeixuenian = null;
        target.tv_yibao_jiaofeijine = null;
        target.tv_tijian_jiaofeixiangmu = null;
        target.tv_tijian_jiaofeixuenian = null;
        target.tv_tijian_jiaofeijine = null;
        target.btn_yibao_jiaofei = null;
        target.btn_tijian_jiaofei = null;
        target.topRightImg = null;
        target.topRightTxt = null;
        target.tvYcdd = null;

        // Listeners are detached before the references are dropped, so the buttons no longer hold
        // callbacks that reach the activity.
        btnYibaoJiaofeiView.setOnClickListener(null);
        btnYibaoJiaofeiView = null;
        btnTijianJiaofeiView.setOnClickListener(null);
        btnTijianJiaofeiView = null;

        // Cleared last; this null is what the check at the top of unbind detects.
        this.target = null;
    }
}
