/*
 * Connects MainActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id, assigns the pager, the tab group and the four
 * radio buttons to the activity, and gives each button a debouncing listener that forwards to
 * onViewClicked. It keeps the four buttons in its own fields so unbind can later remove their
 * listeners. unbind clears everything and throws if called a second time.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private MainActivity target;

  private View view2131230978;

  private View view2131230979;

  private View view2131230974;

  private View view2131230977;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing or the view is of another type.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrollViewPager.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_photo, "field 'rbPhoto' and method 'onViewClicked'");
    target.rbPhoto = Utils.castView(view, R.id.rb_photo, "field 'rbPhoto'", RadioButton.class);
    view2131230978 = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_resume, "field 'rbResume' and method 'onViewClicked'");
    target.rbResume = Utils.castView(view, R.id.rb_resume, "field 'rbResume'", RadioButton.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_help_center, "field 'rbHelpCenter' and method 'onViewClicked'");
    target.rbHelpCenter = Utils.castView(view, R.id.rb_help_center, "field 'rbHelpCenter'", RadioButton.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_order_list, "field 'rbOrderList' and method 'onViewClicked'");
    target.rbOrderList = Utils.castView(view, R.id.rb_order_list, "field 'rbOrderList'", RadioButton.class);
    view2131230977 = view;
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
    MainActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.rgTab = null;
    target.rbPhoto = null;
    target.rbResume = null;
    target.rbHelpCenter = null;
    target.rbOrderList = null;

    // Listeners are removed from the kept views so they no longer reach the activity.
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
  }
}
