/*
 * Concrete JsonResource of CountryAttributes, chosen by GatewayResourceDeserializer for type
 * "country".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.CountryAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class CountryResource : JsonResource<CountryAttributes>()
