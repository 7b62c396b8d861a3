package com.torvavo.justori.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri into a path on this device: a file Uri gives its own path, a content Uri the file
 * its provider names, and otherwise a copy of its bytes in the app's cache.
 */
public final class ContentUriUtils {

    private ContentUriUtils() {
    }

    /** Returns null when the Uri can neither be found on disk nor read. */
    public static String getFilePath(Context context, Uri uri) {
        String path = getFilePathIfLocal(context, uri);
        if (path != null) {
            return path;
        }
        try {
            return copyIntoCache(context, uri, null).getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The path of a file Uri, or the readable file a content provider names in its data column. */
    public static String getFilePathIfLocal(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String data = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            // providers without a data column refuse the projection
        }
        return data != null && new File(data).canRead() ? data : null;
    }

    /** The name the provider shows for the Uri, else its last segment. */
    static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            // fall back to the Uri itself
        }
        String last = uri.getLastPathSegment();
        return last == null ? "picked_file" : new File(last).getName();
    }

    /** The folder under the cache where copies are kept. */
    public static File tempFolder(Context context) {
        return new File(context.getCacheDir(), "Temp");
    }

    /** Copies the Uri's bytes into the temp folder; progress, when given, hears the percentage copied. */
    public static File copyIntoCache(Context context, Uri uri, CopyProgress progress) throws IOException {
        File folder = tempFolder(context);
        folder.mkdirs();
        File out = new File(folder, getDisplayName(context, uri));
        long size = -1;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        } catch (Exception e) {
            // unknown size: no percentages
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            long done = 0;
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                if (progress != null && progress.cancelled()) {
                    throw new IOException("Cancelled");
                }
                os.write(buffer, 0, bytesRead);
                done += bytesRead;
                if (progress != null && size > 0) {
                    progress.copied((int) (done * 100 / size));
                }
            }
        } catch (IOException e) {
            out.delete();
            throw e;
        }
        return out;
    }

    public interface CopyProgress {
        boolean cancelled();

        void copied(int percent);
    }
}
