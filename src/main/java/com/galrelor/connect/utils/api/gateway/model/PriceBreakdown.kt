/*
 * A Parcelable set of nullable price amounts, where @Parcelize builds the Parcel code from the
 * four constructor properties.
 */
package com.galrelor.connect.utils.api.gateway.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
class PriceBreakdown(
    var total: BigDecimal? = null,
    var subtotal: BigDecimal? = null,
    var discounts: BigDecimal? = null,
    var tax: BigDecimal? = null
) : Parcelable
