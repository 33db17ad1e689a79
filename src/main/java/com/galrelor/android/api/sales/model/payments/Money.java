/*
 * Holds a currency amount rounded to the currency's default fraction digits and formats it for a
 * locale. Each constructor ends in the first one, which rounds the amount and then calls setLocale
 * to build both formatters. equals and hashCode compare by numeric value and currency and ignore
 * scale.
 */
package com.galrelor.android.api.sales.model.payments;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class Money {
    private final Currency mCurrency;
    private BigDecimal mAmount;
    private NumberFormat mNumberFormat;
    private NumberFormat mShortNumberFormat;
    private int mFractionalDigits;
    private static final boolean ALLOW_GREATER_FRACTIONAL_DIGITS = false;

    public Money(String amount, Currency currency, Locale locale) {
        mCurrency = currency;
        mFractionalDigits = currency.getDefaultFractionDigits();
        // Rounds half up to the currency's digits, so "12.345" in USD (2 digits) becomes 12.35,
        // and "7" becomes 7.00.
        mAmount = new BigDecimal(amount).setScale(mFractionalDigits, RoundingMode.HALF_UP);
        setLocale(locale);
    }

    public Money(String amount, String currencyCode, Locale locale) {
        this(amount, Currency.getInstance(currencyCode), locale);
    }

    public Money(String amount, final Locale locale) {
        // Takes the currency from the locale's currency format, so both the amount's scale and its
        // symbol follow that locale.
        this(amount, NumberFormat.getCurrencyInstance(locale).getCurrency(), locale);
    }

    @Override
    public String toString() {
        return mNumberFormat.format(mAmount.doubleValue());
    }

    public String toShortString() {
        return mShortNumberFormat.format(mAmount.doubleValue());
    }

    public boolean isZero() {
        return mAmount.signum() == 0;
    }

    public void setLocale(final Locale locale) {
        mNumberFormat = NumberFormat.getCurrencyInstance(locale);
        mNumberFormat.setMaximumFractionDigits(mFractionalDigits);
        mNumberFormat.setMinimumFractionDigits(mFractionalDigits);
        mNumberFormat.setCurrency(mCurrency);
        // Cloned so that lowering the minimum below leaves the full formatter unchanged. With a
        // minimum of 0, the short form prints 5.00 with no fraction digits and prints 5.50 as 5.5.
        mShortNumberFormat = (NumberFormat)mNumberFormat.clone();
        mShortNumberFormat.setMinimumFractionDigits(0);
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(final BigDecimal amount) {
        mAmount = amount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Money)) {
            return false;
        }

        final Money money = (Money) o;

        if (mAmount.compareTo(money.mAmount) != 0) {
            return false;
        }

        if (!mCurrency.equals(money.mCurrency)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Zero maps to 0, and other values drop trailing zeros first, so 1.5 and 1.50, which
        // equals treats as equal, hash alike.
        result = mAmount.signum() == 0 ? 0 : mAmount.stripTrailingZeros().hashCode();
        result = 31 * result + mCurrency.hashCode();
        return result;
    }

}
