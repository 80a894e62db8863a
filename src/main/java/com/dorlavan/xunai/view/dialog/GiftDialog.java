/*
 * Shows a full-screen, bottom-anchored gift picker for sending gifts to one user in one room. The
 * constructor builds the window, a gift-count popup and the page listener for a gift fragment that
 * the host activity holds, then refreshes the coin balance from the server. `onClick` handles
 * every button: it opens or closes the count popup, switches pages, opens recharge, sends the
 * selected gift and exchanges the whole bag. Sending, exchanging and refreshing are async API
 * calls. Their callbacks update `UserManager`'s account info and the `tvGiftCoin` label. When the
 * dialog is dismissed, it removes the gift fragment from the activity.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.uikit.AdapterLinearLayout;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GiftCount;
import com.dorlavan.entity.SendGiftData;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.adapter.GiftCountAdapter;
import com.dorlavan.xunai.ui.fragment.MultiRoomGiftContainerFragment;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.Objects;

public class GiftDialog extends CommonDialog implements View.OnClickListener {

    TextView tvGiftSend;
    TextView tvGiftCount;
    TextView tvGiftCoin;
    TextView tvGiftRecharge;

    /**
     * `vMask` and `mMaskTop` are shown in turn: while the count popup is open, `vMask` is visible
     * and `mMaskTop` is gone, and the popup's dismiss listener swaps them back.
     */
    View vMask;
    View mMaskTop;
    TextView tvExclusiveGift;
    TextView tvNormalGift;
    TextView tvBagGift;
    TextView tvExchange;

    /**
     * Popup content, the popup itself and the adapter that holds the chosen count; the send
     * request reads that count through `getSelectGiftCount`.
     */
    private AdapterLinearLayout mPopView;
    private PopupWindow mPopupWindow;
    private GiftCountAdapter mGiftCountAdapter;

    private Context context;

    /**
     * True while a send request is in flight, so repeated taps on send start no second request;
     * `onError` and `onNext` reset it.
     */
    private boolean isSending;

    /**
     * Target user and room passed into the send and exchange requests.
     */
    private int mTargetUid;
    private long mRoomId;

    private IAfterSendGiftListener mListener;
    /**
     * Found in the host activity's fragment manager, not created here. It supplies the selected
     * gift id, the gift type and page switching.
     */
    private MultiRoomGiftContainerFragment giftFragment;

    public interface IAfterSendGiftListener {
        void afterSendGift();
    }

    public void setAfterSendGiftListener(IAfterSendGiftListener listener) {
        mListener = listener;
    }

    /**
     * `context` must be a `BaseActivity` whose layout holds `fragment_gift_container`. Otherwise
     * `giftFragment` stays null, and `updateGiftButtons` at the end of this constructor
     * dereferences it.
     */
    public GiftDialog(final Context context, int targetUid, long roomId) {
        super(context, R.style.GiftDialog);
        this.context = context;
        setContentView(R.layout.dialog_gift);
        // Binding must run before any of the view fields below are touched, because they stay null
        // until then.
        ButterKnife.bind(this);

        this.setCancelable(true);
        // Outside touches do not cancel the dialog; taps on the `mMaskTop` area reach `onClick`
        // and dismiss it instead.
        this.setCanceledOnTouchOutside(false);

        // The attributes object is edited in place and then passed back to `setAttributes`, so the
        // window actually applies the full-screen size and bottom gravity.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        mTargetUid = targetUid;
        mRoomId = roomId;
        vMask.setOnClickListener(this);
        // This replaces the click listener that binding set on `mMaskTop`, so its clicks go
        // straight to `onClick`.
        mMaskTop.setOnClickListener(this);
        // Back first closes the count popup and consumes the key; otherwise it returns false, and
        // because the dialog is cancelable, the dialog closes.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    result = true;
                }
                return result;
            }
        });

        // Shows the locally cached balance at once; `getAccountInfo` at the end of the constructor
        // later overwrites it with the server value.
        if (UserManager.ins().getAccountInfo() != null) {
            tvGiftCoin.setText(">" + UserManager.ins().getAccountInfo().getCoin());
        }

        //pop
        mPopView = (AdapterLinearLayout) LayoutInflater.from(context).inflate(R.layout.gift_count, null, false);
        mGiftCountAdapter = new GiftCountAdapter(getContext(), mPopView);
        mGiftCountAdapter.setOnSelectListener(new GiftCountAdapter.IOnSelectListener() {
            @Override
            public void onSelect(GiftCount giftCount) {
                // Only the label changes here; the adapter itself keeps the chosen `GiftCount`
                // that the send request later reads.
                tvGiftCount.setText(giftCount.getCount() + "个");
            }
        });
        mPopView.setAdapter(mGiftCountAdapter);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the popup dismiss it, which runs the dismiss listener below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring the masks, clickability and down arrow is posted 100 ms later, so the
                // count and send buttons stay unclickable for that long after the popup closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vMask.setVisibility(View.GONE);
                        mMaskTop.setVisibility(View.VISIBLE);
                        tvGiftCount.setClickable(true);
                        tvGiftSend.setClickable(true);
                        tvGiftCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gift_ic_arrow_down, 0);
                    }
                }, 100);
            }
        });

        if (context instanceof BaseActivity) {
            // Page indices follow the tab clicks in `onClick`: 0 is exclusive, 1 is normal and 2
            // is bag gifts.
            giftFragment = (MultiRoomGiftContainerFragment) ((BaseActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_gift_container);
            giftFragment.initData(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The exchange button is only visible on the bag page (index 2); the other
                    // pages use `INVISIBLE`, so the layout keeps its space.
                    tvExchange.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                    updateGiftButtons();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        updateGiftButtons();
        // Removing with `commitAllowingStateLoss` lets the removal go through even if the activity
        // has already saved its state.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).getSupportFragmentManager().beginTransaction().remove(Objects.requireNonNull(giftFragment)).commitAllowingStateLoss();
                }
            }
        });

        getAccountInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGiftCount:
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    // Centres the popup horizontally over the count button. For example, at
                    // density 2 the popup is 260 x 440 px. With a button 100 px wide at x = 500,
                    // x1 = (260 - 100) / 2 = 80, so x = 420. On a screen 1920 px high, y = 1920 -
                    // 440 - 128 = 1352, which puts the popup's bottom 64 dp above the screen
                    // bottom.
                    int[] location = new int[2];
                    tvGiftCount.getLocationOnScreen(location);

                    int width = DensityUtils.dip2px(getContext(), 130);
                    int height = DensityUtils.dip2px(getContext(), 220);
                    int x1 = (width - tvGiftCount.getWidth()) / 2;
                    int x = location[0] - x1;
                    int y = getScreenSize()[1] - height - DensityUtils.dip2px(getContext(), 64);

                    // `NO_GRAVITY` makes x and y the popup's top-left corner in screen
                    // coordinates.
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                    vMask.setVisibility(View.VISIBLE);
                    mMaskTop.setVisibility(View.GONE);
                    // Count and send stay unclickable while the popup is open; the popup's dismiss
                    // listener enables them again.
                    tvGiftCount.setClickable(false);
                    tvGiftSend.setClickable(false);

                    tvGiftCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gift_ic_arrow_up, 0);
                }
                break;

            case R.id.tvGiftRecharge:
                UmengManager.onEvent(getContext(), "PressGiftRecharge");
                RechargeActivity.start(getContext());
                break;

            case R.id.tvGiftSend:
                if (isSending) {
                    return;
                }
                int giftId = giftFragment.getSelectGiftId();
                // An id of zero or less means no gift is selected, so no request is made and
                // `isSending` stays false.
                if (giftId <= 0) {
                    ToastUtils.showLongToast(getContext(), "请选择礼物");
                    return;
                }
                isSending = true;

                GiftCount giftCount = mGiftCountAdapter.getSelectGiftCount();
                // Bag gifts (page type 2) are sent with account type 1; the exclusive and normal
                // types send 0.
                int gift_account_type = giftFragment.getGiftType() == 2 ? 1 : 0;

                // The server transformer turns server-side failures into `ApiException`, which
                // reaches `onError` with `code` and `message`; `switchSchedulers` moves the
                // callbacks to where the views are touched.
                Api.sDefaultService.sendGift(HttpParams.getSendGiftParams(UserManager.ins().getUid(), mTargetUid, mRoomId, giftId, giftCount.getCount(), "", gift_account_type))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new RxSubscriber<SendGiftData>() {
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
                                isSending = false;
                                // 402: not enough coins, 311: agreement must be signed first
                                if (e.code == 402) {
                                    DialogUtil.showRechargeDialog(getContext());
                                } else if (e.code == 311) {
                                    DialogUtil.showSendGiftSignAgreementDialog(getContext(), new SendGiftSignAgreementDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onCancel(SendGiftSignAgreementDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onAgreement(SendGiftSignAgreementDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    ToastUtils.showLongToast(getContext(), e.message);
                                }
                            }

                            @Override
                            public void onNext(SendGiftData sendGiftData) {
                                super.onNext(sendGiftData);
                                isSending = false;
                                // The response carries the new account info, so the balance label
                                // updates without another `getAccount` call before the dialog
                                // closes.
                                UserManager.ins().setAccountInfo(sendGiftData.getUser_account_info());
                                tvGiftCoin.setText(">" + UserManager.ins().getAccountInfo().getCoin());
                                if (mListener != null) {
                                    // The listener runs before `dismiss`, so it sees the dialog
                                    // still showing.
                                    mListener.afterSendGift();
                                }
                                dismiss();
                            }
                        });
                break;

            case R.id.tv_bag_gift:
                giftFragment.setCurrentPage(2);
                break;
            // `vMaskTop` is the area above the panel; tapping it closes the dialog, which stands
            // in for touch-outside cancelling.
            case R.id.vMaskTop:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_exclusive_gift:
                giftFragment.setCurrentPage(0);
                break;
            case R.id.tv_normal_gift:
                giftFragment.setCurrentPage(1);
                break;
            case R.id.tv_exchange:
                // Only the right button starts the exchange; the left one just closes the
                // confirmation.
                DialogUtil.showAlertDialogNoCloseButton(getContext(), "一键兑换", "确认将礼物背包中全部的礼物兑换成钻石吗？", true, "取消", "全部兑换", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        exchangeGiftBags();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reads the application's display metrics rather than the dialog's window, and returns {width,
     * height} in pixels; `onClick` uses index 1 for the popup's y.
     */
    public static int[] getScreenSize() {
        DisplayMetrics displayMetrics = XBApplication.getInstance().getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * Highlights the tab that matches the fragment's current gift type and dims the other two to
     * half-transparent white (alpha 0x80). Any type other than 0, 1 or 2 leaves the colours
     * unchanged.
     */
    private void updateGiftButtons() {
        int giftType = giftFragment.getGiftType();
        switch (giftType) {
            case 0:
                tvExclusiveGift.setTextColor(Color.parseColor("#FFFA39F6"));
                tvNormalGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                tvBagGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                break;
            case 1:
                tvExclusiveGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                tvNormalGift.setTextColor(Color.parseColor("#FFFA39F6"));
                tvBagGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                break;
            case 2:
                tvExclusiveGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                tvNormalGift.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
                tvBagGift.setTextColor(Color.parseColor("#FFFA39F6"));
                break;
        }
    }


    /**
     * Refreshes the balance from the server; on failure the cached value shown by the constructor
     * stays.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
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
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                            tvGiftCoin.setText(">" + accountData.getAccount_info().getCoin());
                        }
                    }
                });
    }

    /**
     * Converts every gift in the bag at once for this user and room; on success the fragment is
     * told to update its bag page, and the balance is replaced when the response carries account
     * info.
     */
    private void exchangeGiftBags() {
        int userId = UserManager.ins().getUid();
        Api.sDefaultService.exchangeVoucherGifts(HttpParams.getRoomParams(userId, mRoomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<SendGiftData>() {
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
                        ToastUtils.showLongToast(getContext(), e.message);
                    }

                    @Override
                    public void onNext(SendGiftData sendGiftData) {
                        super.onNext(sendGiftData);
                        ToastUtils.showLongToast(getContext(), "兑换成功");
                        // This runs before the account info check, so the bag page updates even if
                        // the response has no account info.
                        giftFragment.exchangeBagGifts();
                        if (sendGiftData.getUser_account_info() != null && sendGiftData.getUser_account_info() != null) {
                            UserManager.ins().setAccountInfo(sendGiftData.getUser_account_info());
                            tvGiftCoin.setText(">" + sendGiftData.getUser_account_info().getCoin());
                        }
                    }
                });
    }

}
