package com.galrelor.connect.utils.api.gateway.model

/**
 * Same document shape as the bookings response, typed for marketplace subscription attributes;
 * each section may be absent, so each defaults to null.
 */
class UserMarketplaceSubscriptionResponse
/**
 * Public constructor for [UserMarketplaceSubscriptionResponse]
 * @param meta Optional metadata object with additional details
 * @param links Optional links object with various useful related links
 * @param data Optional array of JsonResource objects representing the list of MarketplaceSubscriptionAttributes
 * @param included Optional array of JsonResource objects containing any items included in the response
 */
    (
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<MarketplaceSubscriptionAttributes>>? = null,
    included: Array<JsonResource<*>>? = null)
    : JsonApiDocument<MarketplaceSubscriptionAttributes>(meta, links, data, included)
