/*
 * Binds the five view fields of ServerSongAdapter's song row holder to views in the row by id, and
 * nulls them on unbind. unbind clears the stored holder first, so calling it again throws
 * IllegalStateException.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;

public class ServerSongAdapter$ServerSongHolder_ViewBinding implements Unbinder {
  private ServerSongAdapter.ServerSongHolder target;

  @UiThread
  public ServerSongAdapter$ServerSongHolder_ViewBinding(ServerSongAdapter.ServerSongHolder target,
      View source) {
    this.target = target;

    // The album view is the custom SongAlbumImageView; binding fails if the view with this id has
    // another type.
    target.saiAlbum = Utils.findRequiredViewAsType(source, R.id.sai_album, "field 'saiAlbum'", SongAlbumImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerSongAdapter.ServerSongHolder target = this.target;
    // A null target means the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saiAlbum = null;
    target.tvAlbum = null;
    target.tvSinger = null;
    target.tvButton = null;
    target.ivChannel = null;
  }
}
