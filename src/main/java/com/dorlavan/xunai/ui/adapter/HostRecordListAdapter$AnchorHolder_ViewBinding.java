/*
 * Binds and releases the room title, status and nested list views of a
 * HostRecordListAdapter.AnchorHolder. The constructor finds each view by id under the source view
 * and stores it in the holder. unbind nulls them again.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class HostRecordListAdapter$AnchorHolder_ViewBinding implements Unbinder {
  private HostRecordListAdapter.AnchorHolder target;

  @UiThread
  public HostRecordListAdapter$AnchorHolder_ViewBinding(HostRecordListAdapter.AnchorHolder target,
      View source) {
    this.target = target;

    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // rvData is the nested horizontal list that HostRecordListAdapter refills with detail cells on
    // every bind.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HostRecordListAdapter.AnchorHolder target = this.target;
    // target is nulled on the first unbind, so a repeated call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomTitle = null;
    target.tvStatus = null;
    target.rvData = null;
  }
}
