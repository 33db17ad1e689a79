/*
 * Text watcher that fires only when validity changes: the constructor records whether empty text
 * is valid, and afterTextChanged calls onValidityChanged just when isValid disagrees with the last
 * recorded state.
 */
package com.galrelor.connect.common;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ValidationWatcher implements TextWatcher {
    private boolean wasValid;

    public ValidationWatcher() {
        // isValid runs here before any subclass constructor body, so subclass fields are not yet
        // set when it is called.
        wasValid = isValid("");
    }

    public abstract boolean isValid(CharSequence s);
    public abstract void onValidityChanged(boolean valid);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean valid = isValid(s);
        if (wasValid != valid)
        {
            wasValid = valid;
            onValidityChanged(valid);
        }
    }
}
