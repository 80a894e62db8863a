/*
 * Withdrawal screen. It loads the cash options and lets the user pick an amount from a
 * three-column grid. Submitting first checks that an amount is chosen, then asks the server
 * whether a share-economy signing is needed. If so, a dialog shows the agreement documents and a
 * signing request; the withdrawal is sent only after signing succeeds, or directly when none is
 * needed, and never while an earlier withdrawal is pending. Each request is bound to the activity
 * lifecycle, and a successful withdrawal ends with a dialog that closes the screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.OnItemClickListener;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.CashConfig;
import com.dorlavan.entity.ShareEconomyData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.WithDrawalData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.CashAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.NumberUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.ImageDialog;
import com.dorlavan.xunai.view.dialog.ShareEconomyDialog;

public class WithDrawalActivity extends BaseActivity {
    @BindView(R.id.nbWithDrawal)
    NavigationBar nbWithDrawal;
    @BindView(R.id.ivWithDrawal)
    ImageView ivWithDrawal;
    @BindView(R.id.tvAlipayNumber)
    TextView tvAlipayNumber;
    @BindView(R.id.tvAlipayTip)
    TextView tvAlipayTip;
    @BindView(R.id.tvAlipay)
    TextView tvAlipay;
    @BindView(R.id.tvWithDrawalTotal)
    TextView tvWithDrawalTotal;
    @BindView(R.id.rvWithdrawal)
    RecyclerView rvWithdrawal;
    @BindView(R.id.btnWithdrawal)
    Button btnWithdrawal;
    @BindView(R.id.tvRule)
    TextView tvRule;
    /**
     * The adapter, the selected option and the server data are shared between request callbacks
     * and click handlers; mCashConfig stays null until a grid item is tapped.
     */
    CashAdapter mCashAdapter;
    CashConfig mCashConfig;
    /**
     * Set only by a non-null getCashConfig response; withDrawal reads it to block a new request
     * while one is pending.
     */
    WithDrawalData mWithDrawalData;


    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawalActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    protected void setListener() {
        // Three columns, each item taking one span, so options fill rows of three; five options
        // give a row of three and a row of two.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvWithdrawal.setLayoutManager(layoutManager);
        mCashAdapter = new CashAdapter();
        rvWithdrawal.setAdapter(mCashAdapter);
        mCashAdapter.setOnItemClickListener(new OnItemClickListener<CashConfig>() {
            @Override
            public void onItemClick(int position, CashConfig data, View view) {
                // The adapter highlights the tapped position while the chosen option is kept for
                // submission; tapping another item replaces both.
                mCashAdapter.setSelectPosition(position);
                mCashConfig = data;

            }
        });

    }

    @Override
    protected void updateUI() {
        // Loads the options; until the response arrives the grid is empty and nothing can be
        // selected.
        getCashConfig();
    }

    @OnClick({R.id.btnWithdrawal, R.id.tvRule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWithdrawal:
                // With no option chosen the flow stops here with a prompt, before any request is
                // made.
                if (mCashConfig == null) {
                    ToastUtils.showLongToast(getActivity(), "请选择提现金额");
                    return;
                }
                // Submission starts with the signing check rather than with the withdrawal itself.
                getShareEconomy();


                break;
            case R.id.tvRule:
                WithDrawalRuleActivity.start(getActivity());
                break;
        }
    }

    /**
     * The parameter shadows the field, so this overload sends exactly the option it is given; the
     * no-argument withDrawal decides whether to call it.
     */
    private void withDrawal(CashConfig mCashConfig) {
        if (mCashConfig == null)
            return;
        // bindToLifecycle ends the subscription together with the activity, so these callbacks do
        // not reach a finished screen.
        Api.sDefaultService.withDrawal(HttpParams.getWithDrawalParams(UserManager.ins().getUid(), mCashConfig.getMoney()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opened here is closed in onError or in onNext,
                        // whichever arrives.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), ex.message);

                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        DialogUtil.showWithDrawalDialog(getActivity(), new ImageDialog.OnDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Confirming the success dialog closes the dialog and then the
                                // whole withdrawal screen.
                                getActivity().finish();
                            }
                        });

                    }
                });
    }


    private void getCashConfig() {
        Api.sDefaultService.getCashConfig()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(WithDrawalData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // A null response leaves the previous data and the screen unchanged.
                        if (data != null) {
                            mWithDrawalData = data;
                            updateCashItems();
                        }

                    }
                });
    }

    private void getShareEconomy() {
        // This request opens no loading dialog; its errors are shown with a fixed prefix before
        // the server message.
        Api.sDefaultService.getShareEconomy()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ShareEconomyData>() {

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
                        ToastUtils.showLongToast(getActivity(), "获取签约信息失败：" + e.message);

                    }

                    @Override
                    public void onNext(ShareEconomyData data) {
                        super.onNext(data);
                        // A need_sign_up value of 1 leads to the signing dialog; any other value
                        // goes straight to the pending check and the withdrawal.
                        if (data.getNeed_sign_up() == 1) {
                            //需要签约
                            showShareEconomy(data);

                        } else {
                            withDrawal();
                        }

                    }
                });
    }

    private void signShareEconomy() {

        Api.sDefaultService.signShareEconomy()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // After signing succeeds, the flow continues into the withdrawal with the
                        // option still held in mCashConfig.
                        withDrawal();

                    }
                });
    }

    private void withDrawal() {
        // A pending withdrawal in the last loaded data blocks a new one with a toast; if no data
        // has loaded yet, this check is skipped.
        if (mWithDrawalData != null && mWithDrawalData.hasCashing()) {
            ToastUtils.showLongToast(getActivity(), "您有提现正在处理中");
            return;
        }
        // The selection is read at this moment, so a tap made while an earlier request was in
        // flight changes which option is sent.
        if (mCashConfig != null)
            withDrawal(mCashConfig);
    }

    private void showShareEconomy(final ShareEconomyData shareEconomyData) {
        DialogUtil.showShareEconomyDialog(getActivity(), shareEconomyData, new ShareEconomyDialog.OnDialogBtnClickListener() {
            @Override
            public void onCheck(ShareEconomyDialog dialog, ShareEconomyData.SignUpListData data) {
                // Items with no data or no URL are ignored, and the dialog stays open.
                if (data == null) {
                    return;
                }
                if (TextUtils.isEmpty(data.getUrl())) {
                    return;
                }
                // URLs ending in ".pdf" are sent to the com.android.browser activity by explicit
                // class name, or to any viewer when it is missing. Other URLs open in
                // WebViewActivity with the item name as title.
                if (data.getUrl().endsWith(".pdf")) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.intent.action.VIEW");

                    Uri content_url = Uri.parse(data.getUrl());
                    mIntent.setData(content_url);
                    mIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {
                        // Removing the explicit component keeps the action and data, so the system
                        // resolves the intent among all apps that can view this URI.
                        mIntent.setComponent(null);
                        try {
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException ex) {
                            WebViewActivity.startWebView(getActivity(), data.getName(), data.getUrl());
                        }
                    }
                } else {
                    WebViewActivity.startWebView(getActivity(), data.getName(), data.getUrl());
                }

            }

            @Override
            public void onCancel(ShareEconomyDialog dialog) {
                // Cancel only closes the dialog, and no withdrawal is sent.
                dialog.dismiss();
            }

            @Override
            public void onAgreement(ShareEconomyDialog dialog) {
                // Agreeing closes the dialog and starts the signing request, which continues into
                // the withdrawal on success.
                dialog.dismiss();
                signShareEconomy();
            }
        });
    }

    private void updateCashItems() {
        // The balance comes from the cached user account and its text is left unchanged when no
        // account info is held.
        tvAlipayNumber.setText(mWithDrawalData.getAlipay_account());
        if (UserManager.ins().getAccountInfo() != null)
            tvWithDrawalTotal.setText(NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getMoney()));
        if (mWithDrawalData.hasCashing()) {
            // Lower opacity marks a pending withdrawal; the button stays clickable, and the block
            // itself is enforced in withDrawal().
            btnWithdrawal.setAlpha(0.7f);
        } else {
            btnWithdrawal.setAlpha(1f);
        }
        // A null or empty option list keeps whatever the adapter already shows.
        if (mWithDrawalData.getCash_conf() != null && !mWithDrawalData.getCash_conf().isEmpty()) {
            mCashAdapter.setList(mWithDrawalData.getCash_conf());
        }
    }


}
