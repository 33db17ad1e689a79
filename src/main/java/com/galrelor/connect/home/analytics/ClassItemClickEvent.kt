/*
 * Appends class_name and class_id to location-tap metadata; both keys appear even when their
 * values are null.
 */
package com.galrelor.connect.home.analytics

sealed interface ClassItemClickEvent : LocationItemClickEvent {
    val className: String?
    val classId: Int?

    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf("class_name" to className, "class_id" to classId)
}
