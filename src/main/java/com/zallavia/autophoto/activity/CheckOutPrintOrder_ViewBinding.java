/*
 * Connects CheckOutPrintOrder to its layout. The constructor looks up fourteen views by id,
 * assigns them to the activity's fields, and attaches a debouncing click listener to eight of
 * them, each forwarding to onViewClicked. Those eight views are also kept in private fields so
 * unbind can detach their listeners. unbind clears every bound field on the activity and may run
 * only once; a second call throws.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.widget.NetImageView;

public class CheckOutPrintOrder_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CheckOutPrintOrder target;

  /**
   * view7f080089 and the seven fields below each hold one click-bound view, so unbind can remove
   * the listeners without looking the views up again.
   */
  private View view7f080089;

  private View view7f0800b6;

  private View view7f0800b5;

  private View view7f0800b4;

  private View view7f08002c;

  private View view7f080029;

  private View view7f080033;

  private View view7f08004a;

  @UiThread
  public CheckOutPrintOrder_ViewBinding(CheckOutPrintOrder target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckOutPrintOrder_ViewBinding(final CheckOutPrintOrder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an IllegalStateException naming the field and method if the id is
    // not in the layout, and castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f080089 = view;
    // The debouncing listener ignores repeat clicks that arrive before the first has been handled,
    // so a fast double tap on check-out reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are found and cast in one step and are not kept in private
    // fields.
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", NetImageView.class);
    target.tvReceiverUsername = Utils.findRequiredViewAsType(source, R.id.tv_receiver_username, "field 'tvReceiverUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiver_username, "field 'llReceiverUsername' and method 'onViewClicked'");
    target.llReceiverUsername = Utils.castView(view, R.id.ll_receiver_username, "field 'llReceiverUsername'", RelativeLayout.class);
    view7f0800b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiver_phone, "field 'llReceiverPhone' and method 'onViewClicked'");
    target.llReceiverPhone = Utils.castView(view, R.id.ll_receiver_phone, "field 'llReceiverPhone'", RelativeLayout.class);
    view7f0800b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiver_address, "field 'llReceiverAddress' and method 'onViewClicked'");
    target.llReceiverAddress = Utils.castView(view, R.id.ll_receiver_address, "field 'llReceiverAddress'", RelativeLayout.class);
    view7f0800b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_out, "field 'btnCheckOut' and method 'onViewClicked'");
    target.btnCheckOut = Utils.castView(view, R.id.btn_check_out, "field 'btnCheckOut'", Button.class);
    view7f08002c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    view7f080029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onViewClicked'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", ImageButton.class);
    view7f080033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderSum = Utils.findRequiredViewAsType(source, R.id.tv_order_sum, "field 'tvOrderSum'", TextView.class);
    // The check box uses the same click path, so each toggle reaches onViewClicked and reprices
    // the order.
    view = Utils.findRequiredView(source, R.id.ck_urgent, "field 'ckUrgent' and method 'onViewClicked'");
    target.ckUrgent = Utils.castView(view, R.id.ck_urgent, "field 'ckUrgent'", CheckBox.class);
    view7f08004a = view;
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
    CheckOutPrintOrder target = this.target;
    // Because target is cleared right after this check, any later call to unbind fails here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that touches these fields gets null.
    target.ivBack = null;
    target.ivPrint = null;
    target.tvReceiverUsername = null;
    target.llReceiverUsername = null;
    target.tvReceiverPhone = null;
    target.llReceiverPhone = null;
    target.tvReceiverAddress = null;
    target.llReceiverAddress = null;
    target.btnCheckOut = null;
    target.tvQuantity = null;
    target.btnAdd = null;
    target.btnMinus = null;
    target.tvOrderSum = null;
    target.ckUrgent = null;

    // Each kept view loses its listener, so it no longer forwards clicks to the activity, and then
    // the reference is dropped.
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
    view7f0800b4.setOnClickListener(null);
    view7f0800b4 = null;
    view7f08002c.setOnClickListener(null);
    view7f08002c = null;
    view7f080029.setOnClickListener(null);
    view7f080029 = null;
    view7f080033.setOnClickListener(null);
    view7f080033 = null;
    view7f08004a.setOnClickListener(null);
    view7f08004a = null;
  }
}
