/*
 * Formats a string of whole units in a currency's lowest denomination as a localized currency
 * amount, dividing by ten to the power of the currency's fraction digits.
 */
package com.galrelor.connect.common.components;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyTextFormatter
{
    static final int MAX_RAW_INPUT_LENGTH = 15;

    private CurrencyTextFormatter() {
    }

    public static String formatText(String val, Currency currency, Locale locale) {
        // Delegate to default version
        return formatText(val, currency, locale, Locale.US);
    }

    public static String formatText(String val, Currency currency, Locale locale, Locale defaultLocale) {
        // A lone minus sign is returned as is, before any parsing or formatting.
        if (val.equals("-")) return val;

        double currencyDivisor;
        DecimalFormat formatter;
        try {
            // For example, US dollars have 2 fraction digits, giving a divisor of 100; yen have 0,
            // giving 1.
            currencyDivisor = (int) Math.pow(10, currency.getDefaultFractionDigits());
            formatter = (DecimalFormat)DecimalFormat.getCurrencyInstance(locale);
            formatter.setCurrency(currency);
            formatter.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            formatter.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        }
        catch (IllegalArgumentException e) {
            // Locale not supported; fall back to the default locale
            currencyDivisor = (int) Math.pow(10, Currency.getInstance(defaultLocale).getDefaultFractionDigits());
            // The fallback formatter keeps the default locale's own currency and digit settings,
            // since setCurrency and the digit limits are applied only in the try block.
            formatter = (DecimalFormat)DecimalFormat.getCurrencyInstance(defaultLocale);
        }


        if (val.equals("") || val.length() >= MAX_RAW_INPUT_LENGTH || val.equals("-"))
        {
            throw new IllegalArgumentException("Invalid amount of digits found (either zero or too many) in argument val");
        }
        else
        {
            // A non-numeric val makes Double.valueOf throw NumberFormatException, itself an
            // IllegalArgumentException; "1234" with a divisor of 100 formats 12.34.
            return formatter.format((Double.valueOf(val)) / currencyDivisor);
        }
    }
}
