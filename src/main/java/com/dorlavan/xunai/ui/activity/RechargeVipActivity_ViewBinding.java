/*
 * Binds the recharge screen's views to fields of RechargeVipActivity and sends clicks on six of
 * them to the activity's single onClick(View). The constructor looks up each view by id under a
 * source view. Lookups use ButterKnife's required-view helpers, which throw if an id is absent or
 * the view has the wrong type, so the layout must contain every listed id. The clickable views are
 * also kept in this object so that unbind() can detach their listeners. unbind() clears those
 * listeners and the activity fields, and it may be called only once.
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

import com.lzy.widget.ExpandListView;
import com.dorlavan.xunai.R;

public class RechargeVipActivity_ViewBinding implements Unbinder {
  private RechargeVipActivity target;

  /**
   * Each clickable view is held here as well as in the activity, because unbind() needs it to
   * remove the listener; tv_settings has no activity field, so tvSettingsView is its only
   * reference.
   */
  private View tvVipBtnView;

  private View tvSvipBtnView;

  private View llWxPayView;

  private View llAliPayView;

  private View btnRechargeView;

  private View tvSettingsView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this binding is created.
   */
  public RechargeVipActivity_ViewBinding(RechargeVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeVipActivity_ViewBinding(final RechargeVipActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message thrown when the id is missing or the
    // view is not a LinearLayout.
    target.llVipInfo = Utils.findRequiredViewAsType(source, R.id.ll_vip_info, "field 'llVipInfo'", LinearLayout.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tvVipInfo'", TextView.class);
    // The view is fetched untyped first because the same instance serves both as a field (after
    // the cast) and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_vip_btn, "field 'tvVipBtn' and method 'onClick'");
    target.tvVipBtn = Utils.castView(view, R.id.tv_vip_btn, "field 'tvVipBtn'", TextView.class);
    tvVipBtnView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick, so the activity must tell them apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_svip_btn, "field 'tvSvipBtn' and method 'onClick'");
    target.tvSvipBtn = Utils.castView(view, R.id.tv_svip_btn, "field 'tvSvipBtn'", TextView.class);
    tvSvipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.elvVipPrice = Utils.findRequiredViewAsType(source, R.id.elv_vip_price, "field 'elvVipPrice'", ExpandListView.class);
    view = Utils.findRequiredView(source, R.id.llWxPay, "field 'llWxPay' and method 'onClick'");
    target.llWxPay = Utils.castView(view, R.id.llWxPay, "field 'llWxPay'", LinearLayout.class);
    llWxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAliPay, "field 'llAliPay' and method 'onClick'");
    target.llAliPay = Utils.castView(view, R.id.llAliPay, "field 'llAliPay'", LinearLayout.class);
    llAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSelectWechat = Utils.findRequiredViewAsType(source, R.id.ivSelectWechat, "field 'ivSelectWechat'", ImageView.class);
    target.ivSelectAliPay = Utils.findRequiredViewAsType(source, R.id.ivSelectAliPay, "field 'ivSelectAliPay'", ImageView.class);
    target.tvAlipayDesc = Utils.findRequiredViewAsType(source, R.id.tv_alipay_desc, "field 'tvAlipayDesc'", TextView.class);
    target.tvWechatDesc = Utils.findRequiredViewAsType(source, R.id.tv_wechat_desc, "field 'tvWechatDesc'", TextView.class);
    target.elvVipFunc = Utils.findRequiredViewAsType(source, R.id.elv_vip_func, "field 'elvVipFunc'", ExpandListView.class);
    // Bound for its click only; the description names no field, and nothing is assigned on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onClick'");
    tvSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeVipActivity target = this.target;
    // Because target is nulled just below, a second unbind() call reaches this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVipInfo = null;
    target.ivVipIcon = null;
    target.tvVipInfo = null;
    target.tvVipBtn = null;
    target.tvSvipBtn = null;
    target.elvVipPrice = null;
    target.llWxPay = null;
    target.llAliPay = null;
    target.btnRecharge = null;
    target.ivSelectWechat = null;
    target.ivSelectAliPay = null;
    target.tvAlipayDesc = null;
    target.tvWechatDesc = null;
    target.elvVipFunc = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture the
    // activity; the activity fields are then nulled.
    tvVipBtnView.setOnClickListener(null);
    tvVipBtnView = null;
    tvSvipBtnView.setOnClickListener(null);
    tvSvipBtnView = null;
    llWxPayView.setOnClickListener(null);
    llWxPayView = null;
    llAliPayView.setOnClickListener(null);
    llAliPayView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    tvSettingsView.setOnClickListener(null);
    tvSettingsView = null;
  }
}
