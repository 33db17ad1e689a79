/*
 * A non-generic JsonResource subclass fixed to UserBookingAttributes, adding no members.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes

class UserBookingResource : JsonResource<UserBookingAttributes>()
