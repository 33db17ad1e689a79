package com.galrelor.connect.classes

import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.domain.ClassTypeObject

/**
 * The same location id and id always give the same key string.
 */
internal fun ClassTypeObject.getCacheKey() =
    InventoryRefJsonModel(this.location.id, this.id).toJson()
