/*
 * Mutable holder for a class's enrollment state; every property starts null until assigned.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassStatusAttributes {
    var name: String? = null
    var capacity: Int? = null
    var numberRegistered: Int? = null
    var prerequisiteNotes: String? = null
    var room: Room? = null
    var status: ClassStatus? = null
    var visits: Int? = null
    /**
     * Waitlist id and position stay null unless set, so callers must check them.
     */
    var waitlistId: Int? = null
    var waitlistPosition: Int? = null
    var cancellationPolicy: String? = null
    var refundPolicy: String? = null
    var isFreeToEnroll: Boolean? = null
}
