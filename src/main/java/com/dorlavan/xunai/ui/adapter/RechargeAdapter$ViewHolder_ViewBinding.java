/*
 * Butter Knife binding for the recharge grid holder. The constructor assigns four views from the
 * item layout by id. unbind() clears them and throws if it is called a second time.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Unified binding class for {@link RechargeAdapter.ViewHolder}.
 * Assigns values for injected views within constructor.
 */
public class RechargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder. Null after unbind, and that null is what makes a second unbind call fail.
   */
  private RechargeAdapter.ViewHolder target;

  public RechargeAdapter$ViewHolder_ViewBinding(RechargeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not of the requested type.
    target.ivBackgroundItem = Utils.findRequiredViewAsType(source, R.id.ivBackgroundItem, "field 'ivBackgroundItem'", ImageView.class);
    target.llItemContent = Utils.findRequiredViewAsType(source, R.id.llItemContent, "field 'llItemContent'", LinearLayout.class);
    target.tvItemCoin = Utils.findRequiredViewAsType(source, R.id.tvItemCoin, "field 'tvItemCoin'", TextView.class);
    target.tvItemMoney = Utils.findRequiredViewAsType(source, R.id.tvItemMoney, "field 'tvItemMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeAdapter.ViewHolder target = this.target;
    // target is cleared before the views are nulled, so any later unbind call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackgroundItem = null;
    target.llItemContent = null;
    target.tvItemCoin = null;
    target.tvItemMoney = null;
  }
}
