/*
 * Static helpers that ask the user for microphone, camera and storage permissions through the
 * CheckPermission builder. Each request shows a tip with a confirm button and, on denial, a
 * message with a button that opens settings. The outcome arrives at the given PermissionListener.
 * canBackgroundStart instead queries AppOpsManager by reflection and returns a single yes or no.
 */
package com.tencent.qcloud.uikit.common;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;

import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;

import java.lang.reflect.Method;

public class TUIPermissionManager {


    public static void requestAudioPermissions(Activity context, PermissionListener listener) {
        // The array is built only to pass its first element, so the builder receives RECORD_AUDIO
        // alone.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        CheckPermission.from(context)
                .setPermissions(permissions[0])
                .setTipTitle("麦克风权限使用说明")
                .setTipMessage("为了能发布语音消息，恋缘需要申请您的麦克风权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启录音权限，以正常发布语音消息。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    public static void requestCameraAndAudioPermissions(Activity context, PermissionListener listener) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        String[] camerapermissions = {Manifest.permission.CAMERA};
        // Both permissions go into a single check, so the listener gets one outcome for the pair.
        CheckPermission.from(context)
                .setPermissions(permissions[0], camerapermissions[0])
                .setTipTitle("摄像头和麦克风权限使用说明")
                .setTipMessage("为了能发布音视频消息，恋缘需要申请您的摄像头和麦克风权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启摄像头和录音等权限，以正常发布音视频消息。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    public static void requestWriteExternalStoragePermissions(Activity context, PermissionListener listener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] permissions2 = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Write and read storage permissions are requested together in one check.
        CheckPermission.from(context)
                .setPermissions(permissions[0], permissions2[0])
                .setTipTitle("读写外部存储权限使用说明")
                .setTipMessage("为了能选择您相册中的视频和图片进行上传，或将视频和图片保存至相册中，恋缘需要申请您的摄像头和麦克风权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启读写手机存储等权限，以正常选择您相册中的视频和图片进行上传，或将视频和图片保存至相册中。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    // 通过反射调用隐藏的 checkOpNoThrow，查询 op 10021 是否允许
    public static boolean canBackgroundStart(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = 10021;
            // The method is looked up by its (int, int, String) signature. If the platform lacks
            // it, the exception is caught below and the method returns false.
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Integer result = (Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as allowed, so every other mode gives false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure in the lookup or the call is logged and treated as not allowed.
            e.printStackTrace();
        }
        return false;
    }
}
