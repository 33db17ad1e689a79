/*
 * A concrete JsonResource whose attributes type is IntroOfferAttributes, kept readable from its
 * superclass signature.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.IntroOfferAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class IntroOfferResource : JsonResource<IntroOfferAttributes>()
