package com.galrelor.android.util.time;

import java.text.ParseException;
import java.util.Date;

/**
 * Something that reads a date from text, such as a FastDateFormat.
 */
public interface DateParser {
    Date parse(String source) throws ParseException;
}
