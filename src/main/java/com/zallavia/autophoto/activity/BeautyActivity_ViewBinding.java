/*
 * Connects BeautyActivity's layout views to its fields and its click handler, and releases them
 * again. The constructor looks up each required view under source, fills the five view fields, and
 * keeps every clickable view in a field of its own so unbind can later remove its listener. All
 * seven clicks go to target.onViewClicked through DebouncingOnClickListener. unbind works once: it
 * drops the target reference first, then nulls the activity's fields and each kept view's
 * listener.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.widget.NetImageView;

public class BeautyActivity_ViewBinding implements Unbinder {
  private BeautyActivity target;

  private View view7f090095;

  private View view7f0900ef;

  private View view7f0900f3;

  private View view7f0900f4;

  private View view7f0900f6;

  private View view7f0900f8;

  private View view7f0900fd;

  @UiThread
  public BeautyActivity_ViewBinding(BeautyActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeautyActivity_ViewBinding(final BeautyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are found and cast in one call, which throws if the view has
    // the wrong type.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", NetImageView.class);
    target.rgParams = Utils.findRequiredViewAsType(source, R.id.rg_params, "field 'rgParams'", RadioGroup.class);
    target.tvBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_bar_left, "field 'tvBarLeft'", TextView.class);
    target.tvBarRight = Utils.findRequiredViewAsType(source, R.id.tv_bar_right, "field 'tvBarRight'", TextView.class);
    // The radio buttons are kept only for their click listeners and set no activity field; sbLevel
    // is not bound here, since the activity finds it itself.
    view = Utils.findRequiredView(source, R.id.rb_left_eye, "method 'onViewClicked'");
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_right_eye, "method 'onViewClicked'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mouth, "method 'onViewClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_skin, "method 'onViewClicked'");
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_bright, "method 'onViewClicked'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view7f0900fd = view;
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
    BeautyActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivResult = null;
    target.rgParams = null;
    target.tvBarLeft = null;
    target.tvBarRight = null;

    // Removing each listener stops the views from holding the anonymous listeners, which reference
    // the activity.
    view7f090095.setOnClickListener(null);
    view7f090095 = null;
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
  }
}
