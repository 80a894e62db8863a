/*
 * Wires AnchorSettingsActivity's views with ButterKnife. It looks up each required view under a
 * root, stores six of them in the activity's fields, and routes taps on four views to the
 * activity's onClick through DebouncingOnClickListener. The clickable views are kept in fields
 * here so unbind can detach their listeners and drop every reference.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.ListViewForScrollView;

public class AnchorSettingsActivity_ViewBinding implements Unbinder {
  private AnchorSettingsActivity target;

  /**
   * Each of these four fields holds one clickable view, so unbind can remove its listener later.
   */
  private View view2131297067;

  private View view2131297895;

  private View view2131297063;

  private View view2131297095;

  public AnchorSettingsActivity_ViewBinding(AnchorSettingsActivity target) {
    // With only the activity given, the window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public AnchorSettingsActivity_ViewBinding(final AnchorSettingsActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is missing or has the wrong class; the quoted
    // text names the field or method in that error.
    target.lvAnchorServiceList = Utils.findRequiredViewAsType(source, R.id.lv_anchor_service_list, "field 'lvAnchorServiceList'", ListViewForScrollView.class);
    // ll_host and ll_greet are both stored in fields and made clickable; tv_explain and ll_private
    // below are only made clickable.
    view = Utils.findRequiredView(source, R.id.ll_host, "field 'llHost' and method 'onClick'");
    target.llHost = Utils.castView(view, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    view2131297067 = view;
    // The debouncing wrapper drops taps that come too close together before it forwards the click
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWeekIncome = Utils.findRequiredViewAsType(source, R.id.tv_week_income, "field 'tvWeekIncome'", TextView.class);
    target.tvLastWeekIncome = Utils.findRequiredViewAsType(source, R.id.tv_last_week_income, "field 'tvLastWeekIncome'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_greet, "field 'llGreet' and method 'onClick'");
    target.llGreet = Utils.castView(view, R.id.ll_greet, "field 'llGreet'", LinearLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_explain, "method 'onClick'");
    view2131297895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private, "method 'onClick'");
    view2131297095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnchorSettingsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAnchorServiceList = null;
    target.llHost = null;
    target.tvWeekIncome = null;
    target.tvLastWeekIncome = null;
    target.tvStar = null;
    target.llGreet = null;

    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131297895.setOnClickListener(null);
    view2131297895 = null;
    view2131297095.setOnClickListener(null);
    view2131297095 = null;
  }
}
