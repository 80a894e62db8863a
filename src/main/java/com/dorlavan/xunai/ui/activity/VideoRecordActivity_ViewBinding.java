/*
 * Binds VideoRecordActivity's video view and two bottom containers to its fields, and installs
 * debounced listeners on the beauty, back and switch controls. All three listeners forward to the
 * activity's onClick. The constructor must run before the activity adds its capture button to
 * llBottomBar. unbind clears the fields and listeners exactly once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dorlavan.xunai.R;

public class VideoRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
     */
    private VideoRecordActivity target;

    /**
     * Keep the three clickable views only so unbind can remove their listeners.
     */
    private View view2131296811;
    private View view2131297023;
    private View view2131297113;

    /**
     * The lookups search the window's decor view, so the layout must already be inflated into the
     * window.
     */
    public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes this throw, with the field name in the
        // message.
        target.txVideoView = Utils.findRequiredViewAsType(source, R.id.tx_video_view, "field 'txVideoView'", TXCloudVideoView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        // These click targets have no activity field; onClick distinguishes them by id.
        view = Utils.findRequiredView(source, R.id.iv_beauty_button, "method 'onClick'");
        view2131296811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view2131297023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch, "method 'onClick'");
        view2131297113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only valid once; a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        VideoRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txVideoView = null;
        target.llBottom = null;
        target.llBottomBar = null;

        // Removing the listeners breaks the references from the views back to the activity.
        view2131296811.setOnClickListener(null);
        view2131296811 = null;
        view2131297023.setOnClickListener(null);
        view2131297023 = null;
        view2131297113.setOnClickListener(null);
        view2131297113 = null;
    }
}
