package com.dorlavan.xunai;

import android.app.Instrumentation;
import android.os.Environment;

import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.GuardManager;
import com.dorlavan.xunai.manager.LogManager;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import localserver.LocalServer;
import localserver.SettingsRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The background managers, each started where the app starts it, and what the backend records of them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundManagersTest {

    private LocalServer server;
    private final SettingsScreens screens = new SettingsScreens();

    @After
    public void tearDown() {
        screens.signOut();
        if (server != null) {
            server.stop();
        }
    }

    private static File logDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorlavan.xunai/files");
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<String> zipEntries(String url) throws IOException {
        byte[] zip;
        try (InputStream in = new URL(url).openStream()) {
            zip = in.readAllBytes();
        }
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** Runs the guard check as the call's accept does (activity 1, no phone) and answers whether it passed. */
    private boolean guardCheck(MainActivity main) {
        AtomicReference<Boolean> passed = new AtomicReference<>();
        GuardManager.getInstance().check(main.getApplicationContext(), 1, null, passed::set);
        assertTrue(screens.runUntil(() -> passed.get() != null, 10_000));
        return passed.get();
    }

    @Test
    public void theStartUploadsTheAskedLogsCoverViewsAreReportedAndTheGuardCheckIsSent() throws Exception {
        write(new File(logDir(), "zegoavlog1.txt"), "room log one");
        write(new File(logDir(), "zegoavlog2.txt"), "room log two");
        write(new File(logDir(), "notes.txt"), "not a log");
        // Views are sent in batches every two minutes; the test shortens that to two seconds.
        Field duration = DataReportManager.class.getDeclaredField("duration");
        duration.setAccessible(true);
        duration.setInt(DataReportManager.ins(), 2000);
        server = LocalServer.start();
        // LogManager (registered by XBApplication) asks for its tasks when the app comes to the front.
        MainActivity main = screens.startSignedIn(server, "13800000002");
        // The first screen's start asks before the domain lookup has answered, at the built-in host,
        // which can't be had here; the app asks again each time it comes back to the front.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        assertTrue(screens.runUntil(() -> SettingsRecords.logUploads(server).size() == 2, 20_000));
        Map<Integer, String> byDate = new HashMap<>();
        for (JsonObject upload : SettingsRecords.logUploads(server)) {
            assertEquals(20002, upload.get("uid").getAsInt());
            byDate.put(upload.get("date").getAsInt(), upload.get("url").getAsString());
        }
        assertEquals(2, byDate.size());
        for (String url : byDate.values()) {
            List<String> names = zipEntries(url);
            names.sort(null);
            assertEquals(Arrays.asList("zegoavlog1.txt", "zegoavlog2.txt"), names);
        }
        assertTrue(screens.runUntil(() -> !new File(logDir(), "20261215.zip").exists()
                && !new File(logDir(), "20261216.zip").exists(), 5_000));

        // Anchors' covers seen in a list are counted once per two minutes each and sent in a batch.
        // (The home list reports the anchors it shows: wait out its batch; 10000 and 10001 are no anchors.)
        Field loading = DataReportManager.class.getDeclaredField("loading");
        Field lastReport = DataReportManager.class.getDeclaredField("lastReportTime");
        loading.setAccessible(true);
        lastReport.setAccessible(true);
        assertTrue(screens.runUntil(() -> {
            try {
                return !loading.getBoolean(DataReportManager.ins())
                        && System.currentTimeMillis() - lastReport.getLong(DataReportManager.ins()) > 2_500;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 20_000));
        DataReportManager.ins().viewUser(10001);
        DataReportManager.ins().viewUser(10001);
        DataReportManager.ins().viewUser(10000);
        assertTrue(screens.runUntil(() -> SettingsRecords.coverViews(server).containsKey(10000)
                && SettingsRecords.coverViews(server).containsKey(10001), 10_000));
        assertEquals(Integer.valueOf(1), SettingsRecords.coverViews(server).get(10001));
        assertEquals(Integer.valueOf(1), SettingsRecords.coverViews(server).get(10000));

        // Without the guard in the config, the check goes without a device token and passes.
        assertTrue(guardCheck(main));
        JsonObject check = SettingsRecords.guardChecks(server).get(0);
        assertEquals(1, check.get("activity_id").getAsInt());
        assertEquals("", check.get("token").getAsString());
    }

    @Test
    public void withTheGuardOnTheCheckSendsTheDeviceToken() {
        server = LocalServer.start();
        server.setConfig("need_guardian", 1);
        MainActivity main = screens.startSignedIn(server, "13800000001");
        assertTrue(guardCheck(main));
        JsonObject check = SettingsRecords.guardChecks(server).get(0);
        assertEquals(20001, check.get("uid").getAsInt());
        assertFalse(check.get("token").getAsString().isEmpty());
    }
}
