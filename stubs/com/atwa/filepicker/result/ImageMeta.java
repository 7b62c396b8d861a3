// Stand-in for com.atwa.filepicker's ImageMeta (not served by the registry): a picked image with
// its decoded Bitmap.
package com.atwa.filepicker.result;

import android.graphics.Bitmap;

import java.io.File;

public class ImageMeta extends FileMeta {

    private final Bitmap bitmap;

    public ImageMeta(String name, Integer sizeKb, File file, Bitmap bitmap) {
        super(name, sizeKb, file);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
