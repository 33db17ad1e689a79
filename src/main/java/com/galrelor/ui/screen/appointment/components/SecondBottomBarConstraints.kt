/*
 * Constrains an element to the parent's bottom edge across its full start-to-end width, with its
 * height wrapped to its content. These constraints are the same as those in BottomBarConstraints.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object SecondBottomBarConstraints: Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
