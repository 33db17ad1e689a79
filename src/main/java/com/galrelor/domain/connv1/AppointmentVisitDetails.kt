package com.galrelor.domain.connv1

/**
 * Every field may be null, and Statuses may also contain null entries.
 */
class AppointmentVisitDetails(
    val AppointmentTypeId: Int? = null,
    val VisitDataId: Long? = null,
    val TypeGroup: Int? = null,
    var Statuses: Array<ConnectAppointmentStatus?>? = null,
    val Notes: String? = null,
    var LocationCountryName: String? = null,
    var LocationCountryCode: String? = null,
    var LocationLocale: String? = null,

    )
