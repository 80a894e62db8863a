/*
 * Looks up the five text views of a withdrawal record row by resource id and writes them into the
 * holder's fields. unbind clears them again. Each lookup throws if the inflated layout lacks that
 * id, so layout and holder must keep the same ids. unbind may run only once per binding.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class WithDrawalListAdapter$WithDrawalViewHolder_ViewBinding implements Unbinder {
  private WithDrawalListAdapter.WithDrawalViewHolder target;

  public WithDrawalListAdapter$WithDrawalViewHolder_ViewBinding(
      WithDrawalListAdapter.WithDrawalViewHolder target, View source) {
    this.target = target;

    // The string argument names the field in the exception raised when the view is missing, which
    // makes a mismatched layout easy to trace.
    target.tvWithDrawalTitle = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTitle, "field 'tvWithDrawalTitle'", TextView.class);
    target.tvWithDrawalTime = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTime, "field 'tvWithDrawalTime'", TextView.class);
    target.tvWithDrawalType = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalType, "field 'tvWithDrawalType'", TextView.class);
    target.tvWithDrawalMoney = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalMoney, "field 'tvWithDrawalMoney'", TextView.class);
    target.tvWithDrawalStatus = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalStatus, "field 'tvWithDrawalStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    WithDrawalListAdapter.WithDrawalViewHolder target = this.target;
    // The target reference is cleared before the fields, so a repeated call fails here rather than
    // acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithDrawalTitle = null;
    target.tvWithDrawalTime = null;
    target.tvWithDrawalType = null;
    target.tvWithDrawalMoney = null;
    target.tvWithDrawalStatus = null;
  }
}
