/*
 * Shows the app's version and build, the size of its cache directory and a set of setting rows
 * whose clicks all reach onClick and are dispatched by view id. updateUI relies on tvVersion and
 * tvCleanSize having been bound by SettingsActivity_ViewBinding. Cleaning deletes cache files on a
 * worker thread. It then recalculates the size through an RxJava pipeline that sums on the io
 * scheduler and sets the text on the main thread.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity {

    /**
     * Assigned by SettingsActivity_ViewBinding's constructor and reset to null by its unbind; the
     * activity itself never looks these views up.
     */
    NavigationBar nbSettings;
    ImageView ivSettings;
    TextView tvSettings;
    LinearLayout llExit;
    TextView tvVersion;
    TextView tvCleanSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is applied before super.onCreate. The status bar then overlaps the
        // window, so the content view is padded at the top by the status bar height to keep the
        // layout below it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // Fills tvVersion as "version <versionName> build <versionCode>", e.g. "version 2.1.0
        // build 21". Any exception during the lookup is only logged and leaves the text as it was,
        // and the cache size below is refreshed either way.
        String versionName;
        int versionCode;
        PackageManager mPackageManager = getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
            versionName = mPackageInfo.versionName;
            versionCode = mPackageInfo.versionCode;
            tvVersion.setText("version " + versionName + " build " + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCacheSize();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Every clickable row wired in SettingsActivity_ViewBinding reaches this switch; an id
        // with no case does nothing.
        switch (v.getId()) {
            case R.id.ll_permission:
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // When no activity handles the per-package details page, falls back to the
                    // general list of installed applications.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }
                break;
            case R.id.ll_clean:
                onClickClean();
                break;
            case R.id.ll_about_us:
                AboutUsActivity.start(getActivity());
                break;
            case R.id.ll_video_params:
                VideoParamsActivity.start(getActivity());
                break;
            case R.id.ll_customer:
                GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
                // Both the global config and its system user must be present, otherwise the click
                // does nothing; the customer-service uid is passed as a string for the one-to-one
                // chat.
                if (globalConfig != null && globalConfig.getSystem_user() != null) {
                    ChatActivity.startC2CChat(getActivity(), String.valueOf(globalConfig.getSystem_user().getCs_uid()));
                }
                break;
            case R.id.llExit:
                onClickExit();
                break;
            case R.id.ll_logoff:
                AccountSettingsActivity.startWebView(getActivity());
                break;
        }
    }

    private void onClickExit() {
        // Confirmation dialog: the left button only dismisses it, the right one dismisses it and
        // then logs out through UserManager.
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "退出登录", "确定退出当前的账号？", true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dlg) {
                dlg.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dlg) {
                dlg.dismiss();
                UserManager.ins().logout();
            }
        });
    }

    private void onClickClean() {
        // The loading dialog is shown on the main thread before the worker starts deleting; the
        // posted Runnable dismisses it after deletion and the size refresh have been started.
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                clearCache(new File(getApplicationContext().getCacheDir(), "/"));
                getCacheSize();
                // Posting to a view moves the remaining steps onto the main thread, where the
                // dialog and toast must be handled; it also clears Glide's in-memory image cache.
                tvCleanSize.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideImageLoader.cleanMemory(getApplicationContext());
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "清理完成");
                    }
                });
            }
        });
        thread.start();
    }

    private void getCacheSize() {
        getCacheSize(getApplicationContext(), tvCleanSize);
    }

    private void getCacheSize(Context context, TextView tvCacheSize) {
        // Sums the cache directory on the io scheduler, turns the byte count into a readable unit
        // string with Formatter.formatFileSize, and sets the text on the main thread;
        // Observable.just emits one item, so onNext runs at most once.
        Observable.just(new File(context.getCacheDir(), "/"))
                .map(new Func1<File, Long>() {
                    @Override
                    public Long call(File file) {
                        return calculateSize(file);
                    }
                })
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long size) {
                        return Formatter.formatFileSize(context, size);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure while summing or formatting shows "0M" instead of leaving
                        // the old size.
                        tvCacheSize.setText("0M");
                    }

                    @Override
                    public void onNext(String s) {
                        tvCacheSize.setText(s);
                    }
                });
    }

    private static long calculateSize(File file) {
        // Recursive byte count: null is 0, a plain file is its length, a directory is the sum of
        // its children. A directory holding a 1000-byte file and a subfolder with a 24-byte file
        // gives 1024, and a directory whose listing returns null adds 0.
        if (file == null) return 0;
        if (!file.isDirectory()) return file.length();
        File[] children = file.listFiles();
        long size = 0;
        if (children != null) {
            for (File f : children) {
                size += calculateSize(f);
            }
        }
        return size;
    }

    private static void clearCache(File file) {
        // Deletes only plain files, recursing into directories; the directories themselves, the
        // cache root included, stay in place, and a null file is ignored.
        if (file == null) {
            return;
        }
        if (!file.isDirectory()) {
            file.delete();
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                clearCache(f);
            }
        }
    }

}
