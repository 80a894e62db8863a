/*
 * Binds MultiRoomRankFragment's three tab TextViews and its ViewPager from the source view by id,
 * and unbind nulls them again.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomRankFragment_ViewBinding implements Unbinder {
  private MultiRoomRankFragment target;

  public MultiRoomRankFragment_ViewBinding(MultiRoomRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is missing from the layout or has
    // another view type, instead of leaving a null field.
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.vpRankListPager = Utils.findRequiredViewAsType(source, R.id.vp_rankusers_list_pager, "field 'vpRankListPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MultiRoomRankFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeek = null;
    target.tvMonth = null;
    target.tvAll = null;
    target.vpRankListPager = null;
  }
}
