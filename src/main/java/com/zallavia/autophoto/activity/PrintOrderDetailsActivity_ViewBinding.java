/*
 * Binds the nineteen views of PrintOrderDetailsActivity's layout into its fields. Clicks on four
 * of them, back, cancel, pay and continue, go to the activity's onViewClicked. Each clickable view
 * is found, cast and stored in the activity, and is also kept in a field here so unbind can detach
 * its listener later. Views that only display data are found and cast in one call. unbind works
 * once: it clears every activity field and listener, and a second call throws.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;

public class PrintOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private PrintOrderDetailsActivity target;

  /**
   * Holds a clickable view whose listener unbind must remove; each field is filled in the
   * constructor and nulled in unbind.
   */
  private View view2131230857;

  private View view2131230880;

  private View view2131230897;

  private View view2131230881;

  @UiThread
  public PrintOrderDetailsActivity_ViewBinding(PrintOrderDetailsActivity target) {
    // Searches the window's decor view, so setContentView must already have run and every id below
    // must be inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintOrderDetailsActivity_ViewBinding(final PrintOrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, instead of returning
    // null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131230857 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks and passes the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; no field is kept here, because these
    // views get no listener.
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvReceiverUsername = Utils.findRequiredViewAsType(source, R.id.tv_receiver_username, "field 'tvReceiverUsername'", TextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
    target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvShippingFee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
    target.tvPayable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tvPayable'", TextView.class);
    target.llNotShipping = Utils.findRequiredViewAsType(source, R.id.ll_not_shipping, "field 'llNotShipping'", LinearLayout.class);
    target.tvShippingName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_name, "field 'tvShippingName'", TextView.class);
    target.tvShippingCode = Utils.findRequiredViewAsType(source, R.id.tv_shipping_code, "field 'tvShippingCode'", TextView.class);
    target.llShippingInfo = Utils.findRequiredViewAsType(source, R.id.ll_shipping_info, "field 'llShippingInfo'", LinearLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cancel_order, "field 'llCancelOrder' and method 'onViewClicked'");
    target.llCancelOrder = Utils.castView(view, R.id.ll_cancel_order, "field 'llCancelOrder'", LinearLayout.class);
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_order, "field 'llPayOrder' and method 'onViewClicked'");
    target.llPayOrder = Utils.castView(view, R.id.ll_pay_order, "field 'llPayOrder'", LinearLayout.class);
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two payment panels are only located here; the activity's fetch and cancel code change
    // their visibility.
    target.llNotPay = Utils.findRequiredViewAsType(source, R.id.ll_not_pay, "field 'llNotPay'", LinearLayout.class);
    target.llHasPay = Utils.findRequiredViewAsType(source, R.id.ll_has_pay, "field 'llHasPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_continue, "field 'llContinue' and method 'onViewClicked'");
    target.llContinue = Utils.castView(view, R.id.ll_continue, "field 'llContinue'", LinearLayout.class);
    view2131230881 = view;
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
    // The target is copied to a local first, so its fields can be cleared after this.target is
    // nulled.
    PrintOrderDetailsActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen activity fields are set to null, so the activity no longer holds the layout's
    // views.
    target.ivBack = null;
    target.tvOrderSn = null;
    target.tvQuantity = null;
    target.tvReceiverUsername = null;
    target.tvReceiverAddress = null;
    target.tvReceiverPhone = null;
    target.tvAmount = null;
    target.tvShippingFee = null;
    target.tvPayable = null;
    target.llNotShipping = null;
    target.tvShippingName = null;
    target.tvShippingCode = null;
    target.llShippingInfo = null;
    target.llInfo = null;
    target.llCancelOrder = null;
    target.llPayOrder = null;
    target.llNotPay = null;
    target.llHasPay = null;
    target.llContinue = null;

    // Detaching each listener drops the anonymous class's hold on the captured target activity
    // before the stored view is released.
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
  }
}
