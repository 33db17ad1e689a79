/*
 * Holds one class visit as plain immutable data: the site and location, the class details, date
 * and time strings, the instructor and up to two assistants, waitlist, capacity and content
 * formats, with no logic of its own.
 */
package com.galrelor.classbooking

/**
 * As a data class, equality, hashCode, copy and toString use every constructor property. Each
 * property defaults to null, so Visit(id = 5) is valid and leaves every other field null. Readers
 * must handle null on any field. Dates and times stay as raw strings and are not parsed here.
 */
data class Visit(
    val id: Int? = null,
    val userId: Int? = null,
    val siteId: Int? = null,
    val siteLocationId: Int? = null,
    val masterLocationId: Int? = null,
    val siteName: String? = null,
    val locationName: String? = null,
    val siteVisitId: Long? = null,
    val className: String? = null,
    val classDescription: String? = null,
    val classImageUrl: String? = null,
    val dateString: String? = null,
    val startTimeString: String? = null,
    val endTimeString: String? = null,
    val staffId: Int? = null,
    val staffFirstName: String? = null,
    val staffLastName: String? = null,
    val staffImageUrl: String? = null,
    val assistantId: Int? = null,
    val assistantFirstName: String? = null,
    val assistantLastName: String? = null,
    val assistant2Id: Int? = null,
    val assistant2FirstName: String? = null,
    val assistant2LastName: String? = null,
    val roomName: String? = null,
    val staffBio: String? = null,
    val classPreReqNotes: String? = null,
    val waitlistPosition: Int? = null,
    val waitlistID: Int? = null,
    val capacity: Int? = null,
    val numberRegistered: Int? = null,
    val programType: String? = null,
    val contentFormats: List<String>? = null,
    val livestreamMeetingLink: String? = null
)
