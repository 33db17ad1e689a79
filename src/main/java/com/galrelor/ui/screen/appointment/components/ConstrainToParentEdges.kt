/*
 * Provides one reusable ConstraintLayout constraint block that pins a composable to all four edges
 * of its parent.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ConstrainToParentEdges : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // fillToConstraints sizes the child from its linked edges, so it spans the whole
            // parent.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
