/*
 * Lets the user buy a VIP or SVIP tier and pay for it through WeChat or Alipay. Each onResume
 * fetches the recharge info from the server. The first response fills the price and privilege
 * adapters, the payment-method order and the default payment method. Every response refreshes the
 * user's VIP status and the recharge button text. Tapping a tier swaps the lists from the cached
 * response. Tapping pay takes the selected price, checks the payment type in the global config,
 * asks the server for an order, then passes the order to EasyPay's WeChat or Alipay module. The
 * selection fields are the shared state that ties these steps together.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.lzy.widget.ExpandListView;
import com.selnevo.easypay.EasyPay;
import com.selnevo.easypay.alipay.AliPay;
import com.selnevo.easypay.alipay.AlipayInfoImpli;
import com.selnevo.easypay.callback.IPayCallback;
import com.selnevo.easypay.wxpay.WXPay;
import com.selnevo.easypay.wxpay.WXPayInfoImpli;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.RechargeDesData;
import com.dorlavan.entity.UserVipData;
import com.dorlavan.entity.VipFuncData;
import com.dorlavan.entity.VipPriceData;
import com.dorlavan.entity.WxPayOrderInfo;
import com.dorlavan.entity.response.AliPayData;
import com.dorlavan.entity.response.VipRechargeInfoResponse;
import com.dorlavan.entity.response.WxPayData;
import com.dorlavan.umeng.UmengExt;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.adapter.VipFuncDataAdapter;
import com.dorlavan.xunai.ui.adapter.VipPriceDataAdapter;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeVipActivity extends BaseActivity {
    /**
     * The payment-type values stored in selectedPayType; setSelectedView tests against the literal
     * 0, which equals PAY_TYPE_WECHAT.
     */
    public static final int PAY_TYPE_WECHAT = 0;
    public static final int PAY_TYPE_ALI = 1;
    /**
     * Starts as WeChat; updateDescView overwrites it from the server's "first" setting on the
     * first response, and the llAliPay/llWxPay taps change it afterwards.
     */
    private int selectedPayType = 0;
    private int selectedVipIndex = 0;          // 0:vip    1:svip
    /**
     * Index into selectedVipPriceData. The price adapter's callback sets it, a tier switch resets
     * it to 0, and onClickPay checks it against the list size before use.
     */
    private int selectedVipPriceIndex = 0;
    ExpandListView elvVipFunc;
    ExpandListView elvVipPrice;
    ImageView ivSelectWechat;
    ImageView ivSelectAliPay;
    ImageView ivVipIcon;
    TextView tvWechatDesc;
    TextView tvAlipayDesc;
    LinearLayout llAliPay;
    LinearLayout llWxPay;
    LinearLayout llVipInfo;
    TextView tvVipBtn;
    TextView tvSvipBtn;
    TextView tvVipInfo;
    Button btnRecharge;

    /**
     * Null until the first response arrives; both onNext (to build the adapters only once) and
     * onClickPay (to refuse payment early) treat null as "not loaded yet".
     */
    private List<VipPriceData> selectedVipPriceData = null;            // 当前选中Vip 的价格目录
    private List<VipFuncData> selectedVipFuncData = null;       // 当前选中Vip 的特权列表
    /**
     * Replaced by every successful fetch, so a tier switch after a later resume reads that
     * response's lists.
     */
    private VipRechargeInfoResponse vipRechargeInfo = null;         // 后台返回的充值信息
    private VipPriceDataAdapter priceDataAdapter = null;            // 价格列表的适配器
    private VipFuncDataAdapter funcDataAdapter = null;              // 特权列表的适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_vip_recharge);
    }

    @Override
    protected void updateUI() {
        // Shows the default state before any server data: "未开通" with the VIP icon, the VIP tab
        // highlighted, and the payment mark drawn from selectedPayType.
        updateUserVipData(null);
        updateVipIndex();
        setSelectedView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning to the screen (for example from a payment
        // app) refreshes the VIP status and the button text.
        getVipRechargeInfo();                           // 加载后台返回内容
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRecharge:          // 点击充值
                // Reports the analytics event before the payment checks, so it is counted even
                // when onClickPay returns early.
                UmengManager.onEvent(getActivity(), "PressRecharge");
                onClickPay();
                break;
            case R.id.llAliPay:             // 支付宝和微信支付二选一
                selectedPayType = PAY_TYPE_ALI;
                setSelectedView();
                break;
            case R.id.llWxPay:
                selectedPayType = PAY_TYPE_WECHAT;
                setSelectedView();
                break;
            case R.id.tv_settings:          // VIP 设置
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), VipSettingsActivity.class);
                getActivity().startActivity(intent);
            }
            break;

            /**
             * vip    svip    -- 点击 vip  svip
             */
            case R.id.tv_svip_btn:
                // The price list differs per tier, so the price selection goes back to the first
                // item. The lists come from the latest server response; before it arrives a tap
                // does nothing.
                if (selectedVipIndex != 1 && vipRechargeInfo != null) {
                    selectedVipIndex = 1;
                    selectedVipPriceIndex = 0;
                    selectedVipPriceData = vipRechargeInfo.getSvip_list();
                    selectedVipFuncData = vipRechargeInfo.getSvip_func_list();

                    updateVipIndex();
                    updateRechargeBtn();
                }
                break;
            case R.id.tv_vip_btn:
                if (selectedVipIndex != 0 && vipRechargeInfo != null) {
                    selectedVipIndex = 0;
                    selectedVipPriceIndex = 0;
                    selectedVipPriceData = vipRechargeInfo.getVip_list();
                    selectedVipFuncData = vipRechargeInfo.getVip_func_list();

                    updateVipIndex();
                    updateRechargeBtn();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取充值内容
     */
    private void getVipRechargeInfo() {
        // The server transformer unwraps the response, switchSchedulers moves work off and back
        // onto the UI thread, and bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        Api.sDefaultService.getVipRechargeInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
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
                    protected void onError(ApiException t) {
                        super.onError(t);
                        // Shows the message from the failed request; the screen keeps whatever it
                        // showed before.
                        ToastUtils.showLongToast(getActivity(), t.message);
                    }

                    @Override
                    public void onNext(VipRechargeInfoResponse vipInfo) {
                        super.onNext(vipInfo);

                        // Must be stored before updateRechargeBtn, which reads this field rather
                        // than the parameter.
                        vipRechargeInfo = vipInfo;
                        updateUserVipData(vipInfo.getVip_info());
                        updateRechargeBtn();

                        // Only the first response builds the adapters. A later resume keeps the
                        // user's tier, price choice and lists; for example, with SVIP selected and
                        // the second price chosen, a refetch leaves both as they are and only
                        // updates the status and button.
                        if (selectedVipPriceData == null) {
                            selectedVipPriceIndex = 0;
                            selectedVipPriceData = vipInfo.getVip_list();
                            selectedVipFuncData = vipInfo.getVip_func_list();
                            priceDataAdapter = new VipPriceDataAdapter(getActivity(), selectedVipPriceData, new VipPriceDataAdapter.IOnSelectVipPriceItemListener() {
                                @Override
                                public void onSelected(VipPriceData data, int index) {
                                    // Only records the index; onClickPay reads it when the
                                    // recharge button is pressed.
                                    selectedVipPriceIndex = index;
                                }
                            });
                            elvVipPrice.setAdapter(priceDataAdapter);

                            funcDataAdapter = new VipFuncDataAdapter(getActivity(), selectedVipFuncData);
                            elvVipFunc.setAdapter(funcDataAdapter);
                            // Called only on the first load, so a payment method the user picks
                            // later is not reset by the next resume.
                            updateDescView(vipInfo.getDes());
                        }
                    }
                });
    }

    /**
     * 微信支付 / 支付宝 支付 view 的显示
     */
    private void setSelectedView() {
        // Any value other than 0 marks Alipay as selected.
        if (selectedPayType == 0) {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_selected);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_normal);
        } else {
            ivSelectWechat.setImageResource(R.drawable.recharge_pay_normal);
            ivSelectAliPay.setImageResource(R.drawable.recharge_pay_selected);
        }
    }

    /**
     * 个人vip 信息显示
     * @param data 个人vip 信息
     */
    private void updateUserVipData(UserVipData data) {
        // Null means no VIP record: either the initial updateUI call or a response without
        // vip_info.
        if (data == null) {
            ivVipIcon.setImageResource(R.drawable.vip_icon);
            tvVipInfo.setText("未开通");
        } else {
            String beforeTime = "";
            // Status 1 is an active membership. Level 1 shows the VIP icon, level 2 the SVIP icon,
            // and any other level clears the icon; an expired membership also clears it.
            if (data.getStatus() == 1) {            // vip 正常
                int vip = data.getVip();
                switch (vip) {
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
                beforeTime = "到期时间：";
            } else {
                beforeTime = "已到期：";
                ivVipIcon.setImageResource(0);
            }

            // Formats with the device's default time zone and locale, so the shown day can differ
            // between devices near midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The server time is in seconds. Multiplying by the long 1000L avoids int overflow:
            // 2,000,000,000 s times 1000 is far beyond the int range, but it fits in a long.
            String expireDate = sdf.format(new Date(data.getExpire_time() * 1000L));
            tvVipInfo.setText(beforeTime + expireDate);
        }
    }

    /**
     * 充值按钮的文字更新 (一键开通，一键升级等
     */
    private void updateRechargeBtn() {
        // Precondition: vipRechargeInfo is non-null; both callers only run after a response has
        // been stored.
        if (vipRechargeInfo.getVip_info() == null) {            // 用户从未开通过vip
            btnRecharge.setText("一键开通 尊享特权");
            return;
        }
        if (vipRechargeInfo.getVip_info().getStatus() == 1) {           // 普通未过期
            // The server level (1 VIP, 2 SVIP) is compared with selectedVipIndex + 1 (tab 0 gives
            // 1, tab 1 gives 2). An active SVIP (2) viewing the VIP tab (1) gets "no need to buy a
            // lower level"; an active VIP (1) on the VIP tab gets renew; the same user on the SVIP
            // tab (2) gets upgrade.
            if (vipRechargeInfo.getVip_info().getVip() > selectedVipIndex + 1) {           // 选择vip比当前等级小
                btnRecharge.setText("无需购买低等级VIP");
            } else if (vipRechargeInfo.getVip_info().getVip() == selectedVipIndex + 1) {
                btnRecharge.setText("一键续费 尊享特权");
            } else {
                btnRecharge.setText("一键升级 尊享特权");
            }
        } else {    // vip 已过期
            btnRecharge.setText("一键开通 尊享特权");
        }
    }


    /**
     * 选中vip 或者 svip 之后，VIP价格列表和特权列表更新
     */
    private void updateVipIndex() {
        // Highlights the chosen tier's button and greys the other one.
        switch (selectedVipIndex) {
            case 0:
                tvVipBtn.setTextColor(Color.parseColor("#DF48FA"));
                tvSvipBtn.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                tvVipBtn.setTextColor(Color.parseColor("#666666"));
                tvSvipBtn.setTextColor(Color.parseColor("#DF48FA"));
                break;
        }
        // The adapters are null before the first response, so this only recolours the tabs then.
        // The select index is set before the new list, so the swapped list shows its first item as
        // selected.
        if (priceDataAdapter != null) {
            priceDataAdapter.setSelectIndex(selectedVipPriceIndex);
            priceDataAdapter.setListData(selectedVipPriceData);
        }
        if (funcDataAdapter != null) {
            funcDataAdapter.setListData(selectedVipFuncData);
        }
    }

    /**
     * 充值描述信息
     */
    private void updateDescView(RechargeDesData data) {
        // "alipay".equals tolerates a null value, which falls through to the WeChat-first branch.
        if ("alipay".equals(data.getFirst())) {
            // 支付宝在上面
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)llWxPay.getLayoutParams();
            // Places the WeChat row below the Alipay row in the RelativeLayout and preselects
            // Alipay; the else branch does the reverse and preselects WeChat.
            lp.addRule(RelativeLayout.BELOW, llAliPay.getId());
            llWxPay.setLayoutParams(lp);
            selectedPayType = PAY_TYPE_ALI;       // 支付宝支付
        } else {
            // 微信在上面
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)llAliPay.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, llWxPay.getId());
            llAliPay.setLayoutParams(lp);
            selectedPayType = PAY_TYPE_WECHAT;    // 微信支付
        }
        setSelectedView();

        // Each description is shown only when it is non-empty; otherwise its view is GONE, so it
        // takes no space.
        if (data.getAlipay() != null && !TextUtils.isEmpty(data.getAlipay().getDes())) {
            tvAlipayDesc.setVisibility(View.VISIBLE);
            tvAlipayDesc.setText(data.getAlipay().getDes());
        } else {
            tvAlipayDesc.setVisibility(View.GONE);
        }
        if (data.getWechat() != null && !TextUtils.isEmpty(data.getWechat().getDes())) {
            tvWechatDesc.setVisibility(View.VISIBLE);
            tvWechatDesc.setText(data.getWechat().getDes());
        } else {
            tvWechatDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 执行充值
     */
    private void onClickPay() {
        // Null means the recharge info has not arrived yet, so there is no price to buy.
        if (selectedVipPriceData == null) {
            ToastUtils.showLongToast(getActivity(), "正在获取充值项目");
            return;
        }

        // Guards the index when the current list is shorter than the stored index; for example,
        // index 3 against a 2-item list gives "数据异常" instead of an exception.
        if (selectedVipPriceIndex >= selectedVipPriceData.size()) {
            ToastUtils.showLongToast(getActivity(), "数据异常");
            return;
        }

        VipPriceData selectedData = selectedVipPriceData.get(selectedVipPriceIndex);      // 充值的数据
        GlobalConfig config = GlobalConfigManager.getInstance().getGlobalConfig();

        // 选择微信还是 支付宝支付
        if (selectedPayType == RechargeVipActivity.PAY_TYPE_WECHAT) {
            // Checked before any order is created, so no server order is made when WeChat cannot
            // open it.
            if (!UmengExt.isWechatInstall(getActivity())) {         // 微信未安装
                ToastUtils.showLongToast(getActivity(), "您还没有安装微信，请先安装微信客户端");
                return;
            }
            // 微信支付
            switch (config.getWechat_pay().getPay_type()) {
                case 0:
                    createWXOrderInfo(selectedData);
                    break;
                default:
                    break;
            }
        } else if (selectedPayType == RechargeVipActivity.PAY_TYPE_ALI) {
            switch (config.getAli_pay().getPay_type()) {
                case 0:                 // 获取后台参数 调起支付
                    createAliOrderInfo(selectedData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 进行微信支付 生成订单
     */
    private void createWXOrderInfo(VipPriceData data) {
        // The order request carries only the selected price item's id.
        Api.sDefaultService.getVipWXOrderInfo(HttpParams.getOrderParams(data.getId()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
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
                    protected void onError(ApiException t) {
                        super.onError(t);
                        ToastUtils.showLongToast(getActivity(), t.message);
                    }

                    @Override
                    public void onNext(WxPayData wxPayData) {
                        super.onNext(wxPayData);
                        performWxPay(wxPayData);
                    }
                });
    }

    /**
     * 创建微信支付订单成功，调起微信支付
     * @param wxPayData 微信支付订单
     */
    private void performWxPay(WxPayData wxPayData) {
        // An empty response or one without pay_info shows a retry toast instead of calling the
        // SDK.
        if (wxPayData == null || wxPayData.getPay_info() == null) {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
            return;
        }
        WxPayOrderInfo data = wxPayData.getPay_info();
        // The WXPay instance is obtained for the appid that came with the order, not a fixed one.
        WXPay wxPay = WXPay.getInstance(getActivity(), data.getAppid());

        WXPayInfoImpli wxInfo = new WXPayInfoImpli();
        wxInfo.setAppid(data.getAppid());
        // The package value comes from a constant on WxPayOrderInfo; the other fields are copied
        // unchanged from the server order.
        wxInfo.setPackageValue(WxPayOrderInfo.PACKAGE_VALUE);
        wxInfo.setNonceStr(data.getNoncestr());
        wxInfo.setPartnerid(data.getPartnerid());
        wxInfo.setPrepayId(data.getPrepayid());
        wxInfo.setSign(data.getSign());
        wxInfo.setTimestamp(data.getTimestamp());

        // The loading dialog stays up until one of the three callbacks below dismisses it.
        showLoadingDialog();

        EasyPay.pay(wxPay, getActivity(), wxInfo, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showLongToast(getActivity(), "充值成功");
                dismissLoadingDialog();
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
    }

    /**
     * 获取后台参数 调起支付宝支付 vip
     */
    private void createAliOrderInfo(VipPriceData data) {
        Api.sDefaultService.getVipAliOrderInfo(HttpParams.getOrderParams(data.getId()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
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
                    protected void onError(ApiException t) {
                        super.onError(t);
                        ToastUtils.showLongToast(getActivity(), t.message);
                    }

                    @Override
                    public void onNext(AliPayData aliPayData) {
                        super.onNext(aliPayData);
                        performAliPay(aliPayData);
                    }
                });
    }

    /**
     * 用后台返回的订单信息调起支付宝支付
     */
    private void performAliPay(AliPayData aliPayData) {
        if (aliPayData == null || aliPayData.getPay_info() == null) {
            ToastUtils.showLongToast(getActivity(), "获取订单信息出错，请重试");
            return;
        }
        String data = aliPayData.getPay_info();
        AliPay aliPay = new AliPay();

        AlipayInfoImpli aliInfo = new AlipayInfoImpli();
        aliInfo.setOrderInfo(data);
        // The server's order string is passed to the Alipay SDK unchanged; each outcome shows a
        // toast and dismisses the loading dialog.
        aliPay.pay(getActivity(), aliInfo, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showLongToast(getActivity(), "充值成功");
                dismissLoadingDialog();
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

    }
}
