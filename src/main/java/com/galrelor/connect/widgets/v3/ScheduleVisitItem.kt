package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.glance.appwidget.lazy.LazyItemScope
import com.galrelor.domain.BaseVisit
import kotlin.jvm.internal.Ref

/**
 * Individual visit item composable for the Schedule content in the LoggedIn widget.
 *
 * Displays a [BaseVisit] using the existing [ScheduleItem] composable.
 */
@Composable
internal fun LazyItemScope.ScheduleVisitItem(
    visit: BaseVisit?,
    isFirstItemForDate: Ref.BooleanRef,
) {
    // Throws if visit is null.
    ScheduleItem(
        visit!!,
        isFirstItemForDate.element,
    )
    // Cleared after the first render, so later items sharing this ref are not first until the
    // caller resets it.
    isFirstItemForDate.element = false
}
