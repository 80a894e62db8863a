/*
 * Binds the views of a SmashDiamondEggFragment's layout into its fields and sends clicks on the
 * three count views, the SVGA view and the smash button to the fragment's single onClick(View).
 * Each required lookup throws if its id is absent or the view has the wrong type, so the layout
 * must contain all of them. unbind() reverses the work: it nulls the fragment's fields, detaches
 * the five listeners and can run only once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggCountView;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;
import com.dorlavan.xunai.ui.view.SmashEggSvgaView;

public class SmashDiamondEggFragment_ViewBinding implements Unbinder {
  private SmashDiamondEggFragment target;

  /**
   * Each ...ClickedView field keeps the view a listener was set on, so unbind() can remove that
   * listener after the fragment's own fields are cleared.
   */
  private View count1ClickedView;

  private View count10ClickedView;

  private View count100ClickedView;

  private View sesvSvgaClickedView;

  private View smashButtonClickedView;

  /**
   * target is final because the anonymous listeners capture it; each listener is a ButterKnife
   * DebouncingOnClickListener, which collapses rapid repeated clicks into one call.
   */
  public SmashDiamondEggFragment_ViewBinding(final SmashDiamondEggFragment target, View source) {
    this.target = target;

    View view;
    target.navBar = Utils.findRequiredViewAsType(source, R.id.se_nav, "field 'navBar'", SmashEggNavBar.class);
    // Lookup and cast are split here because the same view is needed both as a typed field and as
    // the holder of a click listener.
    view = Utils.findRequiredView(source, R.id.se_count_1, "field 'count1' and method 'onClick'");
    target.count1 = Utils.castView(view, R.id.se_count_1, "field 'count1'", SmashEggCountView.class);
    count1ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.se_count_10, "field 'count10' and method 'onClick'");
    target.count10 = Utils.castView(view, R.id.se_count_10, "field 'count10'", SmashEggCountView.class);
    count10ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.se_count_100, "field 'count100' and method 'onClick'");
    target.count100 = Utils.castView(view, R.id.se_count_100, "field 'count100'", SmashEggCountView.class);
    count100ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEggDes = Utils.findRequiredViewAsType(source, R.id.tv_egg_des, "field 'tvEggDes'", TextView.class);
    target.tvBonusPoint = Utils.findRequiredViewAsType(source, R.id.tv_bonus_point, "field 'tvBonusPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sesv_svga, "field 'sesvSvga' and method 'onClick'");
    target.sesvSvga = Utils.castView(view, R.id.sesv_svga, "field 'sesvSvga'", SmashEggSvgaView.class);
    sesvSvgaClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The smash button has no field on the fragment and is bound only for its click; all five
    // listeners call the same onClick, which receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.ll_smash_egg_button, "method 'onClick'");
    smashButtonClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind() throw instead
    // of clearing twice.
    SmashDiamondEggFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.count1 = null;
    target.count10 = null;
    target.count100 = null;
    target.tvEggDes = null;
    target.tvBonusPoint = null;
    target.sesvSvga = null;

    count1ClickedView.setOnClickListener(null);
    count1ClickedView = null;
    count10ClickedView.setOnClickListener(null);
    count10ClickedView = null;
    count100ClickedView.setOnClickListener(null);
    count100ClickedView = null;
    sesvSvgaClickedView.setOnClickListener(null);
    sesvSvgaClickedView = null;
    smashButtonClickedView.setOnClickListener(null);
    smashButtonClickedView = null;
  }
}
