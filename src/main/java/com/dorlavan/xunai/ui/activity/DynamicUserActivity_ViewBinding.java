/*
 * Binds DynamicUserActivity's container layout and publish button. The button serves both as a
 * field and as a click source that forwards to the activity's onClick through a debouncing
 * listener. unbind clears both fields and the listener, and a second call throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class DynamicUserActivity_ViewBinding implements Unbinder {
  private DynamicUserActivity target;

  private View view2131296828;

  public DynamicUserActivity_ViewBinding(DynamicUserActivity target) {
    // The decor view is the lookup root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicUserActivity_ViewBinding(final DynamicUserActivity target, View source) {
    this.target = target;

    View view;
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_dynamic_public, "field 'ivDynamicPublic' and method 'onClick'");
    // castView throws if the view found under iv_dynamic_public is not an ImageView.
    target.ivDynamicPublic = Utils.castView(view, R.id.iv_dynamic_public, "field 'ivDynamicPublic'", ImageView.class);
    // The view is kept so unbind can remove its click listener.
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicUserActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.ivDynamicPublic = null;

    // Detaching the listener releases the captured activity reference held by the view.
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
  }
}
