/*
 * Holds layout, decoration and text-style settings for one UI element as an immutable value,
 * mixing Compose units such as Dp, DpOffset, TextUnit and PaddingValues with plain Float and Int
 * fields.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit

/**
 * Only arrangementUiModel and alignmentUiModel lack defaults, so every construction must pass
 * them; every other field defaults to null, or to false for matchParentSize, and as a data class
 * it offers copy with changed fields and structural equality.
 */
data class ModifierPropertiesUiModel(
    val weight: Float? = null,
    val offset: DpOffset? = null,
    val minHeight: Dp? = null,
    val minWidth: Dp? = null,
    val maxHeight: Dp? = null,
    val maxWidth: Dp? = null,
    val fixedHeight: Dp? = null,
    val fixedWidth: Dp? = null,
    val percentHeight: Float? = null,
    val percentWidth: Float? = null,
    val width: Float? = null,
    val height: Float? = null,
    val shadow: ShadowUiModel? = null,
    val border: BorderUiModel? = null,
    val blurRadius: Float? = null,
    val backgroundColor: ThemeColorUiModel? = null,
    val padding: PaddingValues? = null,
    val margin: PaddingValues? = null,
    val matchParentSize: Boolean = false,
    val rotateZ: Float? = null,
    val arrangementUiModel: ArrangementUiModel,
    val alignmentUiModel: AlignmentUiModel,
    val alignSelfVertical: AlignmentUiModel? = null,
    val alignSelfHorizontal: AlignmentUiModel? = null,
    val gap: Float? = null,
    val textColor: ThemeColorUiModel? = null,
    val fontSize: TextUnit? = null,
    val fontWeight: FontWeight? = null,
    val maxLines: Int? = null,
)
