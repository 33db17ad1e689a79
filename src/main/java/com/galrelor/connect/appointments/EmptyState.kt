/*
 * Title, message and button text for an empty state; any may be null.
 */
package com.galrelor.connect.appointments

data class EmptyState(
    val title: String?,
    val message: String?,
    val button: String?
)
