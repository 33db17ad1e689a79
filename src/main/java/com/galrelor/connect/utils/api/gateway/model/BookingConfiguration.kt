/*
 * Booking modes, each keyed by its wire string.
 */
package com.galrelor.connect.utils.api.gateway.model

enum class BookingConfiguration(val bookingConfiguration: String) {
    BOOK("book"),
    WAITLIST("waitlist"),
    WAITLIST_NO_OPENINGS("waitlistIfNoOpenings");

    companion object {
        /**
         * Built once from every constant. codeFromString("waitlist") gives WAITLIST, while null,
         * unknown or differently cased strings such as "Waitlist" fall back to BOOK.
         */
        private val map = BookingConfiguration.values().associateBy(BookingConfiguration::bookingConfiguration)
        fun codeFromString(configString: String?) = map[configString] ?: BOOK
    }
}
