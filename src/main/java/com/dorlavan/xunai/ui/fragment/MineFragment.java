/*
 * Shows the signed-in user's own profile page (avatar, counters, wallet balances, a do-not-disturb
 * switch, VIP state and recent-visitor count) and sends taps on its entries to other screens.
 * initViews first fills name, UID and avatar from UserManager's cached data. Each onResume then
 * fires the user/account, visitor and VIP requests, whose results overwrite the views, and the
 * user/account results are also written back into UserManager. A string event on the default
 * EventBus repeats the user/account reload while the view exists. The switch listener and
 * confirmedWorkStatus together decide when a server request is sent, so that field must be set
 * before any code-driven setChecked.
 */
package com.dorlavan.xunai.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.suke.widget.SwitchButton;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountAndUserInfo;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RecentVisitCountData;
import com.dorlavan.entity.StatusInfo;
import com.dorlavan.entity.UserVipData;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.StatusInfoData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.entity.response.VipRechargeInfoResponse;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.AnchorSettingsActivity;
import com.dorlavan.xunai.ui.activity.DynamicUserActivity;
import com.dorlavan.xunai.ui.activity.EditProfileActivity;
import com.dorlavan.xunai.ui.activity.FamilyActivity;
import com.dorlavan.xunai.ui.activity.IncomeActivity;
import com.dorlavan.xunai.ui.activity.MakeupActivity;
import com.dorlavan.xunai.ui.activity.RecentVisitRecordsActivity;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.RedPacketListActivity;
import com.dorlavan.xunai.ui.activity.RelationUserActivity;
import com.dorlavan.xunai.ui.activity.SettingsActivity;
import com.dorlavan.xunai.ui.activity.ShareActivity;
import com.dorlavan.xunai.ui.activity.TaskActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.util.NumberUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.functions.Func2;

public class MineFragment extends BaseFragment {
    /**
     * Posting this exact string on the default EventBus makes onEventMainThread reload user and
     * account data; any other string is ignored.
     */
    public static final String EVENT_UPDATE_BUSY_MODE = "update_busy_mode";
    AvatarView avCover;
    TextView tvNickName;
    TextView tvUid;
    TextView tvFollowNum;
    TextView tvFansNum;
    TextView tvPublishNum;
    TextView tvMoneyCount;
    TextView tvDiamondCount;
    View vBecomeAnchor;
    LinearLayout llBecomeAnchor;
    View vAnchorSettings;
    LinearLayout llAnchorSettings;
    LinearLayout llBusy;
    LinearLayout llInfo;
    LinearLayout llPurse;
    LinearLayout llMoney;
    LinearLayout llTask;
    LinearLayout llShare;
    LinearLayout llMakeup;
    LinearLayout llSettings;
    SwitchButton sbWorkStatus;
    ImageView ivStar;
    LinearLayout followArea;
    LinearLayout fansArea;
    LinearLayout publishArea;
    TextView tvRecentVisitNum;
    TextView tvUnread;
    LinearLayout llBecomeVip;

    LinearLayout llVipInfo;
    LinearLayout llFamily;
    ImageView ivVipIcon;
    TextView tvVipInfo;
    TextView tvLevel;
    /**
     * Last do-not-disturb value known to match the server, 1 for busy and 0 for available; it
     * starts at 0. The switch listener compares against it to tell a user toggle from a change
     * made by code.
     */
    private int confirmedWorkStatus;

