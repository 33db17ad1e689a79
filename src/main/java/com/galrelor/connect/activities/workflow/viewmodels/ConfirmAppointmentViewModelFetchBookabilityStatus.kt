/*
 * Loads the appointment's bookability, then settles which required fields apply before passing the
 * status to handleBookabilityStatus. When payment is required, the status is handled at once.
 * Otherwise, locations whose inventory source is BOOKER use default required fields, while others
 * parse the location reference JSON for a site id and fetch required fields through a callback.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.getDefaultRequiredFieldStatus
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator

internal suspend fun ConfirmAppointmentViewModel.fetchBookabilityStatus(
    locReference: LocationReference,
    apptReference: String
) {
    _bookabilityStatus = ServiceLocator.appointmentRepository.getAppointmentBookability(
        locationReference = locReference,
        appointmentServiceRefJson = apptReference
    )?.toDomainModel()
    // A null status also takes this branch, because null != true.
    if (bookabilityStatus?.paymentRequired() != true) {
        if("BOOKER".equals(locationReference?.inventory_source, ignoreCase = true)){
            requiredFieldsStatus = getDefaultRequiredFieldStatus()

            // Returns here so the site-id lookup below is not also run for BOOKER locations.
            handleBookabilityStatus(bookabilityStatus)
            return

        }
        // When the reference JSON, its parse or the site id is null, nothing runs and
        // handleBookabilityStatus is not called.
        locationReference?.location_ref_json?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }?.mb_site_id?.let { siteId ->
            APIWorkflowUtil.getRequiredFieldsStatus(siteId) { requiredFieldsStatus ->
                this.requiredFieldsStatus = requiredFieldsStatus ?: APIWorkflowUtil.RequiredFieldsStatus()
                handleBookabilityStatus(bookabilityStatus)
            }
        }
    } else {
        handleBookabilityStatus(bookabilityStatus)
    }
}
