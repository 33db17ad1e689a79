package com.galrelor.domain.connv1

/**
 * Every field may be null. Check livestream status through ContentFormats with isMBLivestream(),
 * not the deprecated ClassLivestreamEnabled flag.
 */
class ClassVisitDetails(
        val ClassId: Int? = null,
        val ClassInstanceId: Int? = null,
        val ClassDescriptionId: Int? = null,
        val ClassImageUrl: String? = null,
        val SignedIn: Boolean? = null,
        val Capacity: Int? = null,
        val NumberRegistered: Int? = null,
        val Waitlisting: Waitlisting? = null,
        val Room: Room? = null,
        val PrerequisiteNotes: String? = null,
        val Category: ClassCategory? = null,
        val Subcategory: ClassCategory? = null,
        @Deprecated("Please use ContentFormats.isMBLivestream() instead")
        val ClassLivestreamEnabled: Boolean? = null,
        val ContentFormats: Array<String>? = null,
        val LivestreamMeetingLink: String? = null,
)
