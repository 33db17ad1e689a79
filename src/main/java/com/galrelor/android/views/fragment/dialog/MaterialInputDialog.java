/*
 * Turns the dialog into a text prompt. onViewCreated sets the input layout as content before the
 * parent inflates it, then takes the content view as the EditText and applies the hint, input
 * type, focus and change listener. Hint and input type are saved and restored alongside the
 * parent's state, and the listener receives the full text on every edit.
 */
package com.galrelor.android.views.fragment.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galrelor.android.views.R;

@Deprecated
public final class MaterialInputDialog
        extends MaterialDialog<MaterialInputDialog> {

    private static final String SIS_HINT = INTERNAL_TAG + ".SIS_HINT";
    private static final String SIS_INPUT_TYPE = INTERNAL_TAG + ".SIS_INPUT_TYPE";

    private String hint;
    private int hintRes;
    private EditText inputView;
    private TextWatcher inputTextWatcher;
    private OnInputChangedListener onInputChangedListener;
    private int inputType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // This must come before super.onViewCreated, whose setupContent inflates this layout, and
        // the layout root must be an EditText for the cast below.
        content(R.layout.fragment_material_dialog_input);
        super.onViewCreated(view, savedInstanceState);

        inputView = (EditText) contentView;

        // This method is private to this class, so it runs in addition to the parent's private
        // setupViews rather than replacing it.
        setupViews();

        // Attaches a listener that was given before the view existed.
        if (inputTextWatcher == null && onInputChangedListener != null) {
            onInputChangedListener(onInputChangedListener);
        }

        // A value of 0 keeps the input type from the layout.
        if (inputType != 0) {
            inputView.setInputType(inputType);
        }

        // Focus and the keyboard are requested only when the content is visible.
        if (visibility == View.VISIBLE) {
            inputView.requestFocus();
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SIS_HINT, hint);
        outState.putInt(SIS_INPUT_TYPE, inputType);
    }

    @Override
    protected void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only a non-null Bundle reaches the parent, so a fresh dialog keeps the values set
            // through its setters.
            super.restoreSavedInstanceState(savedInstanceState);
            hint = savedInstanceState.getString(SIS_HINT);
            inputType = savedInstanceState.getInt(SIS_INPUT_TYPE);
        }
    }

    private void setupViews() {
        // As in the parent, the resource is used only when the plain hint is empty, and the result
        // is stored back so onSaveInstanceState saves it.
        String hintText = TextUtils.isEmpty(hint) && hintRes != 0 ? getString(hintRes) : hint;
        inputView.setHint(hintText);
        hint = hintText;
    }

    public MaterialInputDialog hint(String hint) {
        this.hint = hint;
        return this;
    }

    public MaterialInputDialog hint(int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    /**
     * Before the view exists, only the listener is stored, and onViewCreated attaches it later.
     * Otherwise any earlier watcher is removed, so only one forwards changes.
     */
    public void onInputChangedListener(final OnInputChangedListener onInputChangedListener) {

        this.onInputChangedListener = onInputChangedListener;

        if (inputView != null) {
            if (inputTextWatcher != null) {
                inputView.removeTextChangedListener(inputTextWatcher);
            }
            inputTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (onInputChangedListener != null) {
                        onInputChangedListener.onInputChanged(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            inputView.addTextChangedListener(inputTextWatcher);
        }

    }

    public MaterialInputDialog inputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * Returns null until the view exists.
     */
    public String getValue() {
        return inputView != null ? inputView.getText().toString() : null;
    }

    public void setValue(String value) {
        // Before the view exists, the value is dropped; afterwards setText also fires the watcher.
        if (inputView != null) {
            inputView.setText(value);
        }
    }

    public interface OnInputChangedListener {

        void onInputChanged(String inputText);

    }
}
