@file:JvmName("LocationReferenceKt")

package com.galrelor.connect.utils.api.gateway.model.refs

import com.galrelor.android.util.SafeGson

fun LocationReference.fetchEventingStudioId(): String? {
    val locationRef = SafeGson.fromJson(this.location_ref_json, LocationRefJson::class.java)

    // Prefers booker_location_id and falls back to mb_site_id. Returns null when neither is
    // present or parsing yields null.
    return locationRef?.booker_location_id?.toString()
            ?: locationRef?.mb_site_id?.toString()
}
