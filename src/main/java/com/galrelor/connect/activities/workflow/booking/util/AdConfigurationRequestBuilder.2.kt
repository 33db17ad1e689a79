package com.galrelor.connect.activities.workflow.booking.util

import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location

/**
 * Visit ID for AD create/update booking and inventory. Prefers the booked site visit ID when
 * available, otherwise falls back to class/enrollment ID.
 */
internal fun getBookedSiteVisitIdForAdRequest(classTypeObject: ClassTypeObject?): Long? {
    // Only the first visit is considered; a null or non-positive site visit id falls through to
    // the class id.
    classTypeObject?.visits?.firstOrNull()?.let { visit ->
        val siteVisitId = visit.siteVisitId
        if (siteVisitId != null && siteVisitId > 0L) return siteVisitId  // if API returns site_visit_id, use it
    }
    // A null class object gives null.
    return classTypeObject?.id?.toLong()  // fallback: use class/enrollment id
}

/**
 * Inventory ref JSON for AD create/update booking and inventory.
 * Prefers API-provided [ClassTypeObject.getInventoryRefJson] when present; otherwise builds from
 * enriched fields (site_location_id, class_description_id, class_instance_id).
 */
internal fun getInventoryRefJsonForAdRequest(
    classTypeObject: ClassTypeObject?,
    confirmationFlow: ConfirmationFlow?,
    location: Location?
): String? {
    // A blank API value counts as absent, so the JSON is built locally instead.
    val fromApi = classTypeObject?.inventoryRefJson?.takeIf { it.isNotBlank() }
    if (fromApi != null) return fromApi
    // Without a class object with a positive id, nothing is built, not even partial JSON.
    if (classTypeObject == null || classTypeObject.id <= 0) return null
    // Non-positive ids here and below become null rather than being sent as zero or negative.
    val classDescriptionId = classTypeObject.classDescriptionId?.takeIf { it > 0 }
    val classInstanceId = classTypeObject.classInstanceId?.toInt()?.takeIf { it > 0 }
    val locationId = location?.id?.takeIf { it > 0 }
    // Exactly one of class_id and enrollment_id gets the object's id, depending on whether the
    // flow is an event.
    val isEventBooking = confirmationFlow == ConfirmationFlow.EVENT_BOOKING ||
        confirmationFlow == ConfirmationFlow.WAITLISTED_EVENT_BOOKING
    val siteId = location?.siteId?.takeIf { it > 0 }
    val siteLocationId = location?.siteLocationId?.takeIf { it > 0 }
    // The location's inventory source wins; the class object's is used only when the location has
    // none.
    val inventorySource = location?.inventorySource ?: classTypeObject.inventorySource
    val inventoryRefJsonModel = InventoryRefJsonModel(
        location_id = locationId,
        class_id = if (isEventBooking) null else classTypeObject.id,
        enrollment_id = if (isEventBooking) classTypeObject.id else null,
        mb_site_id = siteId,
        site_location_id = siteLocationId,
        class_description_id = classDescriptionId,
        class_instance_id = classInstanceId,
        inventory_source = inventorySource
    )
    return inventoryRefJsonModel.toJson()
}
