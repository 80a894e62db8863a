package com.dorlavan.xunai.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.selnevo.video.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.xunai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sharing to WeChat (through the share SDK) and the pictures that go with it: snapshots of a
 * view, QR codes of a link, saving a snapshot to the gallery.
 */
public class ShareHelper {

    private static final String SHARE_DIR = "share";

    private ShareHelper() {
    }

    /**
     * Draws the view as it is laid out now into a PNG file in the app's cache.
     *
     * @return the file's path, or "" when the view has no size yet or the file cannot be written
     */
    public static String takeViewShot(View view) {
        Bitmap bitmap = drawView(view);
        if (bitmap == null) {
            return "";
        }
        return saveToCache(view.getContext(), bitmap, "view_shot_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Makes a QR code of the text, size x size pixels, as a PNG file in the app's cache.
     *
     * @return the file's path, or "" when the text is empty or the file cannot be written
     */
    public static String getQRCodeImage(String text, int size) {
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(text, size, size);
        if (bitmap == null) {
            return "";
        }
        return saveToCache(GlobalContext.getAppContext(), bitmap, "qrcode_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Draws the view and adds the picture to the gallery under the title; tells the user how it
     * went.
     */
    public static void saveViewShotToGallery(View view, String title) {
        Context context = view.getContext();
        Bitmap bitmap = drawView(view);
        String uri = null;
        if (bitmap != null) {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        }
        ToastUtils.showShortToast(context, uri != null ? "已保存到相册" : "保存失败，请重试");
    }

    /**
     * Shares the picture file: shareType 1 to a WeChat chat, anything else to WeChat Moments.
     */
    public static void shareImage(Activity activity, String imagePath, int shareType) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showShortToast(activity, "分享图片生成失败，请重试");
            return;
        }
        UMImage image = new UMImage(activity, new File(imagePath));
        new ShareAction(activity)
                .setPlatform(shareType == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .share();
    }

    /**
     * Shares a web page with a title, a description and a thumbnail from the app's drawables.
     */
    public static void shareWebPage(Activity activity, SHARE_MEDIA platform, int thumbResId,
                                    String url, String title, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbResId));
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .share();
    }

    /**
     * Shares a post as a web page to a WeChat chat: its title (or the author's name), its text,
     * and its first picture, video cover or the app's share picture as the thumbnail.
     */
    public static void shareDyanmic(Activity activity, DynamicItemData item, String shareUrl,
                                    UMShareListener listener) {
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = item.getUser_info() != null && !TextUtils.isEmpty(item.getUser_info().getNick())
                    ? item.getUser_info().getNick() + "的动态" : "恋缘动态";
        }
        String description = TextUtils.isEmpty(item.getText()) ? "来恋缘看看TA的动态吧" : item.getText();

        String thumbUrl = null;
        if (item.getImage_infos() != null && !item.getImage_infos().isEmpty()) {
            thumbUrl = item.getImage_infos().get(0).getUrl();
        } else if (item.getVideo() != null) {
            thumbUrl = item.getVideo().getCover();
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(TextUtils.isEmpty(thumbUrl)
                ? new UMImage(activity, R.drawable.share_image)
                : new UMImage(activity, ThumbnailUtil.thumbnailCover(thumbUrl)));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }

    private static Bitmap drawView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static String saveToCache(Context context, Bitmap bitmap, String name) {
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // written or failed above
                }
            }
        }
    }
}
