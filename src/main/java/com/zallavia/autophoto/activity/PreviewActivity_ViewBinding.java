/*
 * Binds the six clickable views of PreviewActivity's layout into the activity's fields. A click on
 * any of them goes to the activity's single onViewClicked method, which tells them apart by the
 * view it is given. The constructor looks up each view under a root view, casts it to the field's
 * type, stores it and attaches a listener. unbind undoes all of that once: it clears the
 * activity's fields and detaches each listener, so the views no longer reach the activity.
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
import com.zallavia.autophoto.widget.NetImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PreviewActivity target;

  /**
   * Each of these fields keeps a view that got a listener, so unbind can still detach it after the
   * activity's own field has been cleared.
   */
  private View view2131230857;

  private View view2131231113;

  private View view2131230865;

  private View view2131230863;

  private View view2131230903;

  private View view2131230899;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // The window's decor view is the search root, so every bound id must be inside the activity's
    // content view, and setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is missing; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131230857 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks and passes the clicked view on to
    // doClick, which hands it to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remake, "field 'tvRemake' and method 'onViewClicked'");
    target.tvRemake = Utils.castView(view, R.id.tv_remake, "field 'tvRemake'", TextView.class);
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_result, "field 'ivResult' and method 'onViewClicked'");
    target.ivResult = Utils.castView(view, R.id.iv_result, "field 'ivResult'", NetImageView.class);
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPrint' and method 'onViewClicked'");
    target.ivPrint = Utils.castView(view, R.id.iv_print, "field 'ivPrint'", NetImageView.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "field 'llPrint' and method 'onViewClicked'");
    target.llPrint = Utils.castView(view, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    view2131230899 = view;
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
    // The target is copied to a local before the field is nulled, so its views can still be
    // cleared after this.target becomes null.
    PreviewActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRemake = null;
    target.ivResult = null;
    target.ivPrint = null;
    target.llSave = null;
    target.llPrint = null;

    // Removing each listener drops the anonymous class's hold on the final target it captured.
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
  }
}
