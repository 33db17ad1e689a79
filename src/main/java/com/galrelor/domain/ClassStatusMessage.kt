/*
 * Maps booking status codes to two string resource ids per constant: the status message and the
 * label for the book button. The two configure methods apply those ids to views, and a zero id
 * hides the view. The companion functions look up a constant by code, or pick a header resource id
 * for a bookability code. Codes 2, 12, 13, 14 and 16 match no constant, and code 4 is handled
 * specially; for these, the result depends on whether the object is an Enrollment and, for code 4,
 * on whether the class has passed.
 */
package com.galrelor.domain

import android.view.View
import android.widget.TextView
import com.galrelor.connect.R

/**
 * statusCode is matched by the lookup functions; bookabilityText and bookStatus are string
 * resource ids used by configureStatusTextView and configureBookButton.
 */
enum class ClassStatusMessage(val statusCode: Int, val bookabilityText: Int, val bookStatus: Int) {
    ERROR(0, R.string.class_details_error_message, R.string.call_business),
    BOOKABLE_UNPAID(1, R.string.message_unpaid, R.string.action_sign_up),
    BOOKED_AT_THIS_TIME(3, R.string.session_already_booked_at_this_time, R.string.go_back_text),
    OUTSIDE_BOOKING_WINDOW(4, R.string.outside_booking_window_message, R.string.go_back_text),
    ONLINE_BOOKING_CAPACITY_FULL(5, R.string.online_capacity_full_status, R.string.go_back_text),
    CLASS_FULL(19, R.string.class_full_status, R.string.go_back_text),

    WAITLISTABLE(6, R.string.waitlistable_message, R.string.action_waitlist_class),
    OVERLAPPING_WAITLIST_RESTRICTION(7, R.string.overlapping_waitlisted_message, R.string.go_back_text),

    PAYMENT_REQUIRED(8, R.string.message_requires_payment, com.galrelor.ui.R.string.next),
    UNAVAILABLE(9, R.string.no_pricing_options_text, R.string.go_back_text),
    PREREQUISITES_NOT_MET(10, R.string.prerequisites_not_met_message, R.string.go_back_text),
    NO_ONLINE_BOOKING(11, R.string.no_pricing_options_text, R.string.go_back_text),
    PAY_WAITLIST(17, R.string.pay_waitlist_message, com.galrelor.ui.R.string.next),

    /**
     * FREE, PASSES_AVAILABLE and WAITLIST_PASSES_AVAILABLE share code -1, so a lookup by -1
     * returns FREE because it is declared first.
     */
    FREE(-1,R.string.message_class_free, R.string.free_class_button_action_text),

    PASSES_AVAILABLE(-1, R.string.passes_available_message, R.string.action_sign_up),
    WAITLIST_PASSES_AVAILABLE(-1, R.string.passes_available_message, R.string.action_waitlist_class),
    UNKNOWN(-2, R.string.empty_string, R.string.call_business);

    fun configureStatusTextView(textView: TextView, isEvent: Boolean, stringParameter: String?) {
        // Visibility is set before the early return so that a zero message id leaves the view
        // hidden rather than showing stale text.
        textView.visibility = if (bookabilityText == 0) View.GONE else View.VISIBLE

        if (bookabilityText == 0) return

        var contentString = textView.resources.getString(bookabilityText)

        // Formatting happens only when the text has a placeholder and a parameter is given; with a
        // null parameter the placeholder is shown as is.
        if(contentString.contains("%s") || contentString.contains("%1\$s")){
            stringParameter?.let {
                contentString = contentString.format(it)
            }
        }

        // Every case-sensitive occurrence of the class_text string is replaced by the event
        // string, so a message wording must contain class_text exactly to be changed.
        if(isEvent){
            val classString = textView.resources.getString(R.string.class_text)
            val eventString = textView.resources.getString(R.string.event)

            contentString = contentString.replace(classString, eventString)
        }

        textView.text = contentString
    }

    /**
     * A zero bookStatus hides the button; otherwise the label is set and the button is re-enabled,
     * undoing any earlier disable.
     */
    fun configureBookButton(button: TextView) {
        if(bookStatus == 0) {
            button.visibility = View.GONE
            return
        }

        button.visibility = View.VISIBLE
        button.setText(bookStatus)
        button.isEnabled = true
    }

    companion object {
        @JvmStatic
        fun getStatusMessageFromStatusCode(statusCode: Int): ClassStatusMessage {
            // Returns the first constant in declaration order with this code; codes with no
            // constant, such as 2 or 13, give UNKNOWN.
            return values().firstOrNull { it.statusCode == statusCode } ?: UNKNOWN
        }

        /**
         * Returns a string resource id, not a constant. The special codes are checked before the
         * enum search, and any code that still has no match gives empty_string.
         */
        fun getClassStatusMessageFromBookabilityStatus(bookabilityStatusCode: Int, clientServiceObject: ClassTypeObject?): Int {
            return when (bookabilityStatusCode) {
                2 -> getClassStatusMessageForBooked(clientServiceObject)
                4 -> getClassStatusMessageForOutsideWindow(clientServiceObject)
                16 -> when (clientServiceObject) {
                    is Enrollment -> R.string.signed_in_text_dialog_for_events
                    else -> R.string.signed_in_text_dialog
                }
                // Codes 12 and 14 give the same headers as code 2.
                12, 14 -> when(clientServiceObject) {
                    is Enrollment -> R.string.enrollment_booked_header_text
                    else -> R.string.class_booked_header_text
                }
                13 -> R.string.waitlisted_text
                else -> values().firstOrNull { it.statusCode == bookabilityStatusCode }?.bookabilityText ?: R.string.empty_string
            }
        }

        private fun getClassStatusMessageForBooked(clientServiceObject: ClassTypeObject?): Int {
            return when(clientServiceObject) {
                is Enrollment -> R.string.enrollment_booked_header_text
                else -> R.string.class_booked_header_text
            }
        }

        private fun getClassStatusMessageForOutsideWindow(clientServiceObject: ClassTypeObject?): Int {
            // A null object counts as not passed, so it gets the class wording of the not-yet-open
            // message.
            if (clientServiceObject?.hasClassPassed() == true) {
                return when(clientServiceObject) {
                    is Enrollment -> R.string.outside_booking_window_message_for_event
                    else -> R.string.outside_booking_window_message
                }
            } else {
                return when (clientServiceObject) {
                    is Enrollment -> R.string.booking_window_not_open_yet_message_for_event
                    else -> R.string.booking_window_not_open_yet_message
                }
            }
        }
    }
}
