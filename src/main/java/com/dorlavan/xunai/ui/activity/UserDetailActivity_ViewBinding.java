/*
 * Binds the user detail screen's views onto the activity's fields and routes seven clickable views
 * to the activity's onClick. The constructor runs once per activity. It looks up each view under a
 * root view, casts it to the field's type and stores it. For clickable views it also installs a
 * listener and keeps the view in one of the view-prefixed fields. unbind must be called once
 * afterwards: it nulls every bound field and detaches every listener, so the views no longer hold
 * the activity through their listeners.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private UserDetailActivity target;

    /**
     * Holds the clickable views (seven fields, one per setOnClickListener call below) so unbind
     * can detach exactly the listeners it installed.
     */
    private View view2131296727;
    private View view2131297082;
    private View view2131297796;
    private View view2131297639;
    private View view2131297815;
    private View view2131297807;
    private View view2131297035;

    /**
     * Uses the window's decor view as the search root, so every lookup spans the whole window; the
     * activity's layout must already be set or the required lookups fail.
     */
    public UserDetailActivity_ViewBinding(UserDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Declared final so the anonymous listeners can capture the activity and forward clicks to it.
     */
    public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if the id is absent;
        // castView throws if the view is not an ImageView. The screen therefore cannot start with
        // a partial layout.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view2131296727 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding. Every
        // clickable view goes to the same onClick, so the activity must tell them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name and the layout id differ (pagerStrip versus tablayout); renaming one does
        // not rename the other.
        target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'pagerStrip'", SlidingScaleTabLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_more_btn, "field 'llMoreBtn' and method 'onClick'");
        target.llMoreBtn = Utils.castView(view, R.id.ll_more_btn, "field 'llMoreBtn'", LinearLayout.class);
        view2131297082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // callLayout, llVoice, llVideo, rlTopBar and the fields after them are bound without
        // listeners; they are only read or styled by the activity.
        target.callLayout = Utils.findRequiredViewAsType(source, R.id.callLayout, "field 'callLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'onClick'");
        target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
        view2131297796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGift, "field 'tvGift' and method 'onClick'");
        target.tvGift = Utils.castView(view, R.id.tvGift, "field 'tvGift'", TextView.class);
        view2131297639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvVoice, "field 'tvVoice' and method 'onClick'");
        target.tvVoice = Utils.castView(view, R.id.tvVoice, "field 'tvVoice'", TextView.class);
        view2131297815 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
        target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", TextView.class);
        view2131297807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_check_wechat, "field 'llCheckWechat' and method 'onClick'");
        target.llCheckWechat = Utils.castView(view, R.id.ll_check_wechat, "field 'llCheckWechat'", LinearLayout.class);
        view2131297035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
        target.ivPendant = Utils.findRequiredViewAsType(source, R.id.iv_pendant, "field 'ivPendant'", ImageView.class);
    }

    /**
     * Must run after the constructor and only once; it releases the activity's references to views
     * and the views' references to the activity.
     */
    @Override
    public void unbind() {
        UserDetailActivity target = this.target;
        // A second call finds target already null and fails loudly instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields on the local copy of target, because this.target was nulled just
        // above.
        target.ivBack = null;
        target.pagerStrip = null;
        target.llMoreBtn = null;
        target.ivMore = null;
        target.viewpager = null;
        target.callLayout = null;
        target.tvTalk = null;
        target.tvGift = null;
        target.llVoice = null;
        target.tvVoice = null;
        target.llVideo = null;
        target.tvVideo = null;
        target.rlTopBar = null;
        target.llCheckWechat = null;
        target.rlContainer = null;
        target.ivPendant = null;

        // Removing each listener ends the chain view → anonymous listener → activity, so a view
        // that outlives the activity cannot keep it alive.
        view2131296727.setOnClickListener(null);
        view2131296727 = null;
        view2131297082.setOnClickListener(null);
        view2131297082 = null;
        view2131297796.setOnClickListener(null);
        view2131297796 = null;
        view2131297639.setOnClickListener(null);
        view2131297639 = null;
        view2131297815.setOnClickListener(null);
        view2131297815 = null;

        view2131297807.setOnClickListener(null);
        view2131297807 = null;

        view2131297035.setOnClickListener(null);
        view2131297035 = null;
    }
}
