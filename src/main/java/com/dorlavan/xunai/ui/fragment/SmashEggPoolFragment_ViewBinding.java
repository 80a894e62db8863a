/*
 * Assigns the pool fragment's nav bar and its two grids from the inflated layout, throwing if any
 * id is missing or has the wrong view type, and nulls those fields again on unbind.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

public class SmashEggPoolFragment_ViewBinding implements Unbinder {
  private SmashEggPoolFragment target;

  public SmashEggPoolFragment_ViewBinding(SmashEggPoolFragment target, View source) {
    this.target = target;

    target.navBar = Utils.findRequiredViewAsType(source, R.id.se_nav, "field 'navBar'", SmashEggNavBar.class);
    target.egvDiamond = Utils.findRequiredViewAsType(source, R.id.egv_diamond, "field 'egvDiamond'", ExpandGridView.class);
    target.egvNormal = Utils.findRequiredViewAsType(source, R.id.egv_normal, "field 'egvNormal'", ExpandGridView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields, so calling unbind() a second time throws instead of
    // silently repeating.
    SmashEggPoolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.egvDiamond = null;
    target.egvNormal = null;
  }
}
