package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.unit.TextUnit

/**
 * Converts a TextUnit to an AnimationVector4D; an unspecified TextUnit maps to a zero vector.
 */
internal object TextUnitToVectorConverter :
    (TextUnit) -> AnimationVector4D {
    /**
     * Only the numeric part is kept, and the unit type is dropped. 14.sp becomes (14, 14, 14, 14).
     */
    override fun invoke(value: TextUnit): AnimationVector4D {
        return if (value == TextUnit.Unspecified) {
            AnimationVector4D(0F, 0F, 0F, 0F)
        } else {
            AnimationVector4D(
                value.value,
                value.value,
                value.value,
                value.value
            )
        }
    }
}
