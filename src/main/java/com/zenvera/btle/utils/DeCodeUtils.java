/*
 * Decodes an image file, a file path or a content Uri into a downsampled Bitmap. Each method reads
 * the image twice: first with inJustDecodeBounds set, which fills outWidth and outHeight without
 * allocating pixels, then again with an inSampleSize worked out from those bounds. decodeFile aims
 * at a third of the screen width, decodeStream halves the size until it drops below the screen
 * size, and decodeUri aims at about 800 pixels. Caught failures print a stack trace and yield
 * null, and closeQuietly closes each stream.
 */
package com.zenvera.btle.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Decode for bitmap convenience Class
 */
public class DeCodeUtils {

    public static Bitmap decodeFile(Context _ctx, File _file) {

        // The target size comes from the default display's current pixel width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager mgr = (WindowManager) _ctx.getSystemService(_ctx.WINDOW_SERVICE);
        mgr.getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        Bitmap result = null;
        FileInputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = new FileInputStream(_file);
            // The bounds pass reads the stream to its end, so the stream is closed here and a
            // fresh one is opened for the real decode.
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            int picWidth = options.outWidth;
            int picHeight = options.outHeight;

            int scaleW = 1;
            // Example: a 1080-pixel screen gives 360, so a 4000-pixel-wide picture gets 4000 / 360
            // = 11 by integer division. Pictures of 360 pixels or less, and failed bounds reads
            // (outWidth -1), keep a factor of 1.
            if (picWidth > (screenWidth / 3))
                scaleW = picWidth / (screenWidth / 3);

            BitmapFactory.Options optionsFinal = new BitmapFactory.Options();
            optionsFinal.inSampleSize = scaleW;
            in = new FileInputStream(_file);
            result = BitmapFactory.decodeStream(in, null, optionsFinal);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Closes the second stream even when decoding throws; if only the first was opened,
            // closing it again is harmless.
            closeQuietly(in);
        }
        return result;
    }

    /**
     * Unlike decodeFile, both screen dimensions limit the scale here, and the bounds pass and real
     * decode each open their own stream.
     */
    public static Bitmap decodeStream(Context _ctx, String _file_path) {
        WindowManager wm = (WindowManager)_ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int ssize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(_file_path);
            BitmapFactory.decodeStream(in, null, options);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(in);
        }

        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        // Doubles the factor while both halved sides stay at or above the screen size. Example: an
        // 8000x6000 image on a 1080x1920 screen halves to 4000x3000 (ssize 2), then 2000 passes
        // but 1500 < 1920, so ssize stays 2. A failed bounds read leaves -1, which halves to 0 and
        // breaks at once with ssize 1.
        while (true)
        {
            if ((imgWidth /= 2) < width) break;
            if ((imgHeight /= 2) < height) break;
            ssize *= 2;
        }

        //对bitmapfactory进行设置，是其返回执行过缩放的图片
        options = new BitmapFactory.Options();
        // A fresh Options object clears inJustDecodeBounds so the second pass returns pixels. The
        // temp storage buffer is at least 16 KB, or screen width times height times 4 bytes if
        // that is larger.
        options.inSampleSize = ssize;

        //给BitmapFactory提供解码用的临时内存，至少16k
        options.inTempStorage = new byte[Math.max(16384, width*height*4)];

        try
        {
            in = new FileInputStream(_file_path);
            // The finally block still closes the stream after this return.
            return BitmapFactory.decodeStream(in, null, options);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            closeQuietly(in);
        }

        return null;
    }

    public static Bitmap decodeUri(Context _ctx, Uri _uri) {
        AssetFileDescriptor fd = null;
        try {
            fd = _ctx.getContentResolver()
                    .openAssetFileDescriptor(_uri, "r");
            //First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null,
                    options);

            int scale = 1;
            // Rounds the shrink ratio to the nearest power of two. Example: a 3200-pixel longest
            // side gives log(800/3200)/log(0.5) = 2, so scale 4 (800 px). 1200 gives about 0.58,
            // which rounds to 1, so scale 2 (600 px).
            if (options.outHeight > 800 || options.outWidth > 800) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(800
                                / (double) Math.max(options.outHeight,
                                options.outWidth))
                                / Math.log(0.5)));
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;

            return BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),
                    null, options2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The descriptor is closed on every path, including after a successful return.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts null and swallows close errors, so cleanup never throws out of the decode methods.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
