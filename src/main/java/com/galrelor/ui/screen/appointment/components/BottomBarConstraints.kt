/*
 * Constrains an element to the parent's bottom edge, spanning from start to end with its height
 * wrapped to its content.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object BottomBarConstraints: Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The width follows the start and end links, so the bar spans the parent's full width.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }

}
