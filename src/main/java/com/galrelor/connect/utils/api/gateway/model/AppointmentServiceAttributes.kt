/*
 * Attributes describing one appointment service: its reference JSON, whether it can be booked
 * online, its default duration, display naming and inventory source; every field is nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentServiceAttributes {
    var appointmentServiceRefJson: String? = null
    var bookableOnline: Boolean? = null
    var defaultDuration: Int? = null
    var description: String? = null
    var displayCategoryName: String? = null
    var displaySubcategoryName: String? = null
    var inventorySource: String? = null
    var name: String? = null
    var serviceGroupName: String? = null
}
