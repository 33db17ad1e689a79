/*
 * Adapts a Measurer2 layout step to a placement lambda. Invoking it with a placement scope
 * forwards the stored measurables and placeable map to performLayout.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class PlaceMeasuredLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
