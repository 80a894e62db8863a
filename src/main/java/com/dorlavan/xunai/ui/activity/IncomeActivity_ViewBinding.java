/*
 * Binds IncomeActivity's view fields to the views in its layout and routes clicks on the
 * withdrawal, exchange and recharge buttons to IncomeActivity.onClick through debouncing
 * listeners. It implements the butterknife Unbinder contract: the constructor does all lookups,
 * and unbind clears them and can run only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  /**
   * Button views are kept so unbind can remove their click listeners.
   */
  private View viewBtnWithdrawal;
  private View viewBtnExchange;
  private View viewBtnRecharge;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set when this
   * runs.
   */
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails if the id is absent or of the wrong type; the quoted text names
    // the field in that error.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nbIncome, "field 'navigationBar'", NavigationBar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tvMoneyTotal, "field 'tvMoneyTotal'", TextView.class);
    target.tvMoneyCashing = Utils.findRequiredViewAsType(source, R.id.tvMoneyCashing, "field 'tvMoneyCashing'", TextView.class);

    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rlRank, "field 'rlRank'", RelativeLayout.class);
    target.tvRankTip = Utils.findRequiredViewAsType(source, R.id.tvRankTip, "field 'tvRankTip'", TextView.class);
    target.tvRankDetail = Utils.findRequiredViewAsType(source, R.id.tvRankDetail, "field 'tvRankDetail'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvRankTotal = Utils.findRequiredViewAsType(source, R.id.tvRankTotal, "field 'tvRankTotal'", TextView.class);
    target.tvRankCashing = Utils.findRequiredViewAsType(source, R.id.tvRankCashing, "field 'tvRankCashing'", TextView.class);

    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
    target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
    viewBtnWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExchange, "field 'btnExchange' and method 'onClick'");
    target.btnExchange = Utils.castView(view, R.id.btnExchange, "field 'btnExchange'", Button.class);
    viewBtnExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recharge button has no field in the activity, so only its view and listener are tracked.
    view = Utils.findRequiredView(source, R.id.btnRecharge, "method 'onClick'");
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IncomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.tvMoney = null;
    target.tvMoneyTotal = null;
    target.tvMoneyCashing = null;
    target.rlRank=null;
    target.tvRankTip=null;
    target.tvRankDetail=null;
    target.tvRank=null;
    target.tvRankTotal=null;
    target.tvRankCashing=null;

    target.btnWithdrawal = null;
    target.btnExchange = null;

    // Listeners are removed so the buttons no longer hold the activity through the anonymous
    // listeners.
    viewBtnWithdrawal.setOnClickListener(null);
    viewBtnWithdrawal = null;
    viewBtnExchange.setOnClickListener(null);
    viewBtnExchange = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
  }
}
