/*
 * Immutable service record: id and isActive can't be null, name and category must be passed but
 * may be null, and the rest default to null.
 */
package com.galrelor.appointment

data class Appointment(
    val id: String,
    val name: String?,
    val description: String? = null,
    val defaultTimeLength: Int? = null,
    val serviceRefJson: String? = null,
    val serviceCategoryId: Int? = null,
    val inventorySource: String? = null,
    val categoryIdForAnalytics: String? = null,
    val isActive: Boolean,
    val category: String?
)
