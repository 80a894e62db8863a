package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.ModifyExInfoActivity;
import com.dorlavan.xunai.ui.activity.ModifyInfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.ProfileScreens.picker;
import static com.dorlavan.xunai.ProfileScreens.scrollTo;
import static com.dorlavan.xunai.ProfileScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, device and helpers shared by the profile and anchor tool tests (MainActivity → 我的, local backend). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ProfileJobsBase {

    static final String ANCHOR_PHONE = "13800000001";
    /** A seeded anchor (20101) who has no intro video yet. */
    static final String ANCHOR_WITHOUT_VIDEO_PHONE = "13800001001";
    static final String USER_PHONE = "13800000002";

    protected LocalServer server;
    protected AppHost host;
    protected ProfileScreens screens;

    @Before
    public void setUp() {
        server = LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The device's position (a device): a fix in Hangzhou.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.274);
        fix.setLongitude(120.155);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    @After
    public void tearDown() {
        if (screens != null) {
            screens.closeAll();
        }
        if (host != null) {
            host.signOut();
        }
        server.stop();
    }

    /** Starts the phone's user on MainActivity and opens the 我的 tab. */
    MainActivity startOnMine(String phone) {
        host = new AppHost();
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        screens = new ProfileScreens(host.controller());
        // The tab is a radio button: a tap checks it (it has no click listener of its own).
        main.findViewById(R.id.mine).performClick();
        assertTrue(screens.runUntil(() -> main.findViewById(R.id.llInfo) != null && main.findViewById(R.id.llInfo).isShown(), 10_000));
        return main;
    }

    /** The user as the backend keeps it (signs in again: call it last). */
    JsonObject serverUser(String phone) {
        return JsonParser.parseString(server.login(phone)).getAsJsonObject();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into ModifyInfoActivity and submits. */
    void modifyInfo(int field, String value) {
        ModifyInfoActivity modify = screens.waitFor(ModifyInfoActivity.class);
        ((EditText) modify.findViewById(field)).setText(value);
        screens.tap(R.id.submitModify);
    }

    /** Picks the rows in ModifyExInfoActivity's picker, confirms, and submits. */
    void modifyExInfo(String... rows) {
        ModifyExInfoActivity modify = screens.waitFor(ModifyExInfoActivity.class);
        android.view.View root = modify.getWindow().getDecorView();
        // The hometown's cities come from the backend: the row opens the picker once they are there.
        assertTrue(screens.runUntil(() -> {
            if (ProfileScreens.find(root, "完成") == null) {
                screens.tap(R.id.llInput);
            }
            return ProfileScreens.find(root, "完成") != null;
        }, 10_000));
        for (int i = 0; i < rows.length; i++) {
            scrollTo(picker(root, i), rows[i]);
        }
        tapText(root, "完成");
        screens.tap(R.id.submitModify);
    }

    /** A picture in the device's gallery (a file, as the picker hands over). */
    static Uri galleryPicture(int colour) throws IOException {
        File file = File.createTempFile("gallery", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the gallery that the top screen opened with the picture, then confirms the crop. */
    void pickFromGallery(Uri picture) {
        assertTrue(screens.runUntil(() -> !screens.elsewhere.isEmpty(), 10_000));
        ShadowActivity.IntentForResult pick = screens.elsewhere.remove(0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screens.top()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(screens.runUntil(() -> AppHost.dialogWith("选择") != null, 10_000));
        Dialog crop = AppHost.latestDialog();
        tap(crop.findViewById(R.id.tv_select));
    }

    /** Sets profile fields at the backend as another device of the user would (before the app starts). */
    void setProfileElsewhere(String phone, String form) throws IOException {
        JsonObject user = serverUser(phone);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + "/user/update_with_info").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("uid=" + user.get("uid").getAsInt() + "&token=" + user.get("login_token").getAsString()
                + "&" + form).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
