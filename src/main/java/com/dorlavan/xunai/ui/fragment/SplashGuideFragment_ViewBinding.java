/*
 * Assigns the guide fragment's pager and dot indicator from the layout and routes tvClose clicks
 * to the fragment's onClick through a debouncing listener; unbind clears both fields and detaches
 * that listener, and may run only once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.DotPageView;

public class SplashGuideFragment_ViewBinding implements Unbinder {
  private SplashGuideFragment target;

  private View tvCloseClickedView;

  public SplashGuideFragment_ViewBinding(final SplashGuideFragment target, View source) {
    this.target = target;

    View view;
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.dpvPage = Utils.findRequiredViewAsType(source, R.id.dpv_page, "field 'dpvPage'", DotPageView.class);
    // tvClose is bound only for its click, so no fragment field holds it; tvCloseClickedView keeps
    // it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onClick'");
    tvCloseClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind() throw, and this happens before the listener is
    // removed.
    SplashGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.dpvPage = null;

    tvCloseClickedView.setOnClickListener(null);
    tvCloseClickedView = null;
  }
}
