/*
 * Binds and releases the three text views of a TaskAdapter row: title, reward money and completion
 * button. The constructor assigns each from the row by id. unbind clears target and then nulls the
 * fields, so the holder stops referencing the row.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class TaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.ViewHolder target;

  @UiThread
  public TaskAdapter$ViewHolder_ViewBinding(TaskAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tvTaskTitle, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskMoney = Utils.findRequiredViewAsType(source, R.id.tvTaskMoney, "field 'tvTaskMoney'", TextView.class);
    target.tvTaskComplete = Utils.findRequiredViewAsType(source, R.id.tvTaskComplete, "field 'tvTaskComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.tvTaskMoney = null;
    target.tvTaskComplete = null;
  }
}
