/*
 * Wraps runtime permission requests for the microphone, for the camera and microphone together,
 * and for external storage read/write. Each request uses the same CheckPermission builder chain: a
 * rationale dialog, a denial message that points to system settings, and a button that opens
 * settings. The caller's PermissionListener receives the outcome. A separate check reads an app-op
 * mode through reflection to tell whether the app may start from the background. All methods are
 * static and share no state.
 */
package com.dorlavan.xunai.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;

import java.lang.reflect.Method;

public class PermissionManager {
    /**
     * Requests RECORD_AUDIO alone. The tip texts tie it to audio/video chat, and the library
     * reports the grant or denial to the supplied listener.
     */
    public static void requestAudioPermissions(Activity activity, PermissionListener listener) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        CheckPermission.from(activity)
                .setPermissions(permissions)
                .setTipTitle("麦克风权限使用说明")
                .setTipMessage("为了正常使用音视频聊天功能，恋缘需要申请你的麦克风权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启麦克风权限，以正常使用音视频聊天功能。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();

    }

    public static void requestCameraAndAudioPermissions(Activity activity, PermissionListener listener) {
        String[] permissions1 = new String[]{Manifest.permission.RECORD_AUDIO};
        String[] permissions2 = new String[]{Manifest.permission.CAMERA};
        // Both permissions go into a single check, so the user sees one rationale and one denial
        // prompt that cover microphone and camera. Each one-element array only supplies its first
        // entry.
        CheckPermission.from(activity)
                .setPermissions(permissions1[0], permissions2[0])
                .setTipTitle("麦克风和摄像头权限使用说明")
                .setTipMessage("为了正常使用音视频聊天功能，恋缘需要申请你的麦克风和摄像头权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启麦克风和摄像头等权限，以正常使用音视频聊天功能。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();

    }

    public static void requestWriteExternalStoragePermissions(Activity activity, PermissionListener listener) {
        String[] permissions1 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] permissions2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // Write and read storage are requested together in one check. The rationale and denial
        // texts tie them to storing update packages, images and files needed at runtime.
        CheckPermission.from(activity)
                .setPermissions(permissions1[0], permissions2[0])
                .setTipTitle("读写外部存储权限使用说明")
                .setTipMessage("为能够存储和读取更新包、运行时所需的图片和文件，恋缘需要申请你的读写外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启读写手机存储等权限，以正常存储和读取更新包、运行时所需的图片和文件。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    /**
     * Returns true only when the mode reported for this app's uid and package equals MODE_ALLOWED.
     * Any other mode, or any failure while reflecting or invoking, yields false.
     */
    public static boolean canBackgroundStart(Context context) {
        //通过反射调用 checkOpNoThrow 检测 op 10021 是否允许
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = 10021;
            // The (int, int, String) overload is resolved by reflection. If it is absent or
            // inaccessible, the exception falls to the catch below and the method reports false.
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Integer result = (Integer) method.invoke(ops, op, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is treated as "not allowed", so callers never get an exception from this
            // check.
            return false;
        }
    }
}
