/*
 * Wires the image viewer's views: finds the navigation bar and the pager by id and stores them in
 * the activity's fields. Clicks on the images container are sent to the activity's onClick through
 * a debouncing listener. unbind undoes both steps.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;

public class EditWebImageViewActivity_ViewBinding implements Unbinder {
  private EditWebImageViewActivity target;

  private View view2131297346;

  @UiThread
  public EditWebImageViewActivity_ViewBinding(EditWebImageViewActivity target) {
    // The one-argument form looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWebImageViewActivity_ViewBinding(final EditWebImageViewActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the view is missing or of another type, naming the field in the
    // message.
    target.nbImages = Utils.findRequiredViewAsType(source, R.id.nb_images, "field 'nbImages'", NavigationBar.class);
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_images_container, "method 'onClick'");
    // The container is kept so unbind can remove its click listener.
    view2131297346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWebImageViewActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbImages = null;
    target.vpImages = null;

    view2131297346.setOnClickListener(null);
    view2131297346 = null;
  }
}
