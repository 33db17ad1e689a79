/*
 * Nullable, mutable course details for a class; every field defaults to null, so an instance can
 * start empty. The generated equals compares prereqs and tags by array reference.
 */
package com.galrelor.domain.dataModels.schedule

data class ClassAttributesCourse(
    var id: String? = null,
    var category: String? = null,
    var subcategory: String? = null,
    var name: String? = null,
    var description: String? = null,
    var slug: String? = null,
    var stockImage: String? = null,
    var recordType: String? = null,
    var inventoryRef: String? = null,
    var inventorySource: String? = null,
    var virtual: Boolean? = null,
    var prereqs: Array<String>? = null,
    var tags: Array<String>? = null,
    var totalRatings: Int? = null,
    var averageRatings: Float? = null
)
