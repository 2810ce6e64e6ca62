package com.selrilio.pay.lib.core.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A bare spinner dialog: the loader BaseActivity shows when it has no message. */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
