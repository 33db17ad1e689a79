/*
 * Holds optional search filter criteria, such as a radius around coordinates, a text term,
 * inventory references, category lists, start-time ranges and slugs; every field defaults to null,
 * so callers set only the criteria they need.
 */
package com.galrelor.connect.utils.api.gateway.model

/**
 * Options such as virtual and dynamic_priceable are Strings, not Booleans, so their values pass
 * through as text.
 */
class FilterDefinition(
    var radius: Long? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var term: String? = null,
    var inventory_refs: Array<InventoryReference>? = null,
    var categories: Array<String>? = null,
    var category_types: Array<String>? = null,
    var subcategories: Array<String>? = null,
    var start_time_ranges: Array<GatewayTimeRange>? = null,
    var virtual: String? = null,

    var cm_membership_bookable: String? = null,
    var dynamic_priceable: String? = null,
    var include_dynamic_pricing: String? = null,
    var include_recommendation_rankings: String? = null,
    var recommender_ranking_type: String? = null,
    var location_slug: String? = null,
    var course_slug: String? = null,
    var instructor_slug: String? = null,
    var inventory_ref_jsons: Array<String>? = null
) {

}
