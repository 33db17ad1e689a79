/*
 * Names the return actions an order allows; Gson maps each to its exact capitalized JSON string.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import com.google.gson.annotations.SerializedName

enum class EOrderReturnAction {
    @SerializedName("Returnable")
    RETURNABLE,

    @SerializedName("Voidable")
    VOIDABLE;
}
