/*
 * A non-generic subclass of JsonResource fixed to GeolocationAttributes, so reflection can read
 * its type argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.GeolocationAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class GeolocateResource : JsonResource<GeolocationAttributes>()
