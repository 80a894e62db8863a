/*
 * Replacement for the grantap permission helper, which no registry serves. It does the real work:
 * permissions that are already granted are answered at once; otherwise a transparent helper page
 * (PermissionRequestActivity, listed in the manifest) shows the explanation, asks Android for the
 * permissions and, on a refusal, shows the denial message with a way to the app's settings.
 */
package com.example.captain_miao.grantap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.example.captain_miao.grantap.listeners.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One permission request, set up with chained setters and started with {@link #check()}. The
 * listener is told on the main thread.
 */
public class CheckPermission {

    /** Requests waiting for their helper page, by id. Touched on the main thread only. */
    private static final SparseArray<CheckPermission> sPending = new SparseArray<>();
    private static int sNextId = 0;

    private final Context context;
    String[] permissions = new String[0];
    String tipTitle;
    String tipMessage;
    String rationaleConfirmText;
    String deniedMsg;
    String deniedCloseButtonText;
    boolean gotoSettingButton;
    PermissionListener listener;

    private CheckPermission(Context context) {
        this.context = context;
    }

    public static CheckPermission from(Context context) {
        return new CheckPermission(context);
    }

    public CheckPermission setPermissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /** Title of the explanation shown before Android asks. */
    public CheckPermission setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
        return this;
    }

    /** Text of the explanation shown before Android asks. */
    public CheckPermission setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
        return this;
    }

    /** Button of the explanation that goes on to Android's prompt. */
    public CheckPermission setRationaleConfirmText(String rationaleConfirmText) {
        this.rationaleConfirmText = rationaleConfirmText;
        return this;
    }

    /** Text shown after a refusal; without it a refusal is told at once. */
    public CheckPermission setDeniedMsg(String deniedMsg) {
        this.deniedMsg = deniedMsg;
        return this;
    }

    /** Whether the refusal message offers a button to the app's settings page. */
    public CheckPermission setGotoSettingButton(boolean gotoSettingButton) {
        this.gotoSettingButton = gotoSettingButton;
        return this;
    }

    /** Button that closes the refusal message. */
    public CheckPermission setDeniedCloseButtonText(String deniedCloseButtonText) {
        this.deniedCloseButtonText = deniedCloseButtonText;
        return this;
    }

    public CheckPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Answers permissionGranted at once when every permission is already granted; otherwise
     * opens the helper page, which asks and answers.
     */
    public void check() {
        String[] missing = missingPermissions(context, permissions);
        if (missing.length == 0) {
            if (listener != null) {
                listener.permissionGranted();
            }
            return;
        }
        int id = ++sNextId;
        sPending.put(id, this);
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    static CheckPermission pending(int id) {
        return sPending.get(id);
    }

    static void removePending(int id) {
        sPending.remove(id);
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    static String[] missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
