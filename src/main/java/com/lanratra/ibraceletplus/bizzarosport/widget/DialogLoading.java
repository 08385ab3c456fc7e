/*
 * A title-less modal dialog that shows only a progress spinner on a transparent background, for
 * the caller to show and dismiss.
 */
package com.lanratra.ibraceletplus.bizzarosport.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while a request runs: show() and dismiss().
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor a touch outside closes it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
