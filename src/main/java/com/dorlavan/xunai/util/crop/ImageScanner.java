/*
 * Builds the list of local photo albums from the device media store. ScanImagesTask queries
 * external JPEG and PNG images, newest modified first, and groups the rows by bucket into
 * PhotoAlbum objects. It then puts a combined all-photos album in front; each PhotoInfo is shared
 * between its bucket album and the combined one. The result, or an empty list after any exception,
 * is posted to the main thread through ScanCompleteCallBack.onScanComplete. scanImages itself only
 * reports onPreExecute on that callback.
 */
package com.dorlavan.xunai.util.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.EmptyUtil;
import com.dorlavan.xunai.util.GlobalContext;
import com.dorlavan.xunai.util.crop.entity.PhotoAlbum;
import com.dorlavan.xunai.util.crop.entity.PhotoInfo;
import com.dorlavan.xunai.util.io.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageScanner {
    private Context mContext;
    /**
     * Bound to the main looper, so results posted through it reach the callback on the UI thread
     * whatever thread runs the task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageScanner(Context context) {
        this.mContext = context;
    }

    /**
     * 扫描图片
     */
    public void scanImages(ScanCompleteCallBack callBack) {
        //扫描图片时回调
        callBack.onPreExecute();
    }

    /**
     * png/jpg文件格式扫描任务
     */
    class ScanImagesTask implements Runnable {

        private ScanCompleteCallBack mCallBack = null;
        /**
         * Filled by run and handed to the callback as is, with the combined album at index 0 when
         * any image was found.
         */
        private ArrayList<PhotoAlbum> photoAlbumList = new ArrayList<>();
        /**
         * Collects every scanned image across all buckets; its cover is chosen only after the
         * loop.
         */
        PhotoAlbum allPhotoAlbum = new PhotoAlbum(GlobalContext.getString(R.string.all_photos));

        ScanImagesTask(ScanCompleteCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void run() {
            Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = mContext.getContentResolver();
            Cursor cursor = null;
            try {
                // Selects only JPEG or PNG rows; if the query returns null, the moveToNext call
                // below throws and the catch sends an empty list.
                cursor = contentResolver.query(imgUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                String path;
                String thum_id;
                String bucket_id;
                String bucket_name;
                // Keyed by bucket id so rows from the same folder join one album. Example: rows
                // A(bucket 1), B(bucket 2), C(bucket 1) give bucket 1 = [A, C] with count 2 and
                // cover A, bucket 2 = [B], and the combined album [A, B, C] with count 3.
                HashMap<String, PhotoAlbum> fileList = new HashMap<>();
                // 游标初始位于第一行之前，moveToNext 会遍历全部行
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    thum_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    bucket_id = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    bucket_name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    // The first row of a bucket creates the album, and with the descending sort
                    // that row, the bucket's newest image, becomes its cover.
                    if (!fileList.containsKey(bucket_id)) {
                        PhotoAlbum photoAlbum = new PhotoAlbum();
                        photoAlbum.name = bucket_name;
                        photoAlbum.count++;
                        // A non-numeric id throws here; the catch below then drops the whole scan
                        // and delivers an empty list.
                        photoAlbum.thumbnailId = Integer.parseInt(thum_id);
                        photoAlbum.path = path;
                        PhotoInfo photoInfo = new PhotoInfo(Integer.parseInt(thum_id), path);
                        photoAlbum.photoList.add(photoInfo);
                        allPhotoAlbum.photoList.add(photoInfo);
                        allPhotoAlbum.count++;
                        fileList.put(bucket_id, photoAlbum);
                    } else {
                        // Later rows of a known bucket only append and count; the cover set by the
                        // first row stays.
                        PhotoAlbum photoAlbum = fileList.get(bucket_id);
                        photoAlbum.count++;
                        PhotoInfo photoInfo = new PhotoInfo(Integer.parseInt(thum_id), path);
                        photoAlbum.photoList.add(photoInfo);
                        allPhotoAlbum.photoList.add(photoInfo);
                        allPhotoAlbum.count++;
                    }
                }
                // Album order follows HashMap iteration, not modification date or name.
                for (String album : fileList.keySet()) {
                    photoAlbumList.add(fileList.get(album));
                }
                // With no images nothing is added, so the callback receives an empty list and no
                // combined album.
                if (!EmptyUtil.isEmpty(photoAlbumList)) {
                    // The combined album's cover is the first photo of whichever album the
                    // iteration put first.
                    allPhotoAlbum.thumbnailId = photoAlbumList.get(0).photoList.get(0).thumbnailId;
                    allPhotoAlbum.path = photoAlbumList.get(0).photoList.get(0).path;
                    photoAlbumList.add(0, allPhotoAlbum);//最终添加 不然allPhotoAlbum没有值
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onScanComplete(photoAlbumList);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onScanComplete(new ArrayList<PhotoAlbum>());
                    }
                });
            } finally {
                // Runs on success and failure alike, so the cursor is handed back for closing even
                // when the scan throws.
                CursorUtils.closeQuietly(cursor);
            }
        }
    }


    /**
     * 结果回调
     */
    public interface ScanCompleteCallBack {
        /**
         * 扫描时
         */
        void onPreExecute();

        /**
         * 扫描完成
         */
        void onScanComplete(ArrayList<PhotoAlbum> photoAlbumList);
    }
}
