/*
 * Wraps a measurer's placement step as a function value that a layout can run later, once it has a
 * placement scope.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The measurer is made the receiver so that its performLayout extension on the scope
        // resolves and places the measured children.
        with(measurer) {
            scope.performLayout(measurables, placeableMap)
        }
    }
}
