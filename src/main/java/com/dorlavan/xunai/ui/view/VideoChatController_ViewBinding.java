/*
 * Wires a VideoChatController to the views found under a source view and routes their clicks back
 * to it. The constructor looks up each required view and stores it in the controller's field where
 * there is one. For clickable views it also attaches a debouncing listener that calls the
 * controller's onClick with the clicked view, and keeps that view in one of this object's own
 * fields. unbind later nulls the controller's fields and detaches those same listeners, so it must
 * run at most once, and only after the constructor has finished.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class VideoChatController_ViewBinding implements Unbinder {
    /**
     * Controller whose fields get filled; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private VideoChatController target;

    /**
     * Each of these fields keeps a view that received a click listener, so unbind can remove
     * exactly those listeners even after the controller's own fields are cleared. For the views
     * bound by id iv_smash_egg, iv_sound, iv_recharge, iv_chat and ll_panel, the controller has no
     * field, and these are the only references.
     */
    private View view2131297809;
    private View view2131296464;
    private View view2131296749;
    private View view2131296790;
    private View view2131296754;
    private View view2131296730;
    private View view2131296751;
    private View view2131297962;
    private View view2131296876;
    private View view2131296877;
    private View view2131296863;
    private View view2131296815;
    private View view2131297091;

    /**
     * Uses the controller itself as the root, for the case where the controller is the view whose
     * children are looked up.
     */
    public VideoChatController_ViewBinding(VideoChatController target) {
        this(target, target);
    }

    /**
     * If a required id is missing from source, Utils.findRequiredView throws an
     * IllegalStateException whose message includes the quoted description. A view of the wrong
     * class makes the cast step throw. Binding therefore fails at once when the layout and the
     * controller disagree.
     */
    public VideoChatController_ViewBinding(final VideoChatController target, View source) {
        this.target = target;

        View view;
        // The view is looked up once as a plain View, so the same reference serves both the typed
        // controller field and the click listener.
        view = Utils.findRequiredView(source, R.id.tvVideoChatFollow, "field 'tvVideoChatFollow' and method 'onClick'");
        target.tvVideoChatFollow = Utils.castView(view, R.id.tvVideoChatFollow, "field 'tvVideoChatFollow'", TextView.class);
        view2131297809 = view;
        // DebouncingOnClickListener runs doClick only while its shared enabled flag is set, then
        // clears the flag until a posted task sets it again. A second tap on any bound view within
        // the same frame is therefore dropped. Every listener here forwards to the same onClick,
        // which must tell the views apart by its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civAvatar, "field 'civAvatar' and method 'onClick'");
        target.civAvatar = Utils.castView(view, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
        view2131296464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views like this one get no listener and no entry in the view fields, so
        // unbind only nulls the controller field.
        target.tvVideoChatTime = Utils.findRequiredViewAsType(source, R.id.tvVideoChatTime, "field 'tvVideoChatTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivEnableVideo, "field 'ivEnableVideo' and method 'onClick'");
        target.ivEnableVideo = Utils.castView(view, R.id.ivEnableVideo, "field 'ivEnableVideo'", ImageView.class);
        view2131296749 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'onClick'");
        target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
        view2131296790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHangup, "field 'ivHangup' and method 'onClick'");
        target.ivHangup = Utils.castView(view, R.id.ivHangup, "field 'ivHangup'", ImageView.class);
        view2131296754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBeauty, "field 'ivBeauty' and method 'onClick'");
        target.ivBeauty = Utils.castView(view, R.id.ivBeauty, "field 'ivBeauty'", ImageView.class);
        view2131296730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'onClick'");
        target.ivGift = Utils.castView(view, R.id.ivGift, "field 'ivGift'", ImageView.class);
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llVideoChatBar = Utils.findRequiredViewAsType(source, R.id.llVideoChatBar, "field 'llVideoChatBar'", LinearLayout.class);
        // The cast checks that the inflated view really is a VCNoticePannel, and throws otherwise.
        target.noticePannel = Utils.findRequiredViewAsType(source, R.id.noticePannel, "field 'noticePannel'", VCNoticePannel.class);
        target.rlControlContainer = Utils.findRequiredViewAsType(source, R.id.rlControlContainer, "field 'rlControlContainer'", RelativeLayout.class);

        target.multiChatPanel = Utils.findRequiredViewAsType(source, R.id.multi_chat_panel, "field 'multiChatPanel'", LinearLayout.class);
        // Kept as a plain View because no cast type is given.
        target.multiChatBg = Utils.findRequiredView(source, R.id.multi_chat_bg, "field 'multiChatBg'");
        target.multiChatInput = Utils.findRequiredViewAsType(source, R.id.multi_chat_input, "field 'multiChatInput'", EditText.class);
        // The id tv_send differs from the field name multiChatSend. The description string names
        // the field, so error messages point at multiChatSend rather than at the id.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'multiChatSend' and method 'onClick'");
        target.multiChatSend = Utils.castView(view, R.id.tv_send, "field 'multiChatSend'", TextView.class);
        view2131297962 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'tvIntimacy'", TextView.class);

        // From here on, views are bound only for their clicks. The controller has no field for
        // them, so the listener fields below hold the only references.
        view = Utils.findRequiredView(source, R.id.iv_smash_egg, "method 'onClick'");
        view2131296876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sound, "method 'onClick'");
        view2131296877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_recharge, "method 'onClick'");
        view2131296863 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
        view2131296815 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_panel, "method 'onClick'");
        view2131297091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target and then clearing it before anything else makes a repeated call throw
        // IllegalStateException instead of running the cleanup again.
        VideoChatController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Controller fields are nulled before the listeners are removed. Listener removal uses
        // this object's own view fields, so it does not depend on the controller fields still
        // being set.
        target.tvVideoChatFollow = null;
        target.civAvatar = null;
        target.tvVideoChatTime = null;
        target.ivEnableVideo = null;
        target.ivSwitchCamera = null;
        target.ivHangup = null;
        target.ivBeauty = null;
        target.ivGift = null;
        target.llVideoChatBar = null;
        target.noticePannel = null;
        target.rlControlContainer = null;
        target.multiChatPanel = null;
        target.multiChatBg = null;
        target.multiChatInput = null;
        target.multiChatSend = null;
        target.tvIntimacy = null;

        // Setting each listener to null drops the anonymous listener that holds the controller, so
        // the view no longer keeps the controller reachable through its click handler.
        view2131297809.setOnClickListener(null);
        view2131297809 = null;
        view2131296464.setOnClickListener(null);
        view2131296464 = null;
        view2131296749.setOnClickListener(null);
        view2131296749 = null;
        view2131296790.setOnClickListener(null);
        view2131296790 = null;
        view2131296754.setOnClickListener(null);
        view2131296754 = null;
        view2131296730.setOnClickListener(null);
        view2131296730 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
        view2131297962.setOnClickListener(null);
        view2131297962 = null;
        view2131296876.setOnClickListener(null);
        view2131296876 = null;
        view2131296877.setOnClickListener(null);
        view2131296877 = null;
        view2131296863.setOnClickListener(null);
        view2131296863 = null;
        view2131296815.setOnClickListener(null);
        view2131296815 = null;
        view2131297091.setOnClickListener(null);
        view2131297091 = null;
    }
}
