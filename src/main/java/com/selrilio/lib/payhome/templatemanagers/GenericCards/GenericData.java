/*
 * Plain holder for one card's title, subtitle, button text, id and logo drawable resource.
 */
package com.selrilio.lib.payhome.templatemanagers.GenericCards;

import android.support.annotation.DrawableRes;

public class GenericData {
    public String title;
    public String subTitle;
    public String buttonText;
    public String id;
    public @DrawableRes
    int dashboardLogo;
}
