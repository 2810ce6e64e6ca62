/*
 * Lets a sliding image layout fetch the title image URL for each page position.
 */
package com.selrilio.pay.lib.core.views;

public interface ImageSlidingLayout
{
    public String getTitleImageUrl(int position);

}
