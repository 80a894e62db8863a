/*
 * Shows an anchor's settings screen: a star rating, this week's and last week's 1v1 income, an
 * editable list of service prices, and entries for host records, private photos and the voice
 * greeting. updateUI loads all of this in one getAnchorSettings request and builds a fresh
 * AnchorServiceInfoAdapter, whose price-change callback feeds modifyServicePrice. Taps reach
 * onClick through the listeners set up in the view binding. The greeting entry opens an action
 * sheet held in the actionSheet field, and each of its handlers dismisses and clears that field.
 * Its delete path asks for confirmation before calling deleteGreetInfo.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.ServiceInfoData;
import com.dorlavan.entity.response.AnchorSettingsData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.AnchorServiceInfoAdapter;
import com.dorlavan.xunai.ui.view.ListViewForScrollView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AnchorSettingsActivity extends BaseActivity {

    ListViewForScrollView lvAnchorServiceList;
    LinearLayout llHost;
    TextView tvWeekIncome;
    TextView tvLastWeekIncome;
    TextView tvStar;
    LinearLayout llGreet;

    /**
     * Holds the greeting action sheet while it is open; every handler attached to that sheet
     * dismisses it and sets this back to null.
     */
    private ActionSheet actionSheet;

    /**
     * Replaced on every successful settings load; modifyServicePrice reads its list, so price
     * edits act on the most recently loaded rows.
     */
    private AnchorServiceInfoAdapter serviceInfoAdapter;

    /**
     * Launches the screen with an explicit intent and no extras, so the caller passes nothing but
     * a context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AnchorSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested before super.onCreate. The padding set
        // afterwards pushes the content root down by the bar's height, so the layout does not sit
        // under the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_anchor_settings);
    }

    @Override
    protected void findViews() {
        // The host entry is shown only when an account is loaded and its host flag equals 1. A
        // null account or any other value hides it with GONE, so it takes no space.
        AccountInfo accountInfo = UserManager.ins().getAccountInfo();
        if (accountInfo != null && accountInfo.getHost() == 1) {
            llHost.setVisibility(View.VISIBLE);
        } else {
            llHost.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // Each call starts a new settings request, which replaces the star label, income labels
        // and service adapter when it returns.
        getServiceInfoList();
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> items;
        ArrayList<View.OnClickListener> listeners;
        switch (view.getId()) {
            case R.id.tv_explain:
                // The star explanation is an image URL, passed through ThumbnailUtil.originImage
                // and then opened in a web view with the star-explanation title.
                String url = ThumbnailUtil.originImage("http://images.example/image/h5/bg/h5_bg_anchor_star_explain.png");
                WebViewActivity.startWebView(getActivity(), "星级说明", url);
                break;
            case R.id.ll_host:
                HostRecordListActivity.start(getActivity());
                break;
            case R.id.ll_private:
                PrivatePhotoActivity.start(getActivity());
                break;
            case R.id.ll_greet:
                // items and listeners are matched by index: the first listener serves the first
                // label and the second listener the second label, so the two lists must be filled
                // in step.
                items = new ArrayList<>();
                listeners = new ArrayList<>();
                items.add("查看");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreetVoiceActivity.start(getActivity());
                        // Dismissing and then clearing the field lets the next tap on the greeting
                        // entry build a new sheet.
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                items.add("删除");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is closed before the confirmation dialog opens, so only the
                        // dialog is on screen. The delete request is sent only from the dialog's
                        // right button.
                        actionSheet.dismiss();
                        actionSheet = null;
                        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "删除语音打招呼", "如果删除语音打招呼，一键打招呼将会默认给用户发送文字打招呼内容，如果还想使用语音打招呼，需要重新录制并提交，确定删除吗？",
                                true, "取消", "确定删除", new XBAlertDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClicked(XBAlertDialog dialog) {
                                        dialog.dismiss();
                                        deleteGreetInfo();
                                    }
                                });
                    }
                });
                // The separate listener passed here also only dismisses the sheet and clears the
                // field.
                actionSheet = DialogUtil.showActionSheet(items, listeners, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                break;
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * Deletes the recorded voice greeting. On success it shows a toast and finishes this activity,
     * closing the settings screen. On failure it shows the exception's localized message and the
     * screen stays open.
     */
    private void deleteGreetInfo() {
        // The reply is typed as RealAuthData, but nothing from it is read; only its arrival
        // matters.
        Api.sDefaultService.deleteGreetInfo()
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new Subscriber<RealAuthData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(AnchorSettingsActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        // Posting the toast through runOnUiThread keeps it on the main thread,
                        // whichever thread delivers onNext.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(AnchorSettingsActivity.this, "删除成功");
                            }
                        });
                        finish();
                    }
                });
    }

    /**
     * Loads the whole settings payload in one request and fills every data-driven view from it.
     */
    private void getServiceInfoList() {
        Api.sDefaultService.getAnchorSettings()
                .compose(Transformer.<AnchorSettingsData>serverTransformer())
                .compose(Transformer.<AnchorSettingsData>switchSchedulers())
                .compose(this.<AnchorSettingsData>bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorSettingsData>() {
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
                    public void onNext(AnchorSettingsData result) {
                        super.onNext(result);
                        // Only star values 3, 4 and 5 have a label and colour; for example, 4 sets
                        // the text to 四星 in rgb(219, 74, 247). Any other value leaves tvStar as it
                        // was, showing the layout's default or the last loaded rating.
                        switch (result.getStar()) {
                            case 3:
                                tvStar.setText("三星");
                                tvStar.setTextColor(Color.rgb(64, 185, 218));
                                break;
                            case 4:
                                tvStar.setText("四星");
                                tvStar.setTextColor(Color.rgb(219, 74, 247));
                                break;
                            case 5:
                                tvStar.setText("五星");
                                tvStar.setTextColor(Color.rgb(255, 134, 34));
                                break;
                        }
                        // Both income figures come from the same week_1v1_income object and are
                        // shown as plain String.valueOf text, with no number formatting.
                        tvWeekIncome.setText(String.valueOf(result.getWeek_1v1_income().getWeek()));
                        tvLastWeekIncome.setText(String.valueOf(result.getWeek_1v1_income().getLast_week()));
                        // A new adapter is built on each load rather than refreshing the old one.
                        // Its callback passes the row position and the new price through to
                        // modifyServicePrice.
                        serviceInfoAdapter = new AnchorServiceInfoAdapter(getActivity(), result.getService_list(), new AnchorServiceInfoAdapter.OnAnchorServiceInfoListener() {
                            @Override
                            public void onModifyPrice(int position, int price) {
                                modifyServicePrice(position, price);
                            }
                        });
                        lvAnchorServiceList.setAdapter(serviceInfoAdapter);
                    }
                });
    }

    /**
     * Sends one row's new price and, on success, swaps that row for the object the server returns.
     */
    private void modifyServicePrice(final int position, int price) {
        // The list reference is taken now and captured by the callback. The reply therefore
        // updates the list that was shown when the edit was made, even if a later load has built a
        // new adapter.
        final List<ServiceInfoData> list = serviceInfoAdapter.getListData();
        // position must be a valid index into the adapter's list. The request carries that row's
        // id: for example, position 2 with price 50 sends the id of list[2] and 50.
        ServiceInfoData itemData = list.get(position);
        Api.sDefaultService.modifyServicePrice(HttpParams.getServicePriceParams(itemData.getId(), price))
                .compose(Transformer.<ServiceInfoData>serverTransformer())
                .compose(Transformer.<ServiceInfoData>switchSchedulers())
                .compose(this.<ServiceInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<ServiceInfoData>() {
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
                        // After the base error handling, the server's message is also shown as a
                        // long toast.
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(ServiceInfoData result) {
                        super.onNext(result);
                        // Replacing the entry with the server's copy keeps the row in step with
                        // what was saved, not with the value the user typed.
                        list.set(position, result);
                        serviceInfoAdapter.notifyDataSetChanged();

                        ToastUtils.showLongToast(getActivity(), "修改价格成功");
                    }
                });
    }

}
