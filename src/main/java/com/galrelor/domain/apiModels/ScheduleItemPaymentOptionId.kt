/*
 * Names one payment option by its type and id; Gson reads and writes the two fields under the
 * capitalized SerializedName keys.
 */
package com.galrelor.domain.apiModels

import com.google.gson.annotations.SerializedName

class ScheduleItemPaymentOptionId(scheduleItemPaymentOptionType: String, id: String) {
    @SerializedName("ScheduleItemPaymentOptionType")
    val scheduleItemPaymentOptionType: String

    @SerializedName("Id")
    val id: String

    init {
        this.scheduleItemPaymentOptionType = scheduleItemPaymentOptionType
        this.id = id
    }
}
