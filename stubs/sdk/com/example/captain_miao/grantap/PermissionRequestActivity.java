/*
 * Replacement for the grantap permission helper, which no registry serves: the transparent page
 * that asks Android for the permissions of one CheckPermission request. It must be listed in the
 * manifest with a translucent theme.
 */
package com.example.captain_miao.grantap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.example.captain_miao.grantap.listeners.PermissionListener;

/**
 * Shows the request's explanation, asks Android, shows the refusal message if any permission is
 * refused, then closes and tells the request's listener.
 */
public class PermissionRequestActivity extends Activity {

    static final String EXTRA_REQUEST_ID = "grantap_request_id";

    private static final String STATE_STAGE = "grantap_stage";
    private static final int REQUEST_CODE = 0x6a7;

    /** The explanation is (to be) shown. */
    private static final int STAGE_TIP = 0;
    /** Android's prompt is showing. */
    private static final int STAGE_ASKING = 1;
    /** The refusal message is showing. */
    private static final int STAGE_DENIED = 2;

    private int requestId;
    private CheckPermission request;
    private int stage = STAGE_TIP;
    private boolean delivered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        request = CheckPermission.pending(requestId);
        if (request == null) {
            // The request went with its process: nobody is left to tell.
            finish();
            return;
        }
        if (savedInstanceState != null) {
            stage = savedInstanceState.getInt(STATE_STAGE, STAGE_TIP);
        }
        if (stage == STAGE_TIP) {
            showTip();
        } else if (stage == STAGE_DENIED) {
            showDenied();
        }
        // STAGE_ASKING: Android's prompt outlives this page and answers the new one.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_STAGE, stage);
    }

    private void showTip() {
        if (TextUtils.isEmpty(request.tipMessage)) {
            ask();
            return;
        }
        String confirm = TextUtils.isEmpty(request.rationaleConfirmText) ? "确定" : request.rationaleConfirmText;
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(request.tipTitle)
                .setMessage(request.tipMessage)
                .setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask();
                    }
                })
                .show();
    }

    private void ask() {
        String[] missing = CheckPermission.missingPermissions(this, request.permissions);
        if (missing.length == 0) {
            deliver(true);
            return;
        }
        stage = STAGE_ASKING;
        ActivityCompat.requestPermissions(this, missing, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        boolean allGranted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            deliver(true);
        } else if (TextUtils.isEmpty(request.deniedMsg)) {
            deliver(false);
        } else {
            stage = STAGE_DENIED;
            showDenied();
        }
    }

    private void showDenied() {
        String close = TextUtils.isEmpty(request.deniedCloseButtonText) ? "关闭" : request.deniedCloseButtonText;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("权限未开启")
                .setMessage(request.deniedMsg)
                .setNegativeButton(close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        deliver(false);
                    }
                });
        if (request.gotoSettingButton) {
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openAppSettings();
                    deliver(false);
                }
            });
        }
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No settings page on this device: the refusal is told all the same.
        }
    }

    /**
     * Closes the page and tells the listener, once.
     */
    private void deliver(boolean granted) {
        if (delivered) {
            return;
        }
        delivered = true;
        CheckPermission.removePending(requestId);
        finish();
        overridePendingTransition(0, 0);
        PermissionListener listener = request.listener;
        if (listener != null) {
            if (granted) {
                listener.permissionGranted();
            } else {
                listener.permissionDenied();
            }
        }
    }
}
