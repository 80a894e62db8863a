/*
 * Robolectric tests of the settings area, each driven through SettingsScreens, which keeps its own
 * stack of started activities and passes results back on finish. Each test opens settings from the
 * mine tab; that call also starts the LocalServer, which is why tearDown stops the server only
 * when it exists. The tests cover four flows: cache clearing with real files in the cache
 * directory, the about and video-quality screens, logout, and account deletion, whose outcome
 * depends on the coins set on the server through SettingsRecords. Customer service is checked only
 * as a started intent, because ChatActivity is put on the notCreated list before the tap.
 */
package com.dorlavan.xunai;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.View;

import com.dorlavan.entity.response.ConfigVideoParamsData;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.AboutUsActivity;
import com.dorlavan.xunai.ui.activity.AccountSettingsActivity;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.SettingsActivity;
import com.dorlavan.xunai.ui.activity.VideoParamsActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.LocalServer;
import localserver.SettingsRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings job: 我的 → 设置 and each of its rows, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Phone that the local server maps to user 20002, the uid that the assertions check.
     */
    private static final String USER_PHONE = "13800000002";
    private static final int USER_UID = 20002;

    private LocalServer server;
    /**
     * One SettingsScreens per test instance holds the screen stack, so tearDown can sign out
     * through it.
     */
    private final SettingsScreens screens = new SettingsScreens();

    @After
    public void tearDown() {
        screens.signOut();
        if (server != null) {
            server.stop();
        }
    }

    private SettingsActivity openSettings() {
        server = LocalServer.start();
        MainActivity main = screens.startSignedIn(server, USER_PHONE);
        // The tab is a radio button: it checks, with no click listener of its own.
        main.findViewById(R.id.mine).performClick();
        // The mine page loads after the tab checks, so its settings row is awaited before the tap.
        assertTrue(screens.runUntil(() -> main.findViewById(R.id.llSettings) != null, 10_000));
        screens.tap(main.findViewById(R.id.llSettings));
        return screens.waitFor(SettingsActivity.class);
    }

    /**
     * Creates any missing folders and writes the given number of zero bytes, so the cache holds
     * real sizes to report.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Builds the expected line from the installed package's name and code; the settings screen and
     * the about screen must both show exactly this.
     */
    private static String versionLine(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return "version " + info.versionName + " build " + info.versionCode;
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenAboutVideoQualityAndCustomerService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file sits inside a subfolder, so the test can check that clearing removes files but
        // keeps folders.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/old.0");
        write(cached, 300 * 1024);
        write(new File(app.getCacheDir(), "notes.tmp"), 20 * 1024);

        SettingsActivity settings = openSettings();
        assertEquals(versionLine(app), SettingsScreens.text(settings, R.id.tvVersion));
        // Zero bytes formatted the way the app would show them; the cache size is compared against
        // this string before and after clearing.
        String zero = Formatter.formatFileSize(app, 0);
        // The size is computed after the screen opens, so the test waits until the label is no
        // longer empty.
        assertTrue(screens.runUntil(() -> SettingsScreens.text(settings, R.id.tv_clean_size).length() > 0, 10_000));
        String before = SettingsScreens.text(settings, R.id.tv_clean_size);
        assertNotEquals(zero, before);

        // Clearing deletes the cached files, keeps the folders, and the size shown drops.
        screens.tap(R.id.ll_clean);
        assertTrue(screens.toastSaid("清理完成"));
        assertTrue(screens.runUntil(() -> zero.equals(SettingsScreens.text(settings, R.id.tv_clean_size)), 10_000));
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().isDirectory());

        screens.tap(R.id.ll_about_us);
        AboutUsActivity about = screens.waitFor(AboutUsActivity.class);
        assertTrue(SettingsScreens.screenTexts(about).contains("关于我们"));
        // The title is drawn in a colour that shows (not fully transparent).
        assertNotEquals(0, android.graphics.Color.alpha(((android.widget.TextView) about.findViewById(R.id.nav_title)).getCurrentTextColor()));
        assertEquals(versionLine(app), SettingsScreens.text(about, R.id.tv_version));
        about.finish();
        screens.waitFor(SettingsActivity.class);

        // The chosen quality is kept, and it is what the call reads for its video params.
        screens.tap(R.id.ll_video_params);
        VideoParamsActivity quality = screens.waitFor(VideoParamsActivity.class);
        // The default quality's check mark is visible before anything is picked.
        assertEquals(View.VISIBLE, quality.findViewById(R.id.iv_video_select).getVisibility());
        screens.tap(R.id.ll_high_video_params);
        assertEquals(View.VISIBLE, quality.findViewById(R.id.iv_high_video_select).getVisibility());
        assertEquals(View.INVISIBLE, quality.findViewById(R.id.iv_video_select).getVisibility());
        // The high choice yields width 540 and bitrate 1200, read back through the config manager.
        ConfigVideoParamsData params = GlobalConfigManager.getInstance().getVideoParams();
        assertEquals(540, params.getWidth());
        assertEquals(1200, params.getBitrate());
        quality.finish();
        screens.waitFor(SettingsActivity.class);
        screens.tap(R.id.ll_video_params);
        quality = screens.waitFor(VideoParamsActivity.class);
        // Reopening the screen shows the high mark still checked, so the choice outlived the
        // screen.
        assertEquals(View.VISIBLE, quality.findViewById(R.id.iv_high_video_select).getVisibility());
        screens.tap(R.id.ll_low_video_params);
        // Switching to low drops the bitrate to 350.
        assertEquals(350, GlobalConfigManager.getInstance().getVideoParams().getBitrate());
        quality.finish();
        screens.waitFor(SettingsActivity.class);

        // Customer service is a chat with the config's cs_uid (the chat screen itself is the messaging area's).
        screens.notCreated.add(ChatActivity.class);
        screens.tap(R.id.ll_customer);
        // Because ChatActivity is not created, its intent is only recorded, and exactly one screen
        // start is expected.
        assertEquals(1, screens.started.size());
        assertEquals(ChatActivity.class.getName(), screens.started.get(0).getComponent().getClassName());
        assertEquals("10000", screens.started.get(0).getStringExtra("INTENT_DATA"));
    }

    /**
     * Cancelling must change nothing; confirming must clear the user both in memory and in
     * storage, and a fresh launch must land on the guide.
     */
    @Test
    public void logoutAsksFirstThenClearsTheUserAndTheNextStartShowsTheGuide() {
        openSettings();
        assertEquals(String.valueOf(USER_UID), TIMManager.getInstance().getLoginUser());
        screens.tap(R.id.llExit);
        Dialog confirm = AppHost.dialogWith("确定退出当前的账号？");
        assertNotNull(confirm);
        // The left button cancels: the settings screen stays on top and the uid is unchanged.
        screens.tap(confirm.findViewById(R.id.btn_dialog_left));
        assertTrue(screens.top() instanceof SettingsActivity);
        assertEquals(USER_UID, UserManager.ins().getUid());

        screens.tap(R.id.llExit);
        screens.tap(AppHost.dialogWith("确定退出当前的账号？").findViewById(R.id.btn_dialog_right));
        screens.waitFor(GuideActivity.class);
        assertEquals(0, UserManager.ins().getUid());
        // The stored user entry becomes the string "null", not a missing key, after logout.
        assertEquals("null", RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0)
                .getString("USER_DATA_PICKLE_KEY", ""));
        // The messaging login may come back either null or empty after logout; both count as
        // signed out.
        assertTrue(TIMManager.getInstance().getLoginUser() == null || TIMManager.getInstance().getLoginUser().isEmpty());

        // A new AppHost stands for a cold start, which must open the guide because no user is
        // stored.
        AppHost next = new AppHost();
        next.launch();
        assertTrue(next.runUntilShowing(GuideActivity.class, 30_000));
    }

    /**
     * With coins left, deletion is refused and the account stays; with 0 coins, the same
     * confirmation closes the account on the server.
     */
    @Test
    public void accountDeletionShowsTheRulesRefusesWhileCoinsAreLeftThenClosesTheAccount() {
        openSettings();
        // Coins are set on the server before the account screen opens, so its rules list reflects
        // the 50 coins.
        SettingsRecords.setCoins(server, USER_UID, 50);
        screens.tap(R.id.ll_logoff);
        AccountSettingsActivity account = screens.waitFor(AccountSettingsActivity.class);
        assertTrue(screens.runUntil(() -> SettingsScreens.text(account, R.id.tv_logoff_info).contains("✗ 账号内无剩余金币"), 10_000));
        assertTrue(SettingsScreens.text(account, R.id.tv_logoff_info).contains("✓ 账号不在通话中"));

        screens.tap(R.id.ll_logoff);
        screens.tap(AppHost.dialogWith("注销后账号将无法恢复，确定注销当前的账号？").findViewById(R.id.btn_dialog_right));
        assertTrue(screens.toastSaid("无法注销：账号内无剩余金币"));
        // The refusal leaves the account screen on top and the user still stored on the server.
        assertTrue(screens.top() == account);
        assertTrue(SettingsRecords.hasUser(server, USER_UID));

        // With the balance at 0, the same steps that were just refused now succeed.
        SettingsRecords.setCoins(server, USER_UID, 0);
        screens.tap(R.id.ll_logoff);
        screens.tap(AppHost.dialogWith("注销后账号将无法恢复，确定注销当前的账号？").findViewById(R.id.btn_dialog_right));
        assertTrue(screens.toastSaid("账号已注销"));
        screens.waitFor(GuideActivity.class);
        assertEquals(0, UserManager.ins().getUid());
        assertFalse(SettingsRecords.hasUser(server, USER_UID));
        // The phone now signs up as a new user.
        assertFalse(server.login(USER_PHONE).contains("\"uid\":" + USER_UID));
    }
}
