package com.galrelor.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galrelor.connect.R;

/**
 * A title whose letters are painted with a left-to-right gradient of the brand oranges.
 */
public class RainbowTextView extends AppCompatTextView {

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The gradient spans the view's width, so it is rebuilt whenever the width changes.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0,
                    ContextCompat.getColor(getContext(), R.color.primary_orange_gradient_start),
                    ContextCompat.getColor(getContext(), R.color.primary_orange_gradient_end),
                    Shader.TileMode.CLAMP));
        }
    }
}
