/*
 * Backs the media content authority in Robolectric tests with two in-memory tables, one for
 * pictures and one for videos, each row a map from MediaStore column to value. install registers
 * the provider and empties both tables, so each test calls it before addImage or addVideo. The
 * tables are static, so the add methods and the provider instance Robolectric builds see the same
 * rows. query and openFile pick a table from the URI path, list rows newest first, and open a
 * row's file by the id at the URI's end.
 */
package com.dorlavan.xunai;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's media store, as the system holds the user's pictures and videos: rows with their
 * columns, and each row's file. Tests put files in it as a user's phone would hold them.
 */
public class PhoneMediaStore extends ContentProvider {

    /**
     * Rows of the picture table, newest first; static so the static add methods and the built
     * provider share them.
     */
    private static final List<Map<String, Object>> images = new ArrayList<>();
    private static final List<Map<String, Object>> videos = new ArrayList<>();

    /** Registers the store under the media authority (once per test: the host resets providers). */
    static void install() {
        // The lists outlive each test, so emptying them keeps an earlier test's rows and ids out
        // of this one.
        images.clear();
        videos.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(PhoneMediaStore.class).create(info);
    }

    /** Adds a picture; answers its content URI, as the system picker hands it back. */
    static Uri addImage(File file) {
        Map<String, Object> row = new HashMap<>();
        // The id is the table's size plus one, so the first picture gets 1 and the second 2.
        row.put(MediaStore.Images.Media._ID, (long) images.size() + 1);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting at the front makes query list the newest picture first.
        images.add(0, row);
        // After the insert, images.size() equals the id just stored, so openFile can find this row
        // by the URI's id.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
        // The file's bytes at its URI (Robolectric's resolver serves them without a descriptor).
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw a checked exception, so a missing file surfaces
                // unchecked when the URI is read.
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** Adds a video with what the media scanner would have read from it. */
    static void addVideo(File file, String mimeType, long durationMs, int width, int height) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Video.Media._ID, (long) videos.size() + 1);
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.WIDTH, width);
        row.put(MediaStore.Video.Media.HEIGHT, height);
        row.put(MediaStore.Video.Media.ORIENTATION, 0);
        row.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        videos.add(0, row);
    }

    private static List<Map<String, Object>> table(Uri uri) {
        // Any path without /video/ goes to the picture table.
        return uri.getPath().contains("/video/") ? videos : images;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = table(uri);
        // Without a projection the columns are the first row's keys, in HashMap order; an empty
        // table gives a cursor with no columns.
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0]
                : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A column the row lacks is answered as null.
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The id is the URI's last segment, as addImage built it; parseId throws if that segment
        // is not a number.
        long id = ContentUris.parseId(uri);
        for (Map<String, Object> row : table(uri)) {
            // Both sides compare as long values, since every row stores its _ID as a Long.
            if (((Long) row.get(MediaStore.MediaColumns._ID)) == id) {
                return ParcelFileDescriptor.open(new File((String) row.get(MediaStore.MediaColumns.DATA)),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
