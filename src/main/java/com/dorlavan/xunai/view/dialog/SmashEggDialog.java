/*
 * Runs an egg-smashing panel as a full-screen dialog fragment over a live room. At creation it
 * fires three independent requests: account balance, egg config and the current lucky-gift
 * progress. The user picks a batch of 1, 10 or 100 and smashes. The result waits for the egg
 * animation, then appears in a record child fragment while balance and progress refresh. Rule,
 * pool and record fragments share one container; the diamond-egg fragment has its own and reports
 * back through the same success and error handlers. config, loading, myRecordLoading and the child
 * fragment fields are shared state, and config must arrive before smashing or opening the rule,
 * pool or first diamond view.
 */
package com.dorlavan.xunai.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.SmashEggConfig;
import com.dorlavan.entity.SmashEggLootingData;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.SmashEggRecordListResponse;
import com.dorlavan.entity.response.SmashEggResultResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.fragment.SmashDiamondEggFragment;
import com.dorlavan.xunai.ui.fragment.SmashEggChildFragment;
import com.dorlavan.xunai.ui.fragment.SmashEggPoolFragment;
import com.dorlavan.xunai.ui.fragment.SmashEggRecordFragment;
import com.dorlavan.xunai.ui.fragment.SmashEggRuleFragment;
import com.dorlavan.xunai.ui.view.SmashEggCountView;
import com.dorlavan.xunai.ui.view.SmashEggSvgaView;
import com.dorlavan.xunai.util.DialogUtil;
import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * 砸金蛋
 */
public class SmashEggDialog extends CommonDialogFragment implements View.OnClickListener {

    /**
     * Restored from the arguments in onCreate, then sent with every golden smash request and
     * handed to the diamond-egg fragment when it is first created.
     */
    private long roomId;
    private String liveRoomId;

    /**
     * Batch-size buttons; selectedIndex 0, 1 and 2 pick count1, count10 and count100, and smashEgg
     * maps the same indices to 1, 10 and 100.
     */
    SmashEggCountView count1;
    SmashEggCountView count10;
    SmashEggCountView count100;

    /**
     * Made visible whenever a rule, pool or record child fragment is shown, and set invisible in
     * initViews; diamondContainer works the same way for the diamond-egg fragment.
     */
    FrameLayout container;
    FrameLayout diamondContainer;

    /**
     * Plays the smash animation, receives the golden egg info once the config loads, and counts as
     * a smash button itself in onClick.
     */
    SmashEggSvgaView sesvSvga;

    TextView tvEggDes;
    TextView tvCoin;
    TextView tvDiamondText;

    //碎蛋进度

    TextView tvRate;

    /**
     * Progress-bar parts laid out by updateLootingData: the track's width sets the fill length of
     * vSlider, and llProgress is moved to the end of the fill.
     */
    TextView tvProgress;
    FrameLayout flProgressBg;
    View vSlider;
    LinearLayout llProgress;

    //当前礼物
    ImageView ivCurrentGift;
    TextView tvCurrentGift;
    //对应礼物
    ImageView ivUpdateGift;
    TextView tvUpdateGift;
    ImageView ivUpdateGiftBg;

    /**
     * Index of the selected batch button; onClick only ever writes 0, 1 or 2.
     */
    private int selectedIndex = 0;

    /**
     * Null until getSmashEggConfig delivers, so every click path that reads it checks for null
     * first.
     */
    private SmashEggConfig config;

    /**
     * Rule, pool and record fragments are removed and nulled on dismiss, so the next open builds a
     * new one from current data. The diamond fragment is only hidden, so it keeps its state. Both
     * rule buttons share ruleFragment: while one rule view exists, either button re-shows that
     * same view.
     */
    private SmashEggRuleFragment ruleFragment = null;
    private SmashEggRecordFragment recordFragment = null;
    private SmashEggPoolFragment poolFragment = null;
    private SmashDiamondEggFragment diamondFragment = null;

    //是否正在砸蛋请求中
    private boolean loading;

    //是否正在请求个人或者全局砸蛋记录
    private boolean myRecordLoading;

