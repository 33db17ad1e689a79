/*
 * EditText for entering money amounts. It keeps a locale, a currency derived from that locale, and
 * a CurrencyTextWatcher that rewrites the typed text as formatted currency and stores the parsed
 * amount through setValueInLowestDenom, readable via getRawValue. Changing the locale, currency or
 * default locale rebuilds the watcher so it picks up the new settings. The hint is either one
 * given in the layout or the currency symbol.
 */
package com.galrelor.connect.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;

import java.util.Currency;
import java.util.Locale;

public class CurrencyEditText extends AppCompatEditText {

    private Locale defaultLocale, locale;
    private Currency currency;
    private CurrencyTextWatcher textWatcher;
    private boolean defaultHintEnabled, allowNegativeValues;
    private long valueInLowestDenom;
    private String hintCache;

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The locale comes from the device configuration; Locale.US is used only when that locale
        // has no currency.
        locale = getResources().getConfiguration().locale;
        defaultLocale = Locale.US;
        defaultHintEnabled = true;
        allowNegativeValues = false;
        valueInLowestDenom = 0L;
        hintCache = null;

        // Specify input type of signed decimal number explicitly
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // init must run before processAttributes, because the default hint set there is the
        // currency symbol and needs currency to be set.
        init();
        processAttributes(context, attrs);
    }

    private void init() {
        initCurrency();
        initCurrencyTextWatcher();
    }

    /**
     * Removes any previous watcher so exactly one formats the text; a new one is needed because
     * the watcher computes its divisor from the locale only when constructed.
     */
    private void initCurrencyTextWatcher() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        addTextChangedListener(textWatcher = new CurrencyTextWatcher(this, defaultLocale));
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a locale without a supported
     * country, such as a language-only locale.
     */
    private void initCurrency() {
        try {
            currency = Currency.getInstance(locale);
        } catch (IllegalArgumentException e) {
            // Locale not supported; fall back to the default locale
            currency = Currency.getInstance(defaultLocale);
        }
    }

    public void setDefaultHintEnabled(boolean defaultHintEnabled) {
        this.defaultHintEnabled = defaultHintEnabled;
    }

    public boolean getDefaultHintEnabled() {
        return defaultHintEnabled;
    }

    public void setAllowNegativeValues(boolean allowNegativeValues) {
        this.allowNegativeValues = allowNegativeValues;
    }

    public boolean areNegativeValuesAllowed() {
        return allowNegativeValues;
    }

    public long getRawValue() {
        return valueInLowestDenom;
    }

    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Re-derives the currency from the new locale, so a currency set earlier through setCurrency
     * is replaced.
     */
    public void setLocale(Locale loc) {
        locale = loc;
        init();
        updateHint();
    }

    public void setCurrency(Currency currency, Locale locale) {
        this.currency = currency;
        this.locale = locale;
        initCurrencyTextWatcher();
        updateHint();
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
        initCurrencyTextWatcher();
        updateHint();
    }

    public Currency getCurrency() {
        return this.currency;
    }

    /**
     * A hint taken from the layout always wins; otherwise the currency symbol is shown if the
     * default hint is on, and the hint is left unchanged if it is off.
     */
    private void updateHint() {
        if (hintCache != null) {
            setHint(hintCache);
        }
        else if (defaultHintEnabled) {
            setHint(getDefaultHintValue());
        }
    }

    /**
     * Calls init, so the currency is re-derived from the current locale; the hint is not
     * refreshed.
     */
    public void setDefaultLocale(Locale locale) {
        defaultLocale = locale;
        init();
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    /**
     * text is read as an amount in the lowest denomination: with US dollars in Locale.US, "1234"
     * becomes $12.34; empty text or 15 or more characters throws IllegalArgumentException.
     */
    public String formatCurrency(String text) {
        return CurrencyTextFormatter.formatText(text, currency, locale, defaultLocale);
    }

    public String formatCurrency(long value) {
        return CurrencyTextFormatter.formatText(String.valueOf(value), currency, locale, defaultLocale);
    }

    protected void setValueInLowestDenom(Long value) {
        this.valueInLowestDenom = value;
    }

    /**
     * Reads the styleable entries by position: index 1 toggles the default hint (true when
     * absent), and index 0 allows negative values (false when absent).
     */
    private void processAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CurrencyEditText);
        configureHint(attr.getBoolean(1, true));
        setAllowNegativeValues(attr.getBoolean(0, false));
        attr.recycle();
    }

    /**
     * A layout hint is cached in hintCache so updateHint can restore it after a currency or locale
     * change instead of overwriting it with the symbol.
     */
    private void configureHint(boolean defaultHintEnabled) {
        if (hintAlreadySet()) {
            setDefaultHintEnabled(false);
            hintCache = getHint().toString();
        }
        else {
            setDefaultHintEnabled(defaultHintEnabled);
            if (getDefaultHintEnabled()) {
                setHint(getDefaultHintValue());
            }
            else {
                MBLog.i(getClass().getSimpleName(), "configureHint: Default Hint disabled; ignoring request.");
            }
        }
    }

    private boolean hintAlreadySet() {
        return getHint() != null && !getHint().equals("");
    }

    private String getDefaultHintValue() {
        return currency.getSymbol();
    }
}
