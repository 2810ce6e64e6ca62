package com.TelraLin.deals.utils;

import java.util.regex.Pattern;

/** Tells HTML from plain text: a tag or an entity makes it HTML. */
public class DetectHtml {

    private static final Pattern HTML = Pattern.compile("</?[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#\\d+;");

    public static boolean isHtml(String text) {
        return text != null && HTML.matcher(text).find();
    }
}
