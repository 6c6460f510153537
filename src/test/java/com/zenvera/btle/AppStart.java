/*
 * Walks the app from the launcher one screen at a time. Each screen gets a second to settle, is
 * drawn into a bitmap saved as a PNG under target/start, and has its shown text printed. Then the
 * run moves on to the next activity that screen started.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher as a new user would, against the backend and collar stand-ins, follows each screen
 * the app opens, writes it to target/start/N-Name.png and prints its visible text.
 * Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = start(IntroActivity.class);
        // Stops at the first screen that starts nothing within 8 seconds, or after the tenth, so a
        // loop between screens cannot run forever; n also numbers the files, e.g.
        // 1-IntroActivity.png.
        for (int n = 1; screen != null && n <= 10; n++) {
            show(screen, n);
            screen = follow(screen, 8000);
        }
    }

    static void show(Activity a, int n) throws Exception {
        idle(1000);
        View root = a.getWindow().getDecorView();
        // Math.max keeps both sides at least one pixel, because createBitmap rejects a zero size
        // from a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        String name = n + "-" + a.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + "\n" + visibleText(root));
    }
}
