/*
 * Shows the signed-in user's balance, total withdrawn and pending amounts, plus a weekly rank
 * panel for anchors, and launches the exchange, recharge-for-another-user and withdrawal flows.
 * Each onResume sends two server requests: one for the account and one for the rank, which is sent
 * only for anchors. The account reply is stored in mAccountInfo and UserManager, so the withdrawal
 * button can branch on certification. The same reply is passed to updateAccountView, and the rank
 * reply goes to updateWeekRankView. The recharge dialog stays in mDialog so a user picked on the
 * search screen can be passed back to it in onActivityResult.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.AnchorWeekRankData;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.NumberUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.ExchangeDialog;
import com.dorlavan.xunai.view.dialog.RechargeOtherDialog;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

import java.util.Calendar;

/**
 * The view fields below are filled by IncomeActivity_ViewBinding and are null until that binding
 * runs, so UI code must not touch them earlier.
 */
public class IncomeActivity extends BaseActivity {

    NavigationBar navigationBar;
    TextView tvMoney;
    TextView tvMoneyTotal;
    TextView tvMoneyCashing;
    RelativeLayout rlRank;
    TextView tvRankTip;
    TextView tvRankDetail;
    TextView tvRank;
    TextView tvRankTotal;
    TextView tvRankCashing;
    Button btnWithdrawal;
    Button btnExchange;

