package com.dorlavan.xunai;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinetix.lib.app.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.IMEventListener;
import com.dorlavan.umeng.UmengExt;
import com.dorlavan.xunai.constant.ThirdPartyConstants;
import com.dorlavan.xunai.constant.TIMConstants;
import com.dorlavan.xunai.http.XBHttpConfig;
import com.dorlavan.xunai.manager.LogManager;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.QuickPassManager;
import com.dorlavan.xunai.manager.TUIKitManager;
import com.dorlavan.xunai.push.OfflinePushUtil;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.util.GlobalContext;
import com.dorlavan.xunai.util.MiitHelper;

import java.util.List;

/**
 * The app's Application. onCreate does only what may run before the user accepted the privacy
 * agreement (the global context, the analytics pre-init, the log upload hook); the SDKs that
 * read device data or go online start in {@link #initSDK()}, which GuideActivity calls once the
 * agreement is accepted, and which onCreate calls itself when it was accepted on an earlier run.
 */
public class XBApplication extends BaseApplication {

    private static XBApplication sInstance;

    private boolean sdkInitialized = false;

    public static XBApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Set before anything else runs: static initialisers (PreferenceUtil, XBHttpConfig) read them.
        sInstance = this;
        GlobalContext.init(this);
        super.onCreate();

        UmengExt.preInit(this);
        LogManager.getInstance().register(this);

        if (hasAcceptedAgreement()) {
            initSDK();
        }
    }

    /**
     * Starts the SDKs: crash reports, analytics and WeChat sign-in, the device ids for requests,
     * the chat kit (its new messages go to MessageParser), quick phone login and push. Runs once;
     * later calls do nothing.
     */
    public void initSDK() {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;

        CrashReport.initCrashReport(getApplicationContext(), ThirdPartyConstants.BUGLY_APP_ID, false);

        UmengExt.initWithAppKey(this);
        UmengExt.setupWechat(UmengExt.APPKEY_WECHAT, UmengExt.APPSECRET_WECHAT);

        MiitHelper.getInstance().init(this);
        XBHttpConfig.updateConfig();

        TUIKitManager.ins().init(this, TIMConstants.SDK_APP_ID, new BaseUIKitConfigs());
        TUIKitManager.ins().setIMEventListener(new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                MessageParser.parseMessages(msgs);
            }
        });

        QuickPassManager.getInstance().initialize(this);
        OfflinePushUtil.setupTIMPush(this);
    }

    /**
     * Whether the current version of the agreement was accepted, as GuideActivity records it.
     */
    private boolean hasAcceptedAgreement() {
        SharedPreferences pref = getSharedPreferences(GuideActivity.PREFERENCES_AGREEMENT, Context.MODE_PRIVATE);
        return GuideActivity.AGREEMENT_VERSION.equals(pref.getString(GuideActivity.KEY_AGREEMENT, ""));
    }
}
