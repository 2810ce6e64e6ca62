/*
 * Builds a round letter badge: the TextView shows the first character of the text, and its
 * background drawable is filled and stroked with a colour chosen by that letter.
 */
package com.selrilio.pay.customviews;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.selrilio.pay.USER.ViewOffersActivity;

public class LogoBackground {

	public static void setBackGround(TextView logo,String text)
	{
		GradientDrawable bgShape = (GradientDrawable)logo.getBackground();
		char firstletter=text.charAt(0);
		if(firstletter!=' '){
			logo.setText(String.valueOf(firstletter));
			// Letters map to indices 0 to 25, so "Zeta" gives 25, and digits or other characters
			// fall back to 0. Empty text throws at charAt.
			int pos=(Integer.valueOf(Character.toUpperCase(firstletter)))-'A';
			if(pos<0||pos>=26)
				pos=0;
			String color=ViewOffersActivity.colors[pos];
			if(color!=null && !color.equals("")){       		 
				try{
					bgShape.setColor(Color.parseColor(color.trim()));  
					bgShape.setStroke(5, Color.parseColor(color.trim())); 
				}catch (Exception e) {
				}	
			}
		}
	}
}
