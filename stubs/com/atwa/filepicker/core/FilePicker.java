// Stand-in for com.atwa.filepicker's FilePicker (not served by the registry). It opens the
// system document picker for the activity's result, copies the picked document into the app's
// cache and hands the callback its name, size and File (and the Bitmap for images), or null
// when nothing was picked or the document can't be read.
package com.atwa.filepicker.core;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.atwa.filepicker.result.FileMeta;
import com.atwa.filepicker.result.ImageMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FilePicker {

    private final ComponentActivity activity;
    private final ActivityResultLauncher<String[]> imageLauncher;
    private final ActivityResultLauncher<String[]> pdfLauncher;
    private Function1<? super ImageMeta, Unit> imageCallback;
    private Function1<? super FileMeta, Unit> pdfCallback;

    // The launchers are registered here, so the picker has to be made while the activity is
    // being created, as the callers do from their property initialisers.
    public FilePicker(ComponentActivity activity) {
        this.activity = activity;
        imageLauncher = activity.registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            if (imageCallback != null) imageCallback.invoke(readImage(uri));
        });
        pdfLauncher = activity.registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            if (pdfCallback != null) pdfCallback.invoke(readFile(uri));
        });
    }

    public static FilePicker getInstance(ComponentActivity activity) {
        return new FilePicker(activity);
    }

    public void pickImage(Function1<? super ImageMeta, Unit> onImagePicked) {
        imageCallback = onImagePicked;
        imageLauncher.launch(new String[]{"image/*"});
    }

    public void pickPdf(Function1<? super FileMeta, Unit> onPdfPicked) {
        pdfCallback = onPdfPicked;
        pdfLauncher.launch(new String[]{"application/pdf"});
    }

    private ImageMeta readImage(Uri uri) {
        FileMeta meta = readFile(uri);
        if (meta == null) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(meta.getFile().getPath());
        return new ImageMeta(meta.getName(), meta.getSizeKb(), meta.getFile(), bitmap);
    }

    private FileMeta readFile(Uri uri) {
        if (uri == null) return null;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0 && cursor.getString(column) != null) name = cursor.getString(column);
            }
        }
        File file = new File(activity.getCacheDir(), new File(name == null ? "picked" : name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new FileMeta(file.getName(), (int) (file.length() / 1024), file);
    }
}
