/*
 * Binds ReportActivity's views and click handlers from a root view. The constructor looks up
 * required views into the activity's package-visible fields and routes five clickable rows to
 * ReportActivity.onClick. unbind clears those fields and listeners and can run only once. The
 * layout must already be set when this is constructed, since required lookups fail on missing ids.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;

public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ReportActivity target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View llUidView;
    private View llReasonView;
    private View llDesView;
    private View llVideoView;
    private View submitProfileView;

    public ReportActivity_ViewBinding(ReportActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        target.tvUidTip = Utils.findRequiredViewAsType(source, R.id.tv_uid_tip, "field 'tvUidTip'", TextView.class);
        target.tvReasonTip = Utils.findRequiredViewAsType(source, R.id.tv_reason_tip, "field 'tvReasonTip'", TextView.class);
        target.tvDesTip = Utils.findRequiredViewAsType(source, R.id.tv_des_tip, "field 'tvDesTip'", TextView.class);
        target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tvVideoTip'", TextView.class);
        target.gvReportImages = Utils.findRequiredViewAsType(source, R.id.gv_report_images, "field 'gvReportImages'", ExpandGridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_uid, "method 'onClick'");
        llUidView = view;
        // The debouncing listener drops rapid repeat taps, so one tap starts one screen or
        // request; all five rows share target.onClick, which dispatches on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_reason, "method 'onClick'");
        llReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_des, "method 'onClick'");
        llDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video, "method 'onClick'");
        llVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        submitProfileView = Utils.findRequiredView(source, R.id.submitProfile, "method 'onClick'");
        submitProfileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUidTip = null;
        target.tvReasonTip = null;
        target.tvDesTip = null;
        target.tvVideoTip = null;
        target.gvReportImages = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listeners.
        llUidView.setOnClickListener(null);
        llUidView = null;
        llReasonView.setOnClickListener(null);
        llReasonView = null;
        llDesView.setOnClickListener(null);
        llDesView = null;
        llVideoView.setOnClickListener(null);
        llVideoView = null;
        submitProfileView.setOnClickListener(null);
        submitProfileView = null;
    }
}
