/*
 * A concrete JsonResource for UserBookingCancellabilityAttributes. It only fixes the generic type
 * argument and declares nothing else.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserBookingCancellabilityAttributes

class UserBookingCancellabilityResource : JsonResource<UserBookingCancellabilityAttributes>()
