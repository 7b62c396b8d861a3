package com.torvavo.justori.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales images to a target size. FIT keeps the whole image inside the target box;
 * CROP fills the box and cuts off what sticks out.
 */
public final class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

    private ScalingUtilities() {
    }

    /** Decodes the file at a reduced sample size that still gives at least the target size. */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        return BitmapFactory.decodeFile(path, options);
    }

    /** A new bitmap of the scaled image; FIT may give a smaller side than asked to keep the aspect ratio. */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        int srcWidth = unscaledBitmap.getWidth();
        int srcHeight = unscaledBitmap.getHeight();
        float srcAspect = (float) srcWidth / srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        Rect src = new Rect(0, 0, srcWidth, srcHeight);
        Rect dst = new Rect(0, 0, dstWidth, dstHeight);
        if (scalingLogic == ScalingLogic.CROP) {
            if (srcAspect > dstAspect) {
                int width = (int) (srcHeight * dstAspect);
                int left = (srcWidth - width) / 2;
                src = new Rect(left, 0, left + width, srcHeight);
            } else {
                int height = (int) (srcWidth / dstAspect);
                int top = (srcHeight - height) / 2;
                src = new Rect(0, top, srcWidth, top + height);
            }
        } else if (srcAspect > dstAspect) {
            dst = new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
        } else {
            dst = new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
        }
        Bitmap scaled = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(unscaledBitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    private static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        boolean wider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
        // FIT is bound by the side that overflows most, CROP by the one that overflows least
        if (wider == (scalingLogic == ScalingLogic.FIT)) {
            return Math.max(1, srcWidth / dstWidth);
        }
        return Math.max(1, srcHeight / dstHeight);
    }
}
