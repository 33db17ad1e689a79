/*
 * A concrete JsonResource for MarketplaceSubscriptionAttributes. It adds no members and only fixes
 * the generic type argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.MarketplaceSubscriptionAttributes

class MarketplaceSubscriptionResource : JsonResource<MarketplaceSubscriptionAttributes>()
