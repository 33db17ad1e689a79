/*
 * Takes each row view from ArrayAdapter and bolds its leading characters when the item starts with
 * the text last given to setStringToMatch, compared case-insensitively in the default locale.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Lists search matches and shows in bold the start of each row that matches the typed text.
 */
public class SearchResultsMatchListAdapter extends ArrayAdapter<String> {
    private final int textViewResourceId;
    private CharSequence stringToMatch;

    public SearchResultsMatchListAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
    }

    public void setStringToMatch(CharSequence stringToMatch) {
        this.stringToMatch = stringToMatch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(textViewResourceId);
        String item = getItem(position);
        // The row is left as ArrayAdapter built it when the text view is missing, the item is null
        // or no match text is set. A recycled row that was bold is reset, because ArrayAdapter
        // sets plain text first.
        if (textView != null && item != null && !TextUtils.isEmpty(stringToMatch)) {
            String match = stringToMatch.toString();
            if (item.toLowerCase(Locale.getDefault()).startsWith(match.toLowerCase(Locale.getDefault()))) {
                SpannableString text = new SpannableString(item);
                // The span covers the typed text's length, capped at the item's length. For
                // example, typing "yo" over "Yoga" bolds "Yo", indices 0 to 2.
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(match.length(), item.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(text);
            }
        }
        return view;
    }
}
