package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galrelor.connect.R;

/**
 * The map pin icon of the explore screen; the screen sets what a tap on it does.
 */
public class MapIconView extends AppCompatImageView {

    public MapIconView(Context context) {
        this(context, null);
    }

    public MapIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            setImageResource(R.drawable.ic_pin_small_map);
        }
    }
}
