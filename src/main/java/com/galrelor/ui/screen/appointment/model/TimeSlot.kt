/*
 * Pairs a display label with the Date it stands for.
 */
package com.galrelor.ui.screen.appointment.model

import java.util.Date

data class TimeSlot(val label: String, val date: Date)
