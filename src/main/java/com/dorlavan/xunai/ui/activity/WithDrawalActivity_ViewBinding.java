/*
 * Fills the view fields of a WithDrawalActivity from its layout and sends clicks on the rule text
 * and the withdrawal button to the activity's onClick, following Butter Knife's Unbinder contract.
 * The two-argument constructor looks up every view by id under a root view and keeps the two
 * clickable views in its own fields. unbind later clears the activity's fields and those
 * listeners. It is meant to run once per binding; a second call throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class WithDrawalActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private WithDrawalActivity target;

  /**
   * Held only so unbind can detach the rule view's listener after the activity's tvRule field has
   * been cleared.
   */
  private View tvRuleClickView;

  private View btnWithdrawalClickView;

  public WithDrawalActivity_ViewBinding(WithDrawalActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawalActivity_ViewBinding(final WithDrawalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.nbWithDrawal = Utils.findRequiredViewAsType(source, R.id.nbWithDrawal, "field 'nbWithDrawal'", NavigationBar.class);
    target.ivWithDrawal = Utils.findRequiredViewAsType(source, R.id.ivWithDrawal, "field 'ivWithDrawal'", ImageView.class);
    target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tvAlipay, "field 'tvAlipay'", TextView.class);
    target.tvAlipayTip = Utils.findRequiredViewAsType(source, R.id.tvAlipayTip, "field 'tvAlipayTip'", TextView.class);
    target.tvAlipayNumber = Utils.findRequiredViewAsType(source, R.id.tvAlipayNumber, "field 'tvAlipayNumber'", TextView.class);
    target.tvWithDrawalTotal = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTotal, "field 'tvWithDrawalTotal'", TextView.class);
    target.rvWithdrawal = Utils.findRequiredViewAsType(source, R.id.rvWithdrawal, "field 'rvWithdrawal'", RecyclerView.class);
    // tvRule is both a field and a click source, so the view is found once, cast for the field,
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvRule, "field 'tvRule' and method 'onClick'");
    target.tvRule = Utils.castView(view, R.id.tvRule, "field 'tvRule'", TextView.class);
    tvRuleClickView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps before doClick runs, so one quick
    // double tap does not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The rule text and the withdrawal button share this single onClick, so the activity must
        // tell them apart by the view it receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
    target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
    btnWithdrawalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawalActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbWithDrawal = null;
    target.ivWithDrawal = null;
    target.tvAlipay = null;
    target.tvAlipayTip = null;
    target.tvAlipayNumber = null;
    target.tvWithDrawalTotal = null;
    target.rvWithdrawal = null;
    target.tvRule = null;
    target.btnWithdrawal = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable after unbinding.
    tvRuleClickView.setOnClickListener(null);
    tvRuleClickView = null;
    btnWithdrawalClickView.setOnClickListener(null);
    btnWithdrawalClickView = null;
  }
}
