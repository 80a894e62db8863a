/*
 * Assigns the record fragment's nav bar and RecyclerView from the layout by id, failing at once if
 * either is missing or mistyped, and clears both on unbind.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

public class SmashEggRecordFragment_ViewBinding implements Unbinder {
  private SmashEggRecordFragment target;

  public SmashEggRecordFragment_ViewBinding(SmashEggRecordFragment target, View source) {
    this.target = target;

    target.navBar = Utils.findRequiredViewAsType(source, R.id.se_nav, "field 'navBar'", SmashEggNavBar.class);
    target.rvRecords = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'rvRecords'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields means only the first unbind() succeeds; a later call
    // throws.
    SmashEggRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.rvRecords = null;
  }
}
