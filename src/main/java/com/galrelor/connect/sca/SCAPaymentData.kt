/*
 * Parcelable holder for a site id and SCA URL plus optional completion strategy and checkout
 * fields, each defaulting to null.
 */
package com.galrelor.connect.sca

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SCAPaymentData(
    val siteId: Int,
    val scaUrl: String,
    val authCompletionStrategy: AuthCompletionStrategy? = null,
    val dependentUserId: String? = null,
    val cartId: String? = null,
    val checkoutType: String? = null
) :
    Parcelable
