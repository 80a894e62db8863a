/*
 * Connects an OrderSongDialog to the views inside a source view. The constructor looks up the
 * pager, the tab layout and the coupon text by id and assigns them to the dialog's fields. It
 * routes taps on the top mask and on the button to the dialog's single onClick. unbind() clears
 * those fields and detaches both listeners, and it may run only once per binding.
 */
package com.dorlavan.xunai.view.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;

public class OrderSongDialog_ViewBinding implements Unbinder {
  private OrderSongDialog target;

  /**
   * Held only so unbind() can detach its click listener.
   */
  private View vMaskTop;

  private View tvButton;

  public OrderSongDialog_ViewBinding(final OrderSongDialog target, View source) {
    this.target = target;

    // A required lookup, so a missing id or a view of the wrong type throws here, with the quoted
    // field name in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.v_mask_top, "method 'onClick'");
    vMaskTop = view;
    // Debounced, so rapid repeated taps reach onClick once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    tvButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderSongDialog target = this.target;
    // Nulling target right after this check is what makes a second unbind() call throw instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.tvCoupon = null;

    vMaskTop.setOnClickListener(null);
    vMaskTop = null;
    tvButton.setOnClickListener(null);
    tvButton = null;
  }
}
