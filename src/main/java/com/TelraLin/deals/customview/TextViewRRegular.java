/*
 * Sets the sans-serif family at normal weight after the superclass has applied the XML attributes,
 * so this typeface replaces any typeface set in the layout.
 */
package com.TelraLin.deals.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in Roboto regular (Android's sans-serif). */
public class TextViewRRegular extends TextView {

    public TextViewRRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
