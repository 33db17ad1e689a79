/*
 * Strips markup from text: it encodes the input, decodes it once, deletes leftover entity-like
 * runs, then parses twice more and trims; null returns null.
 */
package com.galrelor.android.util;

import android.text.Html;
import android.text.TextUtils;

public class HtmlUtil {
    public static String stripHtml(String source) {
        if (source == null) {
            return null;
        }
        final String decoded = Html.fromHtml(TextUtils.htmlEncode(source)).toString()
                . replaceAll("&[^\\s]*;", ""); // clean up any encoded objects
        // Two nested parses drop tags that the first decode exposed.
        return Html.fromHtml(
                Html.fromHtml(
                        decoded.toString()).toString())
                .toString()
                .trim();
    }
}
