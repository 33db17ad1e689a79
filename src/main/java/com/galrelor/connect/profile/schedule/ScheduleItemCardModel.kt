/*
 * Carries the values adaptToScheduleItemCardModel computes for one schedule card: times, labels,
 * calories, action text and livestream flags, with null marking a part left out.
 */
package com.galrelor.connect.profile.schedule

import java.util.Calendar

class ScheduleItemCardModel(
    val primaryStartTime: Calendar,
    val endTime: Calendar,
    val countdownToTime: Calendar?,
    val durationInMinutes: Int?,
    val category: String?,
    val title: String,
    val locationName: String?,
    val instructorName: String?,
    val caloriesBurned: Int?,
    val actionButtonText: String?,
    val statusText: String?,
    val timeZoneText: String?,
    val showLiveStreamCTA: Boolean?,
    val isLiveStream: Boolean,
    val auxiliaryStartTime: String?,
    val ctaNegative: Boolean?,
)
