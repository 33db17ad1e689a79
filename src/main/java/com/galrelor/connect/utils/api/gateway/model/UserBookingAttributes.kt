package com.galrelor.connect.utils.api.gateway.model

/**
 * Every field starts null and is mutable, so read each one with a null check.
 */
class UserBookingAttributes {
    var name: String? = null // 	The service name
    var description: String? = null // 	The booking description
    var startTime: String? = null // 	The service start time
    var endTime: String? = null // 	The service end time
    var locationTimezone: String? = null // 	Time zone ID for the location where the booking was made
    var locationBusinessName: String? = null //  The location business name
    var locationName: String? = null // 	The location name
    var locationPhone: String? = null // 	The location phone number
    var consumerNotes: String? = null // 	The consumer note attached to the booking
    var serviceStaff: Array<UserBookingStaff>? = null // A service may have multiple staff members
    var serviceType: String? = null
    var categoryType: String? = null
    /**
     * An array, so one booking can carry more than one status entry.
     */
    var status: Array<UserBookingStatus>? = null //  The booking status
    var livestream: Boolean? = null // 	Indicates if the consumer is booked as a live stream participant
    /**
     * The RefJson fields stay raw strings and are not parsed into objects here.
     */
    var bookingRefJson: String? = null
    var locationRefJson: String? = null
    var inventorySource: String? = null // 	The inventory source
    var inventoryRefJson: String? = null
    var contentFormats: Array<String>? = null // 	The content format(s) of the service
    var livestreamMeetingLink: String? = null // 	Link to the live stream meeting
    var cmMembershipBooked: Boolean? = null
    /**
     * Read together with waitlistId below; both start null.
     */
    var waitlistPosition: Int? = null // Indicates the position of the waitlist if the user is on the waitlist
    var locationCountryName: String? = null // The location country name
    var locationCountryCode: String? = null // The location country code
    var locationLocale: String? = null //The locale used by the location to display values, e.g. $25.00 -> en_US, $25,00 -> fr_FR
    var room: UserBookingRoom? = null
    var waitlistId: Int? = null //The user's waitlist ID.
}