    /**
     * Last account info from the server, or null until the first getAccountInfo reply arrives; the
     * withdrawal button does nothing while it is null.
     */
    private AccountInfo mAccountInfo;
    /**
     * The open recharge-to-other dialog, kept so onActivityResult can set the chosen user and
     * rechargeOtherMoney can dismiss it after success.
     */
    private RechargeOtherDialog mDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested before super.onCreate so it is in place when the
        // layout is set; the content view is then padded by the status bar height so views do not
        // sit under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        content.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_income);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void updateUI() {
        // Adds a right-hand nav option labelled "提现记录", which opens the withdrawal history list.
        navigationBar.setNavOptions("提现记录");
        navigationBar.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithDrawalListActivity.start(getActivity());
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Called by the debouncing click listeners set up in IncomeActivity_ViewBinding for the
     * recharge, exchange and withdrawal buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRecharge:
                // The dialog gets the balance cached in UserManager, which getAccountInfo
                // refreshes, rather than mAccountInfo. The dialog stays open while the request
                // runs and is dismissed only when it succeeds.
                mDialog = DialogUtil.showRechargeOtherDialog(getActivity(), UserManager.ins().getAccountInfo().getMoney(), new RechargeOtherDialog.OnConfirmListener() {
                    @Override
                    public void onRecord(Dialog dialog) {
                        RechargeOtherRecordActivity.start(getActivity());
                    }

                    @Override
                    public void onSelectUser(Dialog dialog) {
                        // The user picked on the search screen comes back through onActivityResult
                        // and is pushed into mDialog.
                        SearchActivity.startForResult(getActivity());
                    }

                    @Override
                    public void onConfirm(Dialog dialog, int id, int count) {
                        rechargeOtherMoney(id, count);
                    }
                });
                break;
            case R.id.btnExchange:
                DialogUtil.showExchangeDialog(getActivity(), UserManager.ins().getAccountInfo().getMoney(), new ExchangeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, int count) {
                        // Unlike recharge, the exchange dialog is closed before the request
                        // starts, so a failed exchange only shows a toast.
                        dialog.dismiss();
                        exChangeMoney(count);
                    }
                });
                break;
            case R.id.btnWithdrawal:
                if (mAccountInfo == null) {
                    return;
                }
                // Certified accounts go straight to withdrawal; others are sent to real-name
                // verification first, with argument 1.
                if (mAccountInfo.isCertify()) {
                    WithDrawalActivity.start(getActivity());
                } else {
                    RealAuthActivity.start(getActivity(), 1);
                }
                break;
        }
    }

    /**
     * Both requests run on every resume, so returning from withdrawal, verification or recharge
     * screens shows fresh figures.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAccountInfo();
        getRankData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 20 with a positive uid reaches the dialog; a missing
        // or zero uid is ignored.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            int id = data.getIntExtra("uid", 0);
            if (id > 0) {
                mDialog.setUser(id);
            }
        }
    }

    /**
     * Asks the server to exchange count units for the current uid. serverTransformer handles the
     * server response, switchSchedulers sets the threads, and bindToLifecycle ends the request
     * with the activity. The loading dialog is shown in onStart and dismissed in onError or
     * onNext, not in onCompleted.
     */
    private void exChangeMoney(int count) {
        Api.sDefaultService.exchangeCoin(HttpParams.getExchangeCoinParams(UserManager.ins().getUid(), count))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(IncomeActivity.this.bindToLifecycle())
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
                        ToastUtils.showLongToast(IncomeActivity.this.getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // The account is fetched again so the displayed balance reflects the
                        // exchange.
                        getAccountInfo();
                        Calendar instance = Calendar.getInstance();
                        int day = instance.get(Calendar.DATE);
                        int hour = instance.get(Calendar.HOUR_OF_DAY);
                        int minute = instance.get(Calendar.MINUTE);
                        // %2d pads hour and minute to width two with a space, so on the 5th at
                        // 9:07 exchanging 100 the text reads "您在5日 9时 7分…兑换了100钻石…".
                        String hint = String.format("您在%d日%2d时%2d分，从系统中兑换了%d钻石，已发放到您的账户！", day, hour, minute, count);
                        DialogUtil.showAlertWithOneButton(getActivity(), hint, "知道了", new XBDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                });
    }

    /**
     * Same request pipeline and loading-dialog handling as exChangeMoney, but it sends count to
     * user id; on success it closes the recharge dialog and names the target id in the alert.
     */
    private void rechargeOtherMoney(int id, int count) {
        Api.sDefaultService.rechargeOtherCoin(HttpParams.getRechargeOtherCoinParams(id, count))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(IncomeActivity.this.bindToLifecycle())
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
                        ToastUtils.showLongToast(IncomeActivity.this.getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        mDialog.dismiss();
                        getAccountInfo();
                        Calendar instance = Calendar.getInstance();
                        int day = instance.get(Calendar.DATE);
                        int hour = instance.get(Calendar.HOUR_OF_DAY);
                        int minute = instance.get(Calendar.MINUTE);
                        String hint = String.format("您在%d日%2d时%2d分，从系统中兑换了%d钻石，已发放到对方(ID:%d)的账户！", day, hour, minute, count, id);
                        DialogUtil.showAlertWithOneButton(getActivity(), hint, "知道了", new XBDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                });
    }

    /**
     * Shows the loading dialog while fetching; a null reply or one without account info is
     * ignored, leaving the previous figures and mAccountInfo in place.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(IncomeActivity.this.bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>() {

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
                        ToastUtils.showLongToast(IncomeActivity.this.getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AccountData response) {
                        super.onNext(response);
                        dismissLoadingDialog();
                        if (response != null && response.getAccount_info() != null) {
                            mAccountInfo = response.getAccount_info();
                            // Updating UserManager as well keeps the balance passed to the
                            // recharge and exchange dialogs in step with the screen.
                            UserManager.ins().setAccountInfo(response.getAccount_info());
                            updateAccountView(response.getAccount_info());
                        }
                    }
                });
    }

    /**
     * Only an anchor user gets a rank request; for anyone else, or with no user entity, the rank
     * panel is hidden by passing null. This request shows no loading dialog of its own, yet its
     * onError still calls dismissLoadingDialog.
     */
    private void getRankData(){
        AnchorEntity userEntity = UserManager.ins().getUserEntity();
        if(userEntity!=null&&userEntity.isAnchor()){
            Api.sDefaultService.getAnchorRankInfo()
                    .compose(Transformer.serverTransformer())
                    .compose(Transformer.switchSchedulers())
                    .compose(IncomeActivity.this.bindToLifecycle())
                    .subscribe(new RxSubscriber<AnchorWeekRankData>() {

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
                            dismissLoadingDialog();
                            ToastUtils.showLongToast(IncomeActivity.this.getActivity(), e.message);
                        }

                        @Override
                        public void onNext(AnchorWeekRankData response) {
                            super.onNext(response);
                            updateWeekRankView(response);
                        }
                    });
        }else {
            updateWeekRankView(null);
        }
    }

    /**
     * Amounts go through NumberUtil.formatNumber; the total and pending lines get fixed labels in
     * front.
     */
    private void updateAccountView(AccountInfo info) {
        tvMoney.setText(NumberUtil.formatNumber(info.getMoney()));
        tvMoneyTotal.setText("累计提现：" + NumberUtil.formatNumber(info.getMoney_cashed()));
        tvMoneyCashing.setText("处理中：" + NumberUtil.formatNumber(info.getMoney_cashing()));
    }

    /**
     * A null argument hides the rank panel. Otherwise the panel is shown and a rank number of 0 is
     * treated as "no rank" for either week. Scores are multiplied by 10 before formatting.
     */
    private void updateWeekRankView(AnchorWeekRankData weekRankDatas){

        if(weekRankDatas==null){
            rlRank.setVisibility(View.GONE);
            return;
        }else {
            rlRank.setVisibility(View.VISIBLE);
        }
        int thisWeekNum=0,lastWeekNum=0;
        // rank change is only shown when both weeks have a rank
        boolean isCreated=true;
        String rankValue="";
        // If this week's data is missing, thisWeekNum stays 0, so no rank change can be shown and
        // tvRank keeps its old text.
        if(weekRankDatas.getThis_week()!=null){
            thisWeekNum = weekRankDatas.getThis_week().getNum();
            if(thisWeekNum==0){
                isCreated=false;
                rankValue="";
            }else {
                rankValue =" 第"+thisWeekNum+"名";
            }
            tvRank.setText(NumberUtil.formatNumber(weekRankDatas.getThis_week().getScore()*10));
        }
        if(weekRankDatas.getLast_week()!=null){
            lastWeekNum=weekRankDatas.getLast_week().getNum();
            if(lastWeekNum==0){
                isCreated=false;
                tvRankTotal.setText("上周流水: "+NumberUtil.formatNumber(weekRankDatas.getLast_week().getScore()*10)+"元");
            }else {
                tvRankTotal.setText("上周流水: "+NumberUtil.formatNumber(weekRankDatas.getLast_week().getScore()*10)+"元"+" 第"+lastWeekNum+"名");
            }
        }
        int upRank=0;
        // With this week 3 and last week 5 the detail reads " 第3名 上升2名"; with 7 and 4 it reads "
        // 第7名 下降3名"; equal ranks add nothing.
        if(isCreated&&thisWeekNum!=0&&lastWeekNum!=0){
            if(thisWeekNum>lastWeekNum){
                upRank=thisWeekNum-lastWeekNum;
                rankValue +=" 下降"+upRank+"名";
            }else if(thisWeekNum<lastWeekNum){
                upRank=lastWeekNum-thisWeekNum;
                rankValue +=" 上升"+upRank+"名";
            }
        }
        tvRankDetail.setText(rankValue);
        // Only types 0 and 1 set the label; any other value leaves tvRankCashing unchanged.
        switch (weekRankDatas.getCash_out_type()){
            case 0:
                tvRankCashing.setText("自提现");
                break;
            case 1:
                tvRankCashing.setText("工会发放");
                break;
        }
    }

}
