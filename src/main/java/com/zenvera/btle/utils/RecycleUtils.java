/*
 * Walks each live view tree depth first, dropping backgrounds and image drawables and detaching
 * children so the bitmaps they held can be collected. The list holds weak references, so it does
 * not keep views alive itself.
 */
package com.zenvera.btle.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Releases the drawables of views that are no longer shown.
 */
public class RecycleUtils {

    /**
     * Recycles every view still held by the list; views already collected are skipped.
     */
    public static void recursiveRecycle(List<WeakReference<View>> recycleList) {
        for (WeakReference<View> ref : recycleList) {
            recursiveRecycle(ref.get());
        }
    }

    private static void recursiveRecycle(View root) {
        if (root == null)
            return;

        // Every view loses its background, whatever its type.
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are visited before removeAllViews; doing it the other way round would empty
            // the group before the loop reached them.
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView does not support removeAllViews.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
