/*
 * Shifts an EditText's parent vertically so that, while the field is empty and unfocused, its text
 * sits centred in the surrounding TextInputLayout; in any other state the parent returns to its
 * normal position. The constructor measures the offset once, after the next layout. startListening
 * hooks focus and text changes, and each reapplies the offset through updateOffset.
 */
package com.galrelor.android.identity.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.ViewKt;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;

public class CenterTextListener implements View.OnFocusChangeListener, TextWatcher {
    private final EditText editText;
    private Float offset;

    public CenterTextListener(final TextInputLayout til, EditText et) {
        super();
        editText = et;

        // The insets are read after layout, when positions and heights are real, and the offset is
        // half their difference: a top inset of 40 and a bottom inset of 8 give -16, lifting the
        // field 16 pixels.
        ViewKt.doOnNextLayout(et, view -> {
            View parent = (View) view.getParent();

            int topInset = parent.getTop() + view.getPaddingTop();
            int bottomInset = til.getHeight() - parent.getBottom() + view.getPaddingBottom();

            offset = (float) (bottomInset - topInset) / 2;
            updateOffset();

            return Unit.INSTANCE;
        });
    }

    public void startListening() {
        // Replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateOffset();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reacts when the text has just become empty, or when characters were inserted without
        // replacing any, such as the first character typed. These include every change that
        // switches between the empty and non-empty states.
        if ((s.length() == 0 && count == 0) || (before == 0 && count > 0)) {
            updateOffset();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Only an empty, unfocused field gets the offset; any other state resets the translation to 0.
     */
    private void updateOffset() {
        ((View) editText.getParent()).setTranslationY(
            (!editText.hasFocus() && editText.getText().length() == 0) ? offset : 0
        );
    }
}
