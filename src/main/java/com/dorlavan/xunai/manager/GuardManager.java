/*
 * Wraps the com.netease.mobsec WatchMan SDK behind the global config. Nothing happens until
 * GlobalConfig is loaded, and need_guardian 0 turns the SDK off. initialize sets up the SDK once
 * per process and records success in isInit. getToken initializes on demand, then requests a token
 * with a 3000 ms timeout. check gets a token, sends it with the optional phone and activity id in
 * a guardCheck request, and reports pass or fail. All results come back through callbacks.
 */
package com.dorlavan.xunai.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;

import java.util.HashMap;
import java.util.Map;

public class GuardManager {

    public final static String TAG = "GuardManager";

    /**
     * Set only when the SDK reports retcode 200. A failed init leaves it false, so the next call
     * tries again.
     */
    private boolean isInit = false;

    private static class GuardManagerHolder {
        private static final GuardManager INSTANCE = new GuardManager();
    }

    public static GuardManager getInstance() {
        return GuardManagerHolder.INSTANCE;
    }

    public void initialize(Context context, final onInitCallBack callback) {
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        //尚未加载全局数据
        if (globalConfig == null) {
            // Global config not loaded yet: report failure without touching the SDK.
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        //易盾未开启
        if (globalConfig.getNeed_guardian() == 0) {
            // Guardian disabled: report success without initializing the SDK.
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }

        if (!isInit) {
            WatchManConf conf = new WatchManConf();
            // Channel comes from the manifest meta-data BUGLY_APP_CHANNEL through getMetaData.
            conf.setChannel(getMetaData("BUGLY_APP_CHANNEL"));

            //根据需要关闭该选项
            conf.setCollectSensor(false);
            WatchMan.init(context, getKey(), conf, new InitCallback() {
                @Override
                public void onResult(int retcode, String msg) {
                    /**
                     * status返回值含义:
                     * 200 ：成功，其他为失败；
                     * msg为返回状态信息
                     */
                    if (retcode == 200) {
                        isInit = true;
                    }

                    if (callback != null) {
                        // Reports isInit, which is false here after any non-200 code, since this
                        // branch runs only while it was false.
                        callback.callback(isInit);
                    }
                }
            });
        } else {
            // Already initialized: report success at once.
            if (callback != null) {
                callback.callback(true);
            }
        }
    }

    public interface onInitCallBack {
        void callback(boolean isSuccess);
    }

    /**
     * The token callback receives null when the config is missing, the guardian is off, init
     * fails, or the token request returns a non-200 code.
     */
    public void getToken(Context context, final onTokenCallBack callback) {
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        //尚未加载全局数据
        if (globalConfig == null) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        //易盾未开启
        if (globalConfig.getNeed_guardian() == 0) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }

        //未初始化的话，在此处对易盾进行初始化；已初始化则直接回调成功
        initialize(context, new onInitCallBack() {
            @Override
            public void callback(boolean isSuccess) {
                if (isSuccess) {
                    WatchMan.getToken(3000, new GetTokenCallback() {
                        @Override
                        public void onResult(int retcode, String msg, String token) {
                            if (callback != null) {
                                String value = null;
                                // Only retcode 200 passes the token through; any other code gives
                                // null.
                                if (!(retcode != 200)) {
                                    value = token;
                                }
                                callback.callback(value);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }

            }
        });
    }

    public interface onTokenCallBack {
        void callback(String token);
    }

    /**
     * The check request is sent even when the token is null. token, phone and activity_id are each
     * added only when non-empty or positive. With the guardian off, the request carries only phone
     * and activity_id, if given.
     */
    public void check(Context context, final int activityId, final String phone, final onCheckCallBack callback) {
        getToken(context, new onTokenCallBack() {
            @Override
            public void callback(String token) {
                Map<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(token)) {
                    params.put("token", token);
                }
                if (!TextUtils.isEmpty(phone)) {
                    params.put("phone", phone);
                }
                if (activityId > 0) {
                    params.put("activity_id", activityId);
                }

                Api.sDefaultService.guardCheck(params)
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
                            protected void onError(ApiException ex) {
                                super.onError(ex);
                                if (callback != null) {
                                    // isPass is false on any request error and true once the
                                    // server response passes serverTransformer.
                                    callback.callback(false);
                                }
                            }

                            @Override
                            public void onNext(RealAuthData realAuthData) {
                                super.onNext(realAuthData);
                                if (callback != null) {
                                    callback.callback(true);
                                }
                            }
                        });
            }
        });
    }

    public interface onCheckCallBack {
        void callback(boolean isPass);
    }

    private String getKey() {
        return "YOUR_WATCHMAN_PRODUCT_ID";
    }

    /**
     * 得到meta data
     */
    public static String getMetaData(String key) {
        // Reads a manifest meta-data string from the app's own package. It returns "" when any
        // lookup throws, including a missing metaData bundle caught by the outer Throwable;
        // otherwise it returns getString's result, which may be null.
        ApplicationInfo appInfo = null;
        String meta = "";
        try {
            try {
                appInfo = XBApplication.getInstance().getPackageManager()
                        .getApplicationInfo(XBApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    meta = appInfo.metaData.getString(key);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return meta;
    }
}
