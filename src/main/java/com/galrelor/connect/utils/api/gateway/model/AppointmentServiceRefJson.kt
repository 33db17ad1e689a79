package com.galrelor.connect.utils.api.gateway.model

class AppointmentServiceRefJson(var booker_treatment_id: Int? = null,
    var booker_location_id: Int? = null,
    var mb_appointment_type_id: Int? = null,
    var mb_service_category_id: Int? = null,
    var mb_site_id: Int? = null,
    var inventory_source: String? = null) {

    // MB services match on site and appointment type, others on Booker location and treatment
    override fun equals(other: Any?): Boolean {
        // Anything not of this type, including null, is never equal.
        val comparedStaff = other as? AppointmentServiceRefJson
        if (comparedStaff == null) return false
        // Only this object's inventory_source picks the branch; any value but "MB", including
        // null, compares the Booker fields.
        return if (this.inventory_source.equals("MB")) {
            (this?.mb_site_id == comparedStaff?.mb_site_id) && (this?.mb_appointment_type_id == comparedStaff?.mb_appointment_type_id)
        } else {
            (this?.booker_location_id == comparedStaff?.booker_location_id) && (this?.booker_treatment_id == comparedStaff?.booker_treatment_id)
        }
    }

    // Hashes the same fields that equals compares for this object's inventory_source
    override fun hashCode(): Int {
        return if (inventory_source == "MB") {
            31 * (mb_site_id ?: 0) + (mb_appointment_type_id ?: 0)
        } else {
            31 * (booker_location_id ?: 0) + (booker_treatment_id ?: 0)
        }
    }


}
