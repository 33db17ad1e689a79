/*
 * A concrete JsonResource for PurchaseOptionAttributes, so its type argument is readable from the
 * superclass.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes

class PurchaseOptionResource : JsonResource<PurchaseOptionAttributes>()
