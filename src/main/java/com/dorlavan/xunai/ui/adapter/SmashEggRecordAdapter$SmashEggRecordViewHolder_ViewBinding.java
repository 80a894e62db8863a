/*
 * Binds and releases the five views of a SmashEggRecordAdapter record row: gift cover, gift name,
 * gift type, count and time. The constructor finds each view by id in the row and assigns it to
 * the holder. unbind clears target first, so a second call throws, and then nulls every field.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class SmashEggRecordAdapter$SmashEggRecordViewHolder_ViewBinding implements Unbinder {
  private SmashEggRecordAdapter.SmashEggRecordViewHolder target;

  @UiThread
  public SmashEggRecordAdapter$SmashEggRecordViewHolder_ViewBinding(
      SmashEggRecordAdapter.SmashEggRecordViewHolder target, View source) {
    this.target = target;

    // The cover is looked up as a CircleImageView, the type on which the adapter later sets border
    // color and width.
    target.civGiftCover = Utils.findRequiredViewAsType(source, R.id.civ_gift_cover, "field 'civGiftCover'", CircleImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftType = Utils.findRequiredViewAsType(source, R.id.tv_gift_type, "field 'tvGiftType'", TextView.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmashEggRecordAdapter.SmashEggRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civGiftCover = null;
    target.tvGiftName = null;
    target.tvGiftType = null;
    target.tvGiftCount = null;
    target.tvTime = null;
  }
}
