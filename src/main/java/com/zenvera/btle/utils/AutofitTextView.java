/*
 * A subclass that adds nothing: its three constructors pass straight to the library view, covering
 * creation from code, from XML, and from XML with a style.
 */
package com.zenvera.btle.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView that shrinks its text to fit its width (me.grantland.widget.AutofitTextView), under
 * the name the layouts use.
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
