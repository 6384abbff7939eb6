/*
 * Connects PaySuccessActivity's fields to views in its layout. The constructor finds each required
 * view under the given root and stores it in the activity. It also gives the finish button a
 * debouncing click listener that forwards clicks to onViewClicked. unbind undoes all of this
 * exactly once, nulling the fields and removing the listener.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View view7f080032;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // The window's decor view is used as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    // The button is kept here so unbind can detach its listener later.
    view7f080032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // The first unbind nulls target, so any later call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderSn = null;
    target.tvOrderAmount = null;
    target.btnFinish = null;

    view7f080032.setOnClickListener(null);
    view7f080032 = null;
  }
}
