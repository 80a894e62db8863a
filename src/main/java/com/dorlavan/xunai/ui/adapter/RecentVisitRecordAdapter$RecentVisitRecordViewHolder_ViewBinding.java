/*
 * Butter Knife binding for the recent-visit row holder. The constructor looks up eight views in
 * the inflated item by id and writes them into the holder's package-private fields. unbind() nulls
 * those fields and can be called once only. The holder's view fields are null until this
 * constructor has run.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Unified binding class for {@link RecentVisitRecordAdapter.RecentVisitRecordViewHolder}.
 * Assigns values for injected views within constructor.
 */
public class RecentVisitRecordAdapter$RecentVisitRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null on unbind, so a null value means the bindings were
   * already cleared.
   */
  private RecentVisitRecordAdapter.RecentVisitRecordViewHolder target;

  public RecentVisitRecordAdapter$RecentVisitRecordViewHolder_ViewBinding(RecentVisitRecordAdapter.RecentVisitRecordViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecentVisitRecordAdapter.RecentVisitRecordViewHolder target = this.target;
    // A second unbind call fails here, because the first call cleared target before nulling the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvNick = null;
    target.tvIdentify = null;
    target.llNick = null;
    target.tvSignature = null;
    target.tvStatus = null;
    target.tvCity = null;
    target.ivStar = null;
  }
}
