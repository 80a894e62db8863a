/*
 * Starts the app by finding a working server, loading the global config from it, then choosing the
 * next screen. updateUI calls getConfig, which asks the domain endpoint for a host; on success the
 * shared Api service is rebuilt on that host and getGlobalConfig runs, while repeated failures
 * fall back to the addresses in Api.URL_BACKUPS. The counters state and configState steer that
 * fallback, and once the backups run out a dialog offers a full restart. A loaded config is stored
 * globally, then an update dialog or direct navigation to the main, register or guide screen
 * follows.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.ConfigData;
import com.dorlavan.entity.DomainData;
import com.dorlavan.entity.Upgrade;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.SplashGuideFragment;
import com.dorlavan.xunai.update.InstallUtils;
import com.dorlavan.xunai.update.UpdateModel;
import com.dorlavan.xunai.update.UpdateService;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

public class SplashActivity extends BaseActivity {

    public static final String PREFERENCES_GUIDE = "com_dorlavan_xunai_guide";
    public static final String KEY_GUIDE         = "guide";
    public static final String VERSION_GUIDE     = "1.1.7";

    ImageView splashView;

    /**
     * state counts failed domain lookups while below 2; from 2 upward, state - 2 is the index of
     * the next backup address. configState counts failed config attempts on the current address.
     */
    private int                 state       = 0;
    private int                 configState = 0;
    /**
     * When true, every navigation step after loading or updating is skipped and the splash stays
     * up.
     */
    private boolean             guide       = false;
    private SplashGuideFragment guideFragment = null;

    @Override
    protected void setContentView() {
        // The status bar is made translucent before the layout is set.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onViewClick(View v) {
    }

    private void showGuideViewPager() {
        splashView.setVisibility(View.GONE);
        FragmentManager       fm = getSupportFragmentManager();
        FragmentTransaction   transaction        = fm.beginTransaction();
        // The first call adds the fragment into ll_splash; later calls only show the existing
        // instance, so fragments never pile up.
        if (guideFragment == null) {
            guideFragment = new SplashGuideFragment();
            transaction.add(R.id.ll_splash, guideFragment);
        } else {
            transaction.show(guideFragment);
        }
        // Allows committing after the state has been saved without throwing, at the cost of losing
        // this change if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void updateUI() {
        getConfig();
    }

    private void getConfig() {
        // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so no callback runs
        // against a dead activity.
        Api.sDefaultService.getDomain(Api.URL_DOMAIN, HttpParams.getDomainParams())
                .compose(Transformer.<DomainData> serverTransformer())
                .compose(Transformer.<DomainData> switchSchedulers())
                .compose(this.<DomainData> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<DomainData>() {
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
                        // Trace: failures at state 0 and 1 retry the domain lookup, giving three
                        // attempts. The third failure, at state 2, moves to backup 0, requests the
                        // config there and leaves state at 3.
                        if (state < 2) {
                            state++;
                            getConfig();
                        } else {
                            // 切换到备用地址
                            int position = state - 2;
                            if (position >= 0 && position < Api.URL_BACKUPS.length) {
                                Api.reCreateService(Api.URL_BACKUPS[position]);
                                getGlobalConfig();
                                state++;
                            }
                        }
                    }

                    @Override
                    public void onNext(DomainData domainData) {
                        super.onNext(domainData);
                        dismissLoadingDialog();
                        String domain = domainData.getDomain().getDomainName();
                        // The reset makes a later config fallback start from the first backup.
                        state = 0;
                        Api.reCreateService(domain);
                        getGlobalConfig();
                    }
                });
    }

    private void getGlobalConfig() {
        Api.sDefaultService.getGlobalConfig(HttpParams.getGlobalConfigParams())
                .compose(Transformer.<ConfigData> serverTransformer())
                .compose(Transformer.<ConfigData> switchSchedulers())
                .compose(this.<ConfigData> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<ConfigData>() {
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
                        // The same address is tried three times, with configState going 0, 1, 2,
                        // before moving on.
                        if (configState < 2) {
                            configState++;
                            getGlobalConfig();
                        } else {
                            // 切换到下一个备用地址，全部失败后提示重试; after an answered domain
                            // (state 0) the next address is the first backup.
                            if (state < 2) {
                                // After a successful domain lookup state is 0, so it jumps to 2,
                                // which is the backup at index 0.
                                state = 2;
                            }
                            // Example with two backups: state 2 uses backup 0 and becomes 3, then
                            // three failures there use backup 1 and make it 4. Three more failures
                            // give position 2, which is past the end, so the retry dialog is
                            // shown.
                            int position = state - 2;
                            if (position >= 0 && position < Api.URL_BACKUPS.length) {
                                Api.reCreateService(Api.URL_BACKUPS[position]);
                                getGlobalConfig();
                                state++;
                                configState = 0;
                            } else if (state >= Api.URL_BACKUPS.length) {
                                state = 0;
                                configState = 0;
                                // The dialog shows the message of the last error received.
                                String msg = e.message;
                                DialogUtil.showAlertWithOneButton(getActivity(), "连接失败", msg,
                                        "立即重试", new XBDialogOneButton.OnConfirmListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                dialog.dismiss();
                                                // Restarts the whole chain from the domain lookup,
                                                // with both counters already reset.
                                                getConfig();
                                            }
                                        }, false);
                            }
                        }
                    }

                    @Override
                    public void onNext(ConfigData configData) {
                        super.onNext(configData);
                        dismissLoadingDialog();
                        state = 0;
                        configState = 0;
                        // The config is stored before any screen is opened.
                        GlobalConfigManager.getInstance().setGlobalConfig(configData.getConfig());
                        Class act;
                        // A full signup goes to the main screen, a signup without user info goes
                        // to registration, and anyone else goes to the guide.
                        if (UserManager.ins().hasSignup()) {
                            act = MainActivity.class;
                        } else if (UserManager.ins().hasSignupWithoutInputUserInfo()) {
                            act = RegisterActivity.class;
                        } else {
                            act = GuideActivity.class;
                        }
                        // A non-null upgrade always shows a dialog and returns true; navigation is
                        // then left to that dialog's callbacks.
                        if (needForcedUpdate(configData.getUpgrade(), act)) {
                            return;
                        }

                        if(guide) return;
                        Intent intent = new Intent(SplashActivity.this, act);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 有更新信息时弹出更新对话框
     *
     * @return 是否弹出了更新对话框
     */
    private boolean needForcedUpdate(final Upgrade upgrade, final Class<? extends BaseActivity> activityClass) {
        if (upgrade == null) {
            return false;
        }
        // is_force 0 offers an optional update with cancel and update buttons; any other value
        // takes the single-button forced path.
        if (upgrade.getIs_force() == 0) {// 普通更新
            DialogUtil.showAlertDialogNoCloseButton(
                    getActivity(),
                    upgrade.getTitle(),
                    upgrade.getDesc(),
                    true,
                    "取消",
                    "更新",
                    new XBAlertDialog.OnDialogBtnClickListener() {

                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            // Cancelling continues to the chosen screen, unless guide is set.
                            if (!guide) {
                                Intent intent = new Intent(SplashActivity.this, activityClass);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            PermissionManager.requestWriteExternalStoragePermissions(SplashActivity.this, new PermissionListener() {
                                @Override
                                public void permissionGranted() {
                                    ToastUtils.showLongToast(getActivity(), "正在更新中，请勿离开APP");
                                    // Once permission is granted, the download service starts and
                                    // navigation proceeds. If permission is denied, the APK link
                                    // opens in a browser and the splash stays.
                                    startDownService(SplashActivity.this, upgrade);
                                    if (!guide) {
                                        Intent intent = new Intent(SplashActivity.this, activityClass);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void permissionDenied() {
                                    //没有权限，启动浏览器下载
                                    InstallUtils.installAPKWithBrower(SplashActivity.this, upgrade.getUrl());
                                }
                            });
                        }
                    });
        } else {// 强制更新
            // The forced dialog has only an update button and no path to another screen. The user
            // stays on the splash whether the download runs in the service or in the browser.
            DialogUtil.showAlertWithOneButton(getActivity(),
                    upgrade.getTitle(),
                    upgrade.getDesc(),
                    "更新",
                    new XBDialogOneButton.OnConfirmListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            PermissionManager.requestWriteExternalStoragePermissions(SplashActivity.this, new PermissionListener() {
                                @Override
                                public void permissionGranted() {
                                    ToastUtils.showLongToast(getActivity(), "正在更新中，请勿离开APP");
                                    startDownService(SplashActivity.this, upgrade);
                                }

                                @Override
                                public void permissionDenied() {
                                    //没有权限，启动浏览器下载
                                    InstallUtils.installAPKWithBrower(SplashActivity.this, upgrade.getUrl());
                                }
                            });
                        }
                    }, false);
        }
        return true;
    }


    private void startDownService(Context context, Upgrade upgrade) {
        // Starts the download service; it is only reached after storage permission has been
        // granted.
        context.startService(getUpdateServiceIntent(context, upgrade));
    }

    /**
     * Wraps the upgrade in an UpdateModel so it travels as one Serializable under the key
     * UPDATE_INFO. Anything that reads this intent must use that same key.
     */
    private Intent getUpdateServiceIntent(Context context, Upgrade upgrade) {
        UpdateModel model = new UpdateModel();
        model.upgrade = upgrade;
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UPDATE_INFO", model);
        intent.putExtras(bundle);
        return intent;
    }
}
