/*
 * Static helpers for payment screens: locale currency formatting and US-currency parsing,
 * BigDecimal rounding and null-tolerant conversion, card expiry checks, filtering a cart's
 * payments by method type, and card-number handling. Card numbers are classified by regular
 * expressions into the int CC_ constants, which map one-to-one to the CC_*_STR strings and back.
 * luhnAlgorithm checks a number's check digit separately from that classification. No method keeps
 * state between calls.
 */
package com.galrelor.android.api.sales.util;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.pos.cart.Cart;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PaymentUtils {
    /**
     * Source-retention marker, so lint checks that ints passed where it is applied are one of the
     * CC_ constants; it has no runtime effect.
     */
    @IntDef({CC_UNKNOWN, CC_VISA, CC_AMEX, CC_MASTERCARD, CC_DISCOVER, CC_EXCHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreditCardType{}

    /**
     * String counterpart of CreditCardType, limiting annotated strings to the CC_*_STR values.
     */
    @StringDef({CC_UNKNOWN_STR, CC_VISA_STR, CC_AMEX_STR, CC_MASTERCARD_STR, CC_DISCOVER_STR, CC_EXCHANGE_STR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreditCardTypeString {}

    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    public static final int CC_UNKNOWN = 0;
    public static final int CC_VISA = 1;
    public static final int CC_AMEX = 2;
    public static final int CC_MASTERCARD = 3;
    public static final int CC_DISCOVER = 4;
    public static final int CC_EXCHANGE = 5;


    public static final String CC_VISA_STR = "Visa";
    public static final String CC_AMEX_STR = "AmericanExpress";
    public static final String CC_MASTERCARD_STR = "MasterCard";
    public static final String CC_DISCOVER_STR = "Discover";
    public static final String CC_EXCHANGE_STR = "Exchange";
    public static final String CC_UNKNOWN_STR = "";


    public static String getFormattedCurrency(double value, Locale locale) {
        return getFormattedCurrency(value, locale, false);
    }

    /**
     * Output never has more than two fraction digits, and whole values drop the decimals unless
     * showMinimumTwoDecimals is set: with Locale.US, 12.0 gives $12, 12.5 gives $12.50, and 12.0
     * with the flag gives $12.00.
     */
    public static String getFormattedCurrency(double value, Locale locale, boolean showMinimumTwoDecimals) {
        // create a java.util.NumberFormat formatter

        NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
        // Values with more decimals are rounded by the formatter, which rounds HALF_EVEN by
        // default.
        formatter.setMaximumFractionDigits(2);

        // Show decimals only when there are some
        if(value % 1 == 0 && !showMinimumTwoDecimals) {
            formatter.setMinimumFractionDigits(0);
        } else {
            formatter.setMinimumFractionDigits(2);
        }

        return formatter.format(value);
    }

    /**
     * Parses text in US currency format, so "$1,234.50" yields 1234.5; text whose start is not a
     * US currency amount returns 0, which looks the same as a real zero.
     */
    public static double currencyToDouble(String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        try {
            return format.parse(currency).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static BigDecimal round(BigDecimal val, int scale) {
        // Ties go to the even neighbour: 2.345 at scale 2 becomes 2.34 and 2.355 becomes 2.36; a
        // scale above the current one only pads zeros.
        return val.setScale(scale, RoundingMode.HALF_EVEN);
    }

    public static double safeDoubleValue(BigDecimal val) {
        // Treats a missing amount as 0 instead of throwing.
        return val != null ? val.doubleValue() : 0;
    }

    /**
     * Expired means the year is past, or it is this year and the 0-based Calendar.MONTH has
     * reached the 1-based expiry month: expiry month 5 is still valid in May, where MONTH is 4,
     * and expired from June, where it is 5. Unparseable input returns false, meaning not expired.
     */
    public static boolean isExpired(String expirationMonth, String expirationYear) {
        try {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int year = Integer.parseInt(expirationYear);
            if (currentYear > year) {
                return true;
            }
            // A future year returns false before the month is parsed, so a bad month string only
            // matters in the expiry year.
            if ((currentYear != year) || (currentMonth < Integer.parseInt(expirationMonth))) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Compares each payment's method type with type, ignoring case, and keeps the cart's order;
     * the result is a new list, empty when nothing matches.
     */
    public static List<CartPaymentItem> getCartPaymentsByType(Cart cart, String type) {
        List<CartPaymentItem> cartPaymentItems = new ArrayList<>();
        for (CartPaymentItem paymentItem : cart.getPayments()) {
            if (paymentItem.getPaymentMethod().getType().equalsIgnoreCase(type)) {
                cartPaymentItems.add(paymentItem);
            }
        }
        return cartPaymentItems;
    }

    /**
     * Patterns are tried in order and the first match wins. Input must be digits only, since
     * spaces or dashes match no pattern and yield CC_UNKNOWN, as does null.
     */
    public static int getCreditCardType(String ccNum, boolean checkExchange) {
        if (ccNum == null) return CC_UNKNOWN;

        // EXCHANGE - Visa starting with 4036
        if (checkExchange && ccNum.matches("^4036[0-9]{12}(?:[0-9]{3})?$")) {
            return CC_EXCHANGE;
        }

        // VISA
        if (ccNum.matches("^4[0-9]{12}(?:[0-9]{3})?(?:[0-9]{2,3})?$")) {
            return CC_VISA;
        }

        // AMEX
        if (ccNum.matches("^3[47][0-9]{13}$")) {
            return CC_AMEX;
        }

        // MASTERCARD
        if (ccNum.matches("^5[1-5][0-9]{14}$|^2(?:2(?:2[1-9]|[3-9][0-9])|[3-6][0-9][0-9]|7(?:[01][0-9]|20))[0-9]{12}$")) {
            return CC_MASTERCARD;
        }

        // DISCOVER
        if (ccNum.matches("^6(?:011|5[0-9]{2})[0-9]{12}$")) {
            return CC_DISCOVER;
        }

        return CC_UNKNOWN;
    }

    /**
     * An unrecognised number passes through as CC_UNKNOWN and so comes back as CC_UNKNOWN_STR.
     */
    public static String getCreditCardTypeString(String ccNum, boolean checkExchange) {
        return getCreditCardTypeString(getCreditCardType(ccNum, checkExchange));
    }

    public static String getCreditCardTypeString(@CreditCardType int creditCardType) {
        switch (creditCardType) {
            case CC_DISCOVER: return CC_DISCOVER_STR;
            case CC_AMEX: return CC_AMEX_STR;
            case CC_VISA: return CC_VISA_STR;
            case CC_MASTERCARD: return CC_MASTERCARD_STR;
            case CC_EXCHANGE: return CC_EXCHANGE_STR;
            default: return CC_UNKNOWN_STR;
        }
    }

    /**
     * Inverse of getCreditCardTypeString(int), matching names exactly and case-sensitively. The
     * null check is needed because a switch on a null String throws NullPointerException.
     */
    public static @CreditCardType int getCreditCardType(String creditCardType) {
        if (creditCardType == null) return CC_UNKNOWN;
        switch (creditCardType) {
            case CC_DISCOVER_STR: return CC_DISCOVER;
            case CC_AMEX_STR: return CC_AMEX;
            case CC_VISA_STR: return CC_VISA;
            case CC_MASTERCARD_STR: return CC_MASTERCARD;
            case CC_EXCHANGE_STR: return CC_EXCHANGE;
            default: return CC_UNKNOWN;
        }
    }


    /**
     * Whitespace is removed and the number reversed so the check digit sits at index 0. Even-index
     * digits are added as-is, and odd-index digits are doubled with 9 subtracted when the double
     * exceeds 9. The total must be a multiple of 10: for "59", 9 plus (10 - 9) gives 10, so it
     * passes.
     */
    public static boolean luhnAlgorithm(String ccNum) {
        // remove all spaces
        ccNum = ccNum.replaceAll("\\s+", "");

        // now reverse
        String reverse = new StringBuffer( ccNum ).reverse().toString();

        // Now use Luhn's Algorithm to validate:
        int oddSum = 0;
        int evenSum = 0;

        for ( int i = 0; i < reverse.length(); i++ ) {
            int digit = Character.digit( reverse.charAt(i), 10 );
            if ( ( i % 2 ) == 0 ) {
                // odd digits - just sum the individual digits
                oddSum += digit;
            }
            else {
                // even digits:
                // - multiply by two
                // - if the result is a two-digit number, add the two digits together to get a single digit number
                // - sum the resulting single digits
                evenSum += ( digit * 2 );
                // A digit of 5 to 9 doubles to 10 to 18, and subtracting 9 equals adding the two
                // digits: 7 doubles to 14, and 14 - 9 = 5 = 1 + 4.
                if ( digit >= 5 ) {
                    evenSum -= 9;
                }
            }
        }

        return ((oddSum + evenSum) % 10) == 0;
    }
}
