/*
 * Assigns the rule fragment's nav bar and text view from the layout by id, throwing if either is
 * missing or mistyped, and nulls both fields on unbind.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

public class SmashEggRuleFragment_ViewBinding implements Unbinder {
  private SmashEggRuleFragment target;

  public SmashEggRuleFragment_ViewBinding(SmashEggRuleFragment target, View source) {
    this.target = target;

    target.navBar = Utils.findRequiredViewAsType(source, R.id.se_nav, "field 'navBar'", SmashEggNavBar.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
  }

  @Override
  public void unbind() {
    // Because target is nulled before the fields, unbind() works only once and a second call
    // throws.
    SmashEggRuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.tvRule = null;
  }
}
