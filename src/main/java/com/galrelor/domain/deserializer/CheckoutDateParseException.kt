/*
 * Exception whose message carries the date text that could not be parsed, so the bad value shows
 * up in error reports.
 */
package com.galrelor.domain.deserializer

class CheckoutDateParseException(dateString: String) : Exception("Unable to parse date format $dateString")
