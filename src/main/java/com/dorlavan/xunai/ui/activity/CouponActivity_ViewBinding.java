/*
 * Links CouponActivity's three view fields to views in its layout and sends taps on the skip text
 * to the activity's onClick handler, which closes the screen. unbind reverses this by clearing the
 * fields and detaching the listener.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View tvJumpView;

  /**
   * Searches the window's decor view, so the activity's layout must be set before this binding is
   * created.
   */
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.tvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tvCouponNumber, "field 'tvCouponNumber'", TextView.class);
    // tvJump is the only view here with a listener. The other two fields are just looked up and
    // cast.
    view = Utils.findRequiredView(source, R.id.tvJump, "field 'tvJump' and method 'onClick'");
    target.tvJump = Utils.castView(view, R.id.tvJump, "field 'tvJump'", TextView.class);
    tvJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvAnchor = Utils.findRequiredViewAsType(source, R.id.rvAnchor, "field 'rvAnchor'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // The first call to unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponNumber = null;
    target.tvJump = null;
    target.rvAnchor = null;

    // Detaching the listener drops its captured reference to the activity.
    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
  }
}
