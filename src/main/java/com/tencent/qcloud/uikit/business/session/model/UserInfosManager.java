/*
 * Keeps one process-wide cache of AnchorEntity records keyed by user id string. Entries are added
 * one at a time with put, or from a list with putUserInfos, which keys each entry by its uid.
 * Loading is not done here: loadUserInfos hands the request to the registered
 * IOnLoadUserInfoListener, which can deliver results through the given IOnLoadResultListener.
 */
package com.tencent.qcloud.uikit.business.session.model;

import com.dorlavan.entity.AnchorEntity;

import java.util.HashMap;
import java.util.List;

public class UserInfosManager {
    /**
     * A later put for the same id replaces the earlier entry.
     */
    private HashMap<String, AnchorEntity> userInfos = new HashMap<>();

    private UserInfosManager() {
    }

    private static class UserInfosManagerHolder {
        public static final UserInfosManager INSTANCE = new UserInfosManager();
    }

    public static UserInfosManager getInstnace() {
        return UserInfosManagerHolder.INSTANCE;
    }

    public  void put(String id, AnchorEntity userInfo){
        userInfos.put(id, userInfo);
    }

    public AnchorEntity get(String id){
        return userInfos.get(id);
    }

    /**
     * 将用户资料按 uid 缓存起来
     */
    public void putUserInfos(List<AnchorEntity> anchors) {
        for (int i = 0; i < anchors.size(); i++) {
            // Keys are String.valueOf(uid), so get finds these entries by the decimal uid string.
            userInfos.put(String.valueOf(anchors.get(i).getUid()), anchors.get(i));
        }
    }

    /**
     * 加载用户资料
     */
    public void loadUserInfos(String ids, IOnLoadResultListener callBack) {
        // With no listener registered, the request is dropped and callBack is never called.
        if (mListener != null) {
            mListener.onLoadUserInfos(this, ids, callBack);
        }
    }

    public interface IOnLoadUserInfoListener {
        void onLoadUserInfos(UserInfosManager manager, String uid, IOnLoadResultListener callBack);
    }

    public interface IOnLoadResultListener {
        void onLoadResult(List<AnchorEntity> anchors);
    }

    private IOnLoadUserInfoListener mListener;

    public void setIOnLoadUserListener(IOnLoadUserInfoListener listener) {
        mListener = listener;
    }
}
