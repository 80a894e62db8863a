/*
 * Drives the anchor's settings screens against the backend at server. Each test opens settings
 * from the signed-in anchor's 我的 tab, then acts through taps, picker scrolls and touch events. It
 * checks both the shown views and what the backend stored, through serverGet or serverUser.
 * openAnchorSettings, and openGreetVoice for the voice screen, wait for each screen and its data
 * before anything is read. Toasts are reset just before the tap that should raise one, so
 * expectToast sees only that action's toast.
 */
package com.dorlavan.xunai;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorlavan.xunai.ui.activity.AnchorSettingsActivity;
import com.dorlavan.xunai.ui.activity.GreetVoiceActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.PrivatePhotoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorlavan.xunai.update.utils.MNUtils;
import com.dorlavan.xunai.util.MD5Utils;
import com.tencent.qcloud.uikit.common.component.audio.UIKitAudioArmMachine;


import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.dorlavan.xunai.ProfileScreens.picker;
import static com.dorlavan.xunai.ProfileScreens.scrollTo;
import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.ProfileScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor tools: settings and prices, greeting voice, private photos; from MainActivity → 我的 → 主播设置. */
@RunWith(RobolectricTestRunner.class)
public class AnchorToolsJobsTest extends ProfileJobsBase {

    AnchorSettingsActivity openAnchorSettings() {
        MainActivity main = startOnMine(ANCHOR_PHONE);
        tap(main.findViewById(R.id.ll_anchor_settings));
        AnchorSettingsActivity settings = screens.waitFor(AnchorSettingsActivity.class);
        // The list has no adapter until its data is bound, so counts and rows are read only after
        // this wait; the assertion fails once 10 s pass without one.
        assertTrue(screens.runUntil(() -> serviceList(settings).getAdapter() != null, 10_000));
        return settings;
    }

    static ListView serviceList(AnchorSettingsActivity settings) {
        return settings.findViewById(R.id.lv_anchor_service_list);
    }

    /** The row of the service list as it shows (bound afresh, as the list binds it). */
    static View serviceRow(AnchorSettingsActivity settings, int position) {
        ListView list = serviceList(settings);
        // Passing a null convertView makes the adapter build a new row each call, so a row fetched
        // after a price change reflects the adapter's current data rather than a stale view.
        return list.getAdapter().getView(position, null, list);
    }

    /** GETs the backend's answer for the signed-in user, with the app's own sign-in. */
    JsonObject serverGet(String path) throws Exception {
        com.dorlavan.entity.AnchorEntity user = com.dorlavan.xunai.manager.UserManager.ins().getUserEntity();
        // Sign-in goes in the query string as uid and token from the cached user entity;
        // HttpURLConnection's getInputStream throws on an error status, so a refused request fails
        // the test instead of parsing an error body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?uid="
                + user.getUid() + "&token=" + user.getLogin_token()).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void anchorSettingsShowTheServicesAndANewPriceIsKept() throws Exception {
        AnchorSettingsActivity settings = openAnchorSettings();
        assertEquals("三星", text(settings, R.id.tv_star));
        assertEquals("360", text(settings, R.id.tv_week_income));
        assertEquals("1280", text(settings, R.id.tv_last_week_income));
        assertEquals(2, serviceList(settings).getAdapter().getCount());
        assertEquals("视频聊天 | 60钻/分钟 |", AppHost.texts(serviceRow(settings, 0)));
        assertEquals("语音聊天 | 30钻/分钟 |", AppHost.texts(serviceRow(settings, 1)));

        // The price picker opens on the current price: confirming it unchanged keeps 60.
        View root = settings.getWindow().getDecorView();
        tap(serviceRow(settings, 0).findViewById(R.id.ll_service_item));
        // The picker's current value indexes its displayed labels, so this checks that it opened
        // on the row's 60 rather than its first entry.
        assertEquals("60钻", picker(root, 0).getDisplayedValues()[picker(root, 0).getValue()]);
        ShadowToast.reset();
        tapText(root, "完成");
        screens.expectToast("修改价格成功");
        tap(serviceRow(settings, 1).findViewById(R.id.ll_service_item));
        // The voice row's price is moved from 30 to 45 before confirming, so both the row text and
        // star_info must show the new value.
        scrollTo(picker(root, 0), "45钻");
        ShadowToast.reset();
        tapText(root, "完成");
        screens.expectToast("修改价格成功");
        assertEquals("语音聊天 | 45钻/分钟 |", AppHost.texts(serviceRow(settings, 1)));

        // The detail and call screens read the prices from the anchor's star_info.
        JsonObject starInfo = serverUser(ANCHOR_PHONE).getAsJsonObject("star_info");
        assertEquals(60, starInfo.get("price").getAsInt());
        assertEquals(45, starInfo.get("audio_price").getAsInt());
    }

