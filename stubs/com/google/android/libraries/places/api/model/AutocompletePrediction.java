// Stands in for com.google.android.libraries.places:places (the Places SDK): its server can't be had here and the SDK can't be pointed at another host.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/** One suggested place: its full text and the ranges of it that matched the query. */
public final class AutocompletePrediction {
    private final String fullText;
    private final int[] matches;

    /** matches holds start and end offsets in pairs. */
    public AutocompletePrediction(String fullText, int[] matches) {
        this.fullText = fullText;
        this.matches = matches;
    }

    /** The full text with matchStyle (when given) on each matched range. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        for (int i = 0; matchStyle != null && i + 1 < matches.length; i += 2) {
            text.setSpan(CharacterStyle.wrap(matchStyle), matches[i], Math.min(matches[i + 1], fullText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
