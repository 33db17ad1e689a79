/*
 * Builds JSON reference strings for locations and appointment services, and the inventory source
 * decides which fields hold the ids. It also works out whether the signed-in user's phone number
 * must be completed.
 */
package com.galrelor.connect.utils.api

import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth

/**
 * Only a source exactly equal to BOOKER (case-sensitive) puts the id in the first LocationRefJson
 * slot; any other source, including the default MB, puts it in the fourth.
 */
fun buildLocationRefById(masterLocationId: Int, inventory_source: String = "MB"): LocationReference {
    return if (inventory_source.equals("BOOKER")){
        LocationReference(
                inventory_source,
                LocationRefJson(masterLocationId,null,null,null,inventory_source).toJson()
        )
    }else{
        LocationReference(
                inventory_source,
                LocationRefJson(null,null,null,masterLocationId,inventory_source).toJson()
        )
    }
}

fun buildAppointmentRefById(appointmentTypeId: Int, siteId: Int, inventorySource: String): String{
    // For BOOKER the type and site ids fill the first two slots. Otherwise they go third and
    // fifth, so (5, 12, "MB") gives (null, null, 5, null, 12, "MB").
    if (inventorySource.equals("BOOKER")){
        return AppointmentServiceRefJson(appointmentTypeId, siteId,null,null,null,inventorySource).toJson()
    }else{
        return AppointmentServiceRefJson(null,null,appointmentTypeId,null,siteId,inventorySource).toJson()
    }
}

fun getDefaultRequiredFieldStatus(): APIWorkflowUtil.RequiredFieldsStatus{
    val requiredFieldsStatus = APIWorkflowUtil.RequiredFieldsStatus()
    // A present but blank or non-10-digit phone number must be completed
    val phoneNumber = MBAuth.getUser()?.mobilePhone?.takeIf { it.isBlank() || it.length != 10 }
    // A missing user or phone leaves the defaults untouched; a 7-character number sets both flags.
    phoneNumber?.let {
        requiredFieldsStatus.requiresPhone = true
        requiredFieldsStatus.cantSkipPhoneNumber = true
    }
    return requiredFieldsStatus
}
