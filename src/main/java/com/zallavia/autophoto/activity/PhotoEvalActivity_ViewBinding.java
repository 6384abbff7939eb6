/*
 * Connects PhotoEvalActivity's seven view fields to its layout. The back icon and the strategy
 * text are clickable. Each gets its own debouncing listener, but both forward to the same
 * onViewClicked, which tells them apart by view id. The other four views are only looked up and
 * type-checked. unbind nulls all seven fields and detaches both listeners, and it works only once.
 */
package com.zallavia.autophoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.autophoto.R;

public class PhotoEvalActivity_ViewBinding implements Unbinder {
  private PhotoEvalActivity target;

  /**
   * This holds the back icon so unbind can remove its listener.
   */
  private View view7f080089;

  /**
   * This holds the strategy text so unbind can remove its listener.
   */
  private View view7f080194;

  @UiThread
  public PhotoEvalActivity_ViewBinding(PhotoEvalActivity target) {
    // The decor view is the lookup root, so this constructor expects the activity's content view
    // to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEvalActivity_ViewBinding(final PhotoEvalActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent under the root. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f080089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvDefinitionValue = Utils.findRequiredViewAsType(source, R.id.tv_definition_value, "field 'tvDefinitionValue'", TextView.class);
    target.tvColorValue = Utils.findRequiredViewAsType(source, R.id.tv_color_value, "field 'tvColorValue'", TextView.class);
    target.tvBrightValue = Utils.findRequiredViewAsType(source, R.id.tv_bright_value, "field 'tvBrightValue'", TextView.class);
    target.tvRotationValue = Utils.findRequiredViewAsType(source, R.id.tv_rotation_value, "field 'tvRotationValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_strategy, "field 'tvStrategy' and method 'onViewClicked'");
    target.tvStrategy = Utils.castView(view, R.id.tv_strategy, "field 'tvStrategy'", TextView.class);
    view7f080194 = view;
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
    PhotoEvalActivity target = this.target;
    // Because target is nulled on the first call, a repeated unbind fails here instead of touching
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivPhoto = null;
    target.tvDefinitionValue = null;
    target.tvColorValue = null;
    target.tvBrightValue = null;
    target.tvRotationValue = null;
    target.tvStrategy = null;

    view7f080089.setOnClickListener(null);
    view7f080089 = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
  }
}
