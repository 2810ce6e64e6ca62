/*
 * A TextView that sets the typo_grotesk_demo.otf asset font from every constructor, so the font
 * applies whether the view is inflated from XML or created in code.
 */
package com.TelraLin.deals.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTypoGrotesk extends TextView {

    public TextViewTypoGrotesk(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createFont();
    }

    public TextViewTypoGrotesk(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    public TextViewTypoGrotesk(Context context) {
        super(context);
        createFont();
    }


    /**
     * Loads the typeface from assets on each call. If the asset is missing,
     * Typeface.createFromAsset throws while the view is being built.
     */
    public void createFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "typo_grotesk_demo.otf");
        this.setTypeface(font);
    }
}
