/*
 * Wires the eight view fields of OrderSongRecordListAdapter.OrderSongRecordHolder to the views of
 * the inflated record row, and clears them again. The constructor does the lookups and keeps the
 * holder. unbind nulls the holder reference and every field, and can succeed only once.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;

public class OrderSongRecordListAdapter$OrderSongRecordHolder_ViewBinding implements Unbinder {
  private OrderSongRecordListAdapter.OrderSongRecordHolder target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or names a view of another
   * type, citing the quoted field name. So the layout must contain all eight ids.
   */
  public OrderSongRecordListAdapter$OrderSongRecordHolder_ViewBinding(
      OrderSongRecordListAdapter.OrderSongRecordHolder target, View source) {
    this.target = target;

    target.saiAlbum = Utils.findRequiredViewAsType(source, R.id.sai_album, "field 'saiAlbum'", SongAlbumImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'ivButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderSongRecordListAdapter.OrderSongRecordHolder target = this.target;
    // Calling unbind again after the first time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saiAlbum = null;
    target.tvAlbum = null;
    target.tvSinger = null;
    target.tvMode = null;
    target.tvTime = null;
    target.tvState = null;
    target.civAvatar = null;
    target.ivButton = null;
  }
}
