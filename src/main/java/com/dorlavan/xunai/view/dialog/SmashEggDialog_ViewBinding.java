/*
 * Connects SmashEggDialog's view fields to views found by id under a root supplied by the caller
 * and routes taps on thirteen views to the dialog's single onClick, which separates them by view
 * id. The constructor does every lookup and listener registration in one pass, and unbind reverses
 * it by nulling the dialog's nineteen bound fields and detaching all thirteen listeners. The only
 * constructor takes the root view from the caller. Each required lookup fails if its id is absent
 * from the root or the view has another type.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggCountView;
import com.dorlavan.xunai.ui.view.SmashEggSvgaView;

public class SmashEggDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then refuses a second call.
   */
  private SmashEggDialog target;

  /**
   * One reference per clickable view, including the nine that have no field on the dialog, so
   * unbind can remove each listener.
   */
  private View count1ClickView;
  private View count10ClickView;
  private View count100ClickView;
  private View sesvSvgaClickView;
  private View vMaskTopClickView;
  private View ivRuleClickView;
  private View llLootingRuleClickView;
  private View ivPoolClickView;
  private View ivRecordClickView;
  private View ivRankClickView;
  private View llSmashEggButtonClickView;
  private View tvRechargeBtnClickView;
  private View llDiamondEggClickView;

  /**
   * source is the root searched for every id below, and it must contain all of them, since each
   * lookup is required.
   */
  public SmashEggDialog_ViewBinding(final SmashEggDialog target, View source) {
    this.target = target;

    View view;
    // The coin text gets a field but no listener here.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    // The three count views are both fields and click sources; all three share onClick, which must
    // tell them apart by id.
    view = Utils.findRequiredView(source, R.id.se_count_1, "field 'count1' and method 'onClick'");
    target.count1 = Utils.castView(view, R.id.se_count_1, "field 'count1'", SmashEggCountView.class);
    count1ClickView = view;
    // Each listener is debounced, so repeat taps arriving in quick succession reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.se_count_10, "field 'count10' and method 'onClick'");
    target.count10 = Utils.castView(view, R.id.se_count_10, "field 'count10'", SmashEggCountView.class);
    count10ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.se_count_100, "field 'count100' and method 'onClick'");
    target.count100 = Utils.castView(view, R.id.se_count_100, "field 'count100'", SmashEggCountView.class);
    count100ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'container'", FrameLayout.class);
    target.diamondContainer = Utils.findRequiredViewAsType(source, R.id.fl_diamond_fragment_container, "field 'diamondContainer'", FrameLayout.class);
    target.tvEggDes = Utils.findRequiredViewAsType(source, R.id.tv_egg_des, "field 'tvEggDes'", TextView.class);
    target.tvDiamondText = Utils.findRequiredViewAsType(source, R.id.tv_diamond_text, "field 'tvDiamondText'", TextView.class);
    // The SVGA view is bound with its own type, SmashEggSvgaView, and also forwards taps.
    view = Utils.findRequiredView(source, R.id.sesv_svga, "field 'sesvSvga' and method 'onClick'");
    target.sesvSvga = Utils.castView(view, R.id.sesv_svga, "field 'sesvSvga'", SmashEggSvgaView.class);
    sesvSvgaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The views from here through vSlider are bound without a listener here.
    target.ivCurrentGift = Utils.findRequiredViewAsType(source, R.id.iv_current_gift, "field 'ivCurrentGift'", ImageView.class);
    target.tvCurrentGift = Utils.findRequiredViewAsType(source, R.id.tv_current_gift, "field 'tvCurrentGift'", TextView.class);
    target.ivUpdateGift = Utils.findRequiredViewAsType(source, R.id.iv_update_gift, "field 'ivUpdateGift'", ImageView.class);
    target.tvUpdateGift = Utils.findRequiredViewAsType(source, R.id.tv_update_gift, "field 'tvUpdateGift'", TextView.class);
    target.ivUpdateGiftBg = Utils.findRequiredViewAsType(source, R.id.iv_update_gift_bg, "field 'ivUpdateGiftBg'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.flProgressBg = Utils.findRequiredViewAsType(source, R.id.fl_progress_bg, "field 'flProgressBg'", FrameLayout.class);
    // vSlider is kept as a plain View, so no cast check is made.
    target.vSlider = Utils.findRequiredView(source, R.id.v_slider, "field 'vSlider'");
    // From here on views are bound only for clicks: the dialog has no field for them, so their ids
    // reach onClick solely through the clicked view.
    view = Utils.findRequiredView(source, R.id.v_mask_top, "method 'onClick'");
    vMaskTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
    ivRuleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_looting_rule, "method 'onClick'");
    llLootingRuleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pool, "method 'onClick'");
    ivPoolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "method 'onClick'");
    ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rank, "method 'onClick'");
    ivRankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The smash button, recharge button and the rule, pool, record and rank icons all share the
    // same onClick as the count views, so each needs its own id case there.
    view = Utils.findRequiredView(source, R.id.ll_smash_egg_button, "method 'onClick'");
    llSmashEggButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_btn, "method 'onClick'");
    tvRechargeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_diamond_egg, "method 'onClick'");
    llDiamondEggClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because target is set to null just below.
    SmashEggDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a failure partway through the rest still leaves the bindings
    // marked as cleared.
    this.target = null;

    // All nineteen bound fields are nulled; the dialog must not touch them after unbind.
    target.tvCoin = null;
    target.count1 = null;
    target.count10 = null;
    target.count100 = null;
    target.container = null;
    target.diamondContainer = null;
    target.tvEggDes = null;
    target.tvDiamondText = null;
    target.sesvSvga = null;
    target.ivCurrentGift = null;
    target.tvCurrentGift = null;
    target.ivUpdateGift = null;
    target.tvUpdateGift = null;
    target.ivUpdateGiftBg = null;
    target.tvRate = null;
    target.tvProgress = null;
    target.llProgress = null;
    target.flProgressBg = null;
    target.vSlider = null;

    // The cached click views outlive the nulled fields, so each listener is removed through them,
    // releasing that listener's reference to the dialog.
    count1ClickView.setOnClickListener(null);
    count1ClickView = null;
    count10ClickView.setOnClickListener(null);
    count10ClickView = null;
    count100ClickView.setOnClickListener(null);
    count100ClickView = null;
    sesvSvgaClickView.setOnClickListener(null);
    sesvSvgaClickView = null;
    vMaskTopClickView.setOnClickListener(null);
    vMaskTopClickView = null;
    ivRuleClickView.setOnClickListener(null);
    ivRuleClickView = null;
    llLootingRuleClickView.setOnClickListener(null);
    llLootingRuleClickView = null;
    ivPoolClickView.setOnClickListener(null);
    ivPoolClickView = null;
    ivRecordClickView.setOnClickListener(null);
    ivRecordClickView = null;
    ivRankClickView.setOnClickListener(null);
    ivRankClickView = null;
    llSmashEggButtonClickView.setOnClickListener(null);
    llSmashEggButtonClickView = null;
    tvRechargeBtnClickView.setOnClickListener(null);
    tvRechargeBtnClickView = null;
    llDiamondEggClickView.setOnClickListener(null);
    llDiamondEggClickView = null;
  }
}
