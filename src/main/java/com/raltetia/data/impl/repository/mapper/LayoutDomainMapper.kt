/*
 * Converts one parsed layout schema node into its domain LayoutModel by matching its concrete
 * LayoutSchemaModel subtype and handing its node to a type-specific mapper. All branches share the
 * same inputs. Static and distribution nodes forward only breakpoints and layoutType. Buttons,
 * toggles, progress controls, bottom sheets, overlays and accessibility groups also get offer and
 * dataBinding. Text, image, icon and container nodes additionally receive contextKey.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.LayoutSchemaModel

/**
 * contextKey defaults to null and only reaches the BasicText, Column, ScrollableColumn, DataImage,
 * RichText, Row, ScrollableRow, When, ZStack and DataIcon mappers. The button-style, toggle,
 * bottom sheet, overlay, progress and accessibility branches drop it even when a caller supplies
 * one.
 */
internal fun LayoutSchemaModel.toModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String? = null,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel {
    // The when is used as an expression with no else branch, so every LayoutSchemaModel subtype
    // must have a branch or this stops compiling. Some subtypes share a mapper: the scrollable
    // column and row variants reuse the plain column and row mappers. CreativeResponse, StaticLink
    // and CloseButton all go through toButtonModel.
    return when (this) {
        is LayoutSchemaModel.BasicText -> node.toBasicTextModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.Column -> node.layoutSchemaChildrenToColumnModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.CreativeResponse -> node.toButtonModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.DataImage -> node.toImageModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.StaticImage -> node.toImageModel(breakpoints, layoutType)
        is LayoutSchemaModel.StaticLink -> node.toButtonModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.RichText -> node.toRichTextModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.Row -> node.layoutSchemaChildrenToRowModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.When -> node.layoutSchemaChildrenToWhenModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.AccessibilityGrouped -> node.toAccessibilityGroupedModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.ZStack -> node.layoutSchemaChildrenToZStackModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.DataIcon -> node.toDataIconModel(
            breakpoints, offer, contextKey, dataBinding, layoutType
        )
        is LayoutSchemaModel.SlideStateTrigger -> throw NotImplementedError()
        is LayoutSchemaModel.ToggleButtonStateTrigger -> node.toToggleButtonModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.CloseButton -> node.toButtonModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.ScrollableColumn -> node.layoutSchemaChildrenToColumnModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.ScrollableRow -> node.layoutSchemaChildrenToRowModel(
            breakpoints,
            offer,
            contextKey,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.BottomSheet -> node.layoutChildrenToBottomSheetModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.CarouselDistribution -> node.toCarouselModel(
            breakpoints,
            layoutType
        )
        is LayoutSchemaModel.GroupedDistribution -> node.toGroupedModel(
            breakpoints,
            layoutType
        )
        is LayoutSchemaModel.OneByOneDistribution -> node.toOneByOneModel(
            breakpoints,
            layoutType
        )
        is LayoutSchemaModel.Overlay -> node.layoutChildrenToOverlayModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.ProgressControl -> node.toProgressControlModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.ProgressIndicator -> node.toProgressIndicatorModel(
            breakpoints,
            offer,
            dataBinding,
            layoutType
        )
        is LayoutSchemaModel.StaticIcon -> node.toStaticIconModel(
            breakpoints,
            layoutType
        )
    }
}