    /** Presses the record button, holds it for the time (moving up by rise px), and lets go. */
    static void hold(View button, long ms, float rise) {
        // All three events share this down time as their gesture start, so the view treats them as
        // one press.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // The hold is split into two idles around the move; for an odd time such as 101 ms that
        // gives 50 ms, then 51 ms, so the whole time still passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 2));
        // The finger moves up from y 200 by rise pixels; with rise 150 it ends at y 50, the
        // slide-away case used below.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, 200 - rise, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - ms / 2));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 200 - rise, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    GreetVoiceActivity openGreetVoice(AnchorSettingsActivity settings) {
        tap(settings.findViewById(R.id.ll_greet));
        // Tapping the greeting row opens a dialog first; 查看 in it leads to the voice screen.
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "查看");
        return screens.waitFor(GreetVoiceActivity.class);
    }

    @Test
    public void greetingVoiceIsRecordedSubmittedPlayedAndDeleted() throws Exception {
        AnchorSettingsActivity settings = openAnchorSettings();
        GreetVoiceActivity greet = openGreetVoice(settings);
        assertTrue(screens.runUntil(() -> greet.findViewById(R.id.ll_no_voice).isShown(), 10_000));
        View record = greet.findViewById(R.id.chat_voice_input);

        // The first press asks for the microphone; then a press too short, one slid away, and one of 3 s.
        hold(record, 100, 0);
        // Half a second is expected to be rejected with the too-short tip.
        hold(record, 500, 0);
        assertEquals("录制时间太短", text(greet, R.id.recording_tips));
        hold(record, 2000, 150);
        // After the slid-away press, the empty panel still shows, so nothing was kept.
        assertTrue(greet.findViewById(R.id.ll_no_voice).isShown());
        hold(record, 3000, 0);
        assertTrue(greet.findViewById(R.id.ll_voice).isShown());
        // A 3000 ms hold shows as 3" on the duration label.
        assertEquals("3\"", text(greet, R.id.tv_duration));

        ShadowToast.reset();
        tapText(greet.getWindow().getDecorView(), "提交");
        screens.expectToast("提交成功，请等待审核");
        // Submitting closes the voice screen and returns to settings.
        screens.waitFor(AnchorSettingsActivity.class);

        // Shown again from the backend: its length, and the sound kept in the cache for playing.
        GreetVoiceActivity again = openGreetVoice(settings);
        // (Both panels show until the backend's answer hides the empty one.)
        assertTrue(screens.runUntil(() -> !again.findViewById(R.id.ll_no_voice).isShown(), 10_000));
        assertTrue(again.findViewById(R.id.ll_voice).isShown());
        assertEquals("3\"", text(again, R.id.tv_duration));
        // The stored length is checked at the backend as well as on screen.
        JsonObject info = serverGet("/star/greet/info").getAsJsonObject("data").getAsJsonObject("info");
        assertEquals(3, info.get("sound_time").getAsInt());
        String url = info.get("sound_url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            byte[] wav = in.readAllBytes();
            // The WAV's data after its 44-byte header is taken as 16 bytes per millisecond: 48,044
            // bytes gives (48,044 - 44) / 16 = 3000 ms. The upper bound of 3200 allows for the
            // press running a little past 3 s.
            long ms = (wav.length - 44) / 16;
            assertTrue(ms + " ms", ms >= 3000 && ms < 3200);
            assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        }
        // The cached file's name is the MD5 of the sound's URL under the app's cache path, so its
        // presence shows the screen downloaded that exact URL.
        File cached = new File(MNUtils.getCachePath(again) + MD5Utils.encode(url));
        assertTrue(screens.runUntil(cached::exists, 10_000));
        // Played from the cache (3 s of sound); the bar follows it.
        // (A tap before the download has finished, though its file is there, is passed over by the screen.)
        assertTrue(screens.runUntil(() -> {
            // The tap is repeated on each pass until playback starts, since a tap that comes
            // before the download finishes has no effect.
            tap(again.findViewById(R.id.ll_play));
            return UIKitAudioArmMachine.getInstance().isPlayingRecord();
        }, 10_000));
        // Half of the 3 s sound is played out on the main looper before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ProgressBar bar = again.findViewById(R.id.pb_voice);
        assertEquals(30, bar.getMax());
        // With a max of 30 over 3 s, 1.5 s should give about 15; the range 10 to 20 leaves room
        // for timing.
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 10 && bar.getProgress() <= 20);

        // 删除, confirmed: the backend forgets it and the settings close.
        tap(again.findViewById(R.id.nav_back));
        screens.waitFor(AnchorSettingsActivity.class);
        tap(settings.findViewById(R.id.ll_greet));
        // Deleting starts from the same dialog as viewing, and asks for a confirmation before
        // anything is removed.
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "删除");
        ShadowToast.reset();
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "确定删除");
        screens.expectToast("删除成功");
        // A successful delete closes settings as well, back to MainActivity.
        screens.waitFor(MainActivity.class);
        // With no greeting stored, the backend answers info as JSON null rather than leaving the
        // key out.
        assertTrue(serverGet("/star/greet/info").getAsJsonObject("data").get("info").isJsonNull());
    }

    @Test
    public void deletingTheGreetingVoiceAsksFirstAndTheBackendRefusesWhenThereIsNone() throws Exception {
        AnchorSettingsActivity settings = openAnchorSettings();
        tap(settings.findViewById(R.id.ll_greet));
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "删除");
        ShadowToast.reset();
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "确定删除");
        // Without a recorded greeting, the confirmed delete reaches the backend, which refuses it
        // with this toast.
        screens.expectToast("还没有语音打招呼");
    }

    @Test
    public void privatePhotosAreLoadedChangedAndSaved() throws Exception {
        AnchorSettingsActivity settings = openAnchorSettings();
        tap(settings.findViewById(R.id.ll_private));
        PrivatePhotoActivity photos = screens.waitFor(PrivatePhotoActivity.class);
        GridView grid = photos.findViewById(R.id.gvUserImages);
        // The seeded cover and one photo, then the free slot.
        assertTrue(screens.runUntil(() -> grid.getAdapter().getCount() == 3, 10_000));
        // The seeded cover is kept to compare with what the backend saves after submitting.
        String seededCover = (String) grid.getAdapter().getItem(0);

        // A photo into the free slot.
        ListAdapter adapter = grid.getAdapter();
        // Position 2 is the free slot; clicking it opens the gallery pick handled by
        // pickFromGallery.
        grid.performItemClick(adapter.getView(2, null, grid), 2, 2);
        pickFromGallery(galleryPicture(Color.rgb(120, 200, 90)));
        screens.expectToast("上传成功");
        // The upload adds one item, so the count goes from 3 to 4; the new photo takes position 2
        // and the free slot moves to 3.
        assertEquals(4, adapter.getCount());
        String added = (String) adapter.getItem(2);

        ShadowToast.reset();
        screens.tap(R.id.tv_submit);
        screens.expectToast("上传成功，请耐心等待审核");
        screens.waitFor(AnchorSettingsActivity.class);

        JsonObject saved = serverGet("/star/ex/info").getAsJsonObject("data");
        assertEquals(seededCover, saved.get("cover_img").getAsString());
        // images comes back as a JSON array encoded inside a string, so it is parsed a second
        // time.
        JsonArray images = JsonParser.parseString(saved.get("images").getAsString()).getAsJsonArray();
        assertEquals(2, images.size());
        // Of the two saved images, the one just added is second.
        assertEquals(added, images.get(1).getAsString());
    }
}
