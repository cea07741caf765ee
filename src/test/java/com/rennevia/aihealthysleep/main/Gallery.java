/*
 * A ContentProvider installed under the MediaStore authority that keeps image rows in memory, each
 * pointing to a file in the cache's gallery folder. insert numbers rows from the current size, and
 * query lists rows newest first, filling the requested columns. update, delete and openFile find a
 * row by the id at the end of the URI. addPhoto writes a real JPEG and inserts its row. The avatar
 * test installs it before opening the editor, so the photo picker has a picture to show.
 */
package com.rennevia.aihealthysleep.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store for the tests (authority "media"): pictures as rows in memory, each
 * with its file, answering the queries, inserts and file opens the app's gallery code makes.
 */
public class Gallery extends ContentProvider {
    /**
     * Rows in insertion order. query reverses this order, so the last row added is listed first.
     */
    final List<ContentValues> rows = new ArrayList<>();
    private File dir;

    static Gallery install() {
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        dir = new File(getContext().getCacheDir(), "gallery");
        // Returns true whether the folder was just created or already existed.
        return dir.mkdirs() || dir.isDirectory();
    }

    /** A photo taken with the camera: a JPEG file and its row. */
    File addPhoto(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A color of 0 is drawn as blue, so addPhoto(0) gives a solid blue 400 by 400 picture.
        bitmap.eraseColor(color == 0 ? Color.BLUE : color);
        // Named after the current row count, so the first photo is IMG_0.jpg.
        File file = new File(dir, "IMG_" + rows.size() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        // DATE_ADDED is stored in seconds, as MediaStore defines it.
        v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // Going through insert gives the row its _ID like any other insert.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    private ContentValues row(Uri uri) {
        long id = ContentUris.parseId(uri);
        // A linear scan by _ID, which every row gets from insert. It returns null when no row
        // matches.
        for (ContentValues v : rows) if (v.getAsLong(MediaStore.MediaColumns._ID) == id) return v;
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Without a projection, the id, path and date columns are returned. A column a row lacks
        // comes out as null.
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = rows.size() - 1; i >= 0; i--) { // newest first
            ContentValues v = rows.get(i);
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) values[c] = v.get(columns[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        // Ids follow the row count, so the first insert gets 1 and the third gets 3.
        long id = rows.size() + 1;
        v.put(MediaStore.MediaColumns._ID, id);
        // A row inserted without a path gets one named after its id in the gallery folder. No file
        // is written for it.
        if (!v.containsKey(MediaStore.MediaColumns.DATA)) v.put(MediaStore.MediaColumns.DATA, new File(dir, id + ".jpg").getPath());
        rows.add(v);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues v = row(uri);
        if (v == null) return 0;
        // Given values overwrite existing keys. An unknown id updates nothing and returns 0.
        v.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // For an unknown id, row returns null, and removing null finds nothing, so 0 is returned.
        return rows.remove(row(uri)) ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues v = row(uri);
        if (v == null) throw new FileNotFoundException(uri.toString());
        // Opens the row's file in the mode parsed from the given mode string. An unknown id throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(v.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the files addPhoto writes.
        return "image/jpeg";
    }
}
