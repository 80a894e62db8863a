/*
 * Drives the publish screen end to end under Robolectric against a LocalServer started for each
 * test. Each test signs in as PHONE_USER through openPublish, fills the form, publishes, and
 * checks both the UI and the server's records through the api helper. openPublish stores the feed
 * list in the shared feed field, which publishedFirst later reads, so openPublish must run before
 * publishedFirst. Media is written to the emulated external storage and registered with
 * PhoneMediaStore. The picker's result is then handed to the activity by hand, because the system
 * picker is another app. tearDown signs out and then stops the server, so a test that stops the
 * server must start it again.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.xunai.ui.activity.DynamicLabelSelectActivity;
import com.dorlavan.xunai.ui.activity.DynamicPublicActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.fragment.DynamicLabelSelectFragment;
import com.dorlavan.xunai.util.video.activity.LocalVideosActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.FeedTestKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post (text, images, a video) from the feed's publish button, with its checks and failed uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedPublishJobsTest {

    /**
     * Replaced with a newly started server at the end of
     * noUploadTargetIsReportedAndTheLoadingEnds, so tearDown still has a running server to stop.
     */
    private LocalServer server;
    private AppHost host;
    /**
     * Stays null until openPublish runs; publishedFirst reads it to find the new post at the top
     * of the feed.
     */
    private IRecyclerView feed;

    @Before
    public void setUp() {
        PhoneMediaStore.install();
        // Grants these four permissions on the shadow application, so the app's permission checks
        // for storage and location report them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        server = LocalServer.start();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    /**
     * Signs in as PHONE_USER and waits until the feed shows posts, keeping that list in feed. It
     * then taps the feed's publish icon and returns the publish activity once it is in front,
     * failing after ten seconds.
     */
    private DynamicPublicActivity openPublish() {
        feed = openFeed(host, server, PHONE_USER);
        tap(host.current().findViewById(R.id.iv_dynamic_public));
        assertTrue(host.runUntilShowing(DynamicPublicActivity.class, 10_000));
        return (DynamicPublicActivity) host.current();
    }

    /** Picks the circle in DynamicLabelSelectActivity and comes back with it. */
    private void chooseCircle(DynamicPublicActivity publish, String label) {
        tap(publish.findViewById(R.id.ll_dynamic_label));
        assertTrue(host.runUntilShowing(DynamicLabelSelectActivity.class, 10_000));
        Activity select = host.current();
        IRecyclerView labels = listOf(((DynamicLabelSelectActivity) select).getSupportFragmentManager(),
                DynamicLabelSelectFragment.class);
        // The label list loads asynchronously; the wait ends only when the adapter holds exactly
        // three labels, so any other count makes the test time out.
        assertTrue(host.runUntil(() -> adapter(labels).getItemCount() == 3, 10_000));
        List<DynamicLabelData> list = FeedTestKit.<DynamicLabelData>adapter(labels).getList();
        // Every row whose label equals the given one is tapped; rowAt adds two to the data index
        // to reach the adapter position.
        for (int i = 0; i < list.size(); i++) {
            if (label.equals(list.get(i).getLabel())) {
                tap(rowAt(host, labels, i));
            }
        }
        // Confirming must finish the select screen, and returnBelow must hand back the same
        // publish instance, now showing the chosen label.
        tap(find(select.getWindow().getDecorView(), "确定"));
        assertTrue(select.isFinishing());
        assertTrue(host.returnBelow() == publish);
        assertEquals(label, text(publish.getWindow().getDecorView(), R.id.tv_label_name));
    }

    private void tapPublish(DynamicPublicActivity publish) {
        // The publish button is found by its text inside the nb_dynamic view, not by an id of its
        // own.
        tap(find(publish.findViewById(R.id.nb_dynamic), "发布"));
    }

    /** After a post is accepted the screen closes and the feed, shown again, has it first. */
    private DynamicItemData publishedFirst(DynamicPublicActivity publish) {
        // Checks, in this order, that the screen finishes within ten seconds, that the success
        // toast shows, and that MainActivity is on top again.
        assertTrue(host.runUntil(publish::isFinishing, 10_000));
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(host.returnBelow() instanceof MainActivity);
        // Asks the server for the posts of target_uid 20002 and takes the id of the first entry as
        // the newest post; the feed must then show that id first.
        JsonObject mine = api(server, "/dynamic/list", "target_uid=20002&page=1&count=20");
        int newest = mine.getAsJsonObject("list").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        assertTrue(host.runUntil(() -> !adapter(feed).getList().isEmpty()
                && ((DynamicItemData) adapter(feed).getList().get(0)).getId() == newest, 10_000));
        return (DynamicItemData) adapter(feed).getList().get(0);
    }

    /**
     * Writes a w×h PNG to the public Pictures directory. A new TYPE_INT_RGB image has all pixels
     * zero, so the picture is black; mkdirs may return false when the directory already exists.
     */
    private static File png(String name, int w, int h) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the add cell of the image grid; the system picker opens (another app). */
    private Intent tapAddImage(DynamicPublicActivity publish) {
        GridView grid = publish.findViewById(R.id.egv_images);
        // The add cell is the grid's last item: the last laid-out child if the grid has children,
        // or else a view built straight from the adapter for its last position.
        View cell = grid.getChildCount() > 0 ? grid.getChildAt(grid.getChildCount() - 1)
                : grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        // Counts the intents started outside the app before the tap, so the new picker intent is
        // the entry at index before.
        int before = host.startedElsewhere().size();
        tap(cell.findViewById(R.id.ll_add_video));
        assertTrue(host.runUntil(() -> host.startedElsewhere().size() > before, 10_000));
        Intent pick = host.startedElsewhere().get(before);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /**
     * Collects visible NumberPickers depth-first in child order, so index 0 is the first wheel on
     * screen. A matching picker's own children are not searched.
     */
    private static List<NumberPicker> numberPickers(View view) {
        List<NumberPicker> found = new java.util.ArrayList<>();
        if (view instanceof NumberPicker && view.isShown()) {
            found.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(numberPickers(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Turns the wheel to the value, as the user's fling does (the wheel tells its listener). */
    private static void turn(NumberPicker wheel, int value) {
        try {
            // setValueInternal is private in NumberPicker; passing true as the second argument
            // makes it notify the value-change listener, which a plain setValue would not do.
            java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole response body at the URL, so uploaded bytes can be compared with what the
     * server serves back.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void textPostShowsFirstInTheFeed() {
        DynamicPublicActivity publish = openPublish();
        // Picks the text kind of post before the circle and the fields are filled in.
        tap(publish.findViewById(R.id.ll_text));
        chooseCircle(publish, "旅行日记");
        ((EditText) publish.findViewById(R.id.et_title)).setText("周末去爬山了");
        ((EditText) publish.findViewById(R.id.et_text)).setText("天气很好，山顶的风景特别美。");
        // The city from the picker: the first row is the current location, then the served cities.
        tap(publish.findViewById(R.id.ll_location));
        // The location dialog's wheels are searched in the whole decor view; exactly two must be
        // showing.
        List<NumberPicker> columns = numberPickers(publish.getWindow().getDecorView());
        assertEquals(2, columns.size());
        assertEquals("当前定位", columns.get(0).getDisplayedValues()[0]);
        assertEquals("杭州", columns.get(0).getDisplayedValues()[3]);
        // Moving the first wheel to index 3 ('杭州') must refill the second column, so that its
        // first entry becomes '西湖区'.
        turn(columns.get(0), 3);
        assertEquals("西湖区", columns.get(1).getDisplayedValues()[0]);
        tap(find(publish.getWindow().getDecorView(), "完成"));
        assertEquals("西湖区", text(publish.getWindow().getDecorView(), R.id.tv_location));
        tapPublish(publish);
        DynamicItemData post = publishedFirst(publish);
        // City and longitude are read from the post's detail API, because the feed entry is only
        // checked for type, title, text and label.
        JsonObject info = api(server, "/dynamic/info", "dynamic_id=" + post.getId()).getAsJsonObject("info");
        assertEquals("西湖区", info.get("city").getAsString());
        assertEquals("120.13", info.get("lng").getAsString());
        // Type 0 is asserted for the text post; the image test expects 1 and the video test 2.
        assertEquals(0, post.getType());
        assertEquals("周末去爬山了", post.getTitle());
        assertEquals("天气很好，山顶的风景特别美。", post.getText());
        assertEquals("旅行日记", post.getLabel());
        assertEquals("周末去爬山了", text(row(host, feed, "周末去爬山了"), R.id.tv_title));
    }

    @Test
    public void titleOutsideFourToFiftyIsRefused() {
        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_text));
        chooseCircle(publish, "旅行日记");
        ((EditText) publish.findViewById(R.id.et_text)).setText("内容");
        EditText title = publish.findViewById(R.id.et_title);
        // Three characters, one fewer than the four-character minimum named in the toast.
        title.setText("爬山去");
        tapPublish(publish);
        assertEquals("标题不能少于4个字", ShadowToast.getTextOfLatestToast());
        // Fifty-one characters: the ten-character run five times (50), plus one more, one past the
        // limit.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        tapPublish(publish);
        assertEquals("标题不能多于50个字", ShadowToast.getTextOfLatestToast());
        // Runs the looper for half a second with a condition that never holds, ignoring the
        // result, so any request a refused tap had started would have reached the server.
        host.runUntil(() -> false, 500);
        // The total must still be 2; a post created by either refused attempt would raise it.
        assertEquals(2, api(server, "/dynamic/list", "target_uid=20002&page=1&count=20")
                .getAsJsonObject("list").get("total").getAsInt());
    }

    @Test
    public void enterInsideTheTitleOrTextKeepsThemOnOneLine() {
        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_text));
        EditText title = publish.findViewById(R.id.et_title);
        title.setText("周末去爬山了");
        // The user types into the field: it has the focus (the host keeps the activity's focus itself).
        title.requestFocus();
        shadowOf(publish).setCurrentFocus(title);
        // A newline inserted at index 3 must be dropped by the field itself, leaving the title
        // unchanged.
        title.getText().insert(3, "\n");
        assertEquals("周末去爬山了", title.getText().toString());
        EditText text = publish.findViewById(R.id.et_text);
        text.setText("天气很好。山顶很美。");
        text.requestFocus();
        shadowOf(publish).setCurrentFocus(text);
        // Index 5 falls right after the first sentence's full stop; this field must also drop the
        // newline.
        text.getText().insert(5, "\n");
        assertEquals("天气很好。山顶很美。", text.getText().toString());
    }

    @Test
    public void imagePostUploadsThePickedPicture() throws IOException {
        // 300×200, so the width and height the server stores for the upload can be checked at the
        // end.
        File picture = png("hill.png", 300, 200);
        Uri uri = PhoneMediaStore.addImage(picture);
        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_image));
        Intent pick = tapAddImage(publish);
        // Delivers the picker's answer by hand: OK, with the content Uri of the registered image
        // as its data.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        GridView grid = publish.findViewById(R.id.egv_images);
        // The grid holds the picked images plus the add cell, so a count of 2 means the one
        // picture was added.
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 2, 10_000));
        assertNull("the loading dialog is gone", AppHost.latestDialog());
        chooseCircle(publish, "晒晒日常");
        ((EditText) publish.findViewById(R.id.et_title)).setText("山顶的日落");
        tapPublish(publish);
        DynamicItemData post = publishedFirst(publish);
        assertEquals(1, post.getType());
        // For this image post the text typed into the title field is asserted as the post's text.
        assertEquals("山顶的日落", post.getText());
        assertEquals(1, post.getImages().size());
        // The served image must match the file on disk byte for byte, so the upload sent the file
        // unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(post.getImages().get(0)));
        JsonObject info = api(server, "/dynamic/info", "dynamic_id=" + post.getId()).getAsJsonObject("info");
        JsonObject size = info.getAsJsonArray("image_infos").get(0).getAsJsonObject();
        assertEquals(300, size.get("width").getAsInt());
        assertEquals(200, size.get("height").getAsInt());
    }

    @Test
    public void videoPostUploadsTheVideoAndItsCover() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File movie = new File(dir, "dance.mp4");
        // 4096 bytes: the first 12 come from the literal, and the rest stay zero. ISO-8859-1 turns
        // each of those chars into exactly one byte.
        byte[] bytes = new byte[4096];
        System.arraycopy("\0\0\0\u0018ftypmp42".getBytes("ISO-8859-1"), 0, bytes, 0, 12);
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(bytes);
        }
        // Registered with the store as a 15000 ms, 1280×720 video; the retriever below reports a
        // different size for the same path.
        PhoneMediaStore.addVideo(movie, "video/mp4", 15_000, 1280, 720);
        // What the phone's decoder reads from the file: its size and length, and the middle frame
        // that the thumbnail is made from.
        String path = movie.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        // The frame's time is in microseconds: 15000 ms × 1000 / 2 = 7,500,000, the middle of the
        // clip.
        ShadowMediaMetadataRetriever.addFrame(path, 15_000 * 1000 / 2, frame);

        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_video));
        tap(publish.findViewById(R.id.dpvv_add_video));
        assertTrue(host.runUntilShowing(LocalVideosActivity.class, 10_000));
        Activity videos = host.current();
        android.support.v7.widget.RecyclerView grid = videos.findViewById(R.id.recycler_video);
        // Waits for exactly one video row, and for the thumbnail file whose name is the movie's
        // path with "_.jpg" appended.
        assertTrue(host.runUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1
                && new File(movie.getAbsolutePath() + "_.jpg").exists(), 10_000));
        // Tapping the preview picks this video; the list screen must then finish and hand back the
        // same publish screen.
        tap(grid.getChildAt(0).findViewById(R.id.video_pre_img));
        assertTrue(videos.isFinishing());
        assertTrue(host.returnBelow() == publish);
        // Waits for the loading dialog to close before going on to the circle and the title.
        assertTrue(host.runUntil(() -> AppHost.latestDialog() == null, 10_000));
        chooseCircle(publish, "晒晒日常");
        ((EditText) publish.findViewById(R.id.et_title)).setText("新学的舞蹈");
        tapPublish(publish);
        DynamicItemData post = publishedFirst(publish);
        assertEquals(2, post.getType());
        // The served video must equal the 4096 bytes written above.
        assertArrayEquals(bytes, fetch(post.getVideo().getUrl()));
        // fetch throws when the request fails, so this passes only if the cover URL can be
        // downloaded.
        assertNotNull(fetch(post.getVideo().getCover()));
        // The feed row of the video post shows the album-source text.
        assertEquals("相册来源", text(row(host, feed, "新学的舞蹈"), R.id.tv_source));
    }

    @Test
    public void refusedUploadIsReportedAndNothingIsAdded() throws IOException {
        // Creates a zero-length file in Pictures and registers it as an image for the picker to
        // return.
        File empty = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "empty.png");
        empty.getParentFile().mkdirs();
        empty.createNewFile();
        Uri uri = PhoneMediaStore.addImage(empty);
        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_image));
        Intent pick = tapAddImage(publish);
        // Clears earlier toasts, so only a toast caused by the upload below can end the wait.
        ShadowToast.reset();
        // The bucket refuses an empty file (HTTP 400).
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(host.runUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertNull("the loading dialog is gone", AppHost.latestDialog());
        // Only the add cell is left: the refused image was not added to the grid.
        assertEquals(1, ((GridView) publish.findViewById(R.id.egv_images)).getAdapter().getCount());
    }

    @Test
    public void noUploadTargetIsReportedAndTheLoadingEnds() throws IOException {
        Uri uri = PhoneMediaStore.addImage(png("lake.png", 120, 80));
        DynamicPublicActivity publish = openPublish();
        tap(publish.findViewById(R.id.ll_image));
        Intent pick = tapAddImage(publish);
        ShadowToast.reset();
        // Stops the server before the result is delivered, so the upload has nothing to connect
        // to.
        server.stop();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Allows 15 seconds, longer than the other waits, for the failed connection to be
        // reported.
        assertTrue(host.runUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertNull("the loading dialog is gone", AppHost.latestDialog());
        assertEquals(1, ((GridView) publish.findViewById(R.id.egv_images)).getAdapter().getCount());
        // Started again so that tearDown has a server to stop.
        server = LocalServer.start();
    }
}
