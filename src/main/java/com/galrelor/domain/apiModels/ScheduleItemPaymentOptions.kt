/*
 * Carries the payment options together with the associations that link schedule items to them.
 */
package com.galrelor.domain.apiModels

import com.google.gson.annotations.SerializedName
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemPaymentOption

/**
 * The field target puts SerializedName on the backing field, where Gson reads it; entries in
 * either array may be null.
 */
class ScheduleItemPaymentOptions(
        @field:SerializedName("ScheduleItemPaymentOptions") val scheduleItemPaymentOptions: Array<ScheduleItemPaymentOption?>,
        @field:SerializedName("ScheduleItemPaymentOptionsAssociations") val scheduleItemPaymentOptionsAssociations: Array<ScheduleItemPaymentOptionsAssociation?>)
