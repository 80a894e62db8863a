/*
 * Shows the gifts from the user's coupon package in a four-column grid and reports which one the
 * user picked. getData starts getCouponList, and its response builds a fresh BagGiftAdapter from
 * the package's gift list and installs it. getGiftId and exchangeBagGifts both work through that
 * adapter, so until the first response arrives one returns -1 and the other does nothing.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.CouponData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.ui.adapter.BagGiftAdapter;

public class MultiRoomBagGiftFragment extends BaseFragment {
    @BindView(R.id.rvBagGift)
    RecyclerView rvBagGift;
    private BagGiftAdapter giftAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_bag_gift;
    }
    @Override
    protected void findViews(View mRootView) {
    }
    @Override
    protected void setListenter() {
    }
    @Override
    protected void initViews() {
        // Four gifts per row. The layout manager is set before any adapter exists, because the
        // adapter is created only when data arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvBagGift.setLayoutManager(gridLayoutManager);
    }
    @Override
    protected void getData() {
        getCouponList();
    }
    /**
     * Public so the container can fetch again while the bag page is showing. The request is bound
     * to the fragment's lifecycle, so the subscription ends with the fragment.
     */
    public void getCouponList(){
        Api.sDefaultService.getCouponList().
                compose(Transformer.<CouponData>serverTransformer())
                .compose(Transformer.<CouponData>switchSchedulers())
                .compose(this.<CouponData>bindToLifecycle())
                .subscribe(new RxSubscriber<CouponData>() {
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
                    public void onNext(CouponData couponData) {
                        super.onNext(couponData);
                        // Each response replaces the adapter, so a reload throws away the old
                        // adapter along with any selection it held.
                        giftAdapter = new BagGiftAdapter(couponData.getPackageX().getGift());
                        rvBagGift.setAdapter(giftAdapter);
                    }
                });
    }
    /**
     * Returns the id from the selected gift's gift_info. It returns -1 when nothing has loaded,
     * nothing is selected, or the selection has no gift_info.
     */
    public int getGiftId() {
        if (giftAdapter != null && giftAdapter.getSelectGift() != null && giftAdapter.getSelectGift().getGift_info() != null) {
            return giftAdapter.getSelectGift().getGift_info().getId();
        } else {
            return -1;
        }
    }
    /**
     * Hands off to the adapter's clearGifts. Before the first load there is no adapter, so the
     * call does nothing.
     */
    public void exchangeBagGifts() {
        if (giftAdapter != null) {
            giftAdapter.clearGifts();
        }
    }
}
