package com.galrelor.connect.common.components;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrelor.android.util.log.MBLog;

import java.util.Currency;
import java.util.Locale;

class CurrencyTextWatcher implements TextWatcher
{
    private CurrencyEditText editText;
    private Locale defaultLocale;

    private boolean ignoreIteration;
    private String lastGoodInput;

    final int CURSOR_SPACING_COMPENSATION = 2;

    final int MAX_RAW_INPUT_LENGTH = 15;
    double CURRENCY_DECIMAL_DIVISOR;  // changes based on the currency's default fraction digits

    public CurrencyTextWatcher(CurrencyEditText editText) {
        // Delegate to main definition
        this(editText, Locale.US);
    }

    public CurrencyTextWatcher(CurrencyEditText editText, Locale defaultLocale)
    {
        super();

        this.editText = editText;
        lastGoodInput = "";
        ignoreIteration = false;
        this.defaultLocale = defaultLocale;

        try {
            Currency autoCurrency = Currency.getInstance(editText.getLocale());
            CURRENCY_DECIMAL_DIVISOR = (int) Math.pow(10, autoCurrency.getDefaultFractionDigits());
        }
        catch (IllegalArgumentException e) {
            MBLog.e("CurrencyTextWatcher", "Unsupported locale provided, defaulting to Locale.US. Error: %s", e);

            // Locale not supported; fall back to the default locale
            CURRENCY_DECIMAL_DIVISOR = (int) Math.pow(10, Currency.getInstance(defaultLocale).getDefaultFractionDigits());
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Ignore iteration as previous change will retrigger this event
        // recursively and leave us in a loop.
        if (ignoreIteration == false)
        {
            // setText() below fires this method again; the flag makes that nested call only reset
            // the flag instead of reformatting.
            ignoreIteration = true;
            String newVal = null;
            String input = editable.toString();
            // Strip every character except digits (and "-" when negatives are allowed).
            // "." is not kept: all input is interpreted as an integer value in the lowest
            // denomination (for USD, cents), which is stored as the raw value for consumers.
            String acceptableChars;
            if (editText.areNegativeValuesAllowed()) {
                acceptableChars = "[^0-9-]";
            }
            else {
                acceptableChars = "[^0-9]";
            }

            newVal = input.replaceAll(acceptableChars, "");

            // Raw value is updated only for parseable input; an empty field or a lone "-" leaves
            // it unchanged.
            if (newVal.equals("") == false && newVal.length() < MAX_RAW_INPUT_LENGTH && newVal.equals("-") == false)
            {
                try {
                    editText.setValueInLowestDenom(Long.valueOf(newVal));
                }
                catch (NumberFormatException e) {
                    // Misplaced "-" (e.g. after digits); keep the previous raw value
                }
            }

            // Fall back to the last good input when the value can't be formatted
            try {
                newVal = CurrencyTextFormatter.formatText(newVal, editText.getCurrency(), editText.getLocale(), defaultLocale);
            }
            catch (IllegalArgumentException e) {
                // On empty or overlong input the field reverts to the previous formatted text.
                // Before any good input this is "", so clearing an untouched field leaves it
                // empty.
                newVal = lastGoodInput;
            }

            editText.setText(newVal);
            lastGoodInput = newVal;
            int cursorPos = editText.getText().length();

            // Move the cursor back when the formatted value starts with a digit
            if (newVal.length() > 0 && Character.isDigit(newVal.charAt(0)))
                cursorPos -= CURSOR_SPACING_COMPENSATION;

            editText.setSelection(cursorPos);
        }
        else
        {
            ignoreIteration = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
