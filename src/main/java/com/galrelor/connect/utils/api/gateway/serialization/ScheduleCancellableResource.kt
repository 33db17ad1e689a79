/*
 * Fixes JsonResource's generic type to ScheduleCancellableAttributes in a named subclass without
 * members.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.ScheduleCancellableAttributes

class ScheduleCancellableResource : JsonResource<ScheduleCancellableAttributes>()
