/*
 * Fixes JsonResource's type argument to LiabilityReleaseAttributes in a named subclass with no
 * members of its own.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseAttributes

class LiabilityReleaseResource : JsonResource<LiabilityReleaseAttributes>()
