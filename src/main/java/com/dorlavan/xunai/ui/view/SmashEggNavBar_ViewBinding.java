/*
 * Connects a SmashEggNavBar to its inflated layout: looks up the title, description and centre
 * views by id into the bar's fields and sends close-button clicks to the bar's onClick. unbind
 * undoes all of it and may run only once.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class SmashEggNavBar_ViewBinding implements Unbinder {
  private SmashEggNavBar target;

  private View llCloseBtnView;

  public SmashEggNavBar_ViewBinding(SmashEggNavBar target) {
    this(target, target);
  }

  public SmashEggNavBar_ViewBinding(final SmashEggNavBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so a layout
    // missing any of these views fails when binding rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    llCloseBtnView = Utils.findRequiredView(source, R.id.ll_close_btn, "method 'onClick'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap does not reach onClick twice.
    llCloseBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SmashEggNavBar target = this.target;
    // Unbinding is one-shot: target is nulled here first, so a second call throws instead of
    // touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.llCenter = null;
    llCloseBtnView.setOnClickListener(null);
    llCloseBtnView = null;
  }
}
