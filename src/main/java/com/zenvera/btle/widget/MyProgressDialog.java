/*
 * Wraps CustomDialog around the spinner layout, with a static show that builds, configures and
 * displays it in one call. It returns the dialog so the caller can dismiss it when the request
 * ends.
 */
package com.zenvera.btle.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvera.btle.R;
import com.zenvera.btle.dialog.CustomDialog;

/**
 * A spinner on a transparent, title-less window, shown while a request runs.
 */
public class MyProgressDialog extends CustomDialog {

    public MyProgressDialog(Context context) {
        super(context, R.layout.my_progress_dialog);
    }

    /**
     * Builds and shows the dialog, like ProgressDialog.show. Only the spinner is shown: title,
     * message and indeterminate are not used (callers pass "", "" and true).
     */
    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // With cancelable false, back does not close it. The cancel listener runs only on a
        // cancel, not when the caller dismisses the dialog.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
