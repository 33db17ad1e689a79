/*
 * Static input checks built on regular expressions, plus two password checks that share the same
 * letter and digit scan and report failures as PasswordValidity values.
 */
package com.galrelor.android.util;

import android.util.Patterns;

import java.util.EnumSet;

public class ValidationUtils {
    public static final int    MINIMUM_PASSWORD_LENGTH = 8;
    public static final int    MAXIMUM_PASSWORD_LENGTH = 30;

    //regular expressions
    private static final String ESCAPED_ALPHANUMERIC = "(?u)^[\\w'\\.\\-\\s,]*$";
    /**
     * The (?u) flag makes \w match Unicode letters and digits. Every pattern here uses *, so the
     * empty string passes each text check.
     */
    private static final String LETTERS_NUMBERS_ONLY = "(?u)^\\w*$";
    private static final String ESCAPED_ALPHANUMERIC_INCLUDE_HASH = "(?u)^[\\w'\\.\\-\\s,#]*$";
    private static final String NUMBERS_ONLY ="^[0-9]*$";

    /**
     * checkPassword returns VALID, and both methods report the other values.
     */
    public enum PasswordValidity {
        EMPTY, TOO_SHORT, TOO_LONG, NO_NUMBERS, NO_LETTERS, VALID
    }

    /**
     * Check if the email address provides is in the correct format.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAlphanumeric(String text) {
        return text.matches(LETTERS_NUMBERS_ONLY);
    }

    public static boolean isValidTextInput(String text) { return text.matches(ESCAPED_ALPHANUMERIC);
    }

    public static boolean isValidTextInputAllowHash(String text) { return text.matches(ESCAPED_ALPHANUMERIC_INCLUDE_HASH);
    }

    public static boolean isNumeric(String text) { return text.matches(NUMBERS_ONLY);
    }

    /**
     * Collects several failure reasons at once, but never adds EMPTY or TOO_LONG. An empty string
     * yields TOO_SHORT, NO_LETTERS and NO_NUMBERS.
     */
    public static EnumSet<PasswordValidity> checkPasswordSet(String pass) {
        EnumSet<PasswordValidity> invalidReasons = EnumSet.noneOf(PasswordValidity.class);
        boolean hasLetter = false;
        boolean hasNumber = false;

        // The literal 8 matches MINIMUM_PASSWORD_LENGTH.
        if (pass.length() < 8)
            invalidReasons.add(PasswordValidity.TOO_SHORT);

        for (char ptoc : pass.toCharArray()) {
            if (Character.isLetter(ptoc))
                hasLetter = true;
            else if (Character.isDigit(ptoc))
                hasNumber = true;

            // Returns as soon as both kinds are seen, so "ab1" gives only TOO_SHORT.
            if (hasLetter && hasNumber) { return invalidReasons; }
        }

        if (!hasLetter)
            invalidReasons.add(PasswordValidity.NO_LETTERS);
            // This check runs whether or not the letter check fired.
            if (!hasNumber)
        invalidReasons.add(PasswordValidity.NO_NUMBERS);

        return invalidReasons;
    }

    /**
     * Returns only the first failure, in the order empty, length, letters, digits. For example,
     * "abcdefgh" passes the length checks and then gives NO_NUMBERS. Characters that are neither
     * letters nor digits are ignored.
     */
    public static Enum<PasswordValidity> checkPassword(String pass) {
        if (pass.isEmpty())
            return PasswordValidity.EMPTY;
        if (pass.length() < MINIMUM_PASSWORD_LENGTH)
            return PasswordValidity.TOO_SHORT;
        if (pass.length() > MAXIMUM_PASSWORD_LENGTH)
            return PasswordValidity.TOO_LONG;

        boolean hasLetter = false;
        boolean hasNumber = false;
        for (char ptoc : pass.toCharArray()) {
            if (Character.isLetter(ptoc))
                hasLetter = true;
            else if (Character.isDigit(ptoc))
                hasNumber = true;

            if (hasLetter && hasNumber) { return PasswordValidity.VALID; }
        }

        if (!hasLetter)
            return PasswordValidity.NO_LETTERS;
        return PasswordValidity.NO_NUMBERS;
    }
}
