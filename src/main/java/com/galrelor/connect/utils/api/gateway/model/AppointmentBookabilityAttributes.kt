/*
 * Bookability result carrying a single nullable numeric status code.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentBookabilityAttributes {
    var bookabilityStatusCode: Int? = null
}
