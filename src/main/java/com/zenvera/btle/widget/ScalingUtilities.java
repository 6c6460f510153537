/*
 * Decodes in two passes: a bounds-only decode reads the source size, calculateSampleSize picks a
 * subsampling factor, the real decode uses it, and createScaledBitmap resizes the result to fit.
 * The destination width and height must be positive, since both are divisors. Every path returns
 * null when the picture cannot be decoded.
 */
package com.zenvera.btle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture at a reduced sample size and scales it to the asked size.
 */
public class ScalingUtilities {

    /**
     * FIT: the whole picture is kept, scaled so that it just fits inside the asked width and
     * height with its aspect ratio unchanged.
     */
    public enum ScalingLogic {
        FIT
    }

    public static Bitmap decodeUri(Context context, Uri uri, int dstWidth, int dstHeight, ScalingLogic scalingLogic) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first stream is consumed by the bounds decode, so a second one is opened for the
        // real decode.
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return createScaledBitmap(bitmap, dstWidth, dstHeight);
    }

    public static Bitmap decodeFile(File file, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return decodeStream(file.getPath(), dstWidth, dstHeight, scalingLogic);
    }

    public static Bitmap decodeStream(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        // If the file cannot be read, outWidth and outHeight are -1 and the factor falls to 1. The
        // second decode then fails too, and null is returned.
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return createScaledBitmap(BitmapFactory.decodeFile(path, options), dstWidth, dstHeight);
    }

    /**
     * The largest sample size that still leaves the decoded picture at least as large as the
     * fitted result. Example: 3000x2000 into 480x480 gives 6.
     */
    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // When the destination is larger than the source, both quotients are 0, so the factor is
        // kept at least 1. The decoder may round a factor that is not a power of two down to one,
        // so 6 can decode at a quarter of the size.
        return Math.max(1, Math.max(srcWidth / dstWidth, srcHeight / dstHeight));
    }

    /**
     * Scales so the picture fits inside dstWidth x dstHeight; returns null for a null bitmap.
     * Example: 1000x500 into 480x480 gives 480x240.
     */
    private static Bitmap createScaledBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap == null)
            return null;
        float scale = Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        // At least one pixel is kept per side: 10000x10 into 480x480 would otherwise round a
        // height of 0.48 down to 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight())
            return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The source is recycled once a new bitmap exists, so callers must use only the returned
        // bitmap. When no resize is needed, the source itself comes back.
        bitmap.recycle();
        return scaled;
    }
}
