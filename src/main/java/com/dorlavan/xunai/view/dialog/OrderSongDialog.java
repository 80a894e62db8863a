/*
 * Hosts a three-tab song-ordering panel for a live room, with tabs for choosing songs, the ordered
 * queue and history, each a fragment in a ViewPager paired with a sliding tab bar. newInstance
 * stores the room id, manager flag and listener, and initViews hands them to the tab fragments.
 * The coupon count comes from an account request made in getData and again whenever a tab reports
 * onCoupon. Send-gift requests from the tabs and from the coupon info dialog all go to the same
 * listener with this dialog. A tap on the top mask first closes the song-search keyboard and
 * dismisses only when the keyboard is not focused.
 */
package com.dorlavan.xunai.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;
import com.dorlavan.xunai.ui.fragment.OrderSongListFragment;
import com.dorlavan.xunai.ui.fragment.OrderSongRecordListFragment;
import com.dorlavan.xunai.ui.fragment.ServerSongChooseFragment;
import com.dorlavan.xunai.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderSongDialog extends CommonDialogFragment implements View.OnClickListener {

    SlidingScaleTabLayout tabLayout;
    ViewPager viewPager;
    TextView tvCoupon;

    private String liveRoomId;
    private boolean isManager;
    private IOrderSongDialogListener mListener;

    private ArrayList<BaseFragment> fragmentList = new ArrayList<>( );

    /**
     * Values are set straight on the new instance, and initViews reads them, so they must be in
     * place before the fragment's views are built.
     */
    public static OrderSongDialog newInstance(String liveRoomId, boolean isManager, IOrderSongDialogListener listener) {
        OrderSongDialog dialog = new OrderSongDialog( );
        dialog.liveRoomId = liveRoomId;
        dialog.isManager = isManager;
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.GiftDialog);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_order_song;
    }

    public interface IOrderSongDialogListener {
        void onSendGift(OrderSongDialog dialog);
    }

    @Override
    public void onStart() {
        super.onStart( );
        // Back cancels the dialog but outside taps do not; closing by tapping the top area goes
        // through the v_mask_top case in onClick.
        setCancelable(true);
        if (getDialog( ) != null) {
            getDialog( ).setCanceledOnTouchOutside(false);
            if (getWindow( ) != null) {
                // Full-screen size with a transparent background lets the layout's own mask and
                // panel fill the screen.
                getWindow( ).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                getWindow( ).setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
    }

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected void initViews() {
        // Titles and fragments are paired by index, so both lists must be added in the same order.
        // Index 0 must stay the ServerSongChooseFragment, because onClick and hideKeyboard cast
        // fragmentList.get(0) to that type.
        List<String> titles = new ArrayList<>( );
        titles.add("点歌");
        // Both song tabs send gift requests to the dialog's listener and refresh the coupon count
        // when they report a coupon change.
        fragmentList.add(ServerSongChooseFragment.newInstance(liveRoomId, new ServerSongChooseFragment.IServerSongChooseListener( ) {
            @Override
            public void onSendGift() {
                if (mListener != null)
                    mListener.onSendGift(OrderSongDialog.this);
            }
            @Override
            public void onCoupon() {
                getAccountInfo();
            }
        }));
        titles.add("已点");
        fragmentList.add(OrderSongListFragment.newInstance(liveRoomId, isManager));
        titles.add("历史");
        fragmentList.add(OrderSongRecordListFragment.newInstance(liveRoomId, new OrderSongRecordListFragment.IOrderSongRecordListListener( ) {
            @Override
            public void onSendGift() {
                if (mListener != null)
                    mListener.onSendGift(OrderSongDialog.this);
            }
            @Override
            public void onCoupon() {
                getAccountInfo();
            }
        }));

        // A limit of 3 with only three pages keeps all of them alive once created, so the
        // choose-song fragment still exists when the mask is tapped from another tab.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new AnchorFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        tabLayout.setViewPager(viewPager);
        // Page changes trigger no action; the listener bodies are empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener( ) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setListenter() {
    }

    @Override
    protected void getData() {
        // The first account fetch fills the coupon label as soon as the dialog's data stage runs.
        getAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId( )) {
            case R.id.tv_button:
                // The search keyboard is closed before the coupon info dialog opens on top.
                hideKeyboard();
                DialogUtil.showKTVCouponInfoDialog(getContext(), new KTVCouponInfoDialog.IKTVCouponInfoDialogListener( ) {
                    @Override
                    public void onSendGift() {
                        if (mListener != null)
                            mListener.onSendGift(OrderSongDialog.this);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.v_mask_top:
                // The mask tap acts only while the dialog is showing. The first tap with keyboard
                // focus closes the keyboard, and a later tap dismisses without a state-save check.
                if (getDialog( ) != null && getDialog( ).isShowing( )) {
                    ServerSongChooseFragment fragment = (ServerSongChooseFragment) fragmentList.get(0);
                    if (fragment.isKeyboardFocus()) {
                        fragment.hideKeyboard();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    /**
     * On success the account is stored in UserManager and the coupon count is written to tvCoupon.
     * Failures go only to the base error handler, leaving the label as it was.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount( )
                .compose(Transformer.<AccountData>serverTransformer( ))
                .compose(Transformer.<AccountData>switchSchedulers( ))
                .subscribe(new RxSubscriber<AccountData>( ) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }
                    @Override
                    public void onStart() {
                        super.onStart( );
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted( );
                    }
                    @Override
                    public void onNext(AccountData entity) {
                        super.onNext(entity);
                        if (entity != null && entity.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(entity.getAccount_info());
                            tvCoupon.setText("点歌券：" + entity.getAccount_info().getOrder_song_coupon());
                        }
                    }
                });
    }

    /**
     * Hides the keyboard only when the choose-song fragment holds keyboard focus; otherwise it
     * does nothing.
     */
    private void hideKeyboard() {
        ServerSongChooseFragment fragment = (ServerSongChooseFragment) fragmentList.get(0);
        if (fragment.isKeyboardFocus()) {
            fragment.hideKeyboard();
        }
    }
}
