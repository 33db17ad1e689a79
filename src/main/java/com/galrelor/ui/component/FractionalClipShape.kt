package com.galrelor.ui.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Clips to the leading fraction of the width (0 clips everything, 1 nothing), so a star can be
 * drawn partly filled. In right-to-left layouts the kept part is on the right.
 */
class FractionalClipShape(private val fraction: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width * fraction.coerceIn(0f, 1f)
        val rect = if (layoutDirection == LayoutDirection.Ltr) {
            Rect(0f, 0f, width, size.height)
        } else {
            Rect(size.width - width, 0f, size.width, size.height)
        }
        return Outline.Rectangle(rect)
    }
}
