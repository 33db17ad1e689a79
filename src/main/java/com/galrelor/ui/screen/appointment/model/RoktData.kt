/*
 * Pairs the view to show with the attributes sent for it.
 */
package com.galrelor.ui.screen.appointment.model

data class RoktData(
    val viewName: RoktViewName,
    val attributes: RoktAdAttributes
)
