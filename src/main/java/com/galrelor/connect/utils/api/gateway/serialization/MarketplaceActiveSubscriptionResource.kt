/*
 * Pins JsonResource to MarketplaceActiveSubscriptionAttributes as a concrete class, so the
 * attribute type stays readable from its superclass.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.MarketplaceActiveSubscriptionAttributes

class MarketplaceActiveSubscriptionResource : JsonResource<MarketplaceActiveSubscriptionAttributes>()
