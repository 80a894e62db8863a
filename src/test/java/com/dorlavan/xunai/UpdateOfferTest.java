/*
 * Sets an upgrade entry on the LocalServer, launches through AppHost and follows the splash's
 * offer dialog. With storage granted, tapping update makes UpdateService save the served APK to
 * APK/update.apk on a shared external storage, post a notification and start a view intent with
 * the package MIME type; cancelling moves on to GuideActivity with nothing saved; a forced offer
 * has no cancel, ignores back and keeps SplashActivity. When storage is refused, the upgrade URL
 * goes to the browser instead. Intents started outside the app are read through AppHost and
 * notifications through the shadow NotificationManager.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.SplashActivity;
import com.example.captain_miao.grantap.PermissionRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update offer: the splash's optional or forced dialog, UpdateService's download, the browser. */
@RunWith(RobolectricTestRunner.class)
public class UpdateOfferTest {

    private static final String TITLE = "发现新版本 1.4.0";
    private static final String DESC = "修复了一些问题，提升了稳定性";
    /**
     * Text of the app's own explanation dialog, shown before Android's storage permission request.
     */
    private static final String STORAGE_TIP = "读写外部存储权限使用说明";

    private LocalServer server;
    private File apk;

    @Before
    public void setUp() {
        // A fresh server per test: its new port keeps the app's cached config answers apart.
        server = LocalServer.start();
        AppHost.pointAt(server);
        // One phone, one shared storage for all the tests (Robolectric would give each its own,
        // which the support FileProvider, caching its roots per process, does not expect).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "phone-storage").toAbsolutePath());
        // Where UpdateService saves the download.
        apk = new File(Environment.getExternalStorageDirectory(), "APK/update.apk");
        // Deleted before each test so that a file left by an earlier test cannot satisfy the
        // exists and content checks.
        apk.delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void optionalUpdateDownloadsTheApkShowsItsNotificationAndGoesOnToTheGuide() throws Exception {
        // is_force 0 makes the offer optional.
        offerUpgrade(0);
        // Granted ahead so that the download starts without the permission flow the refusal test
        // goes through.
        grantStorage();
        AppHost host = new AppHost();
        host.launch();

        Dialog offer = waitForOffer(host);
        // An optional offer carries a cancel button, which the forced one lacks.
        assertTrue(AppHost.texts(offer.getWindow().getDecorView()).contains("取消"));
        tap(offer, "更新");

        assertTrue(host.runUntilShowing(GuideActivity.class, 30_000));
        // showedToast looks at every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("正在更新中，请勿离开APP"));
        // The download lands where UpdateService puts it, byte for byte what the backend serves.
        assertTrue(host.runUntil(() -> installIntent(host) != null, 30_000));
        // The saved file is compared with a second fetch of the same URL straight from the server.
        assertArrayEquals(served(upgradeUrl()), Files.readAllBytes(apk.toPath()));
        assertEquals("application/vnd.android.package-archive", installIntent(host).getType());
        // UpdateService's notification, under the app's name.
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals(app().getString(R.string.app_name),
                notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // It follows the download to its end.
        assertEquals("100%", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void optionalUpdateCancelledGoesOnToTheGuideWithoutDownloading() {
        offerUpgrade(0);
        AppHost host = new AppHost();
        host.launch();

        tap(waitForOffer(host), "取消");

        assertTrue(host.runUntilShowing(GuideActivity.class, 30_000));
        // Nothing is downloaded: no notification, no file.
        assertFalse(host.runUntil(() -> !notifications().isEmpty() || apk.exists(), 1_000));
    }

    @Test
    public void forcedUpdateDownloadsButKeepsTheUserOnTheSplash() throws Exception {
        // is_force 1 makes the offer forced.
        offerUpgrade(1);
        grantStorage();
        AppHost host = new AppHost();
        host.launch();

        Dialog offer = waitForOffer(host);
        String shown = AppHost.texts(offer.getWindow().getDecorView());
        assertFalse(shown.contains("取消"));
        // The back key does not close it either.
        offer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        offer.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(offer.isShowing());
        tap(offer, "更新");

        assertTrue(host.runUntil(() -> installIntent(host) != null, 30_000));
        assertArrayEquals(served(upgradeUrl()), Files.readAllBytes(apk.toPath()));
        assertEquals(1, notifications().size());
        Activity current = host.current();
        assertTrue(current instanceof SplashActivity);
        // Not finishing shows the splash is kept, not merely still current while it closes.
        assertFalse(current.isFinishing());
    }

    @Test
    public void storageRefusedOpensTheUpgradeUrlInTheBrowserAndStaysOnTheSplash() {
        // Storage is not granted here, so tapping update goes through the permission flow.
        offerUpgrade(0);
        AppHost host = new AppHost();
        host.launch();
        Activity splash = host.current();

        tap(waitForOffer(host), "更新");

        // The app explains the request, then Android asks and the user refuses.
        assertTrue(host.runUntil(() -> AppHost.dialogWith(STORAGE_TIP) != null, 10_000));
        // The explanation dialog belongs to the permission library's PermissionRequestActivity,
        // which is now current.
        assertTrue(host.current() instanceof PermissionRequestActivity);
        tap(AppHost.dialogWith(STORAGE_TIP), "申请权限");
        ShadowActivity asking = shadowOf(host.current());
        // The shadow records the request once the activity asks Android for permissions.
        assertTrue(host.runUntil(() -> asking.getLastRequestedPermission() != null, 10_000));
        ShadowActivity.PermissionsRequest request = asking.getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied, and the result is delivered to the
        // activity by hand with the request's own code and permission list.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        host.current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertTrue(host.runUntil(() -> AppHost.dialogWith("权限未开启") != null, 10_000));
        // Cancelling the follow-up dialog leads to the browser fallback checked below.
        tap(AppHost.dialogWith("权限未开启"), "取消");

        String url = upgradeUrl();
        assertTrue(host.runUntil(() -> browserIntent(host, url) != null, 10_000));
        // The app itself downloads nothing, and the user is not moved on.
        assertFalse(host.runUntil(() -> !notifications().isEmpty() || apk.exists()
                || host.current() instanceof GuideActivity, 1_000));
        assertFalse(splash.isFinishing());
    }

    /**
     * A LinkedHashMap keeps the keys in this order; no url key is set, which is what upgradeUrl
     * relies on.
     */
    private void offerUpgrade(int isForce) {
        Map<String, Object> upgrade = new LinkedHashMap<>();
        upgrade.put("title", TITLE);
        upgrade.put("desc", DESC);
        upgrade.put("is_force", isForce);
        server.setUpgrade(upgrade);
    }

    private String upgradeUrl() {
        // The server's default for an upgrade without a url.
        return server.baseUrl() + "/download/app.apk";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Matches the offer by its description, then checks it also shows the title and that the
     * splash is still current behind it.
     */
    private static Dialog waitForOffer(AppHost host) {
        assertTrue(host.runUntil(() -> AppHost.dialogWith(DESC) != null, 30_000));
        Dialog offer = AppHost.dialogWith(DESC);
        assertTrue(AppHost.texts(offer.getWindow().getDecorView()).contains(TITLE));
        assertTrue(host.current() instanceof SplashActivity);
        return offer;
    }

    /**
     * Unlike the tap in SignInJobsTest, this one does not idle the main looper; callers wait
     * through host.runUntil instead.
     */
    private static void tap(Dialog dialog, String text) {
        assertNotNull("no dialog showing " + text, dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, view);
        assertTrue(view.performClick());
    }

    /**
     * The install intent is told apart from the browser one by having a MIME type; the first match
     * among the intents started outside the app is returned.
     */
    private static Intent installIntent(AppHost host) {
        for (Intent intent : host.startedElsewhere()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getType() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Matches on the exact data string, so the browser intent has to carry the upgrade URL
     * unchanged.
     */
    private static Intent browserIntent(AppHost host, String url) {
        for (Intent intent : host.startedElsewhere()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && url.equals(intent.getDataString())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Read fresh on each call, so a runUntil condition sees notifications posted while it polls.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** What the backend serves at the url. */
    private static byte[] served(String url) throws Exception {
        // A plain HTTP GET made outside the app; disconnect in finally releases the connection
        // even when reading fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }
}
