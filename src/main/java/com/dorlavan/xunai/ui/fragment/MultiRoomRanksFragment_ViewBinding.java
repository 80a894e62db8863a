/*
 * Binds MultiRoomRanksFragment's left view, three tab TextViews and ViewPager from the source view
 * by id, and unbind releases them.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomRanksFragment_ViewBinding implements Unbinder {
  private MultiRoomRanksFragment target;

  public MultiRoomRanksFragment_ViewBinding(MultiRoomRanksFragment target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, fails binding at once
    // instead of leaving a null field that initViews would later use.
    target.leftView = Utils.findRequiredViewAsType(source, R.id.ll_left_view, "field 'leftView'", LinearLayout.class);
    target.tvRicher = Utils.findRequiredViewAsType(source, R.id.tv_richer, "field 'tvRicher'", TextView.class);
    target.tvAncher = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvAncher'", TextView.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    target.vpRankPager = Utils.findRequiredViewAsType(source, R.id.vp_rankusers_list_pager, "field 'vpRankPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MultiRoomRanksFragment target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftView = null;
    target.tvRicher = null;
    target.tvAncher = null;
    target.tvOnline = null;
    target.vpRankPager = null;
  }
}
