/*
 * Loads the gift list for one type from the server, shows it in a four-column grid and reports the
 * selected gift's id. The type comes from newInstance and is read again from the arguments before
 * every request. getData starts the first request, and each response builds a new GiftAdapter from
 * the first group in the reply. getGiftId reads that adapter and returns -1 until one exists and a
 * gift is chosen.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.GiftData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.GiftAdapter;

public class MultiRoomNormalGiftFragment extends BaseFragment {
    @BindView(R.id.rvGift)
    RecyclerView rvGift;
    private GiftAdapter giftAdapter;
    /**
     * The request type given to HttpParams.getGiftParams. It stays 0 until newInstance or the
     * arguments set it.
     */
    private int type;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_normal_gift;
    }
    @Override
    protected void findViews(View mRootView) {
    }
    @Override
    protected void setListenter() {
    }
    /**
     * type is also kept in the arguments. An instance the framework rebuilds through the no-argument
     * constructor reads it back from there.
     */
    public static MultiRoomNormalGiftFragment newInstance(int type) {
        MultiRoomNormalGiftFragment multiRoomNormalGiftFragment = new MultiRoomNormalGiftFragment();
        multiRoomNormalGiftFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        multiRoomNormalGiftFragment.setArguments(args);
        return multiRoomNormalGiftFragment;
    }
    @Override
    protected void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvGift.setLayoutManager(gridLayoutManager);
    }
    @Override
    protected void getData() {
        getGiftList();
    }
    public void getGiftList(){
        if (getArguments() != null) {
            // The arguments take priority over the field, which is used only when the key is
            // missing.
            type = getArguments().getInt("type", type);
        }
        // Unlike the bag page, this request is not bound to the fragment's lifecycle, so its
        // response can arrive after the view has been torn down.
        Api.sDefaultService.getGiftList(HttpParams.getGiftParams(type)).
                compose(Transformer.<GiftData>serverTransformer())
                .compose(Transformer.<GiftData>switchSchedulers())
                .subscribe(new RxSubscriber<GiftData>() {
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
                    public void onNext(GiftData data) {
                        super.onNext(data);
                        // Handles that late response: once rvGift has been cleared, the result is
                        // dropped instead of causing a NullPointerException.
                        if (rvGift == null) {
                            return;
                        }
                        // Only the first group of the reply is shown. An empty list would make
                        // get(0) throw an IndexOutOfBoundsException inside onNext.
                        giftAdapter = new GiftAdapter(data.getList().get(0).getGift_list());
                        rvGift.setAdapter(giftAdapter);
                    }
                });
    }
    public int getGiftId() {
        // -1 means there is no adapter yet or nothing is selected. The container reports 0 instead
        // when this fragment itself is missing.
        return giftAdapter != null && giftAdapter.getSelectGift() != null ? giftAdapter.getSelectGift().getId() : -1;
    }
}
