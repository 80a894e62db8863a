/*
 * Connects VideoParamsActivity to its layout. It binds the three check-mark images to the
 * activity's fields and installs listeners on the three preset rows, which all forward to the
 * activity's onClick. The rows are not stored on the activity; their views are kept here only so
 * unbind can detach the listeners. unbind nulls the fields, removes the listeners and may be
 * called only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VideoParamsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private VideoParamsActivity target;

    private View view2131297077;
    private View view2131297130;
    private View view2131297066;

    /**
     * Searches the whole window's decor view, so the activity's content view must be set first.
     */
    public VideoParamsActivity_ViewBinding(VideoParamsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoParamsActivity_ViewBinding(final VideoParamsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not an ImageView, naming the
        // field in the message.
        target.ivLowVideo = Utils.findRequiredViewAsType(source, R.id.iv_low_video_select, "field 'ivLowVideo'", ImageView.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video_select, "field 'ivVideo'", ImageView.class);
        target.ivHighVideo = Utils.findRequiredViewAsType(source, R.id.iv_high_video_select, "field 'ivHighVideo'", ImageView.class);
        // The description names only the method: this row has no activity field, only a click
        // target.
        view = Utils.findRequiredView(source, R.id.ll_low_video_params, "method 'onClick'");
        view2131297077 = view;
        // Clicks are debounced before reaching onClick, which then switches on the row id to
        // choose the preset index.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video_params, "method 'onClick'");
        view2131297130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_high_video_params, "method 'onClick'");
        view2131297066 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoParamsActivity target = this.target;
        // Calling unbind twice throws instead of acting on an already-cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLowVideo = null;
        target.ivVideo = null;
        target.ivHighVideo = null;

        // Detaching the listeners lets the rows be collected without keeping the activity
        // reachable.
        view2131297077.setOnClickListener(null);
        view2131297077 = null;
        view2131297130.setOnClickListener(null);
        view2131297130 = null;
        view2131297066.setOnClickListener(null);
        view2131297066 = null;
    }
}
