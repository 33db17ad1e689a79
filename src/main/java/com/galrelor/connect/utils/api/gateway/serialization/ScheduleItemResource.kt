/*
 * A non-generic JsonResource subclass whose attributes are ScheduleItemAttributes, with nothing
 * added.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.ScheduleItemAttributes

class ScheduleItemResource : JsonResource<ScheduleItemAttributes>()
