// Stand-in until issue 5's MPinDialog (the wallet PIN dialog) is taken in; delete it then.
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;

public class MPinDialog extends Dialog {

    public interface MpinListner {
        void MpinPayAnywhere(String amountWithTax);
    }

    public MPinDialog(Context context) {
        super(context);
    }
}
