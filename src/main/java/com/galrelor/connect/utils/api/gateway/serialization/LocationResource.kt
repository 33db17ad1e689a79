/*
 * A non-generic JsonResource subclass for LocationAttributes, so the attribute type is available
 * through reflection.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes

class LocationResource : JsonResource<LocationAttributes>()
