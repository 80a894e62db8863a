/*
 * Ties the search field and category layout of ServerSongChooseFragment to the views with ids
 * et_search and all_category, failing if a required view is missing. unbind clears those fields
 * and can run once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevo.uikit.AdapterLinearLayout;
import com.dorlavan.xunai.R;

public class ServerSongChooseFragment_ViewBinding implements Unbinder {
  private ServerSongChooseFragment target;

  public ServerSongChooseFragment_ViewBinding(ServerSongChooseFragment target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.allCategory = Utils.findRequiredViewAsType(source, R.id.all_category, "field 'allCategory'", AdapterLinearLayout.class);
  }

  @Override
  public void unbind() {
    ServerSongChooseFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.allCategory = null;
  }
}
