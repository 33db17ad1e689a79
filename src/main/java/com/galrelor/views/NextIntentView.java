/*
 * Shows the icon and label of one resolved intent target. The icon and label come from the package
 * manager, in a layout inflated at construction.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.connect.R;

public class NextIntentView extends LinearLayout {
    private ImageView image;
    private TextView text;

    public NextIntentView(Context context) {
        super(context);
        init();
    }

    public NextIntentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NextIntentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NextIntentView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_next_intent, this, true);

        image = (ImageView) findViewById(R.id.next_intent_image);
        text = (TextView) findViewById(R.id.next_intent_title);
    }

    /**
     * Both values are loaded through the package manager on each call, so a non-null ResolveInfo
     * is required.
     */
    public void setInfo(ResolveInfo resolveInfo) {
        image.setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
        text.setText(resolveInfo.loadLabel(getContext().getPackageManager()));
    }
}
