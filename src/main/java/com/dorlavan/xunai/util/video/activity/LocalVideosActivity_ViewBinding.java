/*
 * ButterKnife binding that looks up the required RecyclerView and back button in the activity's
 * view tree, stores the recycler in the activity's field and routes back-button clicks to
 * backBtnOnClick through a debouncing listener. unbind clears the field and the listener, and may
 * be called only once.
 */
package com.dorlavan.xunai.util.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class LocalVideosActivity_ViewBinding implements Unbinder {
  private LocalVideosActivity target;

  private View view2131296362;

  @UiThread
  public LocalVideosActivity_ViewBinding(LocalVideosActivity target) {
    // With no explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideosActivity_ViewBinding(final LocalVideosActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_video = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recycler_video'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'backBtnOnClick'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backBtnOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideosActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_video = null;

    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
