/*
 * Looks up a room card's views by resource id and stores them in a
 * MultiplayerListAdapter.MultiplayerHolder. These are the title and member count, four user_icon
 * views, five audience_icon views, the background and animated images, and the red-packet badge.
 * unbind nulls every field and throws if it is called again after the target is already cleared.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class MultiplayerListAdapter$MultiplayerHolder_ViewBinding implements Unbinder {
  private MultiplayerListAdapter.MultiplayerHolder target;

  public MultiplayerListAdapter$MultiplayerHolder_ViewBinding(
      MultiplayerListAdapter.MultiplayerHolder target, View source) {
    this.target = target;

    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.room_title, "field 'tvRoomTitle'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'tvMemberCount'", TextView.class);
    // user_icon1 to user_icon4 become civVideoUser1 to civVideoUser4, which onBindViewHolder fills
    // first from the room links.
    target.civVideoUser1 = Utils.findRequiredViewAsType(source, R.id.user_icon1, "field 'civVideoUser1'", CircleImageView.class);
    target.civVideoUser2 = Utils.findRequiredViewAsType(source, R.id.user_icon2, "field 'civVideoUser2'", CircleImageView.class);
    target.civVideoUser3 = Utils.findRequiredViewAsType(source, R.id.user_icon3, "field 'civVideoUser3'", CircleImageView.class);
    target.civVideoUser4 = Utils.findRequiredViewAsType(source, R.id.user_icon4, "field 'civVideoUser4'", CircleImageView.class);
    // audience_icon1 to audience_icon5 become civAudioUser1 to civAudioUser5, which take links 5
    // to 9 in onBindViewHolder.
    target.civAudioUser1 = Utils.findRequiredViewAsType(source, R.id.audience_icon1, "field 'civAudioUser1'", CircleImageView.class);
    target.civAudioUser2 = Utils.findRequiredViewAsType(source, R.id.audience_icon2, "field 'civAudioUser2'", CircleImageView.class);
    target.civAudioUser3 = Utils.findRequiredViewAsType(source, R.id.audience_icon3, "field 'civAudioUser3'", CircleImageView.class);
    target.civAudioUser4 = Utils.findRequiredViewAsType(source, R.id.audience_icon4, "field 'civAudioUser4'", CircleImageView.class);
    target.civAudioUser5 = Utils.findRequiredViewAsType(source, R.id.audience_icon5, "field 'civAudioUser5'", CircleImageView.class);
    // Despite the tv prefix, both tvRoomBg and tvRoomGif are looked up as ImageView, and a view of
    // another class fails the lookup.
    target.tvRoomBg = Utils.findRequiredViewAsType(source, R.id.room_bg, "field 'tvRoomBg'", ImageView.class);
    target.tvRoomGif = Utils.findRequiredViewAsType(source, R.id.room_gif, "field 'tvRoomGif'", ImageView.class);
    // The red-packet badge, whose visibility onBindViewHolder toggles.
    target.ivRedpacket = Utils.findRequiredViewAsType(source, R.id.iv_redpacket, "field 'ivRedpacket'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiplayerListAdapter.MultiplayerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that a repeated unbind fails the check above.
    this.target = null;

    target.tvRoomTitle = null;
    target.tvMemberCount = null;
    target.civVideoUser1 = null;
    target.civVideoUser2 = null;
    target.civVideoUser3 = null;
    target.civVideoUser4 = null;
    target.civAudioUser1 = null;
    target.civAudioUser2 = null;
    target.civAudioUser3 = null;
    target.civAudioUser4 = null;
    target.civAudioUser5 = null;
    target.tvRoomBg = null;
    target.tvRoomGif = null;
    target.ivRedpacket = null;
  }
}
