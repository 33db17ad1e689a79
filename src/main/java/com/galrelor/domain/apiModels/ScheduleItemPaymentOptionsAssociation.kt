/*
 * Links one schedule item id to the ids of its payment options, held in an array whose entries may
 * be null.
 */
package com.galrelor.domain.apiModels

import com.google.gson.annotations.SerializedName
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemId

class ScheduleItemPaymentOptionsAssociation(
        @field:SerializedName(value = "ScheduleItemId") val id: ScheduleItemId,
        @field:SerializedName(value = "ScheduleItemPaymentOptionIds") val scheduleItempaymentOptionIds: Array<ScheduleItemPaymentOptionId?>)
