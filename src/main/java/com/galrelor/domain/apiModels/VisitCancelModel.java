/*
 * Gson target for a visit's cancel status; isCancellable arrives as an int, not a boolean.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

public class VisitCancelModel {

    @SerializedName("isCancellable")
    public int isCancellable;

    @SerializedName("purchasedWithDynamicPricing")
    public boolean purchasedWithDynamicPricing;
}
