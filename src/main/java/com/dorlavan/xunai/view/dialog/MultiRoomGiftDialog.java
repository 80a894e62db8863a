/*
 * Shows a full-screen bottom dialog for sending gifts to one or more users in a multi-user room.
 * The users to gift are kept in selectUids, a uid-to-1 map. Taps on the user views change it, and
 * setUserInfos redraws the views from it and drops any uid no longer listed. Gift pages and the
 * chosen gift belong to a fragment found in the host activity, and the count comes from a popup
 * list. Sending collects the selected uids, checks that a user and a gift are chosen, calls the
 * server, then refreshes the balance and the fragment. Dismissing the dialog removes that fragment
 * from the activity.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.uikit.AdapterLinearLayout;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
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
import com.dorlavan.xunai.ui.view.MultiGiftUserView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.Objects;

import java.util.ArrayList;
import java.util.Map;

/**
 * The dialog is its own click listener, both for the ButterKnife-bound buttons and for the user
 * views it creates at runtime, whose clicks reach the default branch of onClick.
 */
public class MultiRoomGiftDialog extends CommonDialog implements View.OnClickListener {

    public interface IAfterSendGiftListener {
        void afterSendGift();
    }

    @BindView(R.id.tv_exclusive_gift)
    TextView tvExclusiveGift;
    @BindView(R.id.tv_normal_gift)
    TextView tvNormalGift;
    @BindView(R.id.tv_bag_gift)
    TextView tvBagGift;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tvGiftCoin)
    TextView tvGiftCoin;
    @BindView(R.id.tvGiftRecharge)
    TextView tvGiftRecharge;
    @BindView(R.id.tvGiftSend)
    TextView tvGiftSend;
    @BindView(R.id.vMask)
    View vMask;
    @BindView(R.id.vMaskTop)
    View mMaskTop;
    @BindView(R.id.tvGiftCount)
    TextView tvGiftCount;
    @BindView(R.id.giftUserPanel)
    LinearLayout giftUserPanel;

    /**
     * Set by the constructor and setType, and read back only through getType.
     */
    private int mType = 0;

    /**
     * Called only after a gift send succeeds.
     */
    private GiftDialog.IAfterSendGiftListener mListener;

    private Context context;
    private ArrayList<MultiGiftUserView> giftUserViews;
    private MultiGiftUserView allView;
    /**
     * The users that can be chosen, in the order their views appear after the select-all view.
     */
    private ArrayList<AnchorEntity> mTargetUserInfos;
    private String mRoomId;
    /**
     * The value 1 marks a selected uid. SparseIntArray.get returns 0 for a missing key, so "== 1"
     * tests membership.
     */
    private SparseIntArray selectUids; //选中人员

    private GiftCountAdapter mGiftCountAdapter;
    private PopupWindow mPopupWindow;
    /**
     * The content view of mPopupWindow, filled by mGiftCountAdapter with the count choices.
     */
    private AdapterLinearLayout mPopView;

    /**
     * Supplies the current gift page, the selected gift id and the gift type. Every page and send
     * action goes through it.
     */
    private MultiRoomGiftContainerFragment giftFragment;
    /**
     * True while a send request is in flight, so more taps on send do nothing.
     */
    private boolean isSending;

    public MultiRoomGiftDialog(Context context, ArrayList<AnchorEntity> infoEntries, String roomId, int type) {
        super(context, R.style.GiftDialog);
        this.context = context;
        // The content view must be set before ButterKnife.bind, or the bound views would not be
        // found.
        setContentView(R.layout.dialog_multi_room_gift);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The window fills the screen and sits at the bottom. setAttributes is needed to apply the
        // changed attributes.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        // The select-all view is added first, so user views appended later sit after it. Its tag 1
        // is how onClick tells it apart.
        allView = new MultiGiftUserView(getContext());
        allView.setSelectType(0);
        allView.setTag(1);
        allView.setOnClickListener(this);
        giftUserPanel.addView(allView);

        this.mTargetUserInfos = infoEntries;
        selectUids = new SparseIntArray();
        // With exactly one target, that user is selected at once, so the user can send without
        // tapping a user first.
        if (infoEntries.size() == 1) {
            AnchorEntity entity = infoEntries.get(0);
            selectUids.put(entity.getUid(), 1);
        }
        giftUserViews = new ArrayList<>();
        // Builds the user views and trims selectUids to the uids in infoEntries.
        setUserInfos(infoEntries);

        this.mRoomId = roomId;
        mType = type;

        // Back closes an open count popup and consumes the key. Otherwise it returns false and the
        // dialog's normal back handling cancels it.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean hasHandled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        hasHandled = true;
                    }
                }
                return hasHandled;
            }
        });

        // Shows the cached balance straight away. getAccountInfo at the end of the constructor
        // replaces it with a fresh value.
        if (UserManager.ins().getAccountInfo() != null)
            tvGiftCoin.setText(">" + UserManager.ins().getAccountInfo().getCoin());

        // 礼物数量
        mPopView = (AdapterLinearLayout) LayoutInflater.from(context).inflate(R.layout.gift_count, null, false);
        mGiftCountAdapter = new GiftCountAdapter(getContext(), mPopView);
        mGiftCountAdapter.setOnSelectListener(new GiftCountAdapter.IOnSelectListener() {
            @Override
            public void onSelect(GiftCount giftCount) {
                // Picking a count only changes the label. The send path reads the chosen count
                // back from mGiftCountAdapter.
                tvGiftCount.setText(giftCount.getCount() + "个");
            }
        });
        mPopView.setAdapter(mGiftCountAdapter);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup dismiss it, and that runs the dismiss listener below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what showing the popup did: it hides the lower mask, shows the top mask
                // again and turns count and send taps back on. This runs 100 ms after dismissal.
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
            BaseActivity activity = (BaseActivity) context;
            // The gift fragment is looked up by container id in the host activity's fragment
            // manager, so that activity's layout must hold it.
            giftFragment = (MultiRoomGiftContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_gift_container);
            giftFragment.initData(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The exchange button is shown only on page 2, the bag page. INVISIBLE keeps
                    // its space in the layout.
                    tvExchange.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
                    updateGiftButtons();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        // Colours the tabs for the fragment's gift type when the dialog opens. Later page changes
        // recolour them through onPageSelected.
        updateGiftButtons();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;

                    // commitAllowingStateLoss lets the removal go through even if the activity has
                    // already saved its state.
                    activity.getSupportFragmentManager().beginTransaction().remove(Objects.requireNonNull(giftFragment)).commitAllowingStateLoss();
                }
            }
        });

        //更新用戶余额
        getAccountInfo();
    }


    @OnClick({R.id.vMaskTop, R.id.tv_exclusive_gift, R.id.tv_normal_gift, R.id.tv_bag_gift, R.id.tv_exchange,
            R.id.tvGiftCount, R.id.tvGiftRecharge, R.id.tvGiftSend})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top mask covers the area above the panel. Tapping it closes the dialog.
            case R.id.vMaskTop:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_exclusive_gift:
                // Selecting a page makes the fragment call onPageSelected, which updates the tab
                // colours and the exchange button.
                giftFragment.setCurrentPage(0);
                break;
            case R.id.tv_normal_gift:
                giftFragment.setCurrentPage(1);
                break;
            case R.id.tv_bag_gift:
                giftFragment.setCurrentPage(2);
                break;
            case R.id.tv_exchange:
                // Asks for confirmation first. Only the right-hand button calls exchangeGiftBags.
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
            case R.id.tvGiftCount:
                // The count view toggles the popup. While the popup is open, the count and send
                // views are not clickable.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    int[] posistion = new int[2];
                    tvGiftCount.getLocationOnScreen(posistion);
                    int width = DensityUtils.dip2px(getContext(), 130);
                    int height = DensityUtils.dip2px(getContext(), 220);
                    // Centers the popup horizontally over the count view. At density 3 the popup
                    // is 390 px wide; with a 150 px wide count view, offset is 120 and x is the
                    // view's screen x minus 120.
                    int offset = (width - tvGiftCount.getWidth()) / 2;
                    int x = posistion[0] - offset;
                    // The popup's top is placed so its bottom ends 64 dp above the screen bottom.
                    // At density 3 on a 1920 px tall screen: 1920 - 660 - 192 = 1068.
                    int y = (getScreenSize()[1] - height - DensityUtils.dip2px(getContext(), 64));
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                    // The lower mask is shown and the top mask hidden, so tapping above the panel
                    // does not close the dialog while the popup is open.
                    vMask.setVisibility(View.VISIBLE);
                    mMaskTop.setVisibility(View.GONE);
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
                // Blocks a second request until the first one ends in onNext or onError.
                if (isSending) return;
                GiftCount giftCount = mGiftCountAdapter.getSelectGiftCount();
                ArrayList<Integer> targets = new ArrayList<>();
                // Targets follow the order of mTargetUserInfos, not the order users were tapped.
                for (AnchorEntity entity : mTargetUserInfos) {
                    if (selectUids.get(entity.getUid()) == 1) {
                        targets.add(entity.getUid());
                    }
                }
                if (targets.size() == 0) {
                    ToastUtils.showLongToast(getContext(), "请选择送礼对象");
                    return;
                }
                int giftId = giftFragment.getSelectGiftId();
                // A gift id of zero or below means no gift is selected in the fragment.
                if (giftId <= 0) {
                    ToastUtils.showLongToast(getContext(), "请选择礼物");
                    return;
                }

                // Set only after both checks pass, so an early return leaves sending possible.
                isSending = true;
                // gift type 2 is the bag page
                boolean voucher = (giftFragment.getGiftType() == 2);
                // The empty string argument and the voucher flag, 1 for bag gifts and 0 otherwise,
                // are passed as they are to the request parameters.
                Map<String, Object> params = HttpParams.getMultiRoomSendGiftParams(UserManager.ins().getUid(), targets, mRoomId, giftId, giftCount.getCount(), "", voucher ? 1 : 0);
                Api.sDefaultService.sendMultiRoomGift(params)
                        .compose(Transformer.<SendGiftData>serverTransformer())
                        .compose(Transformer.<SendGiftData>switchSchedulers())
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
                            protected void onError(ApiException exception) {
                                super.onError(exception);
                                isSending = false;
                                // A 402 code opens the recharge dialog and a 311 code opens the
                                // agreement dialog, whose buttons only close it. Any other code
                                // shows the server message.
                                if (exception.code == 402) {
                                    DialogUtil.showRechargeDialog(getContext());
                                } else if (exception.code == 311) {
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
                                    ToastUtils.showLongToast(getContext(), exception.message);
                                }
                            }

                            @Override
                            public void onNext(SendGiftData giftInfo) {
                                super.onNext(giftInfo);
                                isSending = false;
                                // The response's account info replaces the cached account, so the
                                // balance label reads the new coin count.
                                UserManager.ins().setAccountInfo(giftInfo.getUser_account_info());
                                tvGiftCoin.setText(">" + UserManager.ins().getAccountInfo().getCoin());
                                if (mListener != null)
                                    mListener.afterSendGift();
                                ToastUtils.showShortToast(getContext(), "送礼成功");
                                // Reloads the fragment's data so the gift lists reflect the send.
                                giftFragment.reloadData();
                            }
                        });
                break;

            default:
                // The only other views with this listener are the user views and the select-all
                // view, whose tags are a uid or 1. The cast unboxes the Integer tag.
                int uid = (int) view.getTag();
                if (uid == 1) { //全选
                    // All count as selected when the set is as big as the list. With 3 users and 2
                    // selected, all 3 are added; with 3 selected, the set is cleared.
                    boolean isAllSelected = selectUids.size() == mTargetUserInfos.size();
                    if (!isAllSelected) { //未选中全选
                        for (AnchorEntity entity : mTargetUserInfos) {
                            selectUids.put(entity.getUid(), 1);
                        }
                    } else {
                        selectUids.clear();
                    }

                } else {  //切换选中状态
                    // Tapping a user flips that one uid: a present key is deleted and a missing
                    // one is put with value 1.
                    boolean isSelected = selectUids.get(uid) == 1;
                    if (isSelected) {
                        selectUids.delete(uid);
                    } else {
                        selectUids.put(uid, 1);
                    }

                }
                // Redraws every view's selected state and the select-all state from the updated
                // set.
                setUserInfos(mTargetUserInfos);
                break;
        }

    }

    /**
     * 获取手机屏幕的宽高
     */
    public static int[] getScreenSize() {
        // Reads the application's display metrics, so the result is in pixels and does not depend
        // on this dialog's window.
        DisplayMetrics displayMetrics = XBApplication.getInstance().getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * 设置用户信息
     */
    public void setUserInfos(ArrayList<AnchorEntity> infoEntries) {
        // Reuses existing user views by position and creates only the ones missing. Views left
        // over from a longer earlier list are hidden instead of removed.
        MultiGiftUserView userView;
        int i = 0;
        // The selection is rebuilt so that only listed uids stay selected. With {5, 7} selected
        // and a new list of [7, 9], the result is {7}.
        SparseIntArray newSparseArray = new SparseIntArray();
        this.mTargetUserInfos = infoEntries;
        for (AnchorEntity entity : infoEntries) {
            if (i < giftUserViews.size()) {
                userView = giftUserViews.get(i);
                userView.setVisibility(View.VISIBLE);
                userView.setUserInfo(entity);
                userView.setTag(entity.getUid());
            } else {
                userView = new MultiGiftUserView(getContext());
                userView.setUserInfo(entity);
                userView.setTag(entity.getUid());
                // New views get this dialog as their click listener, and their clicks reach the
                // default branch of onClick. Reused views keep the listener they already had.
                userView.setOnClickListener(this);
                giftUserPanel.addView(userView);
                giftUserViews.add(userView);
            }

            if (selectUids.get(entity.getUid()) == 1) {
                userView.setItemSelected(true);
                newSparseArray.put(entity.getUid(), 1);
            } else {
                userView.setItemSelected(false);
            }
            i++;
        }
        selectUids = newSparseArray;
        // An empty list gives 0 == 0, so the select-all view then shows as selected.
        allView.setItemSelected(selectUids.size() == mTargetUserInfos.size());
        while (i < giftUserViews.size()) {
            userView = giftUserViews.get(i);
            // INVISIBLE keeps the hidden views' space in giftUserPanel.
            userView.setVisibility(View.INVISIBLE);
            i++;
        }
    }

    /**
     * 更新 不同类型的礼物
     */
    private void updateGiftButtons() {
        // The tab for the current type gets the opaque highlight colour and the other two get
        // half-transparent white (alpha 128). Types other than 0 to 2 leave the colours as they
        // are.
        switch (giftFragment.getGiftType()) {
            case 0:
                tvExclusiveGift.setTextColor(Color.parseColor("#FFFA39F6"));
                tvNormalGift.setTextColor(Color.argb(128, 255, 255, 255));
                tvBagGift.setTextColor(Color.argb(128, 255, 255, 255));
                break;
            case 1:
                tvExclusiveGift.setTextColor(Color.argb(128, 255, 255, 255));
                tvNormalGift.setTextColor(Color.parseColor("#FFFA39F6"));
                tvBagGift.setTextColor(Color.argb(128, 255, 255, 255));
                break;
            case 2:
                tvExclusiveGift.setTextColor(Color.argb(128, 255, 255, 255));
                tvNormalGift.setTextColor(Color.argb(128, 255, 255, 255));
                tvBagGift.setTextColor(Color.parseColor("#FFFA39F6"));
                break;

        }
    }


    /**
     * 用户余额更新
     */
    private void getAccountInfo() {
        // Refreshes the cached account and the balance label. On error nothing beyond the base
        // subscriber's handling happens, and the cached value stays.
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
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                    }

                    @Override
                    public void onNext(AccountData data) {
                        super.onNext(data);
                        // Both the response and its account info are checked, so a reply without
                        // account data leaves the label alone.
                        if (data != null && data.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(data.getAccount_info());
                            tvGiftCoin.setText(">" + data.getAccount_info().getCoin());
                        }
                    }
                });
    }

    private void exchangeGiftBags() {
        // Sends only the room id. The bag contents to exchange are worked out by the server.
        Api.sDefaultService.exchangeVoucherGifts(HttpParams.getLiveRoomIdParams(mRoomId))
                .compose(Transformer.<SendGiftData>serverTransformer())
                .compose(Transformer.<SendGiftData>switchSchedulers())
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
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                        ToastUtils.showLongToast(getContext(), exception.message);
                    }

                    @Override
                    public void onNext(SendGiftData giftInfo) {
                        super.onNext(giftInfo);
                        ToastUtils.showLongToast(getContext(), "兑换成功");
                        // The fragment updates its bag page first. The balance changes only if the
                        // response carries account info.
                        giftFragment.exchangeBagGifts();
                        if (giftInfo.getUser_account_info() != null && giftInfo.getUser_account_info() != null) {
                            UserManager.ins().setAccountInfo(giftInfo.getUser_account_info());
                            tvGiftCoin.setText(">" + giftInfo.getUser_account_info().getCoin());
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off.
     */
    public void setAfterSendGiftListener(GiftDialog.IAfterSendGiftListener listener) {
        this.mListener = listener;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
