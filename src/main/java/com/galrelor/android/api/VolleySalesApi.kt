/*
 * Extends VolleyApi for sales data by registering Gson adapters for cart state, service category
 * type and OData filter segments on SafeGson before it is built.
 */
package com.galrelor.android.api

import android.app.Application
import com.android.volley.RequestQueue
import com.galrelor.android.api.sales.model.deserializer.CartStateDeserializer
import com.galrelor.android.api.sales.model.deserializer.FilterSegmentTypeAdapter
import com.galrelor.android.api.sales.model.deserializer.ServiceCategoryTypeDeserializer
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams

/**
 * The wrapped callback runs the sales adapters first and the caller's configureSafeGson second,
 * and both run inside VolleyApi's init before build is called.
 */
open class VolleySalesApi(
    requestQueue: RequestQueue,
    oAuthAccessParams: OAuthAccessParams? = null,
    application: Application? = null,
    configureSafeGson: (SafeGson) -> Unit = {}
) : VolleyApi(
    requestQueue,
    oAuthAccessParams,
    application,
    configureSafeGson = {
        configure(it)
        configureSafeGson(it)
    }
) {
    companion object {
        /**
         * This runs once for each VolleySalesApi constructed, and each time it acts on the object
         * returned by SafeGson.getSingleton().
         */
        private fun configure(safeGson: SafeGson) {
            // The value returned by the chain of registrations is not used.
            safeGson
                .registerTypeAdapter(CartState::class.java, CartStateDeserializer())
                .registerTypeAdapter(
                    CServiceCategoryType::class.java,
                    ServiceCategoryTypeDeserializer()
                )
                .registerTypeAdapter(
                    ODataFilters.FilterSegment::class.java,
                    FilterSegmentTypeAdapter()
                )
        }
    }
}
