package com.galrelor.connect.utils;

import android.text.Html;

public class HtmlUtils {

    /**
     * The plain text of an HTML fragment: tags removed and entities decoded. Null stays null.
     */
    public static String stripHtml(String html) {
        if (html == null) return null;
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
