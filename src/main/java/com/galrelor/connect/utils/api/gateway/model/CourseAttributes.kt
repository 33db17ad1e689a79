/*
 * Mutable holder of a course's fields; every property starts null, so each read must allow for an
 * absent value, including the prereqs and tags arrays and the rating counts.
 */
package com.galrelor.connect.utils.api.gateway.model

class CourseAttributes {
    var externalId: String? = null
    var category: String? = null
    var subcategory: String? = null
    var name: String? = null
    var description: String? = null
    var slug: String? = null
    var stockImage: String? = null
    var recordType: String? = null
    var inventoryRefJson: String? = null
    var inventorySource: String? = null
    var virtual: Boolean? = null
    var prereqs: Array<String>? = null
    var tags: Array<String>? = null
    var totalRatings: Int? = null
    var averageRatings: Float? = null
}
