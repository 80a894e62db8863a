/*
 * Walks the report screen end to end under Robolectric. The form refuses to submit until a user, a
 * reason and an image are given, and each choice is made through the screen it opens; the report
 * the local server stored is then checked field by field, down to the uploaded bytes.
 * SettingsScreens drives the app and records intents it sends elsewhere, so the image picker and
 * the video picker are answered by delivering a result straight back to ReportActivity. Images are
 * tiny solid PNGs in the app's files dir; rewriting one with the same name and colour gives the
 * bytes compared with what the server serves.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.ModifyInfoActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.SearchActivity;
import com.dorlavan.xunai.util.video.activity.LocalVideosActivity;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import localserver.SettingsRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report job: pick the user by search, a reason, a description, evidence images and a video, then send. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Started inside the test, so it can still be null in tearDown if the test fails before that.
     */
    private LocalServer server;
    private final SettingsScreens screens = new SettingsScreens();

    @After
    public void tearDown() {
        screens.signOut();
        if (server != null) {
            server.stop();
        }
    }

    private static File png(String name, int colour) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // 8×8 pixels of one colour at PNG quality 100, so each colour gives a different file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Downloads an uploaded file from the URL the server stored.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private void submitSays(String toast) {
        // Submits and expects the form's refusal toast for the first field still missing.
        screens.tap(R.id.submitProfile);
        assertTrue(screens.toastSaid(toast));
    }

    /** Taps a grid slot of the evidence images, as a finger on it would. */
    private void tapSlot(ReportActivity report, int position) {
        GridView grid = report.findViewById(R.id.gv_report_images);
        // Measured at 720 px wide and laid out by hand so its slot views exist for getChildAt to
        // return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        // A zero-length run lets anything the click posted run.
        screens.runUntil(() -> true, 0);
    }

    /** The empty slot opens the system's picker; it answers with the picture, which is uploaded. */
    private void addImage(ReportActivity report, int slot, File picture) {
        // Counts the intents sent elsewhere before the tap, so the picker's intent is the first
        // new one.
        int before = screens.elsewhere.size();
        tapSlot(report, slot);
        assertTrue(screens.runUntil(() -> screens.elsewhere.size() > before, 10_000));
        Intent pick = screens.elsewhere.get(before);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers as the picker would, with the file's URI; the upload then toasts 上传成功.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(screens.toastSaid("上传成功"));
        // Reset so the next image waits for its own toast.
        ShadowToast.reset();
    }

    @Test
    public void aReportNeedsUserReasonAndImageAndIsStoredWithItsEvidence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = LocalServer.start();
        MainActivity main = screens.startSignedIn(server, "13800000002");
        // A room's report starts with no user chosen.
        ReportActivity.start(main, 0);
        ReportActivity report = screens.waitFor(ReportActivity.class);

        submitSays("请选择要投诉的用户");
        screens.tap(R.id.ll_uid);
        SearchActivity search = screens.waitFor(SearchActivity.class);
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("小雨");
        // Runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = search.findViewById(R.id.iRecyclerView);
        assertTrue(screens.runUntil(() -> AppHost.texts(list).contains("小雨"), 15_000));
        screens.tapText(list, "小雨");
        screens.waitFor(ReportActivity.class);
        // Picking a result returns to the same report screen with uid 20001 filled in.
        assertEquals("20001", SettingsScreens.text(report, R.id.tv_uid_tip));

        // Refusals come in the order user, reason, image; the description is not required before
        // images.
        submitSays("请选择投诉原因");
        screens.tap(R.id.ll_reason);
        screens.tapInDialog("诈骗");
        assertEquals("诈骗", SettingsScreens.text(report, R.id.tv_reason_tip));

        submitSays("请上传图片证据");
        screens.tap(R.id.ll_des);
        ModifyInfoActivity des = screens.waitFor(ModifyInfoActivity.class);
        // The description is edited on a shared edit screen, opened here with type 6.
        assertEquals(6, des.getIntent().getIntExtra("type", 0));
        ((EditText) des.findViewById(R.id.etContent)).setText("冒充客服要求转账");
        screens.tap(R.id.submitModify);
        screens.waitFor(ReportActivity.class);
        assertEquals("冒充客服要求转账", SettingsScreens.text(report, R.id.tv_des_tip));

        addImage(report, 0, png("one.png", Color.RED));
        addImage(report, 1, png("two.png", Color.BLUE));
        addImage(report, 2, png("three.png", Color.GREEN));
        // A filled slot offers to delete it: the images after it move up.
        tapSlot(report, 1);
        screens.tapInDialog("删除");
        // Two images are left, and the count of 3 includes the empty slot that addImage taps next.
        assertEquals(3, report.<GridView>findViewById(R.id.gv_report_images).getAdapter().getCount());

        // The video picker answers with a video and its cover; both are uploaded.
        screens.notCreated.add(LocalVideosActivity.class);
        screens.tap(R.id.ll_video);
        // The tap recorded exactly one started intent, the one the result is delivered against.
        assertEquals(1, screens.started.size());
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0});
        }
        LocalVideo picked = new LocalVideo(video.getAbsolutePath(), "video/mp4", 3000, 320, 240, 0);
        picked.setCover(png("cover.png", Color.YELLOW).getAbsolutePath());
        shadowOf(report).receiveResult(screens.started.get(0), Activity.RESULT_OK,
                new Intent().putExtra(LocalVideosActivity.SELECT_RESULT, picked));
        // Both uploads are done once the tip reads 已上传.
        assertTrue(screens.runUntil(() -> "已上传".equals(SettingsScreens.text(report, R.id.tv_video_tip)), 15_000));

        screens.tap(R.id.submitProfile);
        assertTrue(screens.toastSaid("举报成功"));
        // A sent report closes the screen.
        assertTrue(report.isFinishing());

        List<JsonObject> reports = SettingsRecords.reports(server);
        assertEquals(1, reports.size());
        JsonObject sent = reports.get(0);
        // The sender is the signed-in 20002, and the target is the searched 20001.
        assertEquals(20002, sent.get("uid").getAsInt());
        assertEquals(20001, sent.get("target_uid").getAsInt());
        assertEquals("诈骗", sent.get("reason").getAsString());
        assertEquals("冒充客服要求转账", sent.get("content").getAsString());
        // The deleted second image is not sent.
        assertEquals(2, sent.getAsJsonArray("images").size());
        // The images kept are the first and the third, as uploaded.
        assertTrue(Arrays.equals(Files.readAllBytes(png("one.png", Color.RED).toPath()),
                fetch(sent.getAsJsonArray("images").get(0).getAsString())));
        assertTrue(Arrays.equals(Files.readAllBytes(png("three.png", Color.GREEN).toPath()),
                fetch(sent.getAsJsonArray("images").get(1).getAsString())));
        // The stored video serves exactly the 16 bytes written.
        assertEquals(16, fetch(sent.get("video").getAsString()).length);
        // The cover goes under video_cover, as every other call sends it.
        assertTrue(Arrays.equals(Files.readAllBytes(png("cover.png", Color.YELLOW).toPath()),
                fetch(sent.get("video_cover").getAsString())));
    }
}
