/*
 * Carries the class-only part of a visit as Gson decodes it, nesting waitlist, room and category
 * objects that stay null when their JSON keys are missing.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

/**
 * Capacity and NumberRegistered are separate nullable ints, so any spots-left figure must check
 * both first; for example, capacity 20 with 18 registered leaves 2. ContentFormats and
 * LivestreamMeetingLink sit next to the older ClassLivestreamEnabled flag, and all three can be
 * null independently.
 */
class ClassVisitDetails(
        @SerializedName("ClassId") val classId: Int? = null,
        @SerializedName("ClassInstanceId") val classInstanceId: Int? = null,
        @SerializedName("ClassDescriptionId") val classDescriptionId: Int? = null,
        @SerializedName("ClassImageUrl") val classImageUrl: String? = null,
        @SerializedName("SignedIn") val signedIn: Boolean? = null,
        @SerializedName("Capacity") val capacity: Int? = null,
        @SerializedName("NumberRegistered") val numberRegistered: Int? = null,
        @SerializedName("Waitlisting") val waitlisting: Waitlisting? = null,
        @SerializedName("Room") val room: Room? = null,
        @SerializedName("PrerequisiteNotes") val prerequisiteNotes: String? = null,
        @SerializedName("Category") val category: ClassCategory? = null,
        @SerializedName("Subcategory") val subcategory: ClassCategory? = null,
        @Deprecated("Please use ContentFormats.isMBLivestream() instead")
        @SerializedName("ClassLivestreamEnabled") val classLivestreamEnabled: Boolean? = null,
        @SerializedName("ContentFormats") val contentFormats: Array<String>? = null,
        @SerializedName("LivestreamMeetingLink") val livestreamMeetingLink: String? = null,
)
