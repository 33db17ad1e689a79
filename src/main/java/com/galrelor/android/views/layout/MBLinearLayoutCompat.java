/*
 * Adds nothing to LinearLayoutCompat. Each constructor passes its arguments straight to the
 * matching superclass constructor, so the view can be inflated from XML with or without a style
 * attribute.
 */
package com.galrelor.android.views.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * The platform's LinearLayoutCompat, used by the app's layouts.
 */
public class MBLinearLayoutCompat extends LinearLayoutCompat {
    public MBLinearLayoutCompat(Context context) {
        super(context);
    }

    public MBLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
