/*
 * Carries one required location reference as a JSON string, with no default.
 */
package com.galrelor.connect.utils.api.gateway.model

class GenericLocationReferenceRequest(
    var location_ref_json: String,
)
