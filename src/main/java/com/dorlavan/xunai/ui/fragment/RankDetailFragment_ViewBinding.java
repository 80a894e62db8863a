/*
 * Connects RankDetailFragment to its layout by looking up the pager and the three title views in
 * the given root view and storing them in the fragment's fields. Each title also gets a
 * DebouncingOnClickListener, which ignores rapid repeat taps and forwards the click to
 * target.onClick. The findRequired lookups throw if a view is missing or has the wrong type.
 * unbind clears every field and listener. It may run only once: a second call throws because
 * target is already null.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class RankDetailFragment_ViewBinding implements Unbinder {
  private RankDetailFragment target;

  private View tvWeekView;
  private View tvMonthView;
  private View tvAllView;

  public RankDetailFragment_ViewBinding(final RankDetailFragment target, View source) {
    this.target = target;

    View view;
    target.vpRankDetail = Utils.findRequiredViewAsType(source, R.id.vpRankDetail, "field 'vpRankDetail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvWeek, "field 'tvWeek' and method 'onClick'");
    target.tvWeek = Utils.castView(view, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    // The view is kept so unbind can remove its click listener later.
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    tvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tvAll, "field 'tvAll'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RankDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above instead of touching
    // views that were already released.
    this.target = null;

    target.vpRankDetail = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvAll = null;

    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
