package com.galrelor.connect.utils.api.gateway.model

/**
 * JSON:API document whose primary data holds booking attributes; meta, links, data and included
 * are all optional and default to null.
 */
class UserBookingsResponse
/**
 * Public constructor for [UserBookingsResponse]
 * @param meta Optional metadata object with additional details
 * @param links Optional links object with various useful related links
 * @param data Optional array of JsonResource objects representing the list of UserBookings
 * @param included Optional array of JsonResource objects containing any items included in the response
 */
    (
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<UserBookingAttributes>>? = null,
    included: Array<JsonResource<*>>? = null)
    : JsonApiDocument<UserBookingAttributes>(meta, links, data, included)
