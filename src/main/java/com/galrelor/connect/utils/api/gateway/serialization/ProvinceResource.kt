/*
 * Pins JsonResource to ProvinceAttributes in a named class that declares no members.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.ProvinceAttributes

class ProvinceResource : JsonResource<ProvinceAttributes>()
