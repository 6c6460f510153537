/*
 * Forwards to the library's create, so callers in this package need not import the library type.
 */
package com.zenvera.btle.utils;

import android.widget.TextView;

/**
 * Makes any TextView shrink its text to fit its width (me.grantland.widget.AutofitHelper).
 */
public class AutofitHelper {

    public static me.grantland.widget.AutofitHelper create(TextView view) {
        return me.grantland.widget.AutofitHelper.create(view);
    }
}
