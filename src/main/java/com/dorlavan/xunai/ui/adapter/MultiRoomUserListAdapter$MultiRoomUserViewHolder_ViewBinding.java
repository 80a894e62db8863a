/*
 * Finds the user row's background layout, avatar, nickname and gender views by resource id and
 * stores them in a MultiRoomUserListAdapter.MultiRoomUserViewHolder. unbind nulls each field, and
 * it may run only once after construction, since it throws when the target is already cleared.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class MultiRoomUserListAdapter$MultiRoomUserViewHolder_ViewBinding implements Unbinder {
  private MultiRoomUserListAdapter.MultiRoomUserViewHolder target;

  public MultiRoomUserListAdapter$MultiRoomUserViewHolder_ViewBinding(
      MultiRoomUserListAdapter.MultiRoomUserViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different class.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_multi_room_user_list_bg, "field 'llBg'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiRoomUserListAdapter.MultiRoomUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind call hit the check above.
    this.target = null;

    target.llBg = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.ivGender = null;
  }
}
