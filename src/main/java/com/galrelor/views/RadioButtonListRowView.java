package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galrelor.connect.databinding.ViewRadioButtonListrowBinding;

/**
 * A list row with a text and a radio button; the radio button is checked while the row is
 * selected.
 */
public class RadioButtonListRowView extends FrameLayout {
    private ViewRadioButtonListrowBinding binding;

    public RadioButtonListRowView(Context context) {
        this(context, null);
    }

    public RadioButtonListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewRadioButtonListrowBinding.inflate(LayoutInflater.from(context), this, true);
        // The row handles the clicks, so list item clicks still reach the list.
        binding.radioButton.setClickable(false);
        binding.radioButton.setFocusable(false);
    }

    public void setText(String text) {
        binding.buttonText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (binding != null) {
            binding.radioButton.setChecked(selected);
        }
    }
}
