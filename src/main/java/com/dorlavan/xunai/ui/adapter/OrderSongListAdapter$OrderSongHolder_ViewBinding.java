/*
 * Wires the eight view fields of OrderSongListAdapter.OrderSongHolder to views found in the
 * inflated song row, and clears them again. The constructor does the lookups and keeps the holder.
 * unbind drops that holder and nulls every field, so it can succeed only once per binding.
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
import com.dorlavan.xunai.ui.view.SongAlbumImageView;

public class OrderSongListAdapter$OrderSongHolder_ViewBinding implements Unbinder {
  private OrderSongListAdapter.OrderSongHolder target;

  /**
   * Each lookup throws if its id is missing from source or names a view of another type. The
   * quoted field name goes into that error message.
   */
  public OrderSongListAdapter$OrderSongHolder_ViewBinding(OrderSongListAdapter.OrderSongHolder target,
      View source) {
    this.target = target;

    target.saiAlbum = Utils.findRequiredViewAsType(source, R.id.sai_album, "field 'saiAlbum'", SongAlbumImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.llCurrent = Utils.findRequiredViewAsType(source, R.id.ll_current, "field 'llCurrent'", LinearLayout.class);
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderSongListAdapter.OrderSongHolder target = this.target;
    // A second unbind call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saiAlbum = null;
    target.tvAlbum = null;
    target.tvSinger = null;
    target.tvMode = null;
    target.civAvatar = null;
    target.llCurrent = null;
    target.ivFirst = null;
    target.ivRemove = null;
  }
}
