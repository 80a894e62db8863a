/*
 * Assigns RankActivity's pager, back icon, tab strip and top bar from the layout by id, and
 * forwards back-icon clicks to onClick. A lookup fails if a view is missing or has another type.
 * unbind nulls the fields and the click listener and throws on a second call.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  private View ivRankBackView;

  public RankActivity_ViewBinding(RankActivity target) {
    // Searches the decor view, which needs the activity's layout already set.
    this(target, target.getWindow().getDecorView());
  }

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vpRank, "field 'vpRank'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivRankBack, "field 'ivRankBack' and method 'onClick'");
    target.ivRankBack = Utils.castView(view, R.id.ivRankBack, "field 'ivRankBack'", ImageView.class);
    ivRankBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabRank = Utils.findRequiredViewAsType(source, R.id.tabRank, "field 'tabRank'", SlidingScaleTabLayout.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    // Clearing target here lets a repeated unbind be detected and refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpRank = null;
    target.ivRankBack = null;
    target.tabRank = null;
    target.rlTopBar = null;

    ivRankBackView.setOnClickListener(null);
    ivRankBackView = null;
  }
}
