/*
 * Keeps the signed-in user's profile in a static field, loaded once from SharedPreferences when
 * the singleton is built. That profile is used to decide sign-up state and the uid, and is
 * persisted again as JSON under one key. Account and detail objects are held only in memory.
 * logout tears down the SDK, push and IM sessions, then restarts the app at the guide screen.
 */
package com.dorlavan.xunai.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.prinetix.lib.utils.image.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMManager;
import com.selnevo.utils.SPUtil;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.push.OfflinePushUtil;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.util.Pickles;

/**
 * 用户信息管理
 */
public class UserManager {

    private static final String TAG = "UserManager";
    /**
     * Not persisted; lost when the process ends.
     */
    private AccountInfo accountInfo;
    private UserInfoData userInfoDetail;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserInfoData getUserInfoDetail() {
        return userInfoDetail;
    }

    public void setUserInfoDetail(UserInfoData userInfoDetail) {
        this.userInfoDetail = userInfoDetail;
    }

    /**
     * Static, so the static save and clear methods and the singleton's getters all see the same
     * profile.
     */
    private static AnchorEntity anchorEntity;

    private static class UserManagerHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static final UserManager ins() {
        return UserManagerHolder.INSTANCE;
    }

    private UserManager() {
        // Loading here means the profile is read from storage once, on the first call to ins().
        anchorEntity = selectUserEntityFromLocal();
    }

    /**
     * 本地有用户信息但uid无效时返回true
     * @return
     */
    public boolean checkLocalUserInfo() {
        if(anchorEntity == null) return false;

        // True only for a stored profile whose uid is zero or negative; no profile gives false.
        return (anchorEntity.getUid() > 0) ? false : true;
    }

    /**
     * 获取用户信息
     * @return
     */
    public AnchorEntity getUserEntity() {
        return anchorEntity;
    }

    /**
     * 保存用户信息到本地
     * @param entity
     */
    public static void saveUserEntityToLocal(AnchorEntity entity) {
        // Clearing passes null: Gson writes the text "null", which reads back as a null profile.
        anchorEntity = entity;
        Gson gson = new Gson();
        String value = gson.toJson(entity);
        new SPUtil().putString(XBApplication.getInstance(),
                "USER_DATA_PICKLE_KEY", value);
    }

    /**
     * 从本地读取用户信息
     * @return
     */
    public static AnchorEntity selectUserEntityFromLocal() {
        String userJson = new SPUtil().getString(XBApplication.getInstance(), "USER_DATA_PICKLE_KEY", "");
        if (TextUtils.isEmpty(userJson)) {
            // Preferences hold nothing yet, so the profile falls back to the Pickles store under
            // the same key.
            return Pickles.getDefaultPickle().get("USER_DATA_PICKLE_KEY",
                    new TypeToken<AnchorEntity>() {}.getType());
        }
        Gson gson = new Gson();
        return gson.fromJson(userJson, AnchorEntity.class);
    }

    /**
     * 删除用户信息
     */
    public static void clearUserEntity() {
        saveUserEntityToLocal(null);
    }

    /**
     * 是否注册
     * @return
     */
    public boolean hasSignup() {
        // Needs a positive uid plus portrait, nick and a positive gender; a profile missing any of
        // these counts as not signed up.
        return anchorEntity != null && anchorEntity.getUid() > 0
                && !TextUtils.isEmpty(anchorEntity.getPortrait())
                && !TextUtils.isEmpty(anchorEntity.getNick())
                && anchorEntity.getGender() > 0;
    }

    /**
     * TIM是否登录
     * @return
     */
    public boolean timHasLogin() {
        String lastUserId = TIMManager.getInstance().getLoginUser();
        return !TextUtils.isEmpty(lastUserId);
    }

    public boolean hasSignupWithoutInputUserInfo() {
        // Covers a registered uid with portrait, nick and gender all unset. A profile with only
        // some of them filled matches neither this nor hasSignup.
        return anchorEntity != null && anchorEntity.getUid() > 0
                && TextUtils.isEmpty(anchorEntity.getPortrait())
                && TextUtils.isEmpty(anchorEntity.getNick())
                && anchorEntity.getGender() <= 0;
    }

    public int getUid() {
        if (anchorEntity == null) return 0;
        return anchorEntity.getUid();
    }

    public String getStringUid() {
        // No profile or a uid of 0 gives "", not "0".
        return getUid() > 0 ? String.valueOf(anchorEntity.getUid()) : "";
    }

    public boolean isMySelf(int uid) {
        // With no profile, getUid is 0, so isMySelf(0) is true.
        return getUid() == uid;
    }

    public String getLoginToken() {
        if (anchorEntity == null) return "";
        return anchorEntity.getLogin_token();
    }

    public String getPhone() {
        if (anchorEntity == null) {
            return "";
        }
        return  anchorEntity.getPhone();
    }

    public void setLocation(String city, String lng, String lat) {
        // Does nothing before a profile exists; otherwise the change is written straight back to
        // storage.
        if (anchorEntity == null) return;
        anchorEntity.setCity(city);
        anchorEntity.setLng(lng);
        anchorEntity.setLat(lat);
        Gson gson = new Gson();
        String value = gson.toJson(anchorEntity);
        new SPUtil().putString(XBApplication.getInstance(),
                "USER_DATA_PICKLE_KEY", value);
    }

    /**
     * 退出登录
     */
    public void logout() {
        ZegoLiveKTVManager.ins().uninitSDK();
        // Runs while the current activity still exists, since deleteAlias takes its context from
        // it.
        OfflinePushUtil.deleteAlias();
        UmengManager.onProfileSignOff();
        UserManager.ins().clearUserEntity();
        if(timHasLogin()) {
            TUIKitManager.ins().logout();
        }
        Intent intent = new Intent(AppManager.getInstance().currentActivity(), GuideActivity.class);
        // Clearing the task drops the whole back stack, so the user cannot navigate back into
        // signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppManager.getInstance().currentActivity().startActivity(intent);
        AppManager.getInstance().currentActivity().finish();
    }

    public static boolean isInfoEquals(String info1, String info2) {
        // Null and empty strings are treated as the same value, so isInfoEquals(null, "") is true.
        if(TextUtils.isEmpty(info1)) {
            info1 = "";
        }
        if(TextUtils.isEmpty(info2)) {
            info2 = "";
        }
        return info1.equals(info2);
    }

}
