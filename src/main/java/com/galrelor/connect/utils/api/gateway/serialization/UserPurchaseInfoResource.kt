/*
 * A named JsonResource subclass for UserPurchaseInfoAttributes, so reflection can read its type
 * argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.UserPurchaseInfoAttributes

class UserPurchaseInfoResource : JsonResource<UserPurchaseInfoAttributes>()
