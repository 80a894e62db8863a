/*
 * Lets the user top up a coin balance: it loads recharge items from the server into a grid, lets
 * the user pick WeChat or Alipay, and starts payment by whichever route the global config's
 * pay_type selects: in-app SDK (0), a browser page (1) or a cashier channel (3). The chosen item
 * lives in rechargeItem, which is set from the first loaded item and updated by the adapter
 * listener; selectedPayType drives both the check icons and the branch taken in onClickPay. After
 * an in-app payment succeeds, and on every resume, the account is fetched again and the coin label
 * refreshed. onActivityResult turns a returned OrderInfo token into a WeChat mini program launch.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.ExpandGridView;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selnevo.easypay.EasyPay;
import com.selnevo.easypay.alipay.AliPay;
import com.selnevo.easypay.alipay.AlipayInfoImpli;
import com.selnevo.easypay.callback.IPayCallback;
import com.selnevo.easypay.wxpay.WXPay;
import com.selnevo.easypay.wxpay.WXPayInfoImpli;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.PayConfig;
import com.dorlavan.entity.RechargeDesData;
import com.dorlavan.entity.RechargeItem;
import com.dorlavan.entity.SandPayOrderResponse;
import com.dorlavan.entity.WxPayOrderInfo;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.AliPayData;
import com.dorlavan.entity.response.RechargeItemData;
import com.dorlavan.entity.response.SandPayOrderData;
import com.dorlavan.entity.response.WxPayData;
import com.dorlavan.umeng.UmengExt;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.RechargeAdapter;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import org.json.JSONObject;

/**
 * Of the BaseActivity hooks overridden here, only setContentView and updateUI do work; the view
 * fields are filled by RechargeActivity_ViewBinding.
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tvCoin)
    TextView tvCoin;
    @BindView(R.id.gvRechargeItems)
    ExpandGridView gvRechargeItems;

    @BindView(R.id.llWxPay)
    LinearLayout llWxPay;
    @BindView(R.id.llAliPay)
    LinearLayout llAliPay;
    @BindView(R.id.btnRecharge)
    Button btnRecharge;
    @BindView(R.id.ivSelectWechat)
    ImageView ivSelectWechat;
    @BindView(R.id.ivSelectAliPay)
    ImageView ivSelectAliPay;
    @BindView(R.id.tv_alipay_desc)
    TextView tvAlipayDesc;
    @BindView(R.id.tv_wechat_desc)
    TextView tvWechatDesc;

    /**
     * Stays null until the first non-empty item list arrives; onClickPay treats null as "items not
     * loaded yet".
     */
    private RechargeItem rechargeItem;

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created on the first non-empty item list; later loads reuse it and only swap its data.
     */
    RechargeAdapter rechargeAdapter = null;
    /**
     * Holds only PAY_TYPE_WECHAT or PAY_TYPE_ALI; starts as WeChat and can be overridden by the
     * server's "first" field in updateDescView.
     */
    private int selectedPayType = PAY_TYPE_WECHAT;                // 0:微信支付  1:支付宝支付
    public static final int PAY_TYPE_WECHAT = 0;
    public static final int PAY_TYPE_ALI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        // With the status bar translucent, content would draw under it, so the root content view
        // is padded down by exactly the status bar height.
        findViewById(android.R.id.content).setPadding(0,  ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // The default selection painted here can be changed later when the item response's
        // description block arrives.
        getRechargeItems();
        setSelectedView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the cached balance at once, then getAccountInfo fetches a fresh one and repaints
        // it, so a payment finished in the browser or another app shows when the user returns.
        updateCoin();
        getAccountInfo();
    }

    private void updateCoin() {
        // With no cached account the label keeps its current text.
        if(UserManager.ins().getAccountInfo() != null) {
            tvCoin.setText(String.valueOf(UserManager.ins().getAccountInfo().getCoin()));
        }
    }

    private void setSelectedView() {
        // Any value other than PAY_TYPE_WECHAT shows Alipay as selected.
        if(selectedPayType == PAY_TYPE_WECHAT) {            // 微信支付
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_selected);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_normal);
        } else {                                            // 支付宝支付
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_normal);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_selected);
        }
    }



    @Override
    @OnClick({R.id.iv_vip_btn, R.id.llAliPay, R.id.llWxPay, R.id.btnRecharge })
    public void onClick(View v) {
        // The two payment rows only change the selection; the recharge button logs a
        // "PressRecharge" analytics event before paying; the VIP image opens RechargeVipActivity.
        switch (v.getId()) {
            case R.id.iv_vip_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), RechargeVipActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.llAliPay:
                selectedPayType = PAY_TYPE_ALI;
                setSelectedView();
                break;
            case R.id.llWxPay:
                selectedPayType = PAY_TYPE_WECHAT;
                setSelectedView();
                break;
            case R.id.btnRecharge:
                UmengManager.onEvent(getActivity(), "PressRecharge");
                onClickPay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode:" + requestCode);
        // Without result data there is nothing to read, so every such result is ignored.
        if (data == null) {
            return;
        }
        // Only request code 100 with RESULT_OK and an OrderInfo holding a non-empty token id
        // launches the mini program; everything else is dropped silently.
        if (resultCode == RESULT_OK && requestCode == 100) {
            OrderInfo orderInfo =  (OrderInfo)data.getSerializableExtra("orderInfo");
            if(orderInfo != null && !TextUtils.isEmpty(orderInfo.getTokenId())){
                startWxpay(this,orderInfo);
            }
        }
    }

    /**
     * Errors fall through to RxSubscriber's default handling, so a failed load shows no toast here
     * and rechargeItem stays as it was.
     */
    private void getRechargeItems() {
        // bindToLifecycle ties the request to the activity's lifecycle so a late response is not
        // delivered after the screen is gone.
        Api
            .sDefaultService
            .getRechargeItems()
            .compose(Transformer.serverTransformer())
            .compose(Transformer.switchSchedulers())
            .compose(bindToLifecycle())
            .subscribe(new RxSubscriber<RechargeItemData>() {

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
                public void onNext(final RechargeItemData rechargeItemData) {
                    super.onNext(rechargeItemData);

                    // A null or empty item list leaves the grid and the current selection
                    // untouched.
                    if(rechargeItemData != null && rechargeItemData.getItem_list() != null && !rechargeItemData.getItem_list().isEmpty()) {
                        if(rechargeAdapter == null) {
                            rechargeAdapter = new RechargeAdapter(getActivity(), rechargeItemData.getItem_list());
                            // Preselects the first item so Recharge works without a tap;
                            // afterwards the adapter listener replaces it on each selection.
                            rechargeItem = rechargeItemData.getItem_list().get(0);
                            gvRechargeItems.setAdapter(rechargeAdapter);
                            rechargeAdapter.setListener(new RechargeAdapter.IOnSelectRechargeItemListener() {
                                @Override
                                public void onSelected(RechargeItem rechargeItem, int position) {
                                    RechargeActivity.this.rechargeItem = rechargeItem;
                                }
                            });
                        } else {
                            // Later loads, such as the retry from onClickPay, only replace the
                            // list shown; rechargeItem is not reset here.
                            rechargeAdapter.setListData(rechargeItemData.getItem_list());
                        }
                    }

                    if(rechargeItemData != null && rechargeItemData.getDes() != null) {
                        // The layout rule and selection changes in updateDescView are posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDescView(rechargeItemData.getDes());
                            }
                        });
                    }
                }
            });
    }

    private void updateDescView(RechargeDesData des) {
        // A "first" value of "alipay" puts the WeChat row below Alipay and preselects Alipay; any
        // other value, including null, puts Alipay below WeChat and preselects WeChat.
        if("alipay".equals(des.getFirst())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llWxPay.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, llAliPay.getId());
            llWxPay.setLayoutParams(lp);
            selectedPayType = PAY_TYPE_ALI;
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llAliPay.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, llWxPay.getId());
            llAliPay.setLayoutParams(lp);
            selectedPayType = PAY_TYPE_WECHAT;
        }
        // Repaints the icons because the preselection above may differ from what the user saw.
        setSelectedView();

        // Each description line is shown only when the server sends non-empty text for it, and
        // hidden otherwise.
        if(des.getAlipay() != null && !TextUtils.isEmpty(des.getAlipay().getDes())) {
            tvAlipayDesc.setVisibility(View.VISIBLE);
            tvAlipayDesc.setText(des.getAlipay().getDes());
        } else {
            tvAlipayDesc.setVisibility(View.GONE);
        }
        if(des.getWechat() != null && !TextUtils.isEmpty(des.getWechat().getDes())) {
            tvWechatDesc.setVisibility(View.VISIBLE);
            tvWechatDesc.setText(des.getWechat().getDes());
        } else {
            tvWechatDesc.setVisibility(View.GONE);
        }
    }


    /**
     * Pays for rechargeItem with the selected method; the route comes from that method's PayConfig
     * pay_type, and pay_type values other than 0, 1 and 3 do nothing.
     */
    private void onClickPay() {
        // If items are not loaded yet, the user is told and a reload starts; they must tap
        // Recharge again once it finishes.
        if(rechargeItem ==null){
            ToastUtils.showLongToast(getActivity(),"正在获取充值项目");
            getRechargeItems();
            return;
        }

        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();

        if(selectedPayType == PAY_TYPE_WECHAT) {                // 微信支付
            // The WeChat install check applies to every WeChat route, the browser route included;
            // Alipay has no such check.
            boolean isWXSurpport = UmengExt.isWechatInstall(getActivity());
            if(!isWXSurpport) {
                ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
                return;
            }

            PayConfig wconfig = globalConfig.getWechat_pay();
            if(wconfig.getPay_type() == 0) {  // 应用内微信支付
                createWXOrderInfo();
            } else if(wconfig.getPay_type() == 1) { // 在浏览器中打开支付页面
                // Example: base url B, uid 7, token abc and item id 3 give
                // B?uid=7&login_token=abc&item_id=3; values are appended as they are, without
                // encoding.
                String url = wconfig.getUrl() + "?" + "uid=" + UserManager.ins().getUid() + "&"
                + "login_token=" + UserManager.ins().getLoginToken() + "&"
                + "item_id=" + rechargeItem.getId();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else if(wconfig.getPay_type() == 3) {  // 杉德支付
                // The channel name passed here, "wechat" or "alipay", is sent to the server
                // alongside the item id.
                sandPayInApp("wechat");
            }
        } else if(selectedPayType == PAY_TYPE_ALI) {            // 支付宝支付
            PayConfig aliConfig = globalConfig.getAli_pay();
            if(aliConfig.getPay_type() == 0) {                  // 应用内支付宝支付
                createAliOrderInfo();
            } else if(aliConfig.getPay_type() == 1) { // 在浏览器中打开支付页面
                String url = aliConfig.getUrl() + "?" + "uid=" + UserManager.ins().getUid() + "&"
                        + "login_token=" + UserManager.ins().getLoginToken() + "&"
                        + "item_id=" + rechargeItem.getId();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else if(aliConfig.getPay_type() == 3) { // 杉德支付
                sandPayInApp("alipay");
            }
        }
    }

    // 获取微信支付信息
    private void createWXOrderInfo() {
        // Asks the server to create a WeChat order for the selected item; a server error is shown
        // as a toast with its message, and success hands the data to performWxPay.
        Api
                .sDefaultService
                .getWXOrderInfo(HttpParams.getOrderParams(rechargeItem.getId()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<WxPayData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(WxPayData data) {
                        super.onNext(data);
                        performWxPay(data);
                    }
                });
    }

    /**
     * Copies the server-signed order fields into the payment request object; only the package
     * value comes from a constant rather than the response.
     */
    private void performWxPay(WxPayData wxPayData) {
        if(wxPayData != null && wxPayData.getPay_info() != null) {
            WxPayOrderInfo orderInfo = wxPayData.getPay_info();

            WXPay wxPay = WXPay.getInstance(getActivity(), orderInfo.getAppid());
            WXPayInfoImpli payInfo = new WXPayInfoImpli();
            payInfo.setAppid(orderInfo.getAppid());
            payInfo.setPackageValue(WxPayOrderInfo.PACKAGE_VALUE);
            payInfo.setNonceStr(orderInfo.getNoncestr());
            payInfo.setPartnerid(orderInfo.getPartnerid());
            payInfo.setPrepayId(orderInfo.getPrepayid());
            payInfo.setSign(orderInfo.getSign());
            payInfo.setTimestamp(orderInfo.getTimestamp());

            // The loading dialog shown here is dismissed in each of the three callbacks, and
            // success also refetches the account so the coin label updates.
            showLoadingDialog();
            EasyPay.pay(wxPay, getActivity(), payInfo, new IPayCallback() {
                @Override
                public void success() {
                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();
                    getAccountInfo();
                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();
                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();
                }
            });
        } else {
            // Reached when the response or its pay_info is null; no payment is attempted.
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    // 获取支付宝支付信息
    private void createAliOrderInfo() {
        // Same flow as createWXOrderInfo, but for an Alipay order and performAliPay.
        Api
                .sDefaultService
                .getAliOrderInfo(HttpParams.getOrderParams(rechargeItem.getId()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AliPayData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AliPayData data) {
                        super.onNext(data);
                        performAliPay(data);
                    }
                });
    }

    /**
     * The server's pay_info string is passed as the Alipay order info without changes.
     */
    private void performAliPay(AliPayData aliPayData) {
        if(aliPayData != null && aliPayData.getPay_info() != null) {
            String orderInfo = aliPayData.getPay_info();

            AliPay aliPay = new AliPay();
            AlipayInfoImpli aliPayInfoImpli = new AlipayInfoImpli();
            aliPayInfoImpli.setOrderInfo(orderInfo);
            // Success refetches the account so the new balance shows; every outcome toasts its
            // result.
            aliPay.pay(getActivity(), aliPayInfoImpli, new IPayCallback() {
                @Override
                public void success() {
                    ToastUtils.showLongToast(getActivity(), "充值成功");
                    dismissLoadingDialog();
                    getAccountInfo();
                }

                @Override
                public void failed() {
                    ToastUtils.showLongToast(getActivity(), "充值失败");
                    dismissLoadingDialog();
                }

                @Override
                public void cancel() {
                    ToastUtils.showLongToast(getActivity(), "充值取消");
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
        }
    }

    // 杉德支付通道
    private void sandPayInApp(String payType) {
        // Asks the server to create a cashier-channel order for the item and channel name, then
        // hands the order data to sandPay.
        Api
                .sDefaultService
                .sandPayInApp(HttpParams.getSandPayOrderParams(rechargeItem.getId(), payType))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<SandPayOrderResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // The dialog covers the request and is dismissed on both error and next,
                        // so it does not stay up once the request ends.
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
                    }

                    @Override
                    public void onNext(SandPayOrderResponse response) {
                        super.onNext(response);
                        dismissLoadingDialog();

                        sandPay(response.getData());
                    }
                });
    }


    /**
     * Fetches the account, stores it in UserManager and repaints the coin label.
     */
    private void getAccountInfo() {
        Api
                .sDefaultService
                .getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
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
                    public void onNext(AccountData data) {
                        super.onNext(data);
                        if(data != null && data.getAccount_info() != null) {
                            // Fires "FinishFirstRecharge" only when the cached order_money is 0
                            // and the new one is above 0, e.g. 0 then 30; this check must run
                            // before setAccountInfo overwrites the cache, and with no cached
                            // account no event is sent.
                            if (UserManager.ins().getAccountInfo() != null
                                    && UserManager.ins().getAccountInfo().getOrder_money() == 0
                                    && data.getAccount_info().getOrder_money() > 0)
                            {
                                UmengManager.onEvent(getActivity(), "FinishFirstRecharge");
                            }
                            UserManager.ins().setAccountInfo(data.getAccount_info());

                            updateCoin();
                        }
                    }
                });
    }

    /**
     * Copies each order field into a JSON object under the same snake_case key and passes the text
     * to the cashier library with this activity; org.json's put drops a key whose value is null.
     */
    private void sandPay(SandPayOrderData orderData) {
        try {
            JSONObject param = new JSONObject();
            param.put("version", orderData.getVersion());
            param.put("sign_type", orderData.getSign_type());
            param.put("mer_no", orderData.getMer_no());
            param.put("mer_key", orderData.getMer_key());
            param.put("mer_order_no", orderData.getMer_order_no());
            param.put("create_time", orderData.getCreate_time());
            param.put("expire_time", orderData.getExpire_time());
            param.put("order_amt", orderData.getOrder_amt());
            param.put("notify_url", orderData.getNotify_url());
            param.put("return_url", orderData.getReturn_url());
            param.put("create_ip", orderData.getCreate_ip());
            param.put("goods_name", orderData.getGoods_name());
            param.put("store_id", orderData.getStore_id());
            param.put("product_code", orderData.getProduct_code());
            param.put("clear_cycle", orderData.getClear_cycle());
            param.put("accsplit_flag", orderData.getAccsplit_flag());
            param.put("jump_scheme", orderData.getJump_scheme());
            param.put("sign", orderData.getSign());
            param.put("pay_extra", orderData.getPay_extra());

            PayUtil.CashierPay(this, param.toString());
        } catch (Exception e) {
            ToastUtils.showLongToast(getActivity(), e.getMessage());
        }
    }


    /**
     * Registers the returned WeChat app id, then asks WeChat to open the mini program named by
     * getGhOriId.
     */
    private void startWxpay(Context context, OrderInfo orderInfo) {
        String wxid = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxid);
        api.registerApp(wxid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName =orderInfo.getGhOriId(); // 填小程序原始id
        // The token is appended directly, so getPathUrl must already end with "?" or "&"; e.g.
        // path "pages/pay?" and token t1 give "pages/pay?token_id=t1".
        req.path = orderInfo.getPathUrl()+"token_id=" + orderInfo.getTokenId();                  // 拉起小程序页面的路径，带上 token_id

        // Integer.parseInt throws NumberFormatException for a null or non-numeric type string, and
        // nothing here catches it.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版

        api.sendReq(req);
    }
}
