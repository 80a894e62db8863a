/*
 * Connects RechargeActivity's bound fields and click handler to its layout: the constructor finds
 * each view by id under the source view, casts it to the field's type and assigns it to the
 * target. The four clickable views get listeners that forward to target.onClick and are also kept
 * in this binder's fields so unbind can detach them. unbind nulls every target field and listener,
 * and a second call throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private RechargeActivity target;

  private View llWxPayView;
  private View llAliPayView;
  private View btnRechargeView;
  private View ivVipBtnView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set or the
   * required lookups fail.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'", TextView.class);
    target.gvRechargeItems = Utils.findRequiredViewAsType(source, R.id.gvRechargeItems, "field 'gvRechargeItems'", ExpandGridView.class);
    // Clickable fields are looked up as plain View first so the same reference can both take the
    // listener and be cast into the typed field.
    view = Utils.findRequiredView(source, R.id.llWxPay, "field 'llWxPay' and method 'onClick'");
    target.llWxPay = Utils.castView(view, R.id.llWxPay, "field 'llWxPay'", LinearLayout.class);
    llWxPayView = view;
    // The debouncing listener suppresses rapid repeat clicks, which keeps a double tap on Recharge
    // from starting two payments at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAliPay, "field 'llAliPay' and method 'onClick'");
    target.llAliPay = Utils.castView(view, R.id.llAliPay, "field 'llAliPay'", LinearLayout.class);
    llAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivSelectWechat = Utils.findRequiredViewAsType(source, R.id.ivSelectWechat, "field 'ivSelectWechat'", ImageView.class);
    target.ivSelectAliPay = Utils.findRequiredViewAsType(source, R.id.ivSelectAliPay, "field 'ivSelectAliPay'", ImageView.class);
    target.tvAlipayDesc = Utils.findRequiredViewAsType(source, R.id.tv_alipay_desc, "field 'tvAlipayDesc'", TextView.class);
    target.tvWechatDesc = Utils.findRequiredViewAsType(source, R.id.tv_wechat_desc, "field 'tvWechatDesc'", TextView.class);
    // iv_vip_btn has no field on the activity; it is bound only for its click, so only this binder
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_vip_btn, "method 'onClick'");
    ivVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Guards against a second unbind, after the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin = null;
    target.gvRechargeItems = null;
    target.llWxPay = null;
    target.llAliPay = null;
    target.btnRecharge = null;
    target.ivSelectWechat = null;
    target.ivSelectAliPay = null;
    target.tvAlipayDesc = null;
    target.tvWechatDesc = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    llWxPayView.setOnClickListener(null);
    llWxPayView = null;
    llAliPayView.setOnClickListener(null);
    llAliPayView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    ivVipBtnView.setOnClickListener(null);
    ivVipBtnView = null;
  }
}
