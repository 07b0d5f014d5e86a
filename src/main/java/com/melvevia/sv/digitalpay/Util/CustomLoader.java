/*
 * A dialog built in code whose content is a centred, indeterminate ProgressBar in a FrameLayout.
 * The theme passed in decides how the window itself looks. Back presses and outside taps cannot
 * close it, so the code that shows it must also call dismiss().
 */
package com.melvevia.sv.digitalpay.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-window dialog holding a centred indeterminate spinner, shown while a request runs.
 */
public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        FrameLayout root = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Gravity.CENTER in the layout params is what centres the spinner inside the frame.
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Not cancelable, so an unfinished request leaves the spinner up until the caller
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
