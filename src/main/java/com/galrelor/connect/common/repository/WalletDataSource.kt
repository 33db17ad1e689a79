/*
 * Declares an asynchronous lookup of purchase options for an appointment service at a location.
 * Unless the caller passes its own values, each call gets forceRefresh false and a fresh coroutine
 * scope on the IO dispatcher.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface WalletDataSource {

    suspend fun getAppointmentPurchaseOptions(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): Array<JsonResource<PurchaseOptionAttributes>>?
}
