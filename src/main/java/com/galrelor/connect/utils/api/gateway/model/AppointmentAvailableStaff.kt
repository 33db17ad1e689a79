/*
 * Available staff entry: duration, id and reference JSON string, each nullable until set.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentAvailableStaff {

    var duration: Int? = null
    var staffId: String? = null
    var staffRefJson: String? = null
}
