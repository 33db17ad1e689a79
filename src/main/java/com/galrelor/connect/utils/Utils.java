/*
 * Stateless static helpers used across the app: stream copying and reading, span styling of
 * keywords inside SpannableStrings, null-tolerant comparisons and emptiness checks, array and list
 * transformations, phone formatting by location country, and currency rounding. The class holds no
 * mutable state, so calls can come in any order. Where methods build on each other, it is by plain
 * delegation: the Object compare hands string forms to the Comparable compare,
 * boldAndUnderlineKeyword applies styleKeyword twice, the one-argument phone formatter feeds the
 * two-argument one, and first and map drive the Matcher and Mapper callbacks.
 */
package com.galrelor.connect.utils;

import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.galrelor.domain.Location;
import com.galrelor.views.custom.CustomTypefaceSpan;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class Utils {
    public static final int DAYS_OF_CLASSES = 2;

    /**
     * Conversion callback applied to each element by map, in list order.
     */
    public interface Mapper<S, T> {
        T map(S s);
    }

    /**
     * Predicate that first tests against each array element until one returns true.
     */
    public interface Matcher<T> {
        boolean matches(T target);
    }

    /**
     * Copies in 1024-byte chunks until read reports -1 at end of stream. Neither stream is closed
     * or flushed here; that stays with the caller. Any exception, including IOException, is
     * rethrown wrapped in an unchecked RuntimeException.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    return;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * This is a static method that strips the HTML tags from a specified string.
     *
     */
    public static String unescapeAndStripHtml(String input) {
        return HtmlUtils.stripHtml(input);
    }

    /**
     * Decodes the whole stream as UTF-8 through a 1024-char buffer. The input stream is closed in
     * the finally block even when reading fails. A null stream yields the empty string instead of
     * an exception.
     */
    public static String convertStreamToString(java.io.InputStream is)
            throws java.io.IOException {
        if (is != null) {
            java.io.Writer writer = new java.io.StringWriter();

            char[] buffer = new char[1024];
            try {
                java.io.Reader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(is, "UTF-8"), 1024);
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Colors only the first occurrence of query, found with indexOf, so query is expected to occur
     * in text. The span covers start to start plus the query length; for example query "an" in
     * "banana" colors indexes 1 to 3.
     */
    public static SpannableString highlightInstanceString(String query, String text, int color) {
        SpannableString spanString = new SpannableString(text);

        int start = text.indexOf(query);
        spanString.setSpan(new ForegroundColorSpan(color), start, start + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * Same first-occurrence match as the other overload, adding a typeface span over the same
     * range before the color span when boldTypeface is non-null.
     */
    public static SpannableString highlightInstanceString(String query, String text, int color, Typeface boldTypeface) {
        SpannableString spanString = new SpannableString(text);

        int start = text.indexOf(query);
        if (boldTypeface != null) {
            spanString.setSpan(new CustomTypefaceSpan("", boldTypeface), start, start + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        spanString.setSpan(new ForegroundColorSpan(color), start, start + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }


    /**
     * For arbitrary objects, compares their toString values. Because String is Comparable, the
     * call binds to the Comparable overload, so a null object orders before any non-null one.
     */
    public static <T> int compare(T x, T y) {
        return compare(x == null ? null : x.toString(), y == null ? null : y.toString());
    }

    /**
     * Null-tolerant ordering: two nulls are equal (0), a null x gives -1 and a null y gives 1, so
     * nulls sort first; otherwise compareTo decides.
     */
    public static <T extends Comparable<T>> int compare(T x, T y) {
        return (x == null) ? (y == null) ? 0 : -1 : (y == null) ? 1 : x.compareTo(y);
    }

    /**
     * Picks the English ordinal suffix from the last digit of the absolute value. For example 23
     * gives "rd", while 13 falls in the 10 to 20 range and is forced to "th". A negative
     * remainder, as from Integer.MIN_VALUE whose abs stays negative, reaches the default "th".
     */
    public static String getNumberSuffix(int i) {
        int n = Math.abs(i);

        int keyPart = n % 10;

        if (n >= 10 && n <= 20)
            keyPart = 0;

        switch (keyPart) {
            case 0:
                return "th";
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * A null location passes a null number, which the overload below turns into "".
     */
    public static String formatPhoneNumberForLocation(Location location) {
        return formatPhoneNumberForLocation(location == null ? null : location.getPhone(), location);
    }

    /**
     * Empty or null numbers give "". The country code falls back to "US" when the location or its
     * code is missing. If PhoneNumberUtils cannot format the number and returns null, the trimmed
     * input is returned unchanged.
     */
    public static String formatPhoneNumberForLocation(String phoneNumber, Location location) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        String countryCode;
        if (location == null || TextUtils.isEmpty(location.getCountryCode())) {
            countryCode = "US"; // global default
        } else {
            countryCode = location.getCountryCode();
        }
        String formatted = PhoneNumberUtils.formatNumber(phoneNumber.trim(), countryCode);
        return formatted != null ? formatted : phoneNumber.trim();
    }

    /**
     * Null in gives null out and empty gives an empty array. Each element is unboxed, so a null
     * element throws NullPointerException.
     */
    public static int[] toPrimitive(Integer[] IntegerArray) {

        if (IntegerArray == null) {
            return null;
        } else if (IntegerArray.length == 0) {
            return new int[0];
        }

        final int[] result = new int[IntegerArray.length];
        for (int i = 0; i < IntegerArray.length; i++) {
            result[i] = IntegerArray[i].intValue();
        }
        return result;
    }

    public static String setFirstCharLowercase(String word) {
        // Null or empty strings are returned as given; otherwise only index 0 is lowercased, e.g.
        // "Name" becomes "name".
        if (TextUtils.isEmpty(word)) return word;

        char[] c = word.toCharArray();
        c[0] = Character.toLowerCase(c[0]);
        return new String(c);
    }

    /**
     * Splits items alternately into left and right, then appends right reversed, so the sequence
     * rises and then falls. Example: [A,B,C,D,E] gives left [A,C,E] and right [B,D], producing
     * [A,C,E,D,B]. A null input returns an empty list.
     */
    public static <T> List<T> staggerListForCarousel(List<T> input) {
        List<T> left = new ArrayList<>();
        List<T> right = new ArrayList<>();
        if (input != null) {
            boolean isLeft = true;
            for (T item: input) {
                if (isLeft) {
                    left.add(item);
                } else {
                    right.add(item);
                }
                isLeft = !isLeft;
            }
        }
        Collections.reverse(right);
        left.addAll(right);
        return left;
    }

    /**
     * Spans only the first occurrence of keyword, which must be present in the text. The exclusive
     * flags keep the style from growing when text is inserted at either edge.
     */
    public static void styleKeyword(SpannableString spannableString, String keyword, Object what) {
        int startOfName = spannableString.toString().indexOf(keyword);
        int endOfName = startOfName + keyword.length();
        spannableString.setSpan(what, startOfName, endOfName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * LinkMovementMethod is what routes touches to a ClickableSpan; without it the span would not
     * react. Setting the link color to the current text color keeps the clickable keyword the same
     * color as the surrounding text.
     */
    public static void makeKeywordClickable(TextView view, SpannableString spannableString, String keyword, ClickableSpan onClick) {
        int startOfName = spannableString.toString().indexOf(keyword);
        int endOfName = startOfName + keyword.length();
        if (onClick != null) {
            spannableString.setSpan(onClick, startOfName, endOfName, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        view.setClickable(true);
        view.setLinkTextColor(view.getCurrentTextColor());
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds two separate spans over the same first occurrence of keyword: one for bold style, one
     * for underline.
     */
    public static void boldAndUnderlineKeyword(SpannableString spannableString, String keyword) {
        Utils.styleKeyword(spannableString, keyword, new StyleSpan(Typeface.BOLD));
        Utils.styleKeyword(spannableString, keyword, new UnderlineSpan());
    }

    public static BigDecimal round(final BigDecimal amount) {
        // Uses the default fraction digits of US dollars, which is 2, so amounts are rounded to
        // cents by PaymentUtils.
        return com.galrelor.android.api.sales.util.PaymentUtils.round(amount, Currency.getInstance(Locale.US).getDefaultFractionDigits());
    }

    /**
     * Removes an element from an array.
     *
     * @param array the array from which we wish to remove an element
     * @param index the index of the element we wish to remove
     * @return a new array without the removed element
     */
    public static Object remove(Object array, int index) {
        // A null array counts as length 0, so any index throws IndexOutOfBoundsException.
        int length = array == null ? 0 : Array.getLength(array);
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("Index: "+index+", Length: "+length);
        }

        // Works through reflection, so primitive arrays are handled too. Example: [a,b,c] with
        // index 1 copies [a], then copies c into slot 1, giving [a,c].
        Object result = Array.newInstance(array.getClass().getComponentType(), length - 1);
        System.arraycopy(array, 0, result, 0, index);
        if (index < length - 1) System.arraycopy(array, index + 1, result, index, length - index - 1);

        return result;
    }

    /**
     * Returns the first element the matcher accepts, or null for a null or empty array or when
     * nothing matches. A null result therefore cannot tell "no match" from a matching null
     * element.
     */
    public static <T> T first(final T[] ts, final Matcher<T> matcher) {
        if (isEmpty(ts)) return null;
        for (T t : ts) {
            if (matcher.matches(t))
                return t;
        }
        return null;
    }

    /**
     * ss must be non-null; its size presizes the result. Output keeps input order.
     */
    public static <S, T> List<T> map(final List<S> ss, final Mapper<S, T> mapper) {
        final List<T> result = new ArrayList<>(ss.size());
        for (S s : ss) {
            result.add(mapper.map(s));
        }
        return result;
    }

    public static double safeDouble(BigDecimal decimal) {
        // Null is treated as 0.0.
        return decimal == null ? 0 : decimal.doubleValue();
    }

    /**
     * Orders two items by nullness only: null items sort after non-null ones.
     * @param t1 First item
     * @param t2 Second item
     * @param <T> Type of the items
     * @return 1 if t1 is null, otherwise -1 if t2 is null, otherwise 0.
     */
    public static <T> int compareNonNull(T t1, T t2) {
        if (t1 == null) {
            return 1;
        }
        if (t2 == null) {
            return -1;
        }
        return 0;
    }

    public static boolean isNullOrBlank(String string) {
        // Whitespace-only strings count as blank, e.g. "  " returns true.
        return string == null || string.trim().isEmpty();
    }

}
