/*
 * Connects the avatar and content views of a red-packet record row holder and clears them on
 * unbind. The constructor throws if either id is missing or of the wrong type, and unbind throws
 * when called a second time.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class RedPacketRecordListAdapter$RedPacketRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RedPacketRecordListAdapter.RedPacketRecordViewHolder target;

  public RedPacketRecordListAdapter$RedPacketRecordViewHolder_ViewBinding(
      RedPacketRecordListAdapter.RedPacketRecordViewHolder target, View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketRecordListAdapter.RedPacketRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind call throws.
    this.target = null;

    target.civAvatar = null;
    target.tvContent = null;
  }
}
