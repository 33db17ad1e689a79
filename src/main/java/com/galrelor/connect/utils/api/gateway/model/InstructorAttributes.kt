/*
 * Mutable attribute holder for an instructor resource; every field is nullable and starts null, so
 * callers must handle absent values.
 */
package com.galrelor.connect.utils.api.gateway.model

class InstructorAttributes {
    var name: String? = null
    var catgegories: Array<String>? = null
    var locationSlugs: Array<String>? = null
    var locationNames: Array<String>? = null
    var bio: String? = null
    var avatar: String? = null
    var inventorySource: String? = null
    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    var inventoryRefJson: String? = null
    var gender: GenderDetails? = null
    var identitySlug: String? = null
}