    @Override
    protected void findViews(View rootView) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        // Cached values appear at once, before any request returns; if nothing is cached, the
        // views keep their layout defaults.
        AnchorEntity info = UserManager.ins().getUserEntity();
        if (info != null) {
            avCover.setAvatarUrl(info.getPortrait());
            avCover.setVip(info.getVip());
            tvNickName.setText(info.getNick());
            tvUid.setText("UID: " + info.getUid());
        }
        // For example, with confirmed 0 the user turns the switch on, status becomes 1, which
        // differs, so a request is sent; when code sets the switch to match the confirmed value,
        // nothing is sent.
        sbWorkStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //设置工作状态  1：忙碌;0:可接受约会。
                int status = isChecked ? 1 : 0;
                if (status != confirmedWorkStatus) {
                    setWorkStatus(status);
                }
            }
        });
        // Hidden until getRecentVisitCount reports a nonzero unread count; INVISIBLE keeps its
        // layout space so nothing shifts when it appears.
        tvUnread.setVisibility(View.INVISIBLE);
        AccountInfo accountInfo = UserManager.ins().getAccountInfo();
        if (accountInfo != null) {
            // The family entry shows only for is_agent == 1; updateUserInfoView later recomputes
            // it from fresh data.
            llFamily.setVisibility(accountInfo.getIs_agent() == 1 ? View.VISIBLE : View.GONE);
        }
        // The star badge stays hidden until updateUserInfoView finds an anchor with at least three
        // stars.
        ivStar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while the views its handlers write to exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetTextI18n")
    public void onEventMainThread(String event) {
        switch (event) {
            case EVENT_UPDATE_BUSY_MODE:
                getDetailInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-fetches all three data sets, so coming back from an edit or recharge
        // screen shows current values.
        getDetailInfo();
        getRecentVisitCount();
        getVipRechargeInfo();
        // Paired with onPageEnd in onPause under the same simple class name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Sends the requested status; success records it in confirmedWorkStatus, failure puts the
     * switch back to the other value.
     */
    private void setWorkStatus(final int workStatus) {
        Api.sDefaultService.setWorkStatus(HttpParams.getWorkStatusParams(UserManager.ins().getUid(), workStatus))
                .compose(Transformer.<StatusInfoData>serverTransformer())
                .compose(Transformer.<StatusInfoData>switchSchedulers())
                .compose(this.<StatusInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<StatusInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opened here is closed in onCompleted or in onError.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        if (workStatus == 1) {
                            ToastUtils.showLongToast(getActivity(), "打开勿扰功能失败，请重试");
                        } else {
                            ToastUtils.showLongToast(getActivity(), "关闭勿扰功能失败，请重试");
                        }
                        // Reverting is the opposite of the requested value, which is the confirmed
                        // one. For example, with confirmed 0, a failed request for 1 calls
                        // setChecked(false); the listener computes 0, equal to confirmed, and
                        // sends no second request.
                        if (workStatus == 0) {
                            sbWorkStatus.setChecked(true);
                        } else {
                            sbWorkStatus.setChecked(false);
                        }
                    }

                    @Override
                    public void onNext(StatusInfoData infoData) {
                        super.onNext(infoData);
                        // Recorded before the success toast, so later programmatic setChecked
                        // calls with this value are recognised as already applied.
                        confirmedWorkStatus = workStatus;
                        if (workStatus == 1) {
                            ToastUtils.showLongToast(getActivity(), "已打开勿扰功能");
                        } else {
                            ToastUtils.showLongToast(getActivity(), "已关闭勿扰功能");
                        }
                        // Keeps the cached user detail in step with the server without a full
                        // reload; skipped when the response has no status info or no detail is
                        // cached.
                        if (infoData.getUser_status_info() != null && UserManager.ins().getUserInfoDetail() != null) {
                            UserManager.ins().getUserInfoDetail().setStatus_info(infoData.getUser_status_info());
                        }
                    }
                });

    }

    @SuppressLint("SetTextI18n")
    private void getRecentVisitCount() {
        Api.sDefaultService.getRecentVisitCount()
                .compose(Transformer.<RecentVisitCountData>serverTransformer())
                .compose(Transformer.<RecentVisitCountData>switchSchedulers())
                .compose(this.<RecentVisitCountData>bindToLifecycle())
                .subscribe(new RxSubscriber<RecentVisitCountData>() {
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

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(RecentVisitCountData data) {
                        super.onNext(data);
                        // all_count is the total number of visits shown, independent of the unread
                        // badge.
                        tvRecentVisitNum.setText(String.valueOf(data.getAll_count()));
                        int unreadCount = data.getUnread_count();
                        // A zero unread count hides the badge; any other value, including a
                        // negative one, is shown as is.
                        if (unreadCount == 0) {
                            tvUnread.setText("0");
                            tvUnread.setVisibility(View.INVISIBLE);
                        } else {
                            tvUnread.setText(String.valueOf(unreadCount));
                            tvUnread.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @SuppressLint("SetTextI18n")
    private void getDetailInfo() {
        // zip waits for both requests and pairs their first results into one AccountAndUserInfo;
        // an error in either goes to onError and leaves all views unchanged. Each source already
        // applies the scheduler and lifecycle transformers.
        Observable.zip(getUserInfo(), getAccountInfo(), new Func2<UserInfoData, AccountData, AccountAndUserInfo>() {
            @Override
            public AccountAndUserInfo call(UserInfoData userInfoData, AccountData accountData) {
                return new AccountAndUserInfo(accountData, userInfoData);
            }
        }).subscribe(new RxSubscriber<AccountAndUserInfo>() {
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

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(AccountAndUserInfo info) {
                super.onNext(info);
                // Cached before the views update so other screens reading UserManager see the same
                // data.
                UserManager.ins().setUserInfoDetail(info.getUserInfoData());
                updateUserInfoView(info.getUserInfoData());

                if (info != null && info.getAccountData() != null) {
                    // The account part is checked separately; when present it is cached and drives
                    // the money and diamond counts.
                    UserManager.ins().setAccountInfo(info.getAccountData().getAccount_info());
                    updateAccountView(info.getAccountData().getAccount_info());
                }
                if (info != null && info.getAccountData() != null) {
                    // Joins the level from user info with coin_consume from account data, e.g.
                    // level 5 and 1200 give "Lv.5 经验值1200".
                    tvLevel.setText("Lv." + info.getUserInfoData().getUser_account().getLevel_info().getLevel() + " 经验值"
                                    + info.getAccountData().getAccount_info().getCoin_consume()
                    );
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void getVipRechargeInfo() {
        Api.sDefaultService.getVipRechargeInfo()
                .compose(Transformer.<VipRechargeInfoResponse>serverTransformer())
                .compose(Transformer.<VipRechargeInfoResponse>switchSchedulers())
                .compose(this.<VipRechargeInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<VipRechargeInfoResponse>() {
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

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(VipRechargeInfoResponse response) {
                        super.onNext(response);
                        // With no VIP data at all, only the become-VIP entry is shown.
                        UserVipData vipInfo = response.getVip_info();
                        if (vipInfo != null) {
                            // Status 1 shows the VIP info panel; any other status shows the
                            // become-VIP entry instead.
                            if (vipInfo.getStatus() == 1) {
                                llBecomeVip.setVisibility(View.GONE);
                                llVipInfo.setVisibility(View.VISIBLE);
                            } else {
                                llBecomeVip.setVisibility(View.VISIBLE);
                                llVipInfo.setVisibility(View.GONE);
                            }

                            // VIP level 0 shows the plain icon and "未开通" with no date.
                            if (vipInfo.getVip() == 0) {
                                ivVipIcon.setImageResource(R.drawable.vip_icon);
                                tvVipInfo.setText("未开通");
                            } else {
                                String tip = "到期时间：";
                                // With status 1, level 1 or 2 picks the matching icon and any
                                // other level clears it with resource id 0; a non-1 status clears
                                // the icon and switches the prefix to the expired wording.
                                if (vipInfo.getStatus() == 1) {
                                    switch (vipInfo.getVip()) {
                                        case 1:
                                            ivVipIcon.setImageResource(R.drawable.vip_icon);
                                            break;
                                        case 2:
                                            ivVipIcon.setImageResource(R.drawable.svip_icon);
                                            break;
                                        default:
                                            ivVipIcon.setImageResource(0);
                                            break;
                                    }
                                } else {
                                    ivVipIcon.setImageResource(0);
                                    tip = "已到期：";
                                }
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                // expire_time is in seconds; multiplying by 1000L makes the
                                // product a long in milliseconds, so 2,000,000,000 becomes
                                // 2,000,000,000,000 without int overflow, and the date is
                                // formatted as yyyy-MM-dd in the device's default time zone.
                                String dateString = formatter.format(new Date(vipInfo.getExpire_time() * 1000L));
                                tvVipInfo.setText(tip + dateString);
                            }
                        } else {
                            llBecomeVip.setVisibility(View.VISIBLE);
                            llVipInfo.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 获取用户信息
     */
    private Observable<UserInfoData> getUserInfo() {
        // Returns the prepared observable for getDetailInfo to zip, with the same server,
        // scheduler and lifecycle transformers as the other requests.
        return Api.sDefaultService.getUserInfo()
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle());

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfoView(UserInfoData info) {
        avCover.setAvatarUrl(info.getPortrait());
        avCover.setVip(info.getVip());

        tvNickName.setText(info.getNick());
        tvUid.setText("UID: " + info.getUid());
        tvFollowNum.setText(String.valueOf(info.getFollow_count()));
        tvFansNum.setText(String.valueOf(info.getFollower_count()));
        tvPublishNum.setText(String.valueOf(info.getDynamic_count()));
        // confirmedWorkStatus is set before setChecked so the listener sees an equal value and
        // sends nothing; missing status info or any switch value other than 1 counts as 0.
        StatusInfo statusInfo = info.getStatus_info();
        if (statusInfo != null && info.getStatus_info().getDont_disturb_switch() == 1) {
            confirmedWorkStatus = 1;
            sbWorkStatus.setChecked(true);
        } else {
            confirmedWorkStatus = 0;
            sbWorkStatus.setChecked(false);
        }
        // These anchor entries are only ever hidden here, never shown again, so within one view
        // their visibility can only narrow as data refreshes.
        if (info.isAnchor()) {
            llBecomeAnchor.setVisibility(View.GONE);
            vBecomeAnchor.setVisibility(View.GONE);
        }

        if (!info.isAnchor()) {
            vAnchorSettings.setVisibility(View.GONE);
            llAnchorSettings.setVisibility(View.GONE);
        }

        // The family entry now follows user_account.is_agent, replacing the choice initViews made
        // from cached account info.
        boolean isAgentAnchor = info.getUser_account().getIs_agent() == 1;
        llFamily.setVisibility(isAgentAnchor ? View.VISIBLE : View.GONE);

        // Only anchors with star >= 3 get a badge: 3, 4 and 5 map to their images, and a higher
        // value makes the badge visible with whatever image it held before.
        if (info.isAnchor() && info.getStar_info() != null && info.getStar_info().getStar() >= 3) {
            ivStar.setVisibility(View.VISIBLE);
            switch (info.getStar_info().getStar()) {
                case 3:
                    ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
                default:
                    break;
            }
        } else {
            ivStar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取钱包信息
     */
    private Observable<AccountData> getAccountInfo() {
        return Api.sDefaultService.getAccount()
                .compose(Transformer.<AccountData>serverTransformer())
                .compose(Transformer.<AccountData>switchSchedulers())
                .compose(this.<AccountData>bindToLifecycle());
    }

    /**
     * 更新钱包信息
     */
    private void updateAccountView(AccountInfo info) {
        // Money goes through NumberUtil.formatNumber with a 元 suffix, while coin is shown raw with
        // a 钻 suffix.
        tvMoneyCount.setText(NumberUtil.formatNumber(info.getMoney()) + "元");
        tvDiamondCount.setText(info.getCoin() + "钻");
    }

    /**
     * Routes a tapped view to its screen by view id; ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avCover: {
                //点击头像
                AnchorEntity info = new AnchorEntity();
                info.setUid(UserManager.ins().getUid());
                UserDetailActivity.start(getActivity(), info);
                break;
            }
            case R.id.ll_family:
                //点击家族管理
                FamilyActivity.start(getActivity());
                break;
            case R.id.ll_become_vip:
            // Both VIP panels open the same recharge screen, so whichever one is visible leads
            // there.
            case R.id.ll_vip_info:
                getActivity().startActivity(new Intent(getActivity(), RechargeVipActivity.class));
                break;
            case R.id.llInfo:
                // EditProfileActivity receives 1 from this entry and 2 from the become-anchor
                // entry.
                EditProfileActivity.start(getActivity(), 1);
                break;
            case R.id.followArea:
                // RelationUserActivity gets 0 from the follow counter and 1 from the fans counter.
                RelationUserActivity.start(getActivity(), 0);
                break;
            case R.id.fansArea:
                RelationUserActivity.start(getActivity(), 1);
                break;
            case R.id.publishArea:
                DynamicUserActivity.start(getActivity(), UserManager.ins().getUserEntity());
                break;
            case R.id.llPurse:
                RechargeActivity.start(getActivity());
                break;
            case R.id.llMoney:
                IncomeActivity.start(getActivity());
                break;
            case R.id.ll_redpacket:
                //我的红包
                RedPacketListActivity.start(getActivity());
                break;
            case R.id.llTask:
                TaskActivity.start(getActivity());
                break;
            case R.id.llShare:
                ShareActivity.start(getActivity());
                break;
            case R.id.llMakeup: {
                //点击视频美颜
                PermissionManager.requestCameraAndAudioPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        MakeupActivity.start(getActivity());
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
                break;
            }
            case R.id.rlRecentVisit:
                //点击最近来访记录
                RecentVisitRecordsActivity.start(getActivity());
                break;
            case R.id.llSettings:
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.llBecomeAnchor:
                //申请成为主播
                EditProfileActivity.start(getActivity(), 2);
                break;
            case R.id.ll_anchor_settings: {
                //主播设置
                AnchorSettingsActivity.start(getActivity());
            }
            default:
                break;
        }
    }
}
