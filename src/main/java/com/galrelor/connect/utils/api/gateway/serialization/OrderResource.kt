/*
 * Builds on JsonResourceMultipleRelationships rather than JsonResource, with OrderAttributes fixed
 * as its type argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResourceMultipleRelationships
import com.galrelor.connect.utils.api.gateway.model.OrderAttributes

class OrderResource : JsonResourceMultipleRelationships<OrderAttributes>()
