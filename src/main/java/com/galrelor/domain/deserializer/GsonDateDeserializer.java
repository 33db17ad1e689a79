package com.galrelor.domain.deserializer;

import com.galrelor.android.util.log.MBLog;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the dates the APIs send: epoch milliseconds, "/Date(ms)/" and ISO 8601 forms with or
 * without fractions and offset ("2024-05-01T09:30:00", "2024-05-01T09:30:00.123Z",
 * "2024-05-01T09:30:00-07:00", "2024-05-01"), and the form Gson writes a Date in. A time without
 * an offset is local time.
 */
public class GsonDateDeserializer implements JsonDeserializer<Date> {
    private static final String TAG = GsonDateDeserializer.class.getSimpleName();
    private static final Pattern LEGACY_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd"
    };

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return new Date(primitive.getAsLong());
            }
            return parseDate(primitive.getAsString());
        }
        return null;
    }

    /**
     * Returns null for null, blank or unreadable text.
     */
    public static Date parseDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String text = value.trim();
        Matcher legacy = LEGACY_DATE.matcher(text);
        if (legacy.matches()) {
            return new Date(Long.parseLong(legacy.group(1)));
        }
        // Fractions longer than milliseconds are cut to three digits.
        text = text.replaceFirst("(\\.\\d{3})\\d+", "$1");
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        // The form Gson itself writes a Date in, when the app hands a model on as JSON.
        ParsePosition position = new ParsePosition(0);
        Date date = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(text, position);
        if (date != null && position.getIndex() == text.length()) {
            return date;
        }
        MBLog.w(TAG, "Unreadable date: " + value);
        return null;
    }
}
