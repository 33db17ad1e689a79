package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.connect.activities.workflow.viewmodels.AppointmentStaffType

// A null gateway id means a specific staff member; -3 and -2 stand for any female or any male staff.
fun AppointmentStaffRefJsonModel.retrieveStaffType(): AppointmentStaffType {
    // Any non-null id other than -3 or -2 maps to ANY, not SPECIFIC.
    return gateway_id?.let {
        when (it) {
            -3 -> AppointmentStaffType.ANY_FEMALE
            -2 -> AppointmentStaffType.ANY_MALE
            else -> AppointmentStaffType.ANY
        }
    } ?: AppointmentStaffType.SPECIFIC
}

class AppointmentStaffAttributes {
    var name: String? = null
    var bio: String? = null
    var avatar: String? = null
    var staffRefJson: String? = null
}
