@file:JvmName("GatewayModelUtilsKt")

package com.galrelor.connect.utils.api.gateway.util

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument

/**
 * Null data gives null. The cast to T is unchecked, so a mismatch only fails where an element is
 * used as T.
 */
fun <T> JsonApiDocument<T>.getAttributes(): List<T>? {
    return data?.map {
        it.attributes as T
    }
}

/**
 * False for a null receiver, a null other, or a receiver that parses to null.
 */
fun String?.isMatchingApptJson(other:String?): Boolean {
    if(this == null) return false
    val first = SafeGson.fromJson(this, AppointmentServiceRefJson::class.java)
    val second = other
        ?.let { SafeGson.fromJson(it, AppointmentServiceRefJson::class.java) }

    return first != null && first == second
}

/**
 * Only a negative gateway_id is true. A missing staff, JSON or id becomes 0, which is false.
 */
fun AppointmentStaffAttributes?.isAnyOption():Boolean {
    val staffRefJson = this?.staffRefJson?.let { SafeGson.fromJson(it, AppointmentStaffRefJsonModel::class.java) }
    val gatewayId = staffRefJson?.gateway_id ?: 0
    return gatewayId < 0
}