    /**
     * Values are kept in the arguments too, so an instance the system recreates still has them.
     */
    public static SmashEggDialog newInstance(long roomId, String liveRoomId) {
        // The fields are set directly as well as through the arguments, so they hold values even
        // before onCreate runs.
        SmashEggDialog fragment = new SmashEggDialog();
        fragment.roomId = roomId;
        fragment.liveRoomId = liveRoomId;
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putString("liveRoomId", liveRoomId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the instance came from newInstance; getArguments() would be null for a fragment
        // built any other way.
        roomId = getArguments().getLong("roomId");
        liveRoomId = getArguments().getString("liveRoomId");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GiftDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Back still cancels, but touches outside do nothing; the v_mask_top click is the in-panel
        // way to close, and it refuses while a smash is pending.
        setCancelable(true);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);

            if (getWindow() != null) {
                // Sizing the window happens in onStart because the dialog window exists by then; a
                // transparent background lets the layout draw the whole screen.
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }

    }

    @Override
    protected void initViews() {

        // Both child containers start hidden and are shown only when something is added to them.
        container.setVisibility(View.INVISIBLE);
        diamondContainer.setVisibility(View.INVISIBLE);

        count1.setCount(1);
        count10.setCount(10);
        count100.setCount(100);
        // Applies the default selection (index 0, batch of 1) to the buttons.
        updateCountButtons();

        // Shows the cached balance at once; getAccountInfo later overwrites it with fresh values.
        AccountInfo info = UserManager.ins().getAccountInfo();
        if (info != null) {
            tvCoin.setText(">" + info.getCoin());
            tvDiamondText.setText("积分:" + info.getBonus_point());
        } else {
            tvCoin.setText("正在获取");
            tvDiamondText.setText("正在获取");
        }

        //设置碎蛋动画显示位置
        int containerWidth = DensityUtils.dip2px(getContext(), 256);
        int svgaWidth = DensityUtils.dip2px(getContext(), 225);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(svgaWidth, svgaWidth);

        // Centres the animation in the 256dp egg area and then shifts it 11dp right. At density 2:
        // containerWidth 512px and svgaWidth 450px, so left = (512-450)/2 + 22 = 53px, and top =
        // 88px.
        params.leftMargin = (containerWidth - svgaWidth) / 2 + DensityUtils.dip2px(getContext(), 11);
        params.topMargin = DensityUtils.dip2px(getContext(), 44);

        sesvSvga.setBackgrouundImageFrame(params);
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void getData() {
        // The three requests are independent and may finish in any order. Until the config
        // arrives, config is null and the smash, rule, pool and diamond buttons do nothing.
        getAccountInfo();
        // Its onNext fills config, the reward text and the egg info on the animation view.
        getSmashEggConfig();
        getSmashEggLottingStatus();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_smash_egg;
    }

    @Override
    public void onClick(View v) {

        // Every case that opens a child fragment starts its own transaction, either adding a new
        // fragment or showing the one that still exists.
        switch (v.getId()) {
            case R.id.se_count_1:
                selectedIndex = 0;
                updateCountButtons();
                break;
            case R.id.se_count_10:
                selectedIndex = 1;
                updateCountButtons();
                break;
            case R.id.se_count_100:
                selectedIndex = 2;
                updateCountButtons();
                break;
            case R.id.ll_smash_egg_button:
            // The button and the animation view both smash; smashEgg itself ignores the click
            // while config is null or a smash is pending.
            case R.id.sesv_svga: //开始砸蛋
                smashEgg();
                break;
            case R.id.iv_record: //记录
                // Fetches the user's own records first; the record view opens only when the
                // response arrives.
                getMySmashEggRecords();
                break;
            case R.id.iv_rule: //规则
                if (config == null) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (ruleFragment == null) {
                    ruleFragment = SmashEggRuleFragment.newInstance(config.getRule());
                    ruleFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                        @Override
                        public void onDismiss() {
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            // Removing and nulling, rather than hiding, means the next open calls
                            // newInstance again with the rule text of whichever button was tapped.
                            ft.remove(ruleFragment);
                            ft.commitAllowingStateLoss();
                            ruleFragment = null;
                        }
                    });
                    ft.add(R.id.fl_fragment_container, ruleFragment);
                } else {
                    ft.show(ruleFragment);
                }
                // commitAllowingStateLoss does not throw if the host state is already saved, at
                // the cost that this change may be lost.
                ft.commitAllowingStateLoss();
                break;
            case R.id.ll_diamond_egg: //砸钻蛋
                // Switching to the diamond egg is blocked while a golden smash is waiting for its
                // result or animation.
                if (loading) {
                    ToastUtils.showLongToast(getContext(), "正在等待砸蛋结果，请不要切换...");
                    return;
                }
                // config is needed only to create the diamond fragment; once it exists, it can be
                // shown again without config.
                if (diamondFragment == null && config == null) {
                    return;
                }
                diamondContainer.setVisibility(View.VISIBLE);
                FragmentTransaction smashft = getChildFragmentManager().beginTransaction();
                if (diamondFragment == null) {
                    // Diamond results go through didSmashEggSuccess and didSmashEggError, so they
                    // update the same record view, balance and progress as golden smashes.
                    diamondFragment = SmashDiamondEggFragment.newInstance(roomId, liveRoomId, config.getDiamond_egg_info(), new SmashDiamondEggFragment.ISmashDiamondEggFragmentListener() {
                        @Override
                        public void onSmashEggSuccess(SmashEggResultResponse result) {
                            didSmashEggSuccess(result);
                        }

                        @Override
                        public void onSmashEggError(ApiException e) {
                            didSmashEggError(e);
                        }
                    });
                    // This onDismiss hides rather than removes, so diamondFragment stays non-null
                    // and keeps its own loading state.
                    diamondFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                        @Override
                        public void onDismiss() {
                            Log.v("SmashEggSvgaView", "退出钻石蛋");
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.hide(diamondFragment);
                            ft.commitAllowingStateLoss();
                        }
                    });
                    smashft.add(R.id.fl_diamond_fragment_container, diamondFragment);
                } else {
                    smashft.show(diamondFragment);
                }
                smashft.commitAllowingStateLoss();
                break;
            case R.id.iv_pool:
                if (config == null) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                FragmentTransaction poolft = getChildFragmentManager().beginTransaction();
                if (poolFragment == null) {
                    poolFragment = SmashEggPoolFragment.newInstance(config.getGifts());
                    poolFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                        @Override
                        public void onDismiss() {
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.remove(poolFragment);
                            ft.commitAllowingStateLoss();
                            poolFragment = null;
                        }
                    });
                    poolft.add(R.id.fl_fragment_container, poolFragment);
                } else {
                    poolft.show(poolFragment);
                }
                poolft.commitAllowingStateLoss();
                break;
            // Uses the same ruleFragment and container as iv_rule, but builds the view from the
            // looting rule text instead.
            case R.id.ll_looting_rule:

                if (config == null) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                FragmentTransaction smashruleft = getChildFragmentManager().beginTransaction();
                if (ruleFragment == null) {
                    ruleFragment = SmashEggRuleFragment.newInstance(config.getLooting_rule());
                    ruleFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                        @Override
                        public void onDismiss() {
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.remove(ruleFragment);
                            ft.commitAllowingStateLoss();
                            ruleFragment = null;
                        }
                    });
                    smashruleft.add(R.id.fl_fragment_container, ruleFragment);
                } else {
                    smashruleft.show(ruleFragment);
                }
                smashruleft.commitAllowingStateLoss();
                break;
            case R.id.iv_rank: //红榜
                // Same flow as the record button, but for the shared record list.
                getSmashEggRecords();
                break;
            case R.id.tv_recharge_btn: //充值
                RechargeActivity.start(getActivity());
                break;
            // Closing is refused while either a golden smash is loading or the diamond fragment
            // reports loading. Otherwise both animations are stopped before dismissing.
            case R.id.v_mask_top:
                if (getDialog() != null && getDialog().isShowing()) {

                    if (loading || diamondFragment != null && diamondFragment.getLoading()) {

                        ToastUtils.showLongToast(getContext(), "正在等待砸蛋结果，请不要退出...");
                        return;
                    }

                    if (diamondFragment != null) {
                        diamondFragment.stop();
                    }

                    sesvSvga.stop();
                    dismissAllowingStateLoss();
                }

                break;
        }
    }

    /**
     * Any selectedIndex outside 0–2 leaves the buttons as they are.
     */
    private void updateCountButtons() {
        if (selectedIndex == 0) {
            count1.setSelected(true);
            count10.setSelected(false);
            count100.setSelected(false);
        } else if (selectedIndex == 1) {
            count1.setSelected(false);
            count10.setSelected(true);
            count100.setSelected(false);
        } else if (selectedIndex == 2) {
            count1.setSelected(false);
            count10.setSelected(false);
            count100.setSelected(true);
        }
    }

    /**
     * 获取砸蛋配置
     */
    private void getSmashEggConfig() {

        // The chain is bound until DESTROY_VIEW, so emissions stop once the views are gone; on
        // error the base subscriber's handling runs and config stays null.
        Api.sDefaultService.getSmashEggConfig()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<SmashEggConfig>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<SmashEggConfig>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(SmashEggConfig data) {
                        super.onNext(data);

                        // Setting config is what enables smashing and the rule, pool and diamond
                        // buttons.
                        config = data;

                        tvEggDes.setText("每次20钻石得" + data.getReward_bonus_point() + "积分");

                        // The animation view needs the golden egg info before it can play.
                        sesvSvga.setEggInfo(data.getGolden_egg_info());
                    }
                });
    }


    /**
     * 获取手气值及礼物
     */
    private void getSmashEggLottingStatus() {

        Api.sDefaultService.getSmashEggLottingStatus()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<SmashEggLootingData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<SmashEggLootingData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(SmashEggLootingData data) {
                        super.onNext(data);

                        // Same renderer used after each successful smash, so startup and
                        // post-smash progress look identical.
                        updateLootingData(data);
                    }
                });
    }


    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<AccountData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<AccountData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);

                        // The shared UserManager cache is updated along with the labels, so
                        // initViews in a later dialog starts from these values.
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());

                            tvCoin.setText(">" + accountData.getAccount_info().getCoin());
                            tvDiamondText.setText("积分:" + accountData.getAccount_info().getBonus_point());
                        }

                    }
                });
    }

    /**
     * 砸蛋
     */
    private void smashEgg() {

        // The egg's animation comes with the config, so nothing is smashed before it has loaded.
        if (config == null) {
            return;
        }
        // A second tap during a pending smash only shows a toast; it does not queue another
        // request.
        if (loading) {
            ToastUtils.showLongToast(getContext(), "正在等待砸蛋结果...");
            return;
        }

        // Set before the request and cleared only in onError or after the animation callback, so
        // it covers the network wait and the whole animation.
        loading = true;

        // Maps selectedIndex to the batch size, e.g. index 2 → 100 eggs in one request.
        int count = 1;
        if (selectedIndex == 1) {
            count = 10;
        } else if (selectedIndex == 2) {
            count = 100;
        }


        Api.sDefaultService.smashEgg(HttpParams.getSmashEggParams(roomId, liveRoomId, 0, count))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<SmashEggResultResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Cleared first so a failed smash does not lock the panel.
                        loading = false;
                        didSmashEggError(e);
                    }

                    @Override
                    public void onNext(final SmashEggResultResponse data) {
                        super.onNext(data);

                        // The result is held until the animation reports done; only then is
                        // loading cleared and the record view shown.
                        sesvSvga.playAnimationSvga(new SmashEggSvgaView.ISmashEggSvgaListener() {
                            @Override
                            public void callback() {
                                loading = false;
                                didSmashEggSuccess(data);
                            }
                        });
                    }
                });
    }

    /**
     * 我的砸蛋记录
     */
    private void getMySmashEggRecords() {

        // One flag guards both record requests, so only one record fetch, of either kind, runs at
        // a time.
        if (myRecordLoading) {
            return;
        }
        myRecordLoading = true;

        Api.sDefaultService.getMySmashEggRecords(HttpParams.getPageParams(1, 200))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<SmashEggRecordListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<SmashEggRecordListResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Cleared on failure too, or the record buttons would stay dead for the
                        // rest of the dialog.
                        myRecordLoading = false;
                        ToastUtils.showLongToast(SmashEggDialog.this.getContext(), e.message);
                    }

                    @Override
                    public void onNext(SmashEggRecordListResponse response) {
                        super.onNext(response);

                        myRecordLoading = false;

                        container.setVisibility(View.VISIBLE);
                        FragmentTransaction smashResultFt = getChildFragmentManager().beginTransaction();
                        // If a record view already exists, it is just shown again and this
                        // response's data is not passed to it.
                        if (recordFragment == null) {
                            // The second argument tells the record fragment which list it holds: 1
                            // for own records, 2 for the shared list, 0 for a smash result.
                            recordFragment = SmashEggRecordFragment.newInstance(response.getData(), 1);
                            recordFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                                @Override
                                public void onDismiss() {
                                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                    ft.remove(recordFragment);
                                    ft.commitAllowingStateLoss();
                                    recordFragment = null;
                                }
                            });
                            smashResultFt.add(R.id.fl_fragment_container, recordFragment);
                        } else {
                            smashResultFt.show(recordFragment);
                        }
                        smashResultFt.commitAllowingStateLoss();
                    }
                });
    }

    /**
     * 全局砸蛋记录
     */
    private void getSmashEggRecords() {
        if (myRecordLoading) {
            return;
        }
        myRecordLoading = true;

        Api.sDefaultService.getSmashEggRecords(HttpParams.getPageParams(1, 200))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<SmashEggRecordListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<SmashEggRecordListResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        myRecordLoading = false;

                        ToastUtils.showLongToast(SmashEggDialog.this.getContext(), e.message);
                    }

                    @Override
                    public void onNext(SmashEggRecordListResponse response) {
                        super.onNext(response);

                        myRecordLoading = false;

                        container.setVisibility(View.VISIBLE);
                        FragmentTransaction smashResultFt = getChildFragmentManager().beginTransaction();
                        if (recordFragment == null) {
                            recordFragment = SmashEggRecordFragment.newInstance(response.getData(), 2);
                            recordFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                                @Override
                                public void onDismiss() {
                                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                    ft.remove(recordFragment);
                                    ft.commitAllowingStateLoss();
                                    recordFragment = null;
                                }
                            });
                            smashResultFt.add(R.id.fl_fragment_container, recordFragment);
                        } else {
                            smashResultFt.show(recordFragment);
                        }
                        smashResultFt.commitAllowingStateLoss();
                    }
                });

    }


    //砸蛋成功：显示结果并刷新余额和进度
    private void didSmashEggSuccess(SmashEggResultResponse result) {

        // Shared by golden and diamond smashes; it reuses recordFragment the same way the record
        // requests do.
        container.setVisibility(View.VISIBLE);
        FragmentTransaction smashResultFt = getChildFragmentManager().beginTransaction();
        if (recordFragment == null) {
            recordFragment = SmashEggRecordFragment.newInstance(result.getRecord_list(), 0);
            recordFragment.setFragmentListener(new SmashEggChildFragment.ISmashEggChildFragmentListener() {
                @Override
                public void onDismiss() {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.remove(recordFragment);
                    ft.commitAllowingStateLoss();
                    recordFragment = null;
                }
            });
            smashResultFt.add(R.id.fl_fragment_container, recordFragment);
        } else {
            smashResultFt.show(recordFragment);
        }
        smashResultFt.commitAllowingStateLoss();

        // Expects account_info in every successful result, since it is dereferenced without a null
        // check.
        UserManager.ins().setAccountInfo(result.getAccount_info());
        tvCoin.setText(">" + result.getAccount_info().getCoin());
        tvDiamondText.setText("积分:" + result.getAccount_info().getBonus_point());

        // The result carries fresh progress data; a null value leaves the progress display
        // unchanged, because updateLootingData returns early.
        updateLootingData(result.getLotting_draw());
    }

    /**
     * Renders the current gift, the next upgrade gift and a progress bar showing how far the
     * points have moved from the current gift's threshold toward the upgrade's.
     */
    private void updateLootingData(SmashEggLootingData data) {

        if (data == null) {
            return;
        }
        if (data.getCurrent_gift_info() != null) {
            GlideImageLoader.loadImage(data.getCurrent_gift_info().getCover(), 0, ivCurrentGift);
            tvCurrentGift.setText(data.getCurrent_gift_info().getName() + "\n" + data.getCurrent_gift_info().getCoin_price() + "钻石");
        } else {
            // Clears the image and text so nothing from an earlier state stays visible.
            ivCurrentGift.setImageResource(0);
            tvCurrentGift.setText("");
        }

        float rate = 0;
        if (data.getUpgrade_gift_info() != null) {
            if (data.getCurrent_point() < data.getCurrent_gift_point()) {
                rate = 0;
            } else {
                // Example: current_point 150, current_gift_point 100, upgrade_gift_point 300 gives
                // (150-100)/(300-100) = 0.25. Equal thresholds make a float division by zero,
                // which yields infinity (clamped to 1 below) when points are above them.
                rate = 1.0f * (data.getCurrent_point() - data.getCurrent_gift_point()) / (data.getUpgrade_gift_point() - data.getCurrent_gift_point());
            }

            ivUpdateGiftBg.setImageResource(R.drawable.smash_egg_looting_gift_bg);
            GlideImageLoader.loadImage(data.getUpgrade_gift_info().getCover(), 0, ivUpdateGift);
            tvUpdateGift.setText(data.getUpgrade_gift_info().getName() + "\n" + data.getUpgrade_gift_info().getCoin_price() + "钻石");
        } else {
            // With no upgrade gift the bar shows full and the slot reads as a placeholder.
            rate = 1.0f;
            ivUpdateGiftBg.setImageResource(R.drawable.smash_egg_looting_update_gift_bg);
            ivUpdateGift.setImageResource(0);
            tvUpdateGift.setText("敬请期待");
        }

        // Keeps the fill inside the track; e.g. points past the upgrade threshold would otherwise
        // give a rate above 1.
        if (rate < 0) {
            rate = 0;
        } else if (rate > 1) {
            rate = 1;
        }

        // The Runnable needs a final copy because rate is reassigned above.
        final float finalRate = rate;

        // The multiplier text comes straight from the server; it plays no part in rate.
        tvRate.setText(data.getRate() + "倍");
        // The cast truncates, e.g. a rate of 0.257 shows as 25%.
        tvProgress.setText((int) (rate * 100) + "%");
        // Posted so the track's width is read after layout; before the first layout getWidth() can
        // return 0.
        flProgressBg.post(new Runnable() {
            @Override
            public void run() {

                // 4dp is the 2dp inset on each side. At density 2 with a 400px track and rate
                // 0.25: (400-8)*0.25 = 98px of fill.
                int progressWidth = (int) ((flProgressBg.getWidth() - DensityUtils.dip2px(getContext(), 4)) * finalRate);
                FrameLayout.LayoutParams vSliderparams = new FrameLayout.LayoutParams(progressWidth, DensityUtils.dip2px(getContext(), 5));
                vSliderparams.leftMargin = DensityUtils.dip2px(getContext(), 2);
                vSliderparams.topMargin = DensityUtils.dip2px(getContext(), 2);
                vSlider.setLayoutParams(vSliderparams);

                RelativeLayout.LayoutParams llProgressparams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 24), LinearLayout.LayoutParams.MATCH_PARENT);
                // Puts the 24dp marker at the end of the fill, e.g. 98px from the left in the
                // example above.
                llProgressparams.leftMargin = progressWidth;
                llProgress.setLayoutParams(llProgressparams);
            }
        });
    }

    private void didSmashEggError(ApiException e) {

        // Code 402 opens the recharge dialog, stops both animations and closes this dialog; every
        // other error is only shown as a toast with the server message.
        if (e.code == 402) { //余额不足
            DialogUtil.showRechargeDialog(getContext());

            if (diamondFragment != null) {
                diamondFragment.stop();
            }

            sesvSvga.stop();

            dismissAllowingStateLoss();
        } else {
            ToastUtils.showLongToast(getContext(), e.message);
        }
    }
}
