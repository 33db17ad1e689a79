/*
 * Shows each calendar sync status string emitted to this collector as a toast.
 */
package com.galrelor.connect.activities.workflow.booking

import com.galrelor.connect.utils.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

object CalendarSyncStatusCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        ToastUtils.show(value)
    }
}
