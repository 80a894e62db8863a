/*
 * Shows one dynamic post with its comment list. From it the viewer can comment, reply to a
 * comment, share the post, greet the post's owner or open a date dialog with them. onCreate reads
 * the title, dynamic id and target uid from the launching Intent. updateUI then attaches
 * DynamicCommentListFragment, wires up the input box, and starts fetching the owner's profile and
 * a share URL. Reply state lives in replyStr and replyAnchorEntity: the comment-click callback
 * sets them, and both send paths consume and clear them. Every request runs through the same
 * serverTransformer and switchSchedulers chain, and most are guarded by a boolean flag that drops
 * repeat calls while one is in flight.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.utils.ClipBoardUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.ContactInfoData;
import com.dorlavan.entity.DynamicCommentData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.response.ContactInfoPayData;
import com.dorlavan.entity.response.DynamicDetailInfoData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.DynamicCommentListFragment;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.ShareHelper;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.CheckWechatPayDialog;
import com.dorlavan.xunai.view.dialog.MessageDateDialog;

import java.util.ArrayList;
import java.util.Map;

public class DynamicDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by start() and read back in onCreate.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DYNAMIC_ID = "dynamic_id";
    public static final String KEY_TARGET_UID = "target_uid";
    @BindView(R.id.nb_dynamic_bar)
    NavigationBar nbDynamicBar;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.rl_bg_input)
    RelativeLayout rlBgInput;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_date_btn)
    ImageView ivDateBtn;
    private ContactInfoData mContactInfo;
    private String title;
    /**
     * Defaults to 0 when the launching Intent has no such extra.
     */
    private int dynamicId;
    /**
     * Compared with the current user's uid in updateUI, and sent as the target in every user
     * request here. Defaults to 0 when the extra is absent.
     */
    private int targetUid;
    /**
     * Guard for sendComment. It is set before the request and cleared in onNext or onError, so a
     * second send while one is pending is silently dropped.
     */
    private boolean loading = false;
    /**
     * userLoading, isShareLoading, isDidShareLoading and isGreetLoading follow the same
     * set-before, clear-on-response pattern for their own requests.
     */
    private boolean userLoading = false;
    private boolean isShareLoading = false;
    private boolean isDidShareLoading = false;
    private boolean isGreetLoading = false;
    private DynamicCommentListFragment mFragment;
    /**
     * Profile of the post owner, cached by getOtherUserInfo. getContactInfo will not open the date
     * dialog until it is set.
     */
    private AnchorEntity mAnchorEntity;
    /**
     * Author of the comment being replied to. sendComment sends its uid as replyto_uid.
     */
    private AnchorEntity replyAnchorEntity;
    /**
     * The exact prefix inserted into the input text. It is used to strip the prefix back out
     * before sending, and to detect when the user has deleted it.
     */
    private String replyStr;
    /**
     * Set by showDateDialog. payContactInfo updates this dialog in place after a purchase, and it
     * is set to null once a call is started from it.
     */
    private MessageDateDialog mDateDialog;
    /**
     * Null until getShareUrl succeeds. While it is null, shareDynamic starts a new fetch instead
     * of sharing.
     */
    private String shareUrl;

    /**
     * Packs the three arguments under the KEY_ constants so that onCreate can read them back.
     */
    public static void start(Context context, String title, int dynamicId, int targetUid) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DYNAMIC_ID, dynamicId);
        intent.putExtra(KEY_TARGET_UID, targetUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // The extras are stored before super.onCreate runs, so they are already available to
        // anything the base class invokes during its own onCreate.
        title = getIntent().getStringExtra(KEY_TITLE);
        dynamicId = getIntent().getIntExtra(KEY_DYNAMIC_ID, 0);
        targetUid = getIntent().getIntExtra(KEY_TARGET_UID, 0);
        super.onCreate(savedInstanceState);

        // The translucent status bar lets content draw underneath it. Padding the content root by
        // the status bar height pushes the layout back below it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dynamic_detail);
    }

    @Override
    protected void findViews() {
        nbDynamicBar.setTitle(title);
    }

    @Override
    protected void updateUI() {
        // When the post owner is the current user, the date button is hidden.
        if (UserManager.ins().getUid() == targetUid) {
            ivDateBtn.setVisibility(View.GONE);

        }

        // The fragment is created once and reused if updateUI runs again. replace() then
        // reattaches that same instance into rl_container.
        if (mFragment == null) {
            mFragment = DynamicCommentListFragment.newInstance(dynamicId, new DynamicCommentListFragment.OnDynamicCommentListener() {
                @Override
                public void onClickComment(int position, DynamicCommentData data) {
                    if (UserManager.ins().getUid() == data.getUser_info().getUid()) {
                        String psStr = etInput.getText().toString();
                        if (!TextUtils.isEmpty(replyStr)) {
                            // String.replace removes every occurrence of the old prefix in the
                            // text, not just a leading one.
                            psStr = psStr.replace(replyStr, "");
                            etInput.setText(psStr);
                        }
                        replyAnchorEntity = null;
                        replyStr = null;
                    } else {
                        replyAnchorEntity = data.getUser_info();
                        String inputText = etInput.getText().toString();
                        if (!TextUtils.isEmpty(replyStr)) {
                            inputText = inputText.replace(replyStr, "");
                            etInput.setText(inputText);
                        }
                        replyStr = "回复" + replyAnchorEntity.getNick() + ":";
                        etInput.setText(replyStr + etInput.getText().toString());
                    }
                }
            });
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_container, mFragment)
                .commit();

        // The rl_bg_input overlay is shown only while the input has focus. Tapping it hides the
        // keyboard and clears focus, and the focus listener then hides the overlay.
        rlBgInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                etInput.clearFocus();
            }
        });
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // 此处为得到焦点时的处理内容
                    rlBgInput.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失去焦点时的处理内容
                    rlBgInput.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // The keyboard send action follows the same steps as the tv_send click. If the user has
        // edited the prefix out of the text, the reply is abandoned and the text goes out as a
        // plain comment. Otherwise the prefix is stripped so that only the body is sent. The
        // listener returns true for every action except a rejected empty send.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String etstr = etInput.getText().toString();
                    if (!TextUtils.isEmpty(replyStr)) {
                        if (etstr.contains(replyStr)) {
                            etstr = etstr.replace(replyStr, "");
                        } else {
                            replyStr = null;
                            replyAnchorEntity = null;
                        }
                    }
                    // An input that held only the prefix, such as "回复X:", strips to empty and is
                    // rejected here.
                    if (etstr == null || etstr.isEmpty()) {
                        ToastUtils.showLongToast(getActivity(), "请输入内容");
                        return false;
                    }
                    sendComment(etstr);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        etInput.setText(null);
                    }
                    etInput.clearFocus();
                    // Clearing the reply state here is safe because sendComment has already copied
                    // replyAnchorEntity's uid into its params synchronously.
                    replyStr = null;
                    replyAnchorEntity = null;
                }
                return true;
            }
        });

        // Both requests start as soon as the UI is built, so the profile and share link are
        // usually ready before the buttons are tapped.
        getOtherUserInfo();

        getShareUrl();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    @OnClick({R.id.iv_date_btn, R.id.iv_share_btn, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_date_btn:
                getContactInfo();
                break;
            case R.id.iv_share_btn:
                shareDynamic();
                break;
            case R.id.tv_send:

                String etstr = etInput.getText().toString();
                if (!TextUtils.isEmpty(replyStr)) {
                    if (etstr.contains(replyStr)) {
                        etstr = etstr.replace(replyStr, "");
                    } else {
                        replyStr = null;
                        replyAnchorEntity = null;
                    }
                }
                if (etstr == null || etstr.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请输入内容");
                    return;
                }

                // Unlike the keyboard path, the keyboard is not hidden directly here. clearFocus
                // fires the focus listener, which hides the keyboard and the overlay.
                sendComment(etstr);
                etInput.setText(null);
                etInput.clearFocus();
                replyStr = null;
                replyAnchorEntity = null;

                break;
        }
    }

    /**
     * If shareUrl is still null, a tap only starts a fetch, and the user must tap again once it
     * arrives. Sharing also needs the fragment to have loaded the post detail; otherwise it
     * returns without feedback.
     */
    private void shareDynamic() {
        if (shareUrl == null) {
            getShareUrl();
            return;
        }
        final DynamicDetailInfoData data = mFragment.getmDynamicDetailInfoData();
        if (data == null) {
            return;
        }
        ShareHelper.shareDyanmic(getActivity(), data.getInfo(), shareUrl, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(getActivity(), "正在调起分享, 请稍候");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(getActivity(), "分享成功");
                // The server is told about the share only after the share callback reports
                // success.
                didShareDynamic(data.getInfo());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShortToast(getActivity(), "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(getActivity(), "分享取消");
            }
        });
    }

    /**
     * Reports a completed share for the post's id, with repeats dropped while a report is pending.
     * The response body is not used.
     */
    private void didShareDynamic(DynamicItemData info) {
        if (isDidShareLoading) {
            return;
        }
        isDidShareLoading = true;
        Api.sDefaultService.shareDynamic(HttpParams.getDynamicInfoParams(info.getId()))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        isDidShareLoading = false;
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        isDidShareLoading = false;

                    }
                });
    }

    /**
     * Fetches the target user's profile as seen by the current user and caches it in
     * mAnchorEntity. The flag is cleared only in onNext or onError.
     */
    private void getOtherUserInfo() {
        if (userLoading) {
            return;
        }
        userLoading = true;
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), targetUid))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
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
                        userLoading = false;

                    }

                    @Override
                    public void onNext(UserInfoData data) {

                        super.onNext(data);
                        userLoading = false;
                        // This assignment compiles because UserInfoData is a kind of AnchorEntity.
                        mAnchorEntity = data;

                    }
                });


    }

    /**
     * Without a cached profile, this starts a profile fetch and asks the user to retry. Otherwise
     * it requests the contact info and opens the date dialog on success or failure alike. After a
     * failure, mContactInfo keeps its earlier value, which may be null.
     */
    private void getContactInfo() {
        if (mAnchorEntity == null) {
            getOtherUserInfo();
            ToastUtils.showLongToast(getActivity(), "正在获取信息，请重试~");
            return;
        }

        Api.sDefaultService.getContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), targetUid))
                .compose(Transformer.<ContactInfoData>serverTransformer())
                .compose(Transformer.<ContactInfoData>switchSchedulers())
                .compose(this.<ContactInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<ContactInfoData>() {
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
                        showDateDialog(mAnchorEntity);
                    }

                    @Override
                    public void onNext(ContactInfoData data) {
                        super.onNext(data);
                        mContactInfo = data;
                        showDateDialog(mAnchorEntity);
                    }
                });

    }

    /**
     * Posts text as a comment on dynamicId, adding replyto_uid when a reply target is set. On
     * success the fragment reloads so the new comment appears. On failure the server message is
     * shown and the flag is reset so the user can retry.
     */
    private void sendComment(String text) {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, Object> params = HttpParams.getCommentDynamicParams(dynamicId, text);
        if (replyAnchorEntity != null) {
            params.put("replyto_uid", replyAnchorEntity.getUid());
        }
        Api.sDefaultService.commentDynamic(params)
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        loading = false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        loading = false;
                        ToastUtils.showLongToast(getActivity(), "评论成功");
                        mFragment.refreshData();
                    }
                });
    }

    /**
     * Buys the target's contact info. On success, the returned account info replaces the cached
     * one, and both mContactInfo and the open date dialog are updated, so the dialog shows the
     * purchased contact and the new balance.
     */
    private void payContactInfo() {
        Api.sDefaultService.payContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), targetUid))
                .compose(Transformer.<ContactInfoPayData>serverTransformer())
                .compose(Transformer.<ContactInfoPayData>switchSchedulers())
                .compose(this.<ContactInfoPayData>bindToLifecycle())
                .subscribe(new RxSubscriber<ContactInfoPayData>() {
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
                        // 402: balance too low, offer recharge
                        if (e.code == 402) {
                            DialogUtil.showRechargeDialog(getActivity());
                        } else {
                            ToastUtils.showLongToast(getActivity(), e.message);
                        }
                    }

                    @Override
                    public void onNext(ContactInfoPayData data) {
                        super.onNext(data);
                        UserManager.ins().setAccountInfo(data.getUser_account_info());
                        mContactInfo = data.getContact_info();
                        mDateDialog.setContactInfo(data.getContact_info());
                        mDateDialog.updateAccountInfo();
                    }
                });

    }

    /**
     * A call while a fetch is pending shows a retry toast instead of starting another.
     * bindUntilEvent(DESTROY) keeps the subscription until the activity is destroyed.
     */
    private void getShareUrl() {
        if (isShareLoading) {
            ToastUtils.showLongToast(getActivity(), "正在获取分享链接，请重试~");
            return;
        }
        isShareLoading = true;
        Api.sDefaultService.getShareUrl()
                .compose(Transformer.<ArrayList<ShareUrlData>>serverTransformer())
                .compose(Transformer.<ArrayList<ShareUrlData>>switchSchedulers())
                .compose(this.<ArrayList<ShareUrlData>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<ArrayList<ShareUrlData>>() {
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
                        isShareLoading = false;
                        ToastUtils.showLongToast(getActivity(), "获取分享图片失败，请重试");
                    }

                    @Override
                    public void onNext(ArrayList<ShareUrlData> data) {
                        super.onNext(data);
                        isShareLoading = false;
                        // With an empty list, the link falls back to the host plus
                        // "/share/record?suid=" plus the current uid; for example, uid 42 gives
                        // "<host>/share/record?suid=42". Otherwise only the first entry's tourl is
                        // used.
                        if (data.size() == 0) {
                            shareUrl = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
                        } else {
                            ShareUrlData shareUrlData = data.get(0);
                            shareUrl = shareUrlData.getTourl();
                        }

                    }
                });
    }


    /**
     * Sends a greeting to the target user. Repeat taps while one is pending are rejected with a
     * toast.
     */
    private void greetUser() {
        if (isGreetLoading) {
            ToastUtils.showShortToast(getActivity(), "操作过于频繁");
            return;
        }
        isGreetLoading = true;
        Api.sDefaultService.greetUser(HttpParams.getUserInfoParams(UserManager.ins().getUid(), targetUid))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        isGreetLoading = false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        isGreetLoading = false;
                        ToastUtils.showLongToast(getActivity(), "打招呼成功");
                    }
                });
    }

    /**
     * Uses the global config's share_url when the config is loaded and that value is non-empty;
     * otherwise it falls back to Api.URL_HOST.
     */
    private String getShareHost() {
        String shareHost = Api.URL_HOST;
        if (GlobalConfigManager.getInstance().getGlobalConfig() != null &&
                !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            shareHost = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }
        return shareHost;
    }

    /**
     * Opens the date dialog and keeps a handle to it. Choosing a date type starts a video call of
     * that type with the anchor passed in here. The copy and pay actions read mContactInfo.
     */
    private void showDateDialog(final AnchorEntity anchorEntity) {
        mDateDialog = DialogUtil.showDateDialog(this, anchorEntity, new MessageDateDialog.IOnClickDateListener() {
            @Override
            public void onClickDate(int type, AnchorEntity entity) {
                CallManager.beginVideoCall((BaseActivity) getActivity(), null, anchorEntity, type, "");
                mDateDialog = null;
            }

            @Override
            public void onClickCheckWechat() {
                ClipBoardUtils.copy(mContactInfo.getWechat(), getActivity());
                ToastUtils.showLongToast(getActivity(), "复制微信号成功");
            }

            @Override
            public void onClickCheckWechatPay() {
                showCheckWechatPayDialog();
            }

            @Override
            public void onClickGreet() {
                greetUser();
            }
        });
        // The current contact info is handed to the dialog after it is created. It may be null if
        // no contact request has succeeded yet.
        mDateDialog.setContactInfo(mContactInfo);
    }

    /**
     * Shows the price and alert from mContactInfo. Confirming starts payContactInfo and closes
     * this dialog at once, before the payment result arrives.
     */
    private void showCheckWechatPayDialog() {
        DialogUtil.showCheckWechatPayDialog(getActivity(), mContactInfo.getWechat_price(), mContactInfo.getAlert(), new CheckWechatPayDialog.OnDialogListener() {
            @Override
            public void onRecharge(Dialog dialog) {
                payContactInfo();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

}
