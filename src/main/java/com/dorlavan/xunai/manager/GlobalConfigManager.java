/*
 * Keeps the app-wide GlobalConfig in memory and in shared preferences under
 * "GLOBAL_DATA_PICKLE_KEY". It derives the system accounts and the room video parameters from it,
 * using a stored quality index. setGlobalConfig updates memory; when the config has a system user,
 * it also saves it as JSON and copies the customer-service and notice ids into XBExtIntercepter.
 * getGlobalConfig falls back to preferences, then to Pickles. getSystemUser and getVideoParams
 * read only the in-memory field.
 */
package com.dorlavan.xunai.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;
import com.selnevo.utils.SPUtil;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.SystemUser;
import com.dorlavan.entity.response.ConfigVideoParamsData;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.util.Pickles;

public class GlobalConfigManager {

    private GlobalConfig globalConfig;

    private static class GlobalConfigManagerHolder {
        private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    }

    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return GlobalConfigManagerHolder.INSTANCE;
    }

    public GlobalConfig getGlobalConfig() {
        // A config loaded here from preferences is stored in globalConfig, so getSystemUser and
        // getVideoParams use it afterwards.
        GlobalConfig config = globalConfig;
        if (config == null) {
            String json = new SPUtil().getString(XBApplication.getInstance(), "GLOBAL_DATA_PICKLE_KEY", "");
            // When preferences hold nothing, the Pickles value is returned but not cached. The
            // field stays null, so getSystemUser and getVideoParams keep returning null until a
            // config is set or loaded from preferences.
            if (TextUtils.isEmpty(json)) {
                return (GlobalConfig) Pickles.getDefaultPickle().get("GLOBAL_DATA_PICKLE_KEY", new TypeToken<GlobalConfig>() {
                }.getType());
            }
            config = new Gson().fromJson(json, GlobalConfig.class);
            globalConfig = config;
        }
        return config;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
        // A null config, or one without system_user, is kept in memory but not saved, and the
        // XBExtIntercepter ids keep their previous values.
        if (globalConfig == null || globalConfig.getSystem_user() == null) {
            return;
        }

        String json = new Gson().toJson(globalConfig);
        new SPUtil().putString(XBApplication.getInstance(), "GLOBAL_DATA_PICKLE_KEY", json);

        // 设置 tim 的客服和系统消息账号
        XBExtIntercepter.ID_CUSTOMER_SERVICE = globalConfig.getSystem_user().getCs_uid();
        XBExtIntercepter.ID_SYSTEM_MESSAGE = globalConfig.getSystem_user().getNotice_uid();
    }

    public SystemUser getSystemUser() {
        if (globalConfig == null) {
            return null;
        }
        return globalConfig.getSystem_user();
    }

    public boolean isSystemAccount(int uid) {
        // True when uid equals either the customer-service uid or the notice uid; false whenever
        // no config is in memory.
        return getSystemUser() != null && (uid == getSystemUser().getCs_uid() || uid == getSystemUser().getNotice_uid());
    }

    public int getVideoParamsIndex() {
        // Defaults to 1, the normal room parameters, when no index has been stored.
        return new SPUtil().getInt(XBApplication.getInstance(), "VIDEO_PARAM_DATA_PICKLE_KEY", 1);
    }

    public void setVideoParamsIndex(int index) {
        new SPUtil().putInt(XBApplication.getInstance(), "VIDEO_PARAM_DATA_PICKLE_KEY", index);
    }

    public ConfigVideoParamsData getVideoParams() {
        if (globalConfig == null) {
            return null;
        }
        ConfigVideoParamsData data = null;
        int videoParamsIndex = getVideoParamsIndex();
        // Index 0 selects low, 1 normal and 2 high room video parameters; any other stored value
        // yields null.
        switch (videoParamsIndex) {
            case 0:
                data = globalConfig.getLow_room_video_params();
                break;
            case 1:
                data = globalConfig.getRoom_video_params();
                break;
            case 2:
                data = globalConfig.getHigh_room_video_params();
                break;
        }
        return data;
    }

}
