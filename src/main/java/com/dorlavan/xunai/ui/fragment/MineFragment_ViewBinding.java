/*
 * Wires the views of a MineFragment layout into the fragment and sends taps on eighteen of them to
 * its single onClick method. The constructor looks up each required view by id in the given root
 * and stores it on the target, casting it where the field has a specific type. For each clickable
 * view it also keeps its own reference and installs a debouncing listener. unbind reverses this by
 * nulling every field it set on the target and detaching each listener it installed, and it may
 * run only once per binding.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.AvatarView;

/**
 * Implements Unbinder so whoever owns the fragment can release every binding with one call. Once
 * the constructor returns, all 33 target fields it assigns are non-null.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the binding as released, which makes a second
   * unbind throw.
   */
  private MineFragment target;

  /**
   * One reference is kept per clickable view only so unbind can remove its listener.
   * rlRecentVisitView and llRedpacketView have no matching target field and exist for that alone.
   */
  private View llInfoView;
  private View avCoverView;
  private View llBecomeVipView;
  private View llVipInfoView;
  private View followAreaView;
  private View fansAreaView;
  private View publishAreaView;
  private View llPurseView;
  private View llMoneyView;
  private View llShareView;
  private View llFamilyView;
  private View llBecomeAnchorView;
  private View llAnchorSettingsView;
  private View llMakeupView;
  private View llSettingsView;
  private View llTaskView;
  private View rlRecentVisitView;
  private View llRedpacketView;

  /**
   * Looks up the views in order against source. If a required id is missing or has the wrong type,
   * an exception stops binding partway, leaving earlier fields set and later ones null.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One scratch variable serves every view that needs both a field and a listener, so the same
    // instance is cast, stored and given the listener.
    View view;
    // findRequiredView throws an IllegalStateException that includes this description if the id is
    // not under source, so a layout without one of these ids fails at bind time instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.llInfo, "field 'llInfo' and method 'onClick'");
    // castView checks the found view against LinearLayout and fails with the field name if the
    // layout declares another type.
    target.llInfo = Utils.castView(view, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    // Stored as a plain View because it is needed only to remove the listener later.
    llInfoView = view;
    // A DebouncingOnClickListener ignores a tap that comes in while an earlier tap is still
    // pending, so a quick double tap reaches onClick once. Every listener here forwards to the
    // same target.onClick, which gets the tapped View and has to tell the views apart from that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // avCover is cast to AvatarView instead of LinearLayout, but otherwise it follows the same
    // find, store and listen steps.
    view = Utils.findRequiredView(source, R.id.avCover, "field 'avCover' and method 'onClick'");
    target.avCover = Utils.castView(view, R.id.avCover, "field 'avCover'", AvatarView.class);
    avCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display data use findRequiredViewAsType, which finds and casts in one step,
    // and they get no listener.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    // ll_become_vip and ll_vip_info are both clickable and both forwarded to onClick. The layout
    // ids use underscores while the field names are camel case, and onClick sees the view's id,
    // not the field name.
    view = Utils.findRequiredView(source, R.id.ll_become_vip, "field 'llBecomeVip' and method 'onClick'");
    target.llBecomeVip = Utils.castView(view, R.id.ll_become_vip, "field 'llBecomeVip'", LinearLayout.class);
    llBecomeVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_info, "field 'llVipInfo' and method 'onClick'");
    target.llVipInfo = Utils.castView(view, R.id.ll_vip_info, "field 'llVipInfo'", LinearLayout.class);
    llVipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tvVipInfo'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'tvFollowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followArea, "field 'followArea' and method 'onClick'");
    target.followArea = Utils.castView(view, R.id.followArea, "field 'followArea'", LinearLayout.class);
    followAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tvFansNum, "field 'tvFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fansArea, "field 'fansArea' and method 'onClick'");
    target.fansArea = Utils.castView(view, R.id.fansArea, "field 'fansArea'", LinearLayout.class);
    fansAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPublishNum = Utils.findRequiredViewAsType(source, R.id.tvPublishNum, "field 'tvPublishNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publishArea, "field 'publishArea' and method 'onClick'");
    target.publishArea = Utils.castView(view, R.id.publishArea, "field 'publishArea'", LinearLayout.class);
    publishAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvUid, tvRecentVisitNum and tvUnread only show text. The recent-visit row is made clickable
    // only at the end, through rlRecentVisit.
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvUid'", TextView.class);
    target.tvRecentVisitNum = Utils.findRequiredViewAsType(source, R.id.tvRecentVisitNum, "field 'tvRecentVisitNum'", TextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tvUnread, "field 'tvUnread'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    // These two are stored as plain View, so no cast happens and any view type in the layout is
    // accepted.
    target.vBecomeAnchor = Utils.findRequiredView(source, R.id.v_become_anchor, "field 'vBecomeAnchor'");
    target.vAnchorSettings = Utils.findRequiredView(source, R.id.v_anchor_settings, "field 'vAnchorSettings'");
    view = Utils.findRequiredView(source, R.id.llPurse, "field 'llPurse' and method 'onClick'");
    target.llPurse = Utils.castView(view, R.id.llPurse, "field 'llPurse'", LinearLayout.class);
    llPurseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMoney, "field 'llMoney' and method 'onClick'");
    target.llMoney = Utils.castView(view, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    llMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShare, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.llShare, "field 'llShare'", LinearLayout.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_family, "field 'llFamily' and method 'onClick'");
    target.llFamily = Utils.castView(view, R.id.ll_family, "field 'llFamily'", LinearLayout.class);
    llFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBecomeAnchor, "field 'llBecomeAnchor' and method 'onClick'");
    target.llBecomeAnchor = Utils.castView(view, R.id.llBecomeAnchor, "field 'llBecomeAnchor'", LinearLayout.class);
    llBecomeAnchorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_anchor_settings, "field 'llAnchorSettings' and method 'onClick'");
    target.llAnchorSettings = Utils.castView(view, R.id.ll_anchor_settings, "field 'llAnchorSettings'", LinearLayout.class);
    llAnchorSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llBusy is bound without a listener, unlike the rows around it.
    target.llBusy = Utils.findRequiredViewAsType(source, R.id.llBusy, "field 'llBusy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llMakeup, "field 'llMakeup' and method 'onClick'");
    target.llMakeup = Utils.castView(view, R.id.llMakeup, "field 'llMakeup'", LinearLayout.class);
    llMakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSettings, "field 'llSettings' and method 'onClick'");
    target.llSettings = Utils.castView(view, R.id.llSettings, "field 'llSettings'", LinearLayout.class);
    llSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTask, "field 'llTask' and method 'onClick'");
    target.llTask = Utils.castView(view, R.id.llTask, "field 'llTask'", LinearLayout.class);
    llTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tvDiamondCount, "field 'tvDiamondCount'", TextView.class);
    target.tvMoneyCount = Utils.findRequiredViewAsType(source, R.id.tvMoneyCount, "field 'tvMoneyCount'", TextView.class);
    // SwitchButton comes from an external widget library, and only the reference is bound here; no
    // toggle listener is set by this class.
    target.sbWorkStatus = Utils.findRequiredViewAsType(source, R.id.sbWorkStatus, "field 'sbWorkStatus'", SwitchButton.class);
    // The description names only the method because rlRecentVisit and ll_redpacket get a listener
    // but no target field. The local fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.rlRecentVisit, "method 'onClick'");
    rlRecentVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_redpacket, "method 'onClick'");
    llRedpacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has a
    // reference to work with.
    MineFragment target = this.target;
    // Without this guard, a second call would reach the already-nulled listener fields and fail
    // with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means that if anything later in this method throws, the binding
    // still counts as released.
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be collected while the fragment object
    // lives on, and makes any later use of these fields fail visibly.
    target.llInfo = null;
    target.avCover = null;
    target.tvNickName = null;
    target.tvLevel = null;
    target.llBecomeVip = null;
    target.llVipInfo = null;
    target.ivVipIcon = null;
    target.tvVipInfo = null;
    target.tvFollowNum = null;
    target.followArea = null;
    target.tvFansNum = null;
    target.fansArea = null;
    target.tvPublishNum = null;
    target.publishArea = null;
    target.tvUid = null;
    target.tvRecentVisitNum = null;
    target.tvUnread = null;
    target.ivStar = null;
    target.vBecomeAnchor = null;
    target.vAnchorSettings = null;
    target.llPurse = null;
    target.llMoney = null;
    target.llShare = null;
    target.llFamily = null;
    target.llBecomeAnchor = null;
    target.llAnchorSettings = null;
    target.llBusy = null;
    target.llMakeup = null;
    target.llSettings = null;
    target.llTask = null;
    target.tvDiamondCount = null;
    target.tvMoneyCount = null;
    target.sbWorkStatus = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the fragment through target. The local reference is then dropped too.
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    avCoverView.setOnClickListener(null);
    avCoverView = null;
    llBecomeVipView.setOnClickListener(null);
    llBecomeVipView = null;
    llVipInfoView.setOnClickListener(null);
    llVipInfoView = null;
    followAreaView.setOnClickListener(null);
    followAreaView = null;
    fansAreaView.setOnClickListener(null);
    fansAreaView = null;
    publishAreaView.setOnClickListener(null);
    publishAreaView = null;
    llPurseView.setOnClickListener(null);
    llPurseView = null;
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llFamilyView.setOnClickListener(null);
    llFamilyView = null;
    llBecomeAnchorView.setOnClickListener(null);
    llBecomeAnchorView = null;
    llAnchorSettingsView.setOnClickListener(null);
    llAnchorSettingsView = null;
    llMakeupView.setOnClickListener(null);
    llMakeupView = null;
    llSettingsView.setOnClickListener(null);
    llSettingsView = null;
    llTaskView.setOnClickListener(null);
    llTaskView = null;
    // These last two views have no target field to clear, so removing their listeners is their
    // only cleanup.
    rlRecentVisitView.setOnClickListener(null);
    rlRecentVisitView = null;
    llRedpacketView.setOnClickListener(null);
    llRedpacketView = null;
  }
}
