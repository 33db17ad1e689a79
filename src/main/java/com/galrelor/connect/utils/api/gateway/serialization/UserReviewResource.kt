/*
 * Pins JsonResource to UserReviewAttributes as a non-generic class with no added members.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserReviewAttributes

class UserReviewResource : JsonResource<UserReviewAttributes>()
