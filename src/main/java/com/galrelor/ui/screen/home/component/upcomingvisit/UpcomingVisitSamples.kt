/*
 * Supplies fixed UpcomingVisitModel values that UpcomingVisitCarouselPreview uses, so the carousel
 * can be previewed without real data.
 */
package com.galrelor.ui.screen.home.component.upcomingvisit

import com.galrelor.ui.R

/**
 * As an object, the list is built once and shared by every caller.
 */
object UpcomingVisitSamples {
    /**
     * The two entries differ only by name, and both set a non-null resource ID and both flags to
     * true, so neither sample covers a null ID or a false flag.
     */
    val sampleUpcomingVisits: List<UpcomingVisitModel> =
        listOf(
            UpcomingVisitModel(
                name = "Swedish Massage",
                dayOrStateResourceID = R.string.today_sentence_case,
                timeLabel = "9:00 am",
                shouldShowStaff = true,
                staffLabel = "Sample Staff",
                shouldShowLocation = true,
                locationLabel = "Fort Irwin, Downtown",
                dayOfWeekLabel = "Mon",
                dayOfMonthLabel = "21",
                monthLabel = "JUN"
            ),

            UpcomingVisitModel(
                name = "Yoga Class",
                dayOrStateResourceID = R.string.today_sentence_case,
                timeLabel = "9:00 am",
                shouldShowStaff = true,
                staffLabel = "Sample Staff",
                shouldShowLocation = true,
                locationLabel = "Fort Irwin, Downtown",
                dayOfWeekLabel = "Mon",
                dayOfMonthLabel = "21",
                monthLabel = "JUN"
            )
        )
}
