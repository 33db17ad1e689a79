/*
 * Holds an immutable id and name; both default to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class BasicScheduleObject(
    val id: Int? = null,
    val name: String? = null
)
