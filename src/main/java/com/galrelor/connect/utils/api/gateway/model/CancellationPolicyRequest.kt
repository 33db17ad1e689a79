/*
 * Request carrying location and service reference strings and an inventory source, all nullable
 * but passed explicitly.
 */
package com.galrelor.connect.utils.api.gateway.model

class CancellationPolicyRequest(
    var location_ref_json: String?,
    var appointment_service_ref_json: String?,
    var inventory_source: String?
)
