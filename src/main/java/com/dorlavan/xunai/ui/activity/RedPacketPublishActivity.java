/*
 * Collects a red packet's coin amount, count, message, type, audience and start delay, then posts
 * them to the server and closes the screen on success. Butter Knife binds the fields and sends
 * taps on the type, start-time, audience and submit views into onClick. That method either opens a
 * bottom-anchored options picker or runs publishRedPacket. Each picker writes the chosen index
 * into type, subtype or beginTimeType and redraws the matching label, and publishRedPacket reads
 * those same indexes to build the request. updateUI draws the labels from the current indexes,
 * shows the cached diamond balance and asks the server for a fresh one.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RedPacketPublishActivity extends BaseActivity {

    /**
     * Intent extra key shared by start() and onCreate; the extra may be absent, and then no room
     * id is sent with the packet.
     */
    private static final String KEY_LIVE_ROOM_ID = "live_room_id";

    @BindView(R.id.et_coin)
    EditText etCoin;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_subtype)
    TextView tvSubtype;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;

    /**
     * Holds whichever picker was opened last; each show method replaces it with a new instance.
     */
    private OptionsPickerView<String> mPickerView;
    /**
     * Index into the two-entry type list used by updateTypeStr and sent as "type"; it starts at 1,
     * the second entry.
     */
    private int type = 1;
    /**
     * Index into the three-entry audience list used by updateSubTypeStr and sent as "subtype"; it
     * starts at 2, the last entry.
     */
    private int subtype = 2;

    /**
     * Index into the five start-delay options; 0 means start at once and adds no begin_time to the
     * request.
     */
    private int beginTimeType = 0;

    private String mLiveRoomId;

    /**
     * A null or empty room id here makes publishRedPacket leave live_room_id out of the request.
     */
    public static void start(Context context, String live_room_id) {
        Intent intent = new Intent(context, RedPacketPublishActivity.class);
        intent.putExtra(KEY_LIVE_ROOM_ID, live_room_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mLiveRoomId = intent.getStringExtra(KEY_LIVE_ROOM_ID);

        // The translucent status bar is requested before super.onCreate; the content view is then
        // padded down by the status bar height so the layout does not sit under the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_redpacket_publish);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void findViews() {
        // The audience selector is shown when there is no config or no operator list, and
        // otherwise only when indexOf finds the current uid in that list; INVISIBLE keeps its
        // layout space.
        int uid = UserManager.ins().getUid();

        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        if (globalConfig != null && globalConfig.getOperate_user() != null) {
            if (globalConfig.getOperate_user().indexOf(uid) >= 0) {
                tvSubtype.setVisibility(View.VISIBLE);
            } else {
                tvSubtype.setVisibility(View.INVISIBLE);
            }
        } else {
            tvSubtype.setVisibility(View.VISIBLE);
        }


        // Mirrors the coin field into tvPrice as its parsed integer: empty text shows 0, "007"
        // shows 7, and text that Integer.valueOf rejects (too large, for example) shows 0. The
        // field's own text is not changed here.
        etCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String coinStr = s.toString();

                if (TextUtils.isEmpty(coinStr)) {
                    tvPrice.setText("0");
                } else {
                    int coinInt = 0;
                    try {
                        coinInt = Integer.valueOf(coinStr);
                        coinStr = String.valueOf(coinInt);
                    } catch (Exception e) {
                        coinStr = "0";
                    }

                    tvPrice.setText(coinStr);
                }
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void updateUI() {
        // Labels are drawn from the current indexes, so the defaults are visible before any picker
        // is opened.
        updateTypeStr();
        updateSubTypeStr();
        updateBeginTimeTypeStr();

        // Shows the cached balance at once; getAccountInfo replaces it when the server answers.
        updateAccountDiamondView();

        // 拉取账户的数据
        getAccountInfo();
    }


    @Override
    @OnClick({R.id.tv_type, R.id.tv_begin_time, R.id.tv_subtype, R.id.tv_button})
    public void onClick(View view) {
        // Each bound id goes to its picker, and the submit view goes to publishRedPacket.
        switch (view.getId()) {
            case R.id.tv_type:
                showTypePicker();
                break;
            case R.id.tv_begin_time:
                showBeginTimeTypePicker();
                break;
            case R.id.tv_subtype:
                showSubTypePicker();
                break;
            case R.id.tv_button:
                publishRedPacket();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom sheet with the two packet types and the current type preselected; confirming
     * stores the chosen index and redraws the label. The layout and animation changes below run
     * only when getDialog() returns a dialog.
     */
    private void showTypePicker() {
        // 普通红包 或者 随机红包
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                type = options1;
                updateTypeStr();
            }
        }).isDialog(false).setTitleText("选择红包类型").setCancelText("取消").setSubmitText("完成").build();

        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("普通红包");
        typeList.add("随机红包");
        mPickerView.setPicker(typeList);
        mPickerView.setSelectOptions(type);

        Dialog dialog = mPickerView.getDialog();
        if (null != dialog) {
            // Stretches the picker container to full width and pins it to the bottom with no side
            // margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        mPickerView.show();
    }


    /**
     * Same sheet as showTypePicker, listing three audience choices; their order must match
     * subTypeArray in updateSubTypeStr, because the stored index is looked up there.
     */
    private void showSubTypePicker() {
        // 所有人 仅用户 主播
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                subtype = options1;
                updateSubTypeStr();
            }
        }).isDialog(false).setTitleText("选择可抢范围").setCancelText("取消").setSubmitText("完成").build();

        ArrayList<String> subTypeList = new ArrayList<>();
        subTypeList.add("所有人");
        subTypeList.add("仅用户");
        subTypeList.add("仅主播");
        mPickerView.setPicker(subTypeList);
        mPickerView.setSelectOptions(subtype);

        Dialog dialog = mPickerView.getDialog();
        if (null != dialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        mPickerView.show();
    }

    /**
     * Lists five start delays whose order must match both the label array in
     * updateBeginTimeTypeStr and beginMinuteArray in publishRedPacket, since all three are indexed
     * by beginTimeType.
     */
    private void showBeginTimeTypePicker() {
        // 开抢时间
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                beginTimeType = options1;
                updateBeginTimeTypeStr();
            }
        }).isDialog(false).setTitleText("选择发布时间").setCancelText("取消").setSubmitText("完成").build();

        ArrayList<String> beginTypeList = new ArrayList<>();
        beginTypeList.add("立即开抢");
        beginTypeList.add("5分钟后开抢");
        beginTypeList.add("10分钟后开抢");
        beginTypeList.add("20分钟后开抢");
        beginTypeList.add("30分钟后开抢");

        mPickerView.setPicker(beginTypeList);
        mPickerView.setSelectOptions(beginTimeType);

        Dialog dialog = mPickerView.getDialog();
        if (null != dialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        mPickerView.show();
    }

    /**
     * Builds the prefix "当前为" plus the type name and colours and underlines only the name. The
     * prefix is 3 characters long, so the span runs from 3 to 3 plus the name length, for example
     * 3 to 7 for a 4-character name. type must stay in 0..1 or the array lookup throws.
     */
    private void updateTypeStr() {
        String[] typeArray = new String[]{"普通红包","随机红包"};
        String typeStr = typeArray[type];
        SpannableString spannableString = new SpannableString("当前为" + typeStr);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE59F2")), 3, typeStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 3, typeStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvType.setText(spannableString);

        // Picks the content hint from the type index: 0 and 1 share one hint, and 2 gets the task
        // hint.
        switch (type) {
            case 0:
            case 1:
                etContent.setHint("红包内容：请输入您想说的话");
                break;
            case 2:
                etContent.setHint("红包任务：请输入您希望妹纸完成的任务");
                break;
            default:
                break;
        }
    }

    private void updateSubTypeStr() {
        String[] subTypeArray = new String[]{"所有人", "仅用户", "仅主播"};
        String subTypeStr = subTypeArray[subtype];
        // This prefix, "可抢的是", is 4 characters long, hence span offsets of 4.
        SpannableString spannableString1 = new SpannableString("可抢的是" + subTypeStr);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#CE59F2")), 4, subTypeStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new UnderlineSpan(), 4, subTypeStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubtype.setText(spannableString1);
    }

    private void updateBeginTimeTypeStr() {
        // Same labelling as updateTypeStr, for the start delay indexed by beginTimeType in 0..4.
        String[] typeArray = new String[]{"立即开抢", "5分钟后开抢","10分钟后开抢","20分钟后开抢","30分钟后开抢"};
        String typeStr = typeArray[beginTimeType];
        SpannableString spannableString = new SpannableString("当前为" + typeStr);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE59F2")), 3, typeStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 3, typeStr.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBeginTime.setText(spannableString);
    }


    /**
     * Checks amount, count and content in that order and stops at the first failure with a toast,
     * then sends the request. The loading dialog is dismissed on either result, and the screen
     * finishes only on success.
     */
    private void publishRedPacket() {
        // 红包金额
        String coinStr = etCoin.getText().toString();
        if (TextUtils.isEmpty(coinStr)) {
            ToastUtils.showLongToast(getActivity(), "请输入正确的红包金额");
            return;
        }
        // Normalises the amount: "0050" parses to 50 and the field is rewritten as "50"; text that
        // does not parse becomes "0", is written back and is then rejected by the zero check.
        int coinInt = 0;
        try {
            coinInt = Integer.valueOf(coinStr);
            coinStr = String.valueOf(coinInt);
        } catch (Exception e) {
            coinStr = "0";
        }
        if (!coinStr.equals(etCoin.getText().toString())) {
            etCoin.setText(coinStr);
        }
        if (coinInt == 0) {
            ToastUtils.showLongToast(getActivity(), "请输入正确的红包金额");
            return;
        }

        // 红包个数
        String countStr = etCount.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            ToastUtils.showLongToast(getActivity(), "请输入正确的红包个数");
            return;
        }
        // Count gets the same normalisation, write-back and zero check as the amount.
        int countInt = 0;
        try {
            countInt = Integer.valueOf(countStr);
            countStr = String.valueOf(countInt);
        } catch (Exception e) {
            countStr = "0";
        }
        if (!countStr.equals(etCount.getText().toString())) {
            etCount.setText(countStr);
        }
        if (countInt == 0) {
            ToastUtils.showLongToast(getActivity(), "请输入正确的红包个数");
            return;
        }

        // 红包内容
        String contentStr = etContent.getText().toString();
        // Only emptiness is checked here.
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtils.showLongToast(getActivity(), "请输入红包内容");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        // Amount and count are sent as the parsed ints, not as the raw text.
        params.put("coin", coinInt);
        params.put("count", countInt);

        // 普通红包
        // 手气红包
        // 任务红包
        params.put("type", type);

        // 所有人
        // 仅用户
        // 仅主播
        params.put("subtype", subtype);
        params.put("content", contentStr);

        // The room id goes into the request only when one was passed to start().
        if (!TextUtils.isEmpty(mLiveRoomId)) {
            params.put("live_room_id", mLiveRoomId);
        }

        // 0立即开抢，5，10，20，30
        int[] beginMinuteArray = new int[]{0, 5, 10, 20, 30};
        // Turns the chosen delay into seconds; for example index 2 gives 10 * 60 = 600.
        int inteBeginMinute = beginMinuteArray[beginTimeType] * 60;
        // An immediate start (0 seconds) sends no begin_time key at all.
        if (inteBeginMinute > 0) {
            // 开抢的时间（秒）
            long currentTimeStamp = new Date().getTime()/1000;
            long beginTimeStamp = currentTimeStamp + inteBeginMinute;
            params.put("begin_time", beginTimeStamp);
        }

        // bindToLifecycle ties the request to the activity's lifecycle; the success handler shows
        // a toast and finishes without reading the response body.
        Api.sDefaultService.publishRedPacket(params)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog appears as soon as the request is subscribed.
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
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);

                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "发布红包成功");

                        // Closing the screen only on success leaves the inputs in place for a
                        // retry after an error.
                        finish();
                    }

                });
    }

    /**
     * Shows the cached account's coin count followed by "钻石", or "0钻石" when nothing is cached.
     */
    private void updateAccountDiamondView() {

        AccountInfo accountInfo = UserManager.ins().getAccountInfo();
        if (null != accountInfo) {
            tvDiamond.setText(accountInfo.getCoin() + "钻石");
        } else {
            tvDiamond.setText("0钻石");
        }
    }

    /**
     * Runs as the screen opens and shows the loading dialog meanwhile. On success with account
     * info present, it stores that info in UserManager and redraws the balance; an error only
     * shows a toast and leaves the cached balance on screen.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);

                        dismissLoadingDialog();

                        // A null body or missing account info leaves both the cache and the
                        // displayed balance unchanged.
                        if (null != accountData && null != accountData.getAccount_info()) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                            updateAccountDiamondView();
                        }
                    }

                });
    }
}
