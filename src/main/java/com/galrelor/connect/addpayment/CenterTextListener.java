/*
 * Shifts an EditText's parent view vertically so the text sits centered in the TextInputLayout
 * while the field is empty and unfocused, and removes the shift once it gains focus or has text.
 * The constructor computes the offset after the field is measured; startListening must then be
 * called to attach the focus and text callbacks, each of which re-applies updateOffset.
 */
package com.galrelor.connect.addpayment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.common.utilities.ViewUtilKt;

import kotlin.Unit;

public class CenterTextListener implements View.OnFocusChangeListener, TextWatcher {
    private final EditText editText;
    /**
     * Null until measurement finishes; updateOffset does nothing before then.
     */
    private Float offset;

    public CenterTextListener(TextInputLayout parent, EditText editText) {
        this.editText = editText;
        ViewUtilKt.afterMeasured(editText, et -> {
            View layout = (View)et.getParent();
            int top = layout.getTop();
            int paddingTop = et.getPaddingTop();
            int height = parent.getHeight();
            int bottom = layout.getBottom();
            int paddingBottom = et.getPaddingBottom();
            int heightMinusBottom = height - bottom;

            // Half of (space below the layout plus bottom padding) minus (space above plus top
            // padding); e.g. parent height 100, layout top 10 and bottom 70, paddings 4 and 6: (30
            // + 6 - 14) / 2 = 11.
            offset = (float)(heightMinusBottom + paddingBottom - (top + paddingTop)) / 2f;
            updateOffset();
            return Unit.INSTANCE;
        });
    }

    public void startListening() {
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateOffset();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refreshes only when the field has become empty or characters were inserted without
        // replacing any, the cases where the empty state can change.
        if ((s.length() == 0 && count == 0) || (before == 0 && count > 0)) {
            updateOffset();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    private void updateOffset() {
        if (offset == null) {
            return;
        }
        View layout = (View)editText.getParent();
        if (layout == null) {
            return;
        }
        // Focus or any text removes the shift; an empty unfocused field gets the full offset.
        layout.setTranslationY(editText.hasFocus() || editText.getText().length() > 0 ? 0 : offset);
    }
}
