/*
 * Connects TaskActivity to its layout: it looks up views by id in a source view, stores them in
 * the activity's bound fields, and sends clicks on the sign-in, red-packet and invite rows to the
 * activity's onClick. The views with click listeners are also kept here so unbind can detach them.
 * unbind clears everything and can run only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.ListViewForScrollView;

public class TaskActivity_ViewBinding implements Unbinder {
    private TaskActivity target;

    private View llCircleView;
    private View llRedPacketView;
    private View llInviteView;

    /**
     * Uses the window's decor view as the source, so the activity's content must already be set
     * when this runs.
     */
    public TaskActivity_ViewBinding(TaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TaskActivity_ViewBinding(final TaskActivity target, View source) {
        this.target = target;

        View view;
        // The description text names the field and method involved, for use in the error raised
        // when a required view is missing.
        view = Utils.findRequiredView(source, R.id.llCircle, "field 'llCircle' and method 'onClick'");
        target.llCircle = Utils.castView(view, R.id.llCircle, "field 'llCircle'", LinearLayout.class);
        llCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTaskMoney = Utils.findRequiredViewAsType(source, R.id.tvTaskMoney, "field 'tvTaskMoney'", TextView.class);
        target.tvSignMoney = Utils.findRequiredViewAsType(source, R.id.tvSignMoney, "field 'tvSignMoney'", TextView.class);
        target.lvNew = Utils.findRequiredViewAsType(source, R.id.lvNew, "field 'lvNew'", ListViewForScrollView.class);
        target.lvDay = Utils.findRequiredViewAsType(source, R.id.lvDay, "field 'lvDay'", ListViewForScrollView.class);
        view = Utils.findRequiredView(source, R.id.llRedPacket, "field 'llRedPacket' and method 'onClick'");
        target.llRedPacket = Utils.castView(view, R.id.llRedPacket, "field 'llRedPacket'", LinearLayout.class);
        llRedPacketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The invite row has no field in the activity, so only its click listener is set and the
        // view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.llInvite, "method 'onClick'");
        llInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        TaskActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCircle = null;
        target.tvTaskMoney = null;
        target.tvSignMoney = null;
        target.lvNew = null;
        target.lvDay = null;
        target.llRedPacket = null;

        // Detaching the listeners removes their references to the activity from the views.
        llCircleView.setOnClickListener(null);
        llCircleView = null;
        llRedPacketView.setOnClickListener(null);
        llRedPacketView = null;
        llInviteView.setOnClickListener(null);
        llInviteView = null;
    }
}
