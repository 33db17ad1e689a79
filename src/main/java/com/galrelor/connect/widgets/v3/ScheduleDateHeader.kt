package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.glance.appwidget.lazy.LazyItemScope
import java.util.Calendar

/**
 * Date header composable for the Schedule content in the LoggedIn widget.
 */
@Composable
internal fun LazyItemScope.ScheduleDateHeader(currentDate: Calendar?) {
    // Throws if currentDate is null, so header items must carry a date.
    HeaderRow(currentDate!!)
}
