/*
 * Fixes JsonResource to UserInfoAttributes in a concrete class with no members of its own.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserInfoAttributes

class UserInfoResource : JsonResource<UserInfoAttributes>()
