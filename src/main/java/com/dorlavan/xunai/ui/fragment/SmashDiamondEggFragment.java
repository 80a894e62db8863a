/*
 * Lets the user smash an egg 1, 10 or 100 times at once and shows the cost for the chosen count.
 * Three count buttons set selectedIndex, and updateCountButtons both highlights the matching
 * button and rewrites the cost text from the stored account info. smashEgg sends one request at a
 * time, guarded by the loading flag. On success it plays the egg animation, and only when the
 * animation calls back does it clear loading, pass the result to ISmashDiamondEggFragmentListener
 * and store the returned account info. While loading is set, the close button refuses to dismiss,
 * and getLoading lets the host check the flag too.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.SmashEggConfig;
import com.dorlavan.entity.response.SmashEggResultResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.SmashEggCountView;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;
import com.dorlavan.xunai.ui.view.SmashEggSvgaView;

public class SmashDiamondEggFragment extends SmashEggChildFragment {
    SmashEggNavBar navBar;
    SmashEggSvgaView sesvSvga;
    TextView tvEggDes;
    TextView tvBonusPoint;
    SmashEggCountView count1;
    SmashEggCountView count10;
    SmashEggCountView count100;

    private long roomId;
    private String liveRoomId;
    private SmashEggConfig.SmashEggConfigEggInfo eggInfo;

    private ISmashDiamondEggFragmentListener diamondListener;

    /**
     * Index 0, 1 or 2 selects 1, 10 or 100 smashes; smashEgg and updateDiamondDes map it the same
     * way.
     */
    private int selectedIndex = 0;
    /**
     * True from the moment a request is sent until its error arrives or its success animation
     * finishes.
     */
    private boolean loading;

    /**
     * The values are kept in fields and also written to the arguments Bundle, from which
     * initWithBundle reads them back. The listener is not in the Bundle, so only the instance
     * built here has it.
     */
    public static SmashDiamondEggFragment newInstance(long roomId, String liveRoomId, SmashEggConfig.SmashEggConfigEggInfo eggInfo, ISmashDiamondEggFragmentListener listener) {
        SmashDiamondEggFragment mFragment = new SmashDiamondEggFragment();
        mFragment.roomId = roomId;
        mFragment.liveRoomId = liveRoomId;
        mFragment.eggInfo = eggInfo;
        mFragment.diamondListener = listener;
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putString("liveRoomId", liveRoomId);
        args.putSerializable("eggInfo", eggInfo);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        roomId = bundle.getLong("roomId");
        liveRoomId = bundle.getString("liveRoomId");
        eggInfo = (SmashEggConfig.SmashEggConfigEggInfo) bundle.getSerializable("eggInfo");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_smash_diamond_egg;
    }

    @Override
    protected void findViews(View layout) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void initViews() {
        navBar.setTitle("", "", new SmashEggNavBar.ISmashEggNavBarListener() {
            @Override
            public void onClose() {
                if (loading) {
                    ToastUtils.showLongToast(getContext(), "正在等待砸蛋结果，请不要退出...");
                } else {
                    // The dismiss goes through the parent fragment listener only when no smash is
                    // pending.
                    if (getFragmentListener() != null) {
                        getFragmentListener().onDismiss();
                    }
                }
            }
        });

        count1.setCount(1);
        count10.setCount(10);
        count100.setCount(100);

        updateCountButtons();

        // The egg frame is centred in a 256dp-wide container and then shifted right. At density 1,
        // (256 - 225) / 2 is 15 by integer division, and adding 11 gives a left margin of 26px.
        int containerWidth = DensityUtils.dip2px(getContext(), 256);
        int eggWidth = DensityUtils.dip2px(getContext(), 225);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(eggWidth, eggWidth);
        params.leftMargin = (containerWidth - eggWidth) / 2 + DensityUtils.dip2px(getContext(), 11);
        params.topMargin = DensityUtils.dip2px(getContext(), 34);
        sesvSvga.setBackgrouundImageFrame(params);
        sesvSvga.setEggInfo(eggInfo);
    }

    @Override
    protected void getData() {

    }

    /**
     * Public and not registered inside this class, so the taps reach it only if something outside
     * calls it. The count ids change the selection; the button and animation ids both start a
     * smash.
     */
    public void onClick(View v) {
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
            case R.id.sesv_svga:
                smashEgg();
                break;
            default:
                break;
        }
    }

    public void stop() {
        sesvSvga.stop();
    }

    /**
     * An index outside 0 to 2 changes no highlight, but the description is still recomputed.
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
        updateDiamondDes();
    }

    private void updateDiamondDes() {
        AccountInfo accountInfo = UserManager.ins().getAccountInfo();

        int count = 1;
        if (selectedIndex == 1) {
            count = 10;
        } else if (selectedIndex == 2) {
            count = 100;
        }

        // Cost is 200 per smash, compared against bonus_point / 10. With 10 smashes and 5000
        // points, 2000 > 500, so the text shows 1500 in the first unit plus 5000 points. With
        // 30000 points, 2000 <= 3000, so it shows 20000 points only.
        int totalCost = count * 200;
        int totalDaimonds = accountInfo.getBonus_point() / 10;
        if (totalCost > totalDaimonds) {
            tvEggDes.setText("消耗" + (totalCost - totalDaimonds) + "钻+" + (totalDaimonds * 10) + "积分");
        } else {
            tvEggDes.setText("消耗" + (totalCost * 10) + "积分");
        }
        tvBonusPoint.setText(accountInfo.getBonus_point() + "分");
    }

    private void smashEgg() {
        if (loading) {
            ToastUtils.showLongToast(getContext(), "正在等待砸蛋结果...");
            return;
        }

        // Set before the request goes out, so a second tap during the wait gets the toast above
        // instead of sending another request.
        loading = true;
        int moneyType;
        int number = 1;
        if (selectedIndex == 1) {
            number = 10;
        } else if (selectedIndex == 2) {
            number = 100;
        }
        // Always 1 here, whatever count is chosen.
        moneyType = 1;

        // This request is not bound to the fragment lifecycle, so its callbacks can still arrive
        // after the view is gone.
        Api.sDefaultService.smashEgg(HttpParams.getSmashEggParams(roomId, liveRoomId, moneyType, number))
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
                        // Clearing loading on error lets the user close the page or try again at
                        // once.
                        loading = false;
                        if (diamondListener != null) {
                            diamondListener.onSmashEggError(e);
                        }
                    }

                    @Override
                    public void onNext(SmashEggResultResponse data) {
                        super.onNext(data);
                        sesvSvga.playAnimationSvga(new SmashEggSvgaView.ISmashEggSvgaListener() {
                            @Override
                            public void callback() {
                                // Loading clears only after the animation ends, so the page cannot
                                // be closed mid-animation. The new account info is saved before
                                // updateDiamondDes reads it again.
                                loading = false;
                                if (diamondListener != null) {
                                    diamondListener.onSmashEggSuccess(data);
                                }
                                UserManager.ins().setAccountInfo(data.getAccount_info());
                                updateDiamondDes();
                            }
                        });
                    }
                });
    }

    /**
     * Lets the host check whether a smash is still pending before closing the page.
     */
    public boolean getLoading() {
        return loading;
    }

    public interface ISmashDiamondEggFragmentListener {
        void onSmashEggSuccess(SmashEggResultResponse data);
        void onSmashEggError(ApiException e);
    }
}
