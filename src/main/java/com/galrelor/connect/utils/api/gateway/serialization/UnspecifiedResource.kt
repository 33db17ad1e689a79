/*
 * Leaves the attributes untyped, as a map from string keys to values of any type.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource

class UnspecifiedResource : JsonResource<Map<String, *>>()
