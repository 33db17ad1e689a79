/*
 * Lays out a content element that fills the parent from the top edge down to a bottom anchor
 * chosen by the two flags.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentConstraints(
    private val shouldShowBottomView: Boolean,
    private val bottomBtns: ConstrainedLayoutReference,
    private val shouldShowSecondaryBtn: Boolean,
    private val secondaryBtn: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The bottom view takes precedence when both flags are true. With shouldShowBottomView
            // false and shouldShowSecondaryBtn true, the element anchors to secondaryBtn.top. With
            // both false, it anchors to parent.bottom.
            bottom.linkTo(
                if (shouldShowBottomView) {
                    bottomBtns.top
                } else if (shouldShowSecondaryBtn) {
                    secondaryBtn.top
                } else {
                    parent.bottom
                }
            )
            // Both dimensions follow the links, so the height shrinks when the bottom anchor moves
            // up.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
