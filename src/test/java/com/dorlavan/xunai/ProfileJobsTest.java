/*
 * Drives the profile screens end to end against the local backend: each test starts a seeded user
 * on the mine tab, taps through EditProfileActivity and its sub-screens, answers gallery, camera
 * and dialog prompts, then reads the user back from the backend to check what was saved. Device
 * state comes from ProfileJobsBase (permissions, a location fix) and from deviceVideo, which fills
 * DeviceMediaStore with one video and registers its decoder metadata and frame for the video
 * tests. serverUser signs in again, so tests read it after their last UI step; setProfileElsewhere
 * uses it only before the app starts.
 */
package com.dorlavan.xunai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.dorlavan.xunai.ui.activity.EditProfileActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.ModifyExInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.ProfileScreens.picker;
import static com.dorlavan.xunai.ProfileScreens.scrollTo;
import static com.dorlavan.xunai.ProfileScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs: edit profile (资料) and become an anchor (成为主播), from MainActivity → 我的. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends ProfileJobsBase {

    @Test
    public void editProfileSavesTheChangedFields() throws Exception {
        MainActivity main = startOnMine(USER_PHONE);
        tap(main.findViewById(R.id.llInfo));
        EditProfileActivity edit = screens.waitFor(EditProfileActivity.class);
        // The nick shown is the one the backend seeded for this user.
        assertEquals("阿杰", text(edit, R.id.tvNickTip));
        // The screen locates the device as it opens (the system's geocoder names no city here).
        screens.expectToast("定位成功");
        // With no city from the geocoder, the tip keeps the city the backend already holds.
        assertEquals("成都", text(edit, R.id.tvCityTip));

        // Nick: an empty one is the screen's own check; then a new one.
        screens.tap(R.id.llNick);
        ShadowToast.reset();
        // Two spaces are refused like an empty nick, and ModifyInfoActivity stays open, so the
        // next modifyInfo finds it again.
        modifyInfo(R.id.etContentSingle, "  ");
        screens.expectToast("请输入您的昵称");
        modifyInfo(R.id.etContentSingle, "阿杰哥");
        screens.waitFor(EditProfileActivity.class);
        assertEquals("阿杰哥", text(edit, R.id.tvNickTip));

        screens.tap(R.id.llProfileSignature);
        modifyInfo(R.id.etContent, "爱打球也爱唱歌");
        screens.waitFor(EditProfileActivity.class);

        // Birthday: the picker opens on the saved one (1998/09/02); a new year is picked.
        screens.tap(R.id.llBirthday);
        Dialog datePicker = AppHost.latestDialog();
        assertNotNull(datePicker);
        android.view.View pickerRoot = datePicker.getWindow().getDecorView();
        // Column 0 of the date picker is the year.
        assertEquals(1998, picker(pickerRoot, 0).getValue());
        scrollTo(picker(pickerRoot, 0), "1996");
        tapText(pickerRoot, "确定");
        // Only the year column was scrolled, so month and day stay as saved.
        assertEquals("1996/09/02", text(edit, R.id.tvBirthdayTip));

        screens.tap(R.id.llProfileHeight);
        // Height has one picker column, whose rows read like 180cm.
        modifyExInfo("180cm");
        screens.waitFor(EditProfileActivity.class);
        assertEquals("180cm", text(edit, R.id.tvHeightTip));

        screens.tap(R.id.llProfileHometown);
        // Hometown has two columns, city then district; the tip afterwards shows only the
        // district.
        modifyExInfo("杭州", "滨江区");
        screens.waitFor(EditProfileActivity.class);
        assertEquals("滨江区", text(edit, R.id.tvHometownTip));

        screens.tap(R.id.llProfileEducation);
        modifyExInfo("本科");
        screens.waitFor(EditProfileActivity.class);

        // A photo from the gallery, cropped and uploaded into the first (cover) slot.
        android.widget.GridView grid = edit.findViewById(R.id.gvUserImages);
        ShadowToast.reset();
        // Position 0 is the cover slot; the click goes through the grid's item listener as a
        // user's tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pickFromGallery(galleryPicture(Color.rgb(240, 160, 60)));
        screens.expectToast("上传成功");

        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        screens.expectToast("提交成功，部分资料可能需要等待审核");
        screens.waitFor(MainActivity.class);

        JsonObject saved = serverUser(USER_PHONE);
        assertEquals("阿杰哥", saved.get("nick").getAsString());
        assertEquals("爱打球也爱唱歌", saved.get("signature").getAsString());
        assertEquals("1996/09/02", saved.get("birthday").getAsString());
        // The test never set the sign: 09/02 falls in 处女座, and changing only the year leaves it
        // the same.
        assertEquals("处女座", saved.get("constellation").getAsString());
        assertEquals(180, saved.get("height").getAsInt());
        assertEquals("滨江区", saved.get("hometown").getAsString());
        assertEquals("本科", saved.get("education").getAsString());
        // The saved position is the fix ProfileJobsBase.setUp simulated, 30.274 and 120.155,
        // stored as strings.
        assertEquals("30.274", saved.get("lat").getAsString());
        assertEquals("120.155", saved.get("lng").getAsString());
        String cover = saved.get("cover_img").getAsString();
        // The cover is the backend's file URL for the upload, keyed by a query parameter.
        assertTrue(cover, cover.startsWith(server.baseUrl() + "/cos/file?key="));
        // Fetching it proves the upload stored bytes, not just a URL.
        try (java.io.InputStream in = new java.net.URL(cover).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void extraFieldsSubmittedWithoutAPickKeepTheirValues() throws Exception {
        // A height that is none of the picker's rows (140-230 cm), and no hometown ("保密").
        setProfileElsewhere(USER_PHONE, "height=235");
        // The backend change lands before login, so the app loads 235 and an unset hometown from
        // the start.
        MainActivity main = startOnMine(USER_PHONE);
        tap(main.findViewById(R.id.llInfo));
        EditProfileActivity edit = screens.waitFor(EditProfileActivity.class);
        assertEquals("235cm", text(edit, R.id.tvHeightTip));

        screens.tap(R.id.llProfileHeight);
        screens.waitFor(ModifyExInfoActivity.class);
        // Submitting without touching the picker must keep 235 rather than snapping it to a row
        // inside 140-230.
        screens.tap(R.id.submitModify);
        screens.waitFor(EditProfileActivity.class);
        assertEquals("235cm", text(edit, R.id.tvHeightTip));

        assertEquals("保密", text(edit, R.id.tvHometownTip));
        screens.tap(R.id.llProfileHometown);
        ModifyExInfoActivity hometown = screens.waitFor(ModifyExInfoActivity.class);
        // For an unset hometown the sub-screen shows 保密 in its single-line field.
        assertEquals("保密", text(hometown, R.id.etContentSingle));
        screens.tap(R.id.submitModify);
        screens.waitFor(EditProfileActivity.class);
        assertEquals("保密", text(edit, R.id.tvHometownTip));

        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        screens.expectToast("提交成功，部分资料可能需要等待审核");
        JsonObject saved = serverUser(USER_PHONE);
        assertEquals(235, saved.get("height").getAsInt());
        // 保密 is only the display of no hometown; it is sent back as an empty value.
        assertEquals("", saved.get("hometown").getAsString());
    }

    @Test
    public void aPhotoDeletedFromAFullAlbumLeavesRoomToAddAnother() throws Exception {
        // A cover and 8 photos: the album is full and shows no add cell.
        com.google.gson.JsonArray photos = new com.google.gson.JsonArray();
        // Eight photos cycling through three portrait files (0, 1, 2, 0, 1, 2, 0, 1); with the
        // cover that makes nine.
        for (int i = 0; i < 8; i++) {
            photos.add(server.baseUrl() + "/static/portrait/" + (i % 3) + ".png");
        }
        setProfileElsewhere(USER_PHONE, "cover_img=" + java.net.URLEncoder.encode(server.baseUrl() + "/static/portrait/1.png", "UTF-8")
                + "&images=" + java.net.URLEncoder.encode(photos.toString(), "UTF-8"));
        MainActivity main = startOnMine(USER_PHONE);
        tap(main.findViewById(R.id.llInfo));
        EditProfileActivity edit = screens.waitFor(EditProfileActivity.class);
        GridView grid = edit.findViewById(R.id.gvUserImages);
        // Nine cells, the cover plus eight photos; the last is a photo, so the grid has no empty
        // add cell.
        assertEquals(9, grid.getAdapter().getCount());
        assertNotEquals("", grid.getAdapter().getItem(8));

        // Cell 3 is one of the photos; its click opens a dialog whose 删除 removes it.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "删除");
        assertEquals(9, grid.getAdapter().getCount());
        // The count stays nine: the photos close up and an empty string, the add cell, fills the
        // last place.
        assertEquals("", grid.getAdapter().getItem(8));
        ShadowToast.reset();
        // Tapping the add cell at position 8 opens the gallery as the cover slot did.
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        pickFromGallery(galleryPicture(Color.rgb(60, 120, 240)));
        screens.expectToast("上传成功");
    }

    /** Opens 成为主播 and agrees to the anchor agreement when it is asked. */
    EditProfileActivity openBecomeAnchor(MainActivity main, boolean agreementAsked) {
        tap(main.findViewById(R.id.llBecomeAnchor));
        EditProfileActivity apply = screens.waitFor(EditProfileActivity.class);
        // Waits at most two seconds; false means no agreement dialog showed in that time, which a
        // repeat visit expects.
        boolean asked = screens.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.AnchorAgreementDialog, 2_000);
        assertEquals(agreementAsked, asked);
        if (asked) {
            // The right button accepts the agreement.
            ProfileScreens.tapIn(AppHost.latestDialog(), R.id.btn_dialog_right);
        }
        return apply;
    }

    @Test
    public void becomeAnchorAsksTheStricterFieldsAndRecordsOneApplication() throws Exception {
        MainActivity main = startOnMine(USER_PHONE);
        EditProfileActivity apply = openBecomeAnchor(main, true);
        assertEquals(android.view.View.VISIBLE, apply.findViewById(R.id.llProfileWechat).getVisibility());

        ShadowToast.reset();
        // The anchor path refuses to submit without a cover before it checks anything else.
        screens.tap(R.id.submitProfile);
        screens.expectToast("请上传封面照片");
        android.widget.GridView grid = apply.findViewById(R.id.gvUserImages);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pickFromGallery(galleryPicture(Color.rgb(60, 120, 220)));
        screens.expectToast("上传成功");

        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        // Then it asks for the WeChat id, whose row this path shows.
        screens.expectToast("请填写微信号码");
        screens.tap(R.id.llProfileWechat);
        modifyInfo(R.id.etContentSingle, "ajie_1998");
        screens.waitFor(EditProfileActivity.class);
        assertEquals("ajie_1998", text(apply, R.id.tvWechatTip));

        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        // The anchor path's success toast differs from the plain edit's.
        screens.expectToast("提交成功，请等待审核");
        screens.waitFor(MainActivity.class);

        // The application waits for review: a second one is the backend's refusal, and the screen stays.
        apply = openBecomeAnchor(main, false);
        grid = apply.findViewById(R.id.gvUserImages);
        // An empty string in slot 0 means this screen holds no cover.
        if (grid.getAdapter().getItem(0).equals("")) {
            // Until the mine tab reads the profile again (GET /user/get_info), the screen starts from the login's copy.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            pickFromGallery(galleryPicture(Color.rgb(60, 120, 220)));
            screens.expectToast("上传成功");
        }
        screens.tap(R.id.llProfileWechat);
        modifyInfo(R.id.etContentSingle, "ajie_1998");
        screens.waitFor(EditProfileActivity.class);
        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        // The backend refuses a second application while the first waits for review.
        screens.expectToast("您的申请正在审核中，请耐心等待");
        // On refusal the apply screen stays on top instead of returning to MainActivity.
        assertTrue(screens.top() == apply);
        JsonObject saved = serverUser(USER_PHONE);
        assertTrue(saved.get("cover_img").getAsString().startsWith(server.baseUrl() + "/cos/file?key="));
        // The pending application leaves is_anchor at 0.
        assertEquals(0, saved.get("is_anchor").getAsInt());
    }

    /** The device's media store (a device): the videos it lists. */
    public static class DeviceMediaStore extends android.content.ContentProvider {
        /**
         * Each entry is {path, duration in ms}; static so deviceVideo can fill it before
         * Robolectric creates the provider.
         */
        static final java.util.List<Object[]> VIDEOS = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the caller's columns, filled per column name below.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (Object[] video : VIDEOS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_data": row[i] = video[0]; break;
                        case "mime_type": row[i] = "video/mp4"; break;
                        case "duration": row[i] = video[1]; break;
                        case "width":
                        // Every video reports 96 by 96, matching the decoder metadata deviceVideo
                        // registers.
                        case "height": row[i] = 96; break;
                        // Any other requested column reads 0.
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A video of the given length on the device: the file, its media store row and what its decoder gives. */
    static String deviceVideo(long durationMs) throws IOException {
        File file = File.createTempFile("clip", ".mp4");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Writes a fixed 24-byte file, so the upload checks know its exact length.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
        }
        String path = file.getAbsolutePath();
        // Clearing first leaves the store listing exactly this one video.
        DeviceMediaStore.VIDEOS.clear();
        DeviceMediaStore.VIDEOS.add(new Object[]{path, durationMs});
        // Registers the provider under the media authority that MediaStore URIs use.
        org.robolectric.Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        // The decoder's answers for this path agree with the store row: 96 by 96 and the given
        // duration.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "96");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(90, 90, 200));
        // Frame times are in microseconds; this one sits mid-clip, so 10_000 ms gives 5_000_000.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000 / 2, frame);
        return path;
    }

    @Test
    public void anchorProfileNeedsAnIntroVideoWhichIsPickedAndUploadedWithItsCover() throws Exception {
        // The seeded anchor has no intro video, so this clip is what the test uploads.
        String clip = deviceVideo(10_000);
        MainActivity main = startOnMine(ANCHOR_WITHOUT_VIDEO_PHONE);
        tap(main.findViewById(R.id.llInfo));
        EditProfileActivity edit = screens.waitFor(EditProfileActivity.class);
        android.widget.GridView grid = edit.findViewById(R.id.gvUserImages);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pickFromGallery(galleryPicture(Color.rgb(230, 90, 140)));
        screens.expectToast("上传成功");
        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        // With the cover uploaded, an anchor profile still refuses to submit without an intro
        // video.
        screens.expectToast("请上传视频");

        screens.tap(R.id.llProfileVideo);
        com.dorlavan.xunai.ui.activity.UploadVideoActivity upload = screens.waitFor(com.dorlavan.xunai.ui.activity.UploadVideoActivity.class);
        screens.tap(R.id.btnUpload);
        com.dorlavan.xunai.util.video.activity.LocalVideosActivity videos =
                screens.waitFor(com.dorlavan.xunai.util.video.activity.LocalVideosActivity.class);
        android.support.v7.widget.RecyclerView list = videos.findViewById(R.id.recycler_video);
        // Waits for the single store video to be listed and for the app to write its thumbnail
        // next to the clip, named by the clip path plus _.jpg.
        assertTrue(screens.runUntil(() -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null && new File(clip + "_.jpg").exists(), 10_000));
        // Tapping the preview image chooses that video.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_pre_img));

        screens.waitFor(com.dorlavan.xunai.ui.activity.UploadVideoActivity.class);
        screens.waitFor(EditProfileActivity.class);
        // The choice returns through UploadVideoActivity to the edit screen, whose tip marks the
        // video changed.
        assertEquals("已修改", text(edit, R.id.tvVideoTip));
        // The upload screen finishes itself on the way back.
        assertTrue(upload.isFinishing());

        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        screens.expectToast("提交成功，部分资料可能需要等待审核");
        JsonObject saved = serverUser(ANCHOR_WITHOUT_VIDEO_PHONE);
        try (java.io.InputStream in = new java.net.URL(saved.get("video").getAsString()).openStream()) {
            // The stored video has the clip file's full length, so the whole file went up.
            assertEquals(new File(clip).length(), in.readAllBytes().length);
        }
        try (java.io.InputStream in = new java.net.URL(saved.get("video_cover").getAsString()).openStream()) {
            byte[] cover = in.readAllBytes();
            assertTrue(cover.length > 0);
        }
    }

    @Test
    public void anIntroVideoRecordedWithTheCameraIsUploadedWithItsFirstFrame() throws Exception {
        // The device's camera app (a device): it records a clip whose first frame its decoder gives.
        Uri clip = Uri.fromFile(new File(deviceVideo(8_000)));
        // A second frame, registered by the clip's URI at time 0, matching the first frame this
        // test expects uploaded.
        Bitmap frame = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 60, 60));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.RuntimeEnvironment.getApplication(), clip, 0, frame);
        Intent capture = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "VideoCamera";
        // Makes ACTION_VIDEO_CAPTURE resolve to a camera activity, so the app's capture intent has
        // a target.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);

        MainActivity main = startOnMine(ANCHOR_WITHOUT_VIDEO_PHONE);
        tap(main.findViewById(R.id.llInfo));
        EditProfileActivity edit = screens.waitFor(EditProfileActivity.class);
        screens.tap(R.id.llProfileVideo);
        screens.waitFor(com.dorlavan.xunai.ui.activity.UploadVideoActivity.class);
        screens.tap(R.id.btnCamera);
        screens.waitFor(com.tencent.qcloud.uikit.common.component.video.CameraActivity.class);
        // The capture intent started for a result is recorded, not run; the test answers it as the
        // camera would.
        assertTrue(screens.runUntil(() -> !screens.elsewhere.isEmpty(), 10_000));
        org.robolectric.shadows.ShadowActivity.IntentForResult record = screens.elsewhere.remove(0);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        // The result's data is the clip's file URI, as a camera app hands back a recording.
        shadowOf(screens.top()).receiveResult(record.intent, android.app.Activity.RESULT_OK, new Intent().setData(clip));

        screens.waitFor(EditProfileActivity.class);
        assertEquals("已修改", text(edit, R.id.tvVideoTip));
        android.widget.GridView grid = edit.findViewById(R.id.gvUserImages);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pickFromGallery(galleryPicture(Color.rgb(230, 90, 140)));
        screens.expectToast("上传成功");
        ShadowToast.reset();
        screens.tap(R.id.submitProfile);
        screens.expectToast("提交成功，部分资料可能需要等待审核");
        JsonObject saved = serverUser(ANCHOR_WITHOUT_VIDEO_PHONE);
        try (java.io.InputStream in = new java.net.URL(saved.get("video").getAsString()).openStream()) {
            // 24 bytes, the whole file deviceVideo wrote.
            assertEquals(24, in.readAllBytes().length);
        }
        try (java.io.InputStream in = new java.net.URL(saved.get("video_cover").getAsString()).openStream()) {
            byte[] cover = in.readAllBytes();
            // 0xFF 0xD8 is the start marker every JPEG file begins with, so the cover was stored
            // as JPEG.
            assertEquals(0xFF, cover[0] & 0xff);
            assertEquals(0xD8, cover[1] & 0xff);
        }
    }
}
