/*
 * Converts network row models (plain, scrollable and accessibility-grouped) into the core layout
 * RowModel. Each public entry point first maps its children through toModel and then passes them
 * to the private toRowModel. That function splits every per-state styling block into separate
 * container, background, border, dimension, flexChild and spacing lists and hands them to
 * transformContainerModel. Scrollable rows are rebuilt as a network RowModel first, with each
 * ScrollableRowStyle turned into a RowStyle, so they go through the same path with isScrollable
 * set to true. Accessibility-grouped rows set groupDescendants to true, and their children are
 * mapped without a contextKey.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ConditionalStyleTransition
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.DimensionWidthFitValue
import com.raltetia.network.model.DimensionWidthValue
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.LayoutStyle
import com.raltetia.network.model.RowElements
import com.raltetia.network.model.RowModel
import com.raltetia.network.model.RowStyle
import com.raltetia.network.model.RowTransitions
import com.raltetia.network.model.ScrollableRowModel
import com.raltetia.network.model.ScrollableRowStyle
import com.raltetia.network.model.WhenPredicate

/**
 * The children are mapped once here. The same list is stored in the temporary network RowModel and
 * also passed explicitly to toRowModel, which builds the result from the explicit argument.
 * Because of that, the two must stay the same list.
 */
internal fun ScrollableRowModel<LayoutSchemaModel, WhenPredicate>.layoutSchemaChildrenToRowModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel = this.mapScrollableLayoutSchemaChildren(
    breakpoints,
    offer,
    contextKey,
    dataBinding,
    layoutType
).let { children ->
    // Convert the scrollable row styles into row styles so the shared row mapping can be reused
    val style = this.styles?.elements?.own?.map { basicStateStylingBlock ->
        BasicStateStylingBlock(
            default = basicStateStylingBlock.default.toRowStyle(),
            pressed = basicStateStylingBlock.pressed?.toRowStyle(),
            hovered = basicStateStylingBlock.hovered?.toRowStyle(),
            focussed = basicStateStylingBlock.focussed?.toRowStyle(),
            disabled = basicStateStylingBlock.disabled?.toRowStyle()
        )
    }
    // Only the transition's own style is converted. When own is null, RowTransitions receives
    // null, and toRowModel later passes null for every transition property. The predicates and
    // duration are copied unchanged.
    val conditionalTransition = this.styles?.conditionalTransitions?.let {
        ConditionalStyleTransition(
            predicates = it.predicates,
            duration = it.duration,
            value = RowTransitions(it.value.own?.toRowStyle())
        )
    }
    // When the scrollable row has no own styles, the rebuilt RowModel has null styles. toRowModel
    // then falls back to a fit-width dimension with every other dimension field null, and it uses
    // a zIndex of 0.
    RowModel(
        style?.let {
            LayoutStyle(
                elements = RowElements(it),
                conditionalTransitions = conditionalTransition
            )
        },
        children
    )
        .toRowModel(
            breakpoints = breakpoints,
            children = children,
            layoutType = layoutType,
            isScrollable = true
        )
}

/**
 * Children keep their source order, and each one receives the same breakpoints, offer, contextKey,
 * dataBinding and layoutType.
 */
private fun ScrollableRowModel<LayoutSchemaModel, WhenPredicate>.mapScrollableLayoutSchemaChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> {
    return this.children.map {
        it.toModel(breakpoints, offer, contextKey, dataBinding, layoutType)
    }
}

/**
 * Copies the six properties that a scrollable row shares with a plain row, so the scrollable style
 * can be used in a BasicStateStylingBlock of RowStyle. This happens for each state: default,
 * pressed, hovered, focussed and disabled.
 */
internal fun ScrollableRowStyle.toRowStyle(): RowStyle {
    return RowStyle(
        container = this.container,
        background = this.background,
        border = this.border,
        dimension = this.dimension,
        flexChild = this.flexChild,
        spacing = this.spacing
    )
}

/**
 * Plain rows use the defaults in toRowModel, so groupDescendants and isScrollable are both false.
 */
internal fun RowModel<LayoutSchemaModel, WhenPredicate>.layoutSchemaChildrenToRowModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel {
    val children = mapLayoutSchemaChildren(breakpoints, offer, contextKey, dataBinding, layoutType)
    return this.toRowModel(
        breakpoints = breakpoints,
        children = children,
        layoutType = layoutType
    )
}

/**
 * These children take no contextKey, so none is forwarded. Setting groupDescendants to true is the
 * only difference from the plain-row path.
 */
internal fun RowModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.accessibilityGroupedLayoutChildrenToRowModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel {
    val children = mapAccessibilityGroupedLayoutChildren(breakpoints, offer, dataBinding, layoutType)
    return this.toRowModel(
        breakpoints = breakpoints,
        children = children,
        layoutType = layoutType,
        groupDescendants = true
    )
}

/**
 * Only the default state of the first element in styles.elements.own decides the base dimension
 * and the zIndex. When own is null or empty, firstOrNull yields null and every fallback applies.
 */
private fun RowModel<*, WhenPredicate>.toRowModel(
    breakpoints: Map<String, Int>?,
    children: List<LayoutModel>,
    layoutType: LayoutType,
    groupDescendants: Boolean = false,
    isScrollable: Boolean = false
): com.raltetia.core.model.layout.RowModel {
    // Example: the first default dimension is {width = null, minWidth = 10}. The takeIf check
    // fails, so a new DimensionStylingProperties is built with width Fit(FitWidth), minWidth 10,
    // and the other size fields and rotateZ copied as null. A dimension that already has a width
    // is used as it is.
    val style = this.styles?.elements?.own?.firstOrNull()?.default
    // Without an explicit width the row fits its content width
    val dimension = style?.dimension?.takeIf { it.width != null } ?: DimensionStylingProperties(
        width = DimensionWidthValue.Fit(DimensionWidthFitValue.FitWidth),
        minWidth = style?.dimension?.minWidth,
        maxWidth = style?.dimension?.maxWidth,
        height = style?.dimension?.height,
        minHeight = style?.dimension?.minHeight,
        maxHeight = style?.dimension?.maxHeight,
        rotateZ = style?.dimension?.rotateZ
    )

    // Each predicate is converted with the same layoutType. The transition value is built from the
    // own style's six properties, and each one is null when own is absent. When there are no
    // conditional transitions, layoutStyleTransition is null.
    val conditionalStyleTransitions = this.styles?.conditionalTransitions?.let { transition ->
        ConditionalStyleTransitionModel(
            predicates = transition.predicates.map { predicate ->
                predicate.toWhenPredicateModel(
                    layoutType = layoutType
                )
            },
            duration = transition.duration,
            value = transformTransitionStylingModel(
                container = transition.value.own?.container,
                background = transition.value.own?.background,
                border = transition.value.own?.border,
                dimension = transition.value.own?.dimension,
                flexChild = transition.value.own?.flexChild,
                spacing = transition.value.own?.spacing
            )
        )
    }

    // The six styling lists run in parallel: each has one entry per element of own, in the same
    // order. elements passes that count, and it is null when the row has no styles. Each entry
    // copies the matching property from every state, and pressed, hovered, focussed or disabled
    // stays null when that state is missing.
    return transformContainerModel(
        breakpoints = breakpoints,
        children = children,
        elements = this.styles?.elements?.own?.size,
        container = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.container,
                pressed = baseStateBlock.pressed?.container,
                hovered = baseStateBlock.hovered?.container,
                focussed = baseStateBlock.focussed?.container,
                disabled = baseStateBlock.disabled?.container
            )
        },
        background = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.background,
                pressed = baseStateBlock.pressed?.background,
                hovered = baseStateBlock.hovered?.background,
                focussed = baseStateBlock.focussed?.background,
                disabled = baseStateBlock.disabled?.background
            )
        },
        border = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.border,
                pressed = baseStateBlock.pressed?.border,
                hovered = baseStateBlock.hovered?.border,
                focussed = baseStateBlock.focussed?.border,
                disabled = baseStateBlock.disabled?.border
            )
        },
        dimension = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.dimension,
                pressed = baseStateBlock.pressed?.dimension,
                hovered = baseStateBlock.hovered?.dimension,
                focussed = baseStateBlock.focussed?.dimension,
                disabled = baseStateBlock.disabled?.dimension
            )
        },
        flexChild = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.flexChild,
                pressed = baseStateBlock.pressed?.flexChild,
                hovered = baseStateBlock.hovered?.flexChild,
                focussed = baseStateBlock.focussed?.flexChild,
                disabled = baseStateBlock.disabled?.flexChild
            )
        },
        spacing = this.styles?.elements?.own?.map { baseStateBlock ->
            BasicStateStylingBlock(
                default = baseStateBlock.default.spacing,
                pressed = baseStateBlock.pressed?.spacing,
                hovered = baseStateBlock.hovered?.spacing,
                focussed = baseStateBlock.focussed?.spacing,
                disabled = baseStateBlock.disabled?.spacing
            )
        },
        baseContainerStyle = dimension,
        isScrollable = isScrollable
    ).let { model ->
        com.raltetia.core.model.layout.RowModel(
            properties = model.properties,
            breakpointOverrides = model.breakpoints,
            zIndex = this.styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
            groupDescendants = groupDescendants,
            containerProperties = model.containerProperties,
            layoutStyleTransition = conditionalStyleTransitions,
            children = model.children
        )
    }
}

/**
 * Maps each schema child in order and forwards the contextKey, unlike the accessibility-grouped
 * variant below.
 */
private fun RowModel<LayoutSchemaModel, WhenPredicate>.mapLayoutSchemaChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = this.children.map {
    it.toModel(
        breakpoints = breakpoints,
        offer = offer,
        contextKey = contextKey,
        dataBinding = dataBinding,
        layoutType = layoutType
    )
}

/**
 * Maps each grouped child in order. The toModel overload called here takes no contextKey
 * parameter.
 */
private fun RowModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapAccessibilityGroupedLayoutChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = this.children.map {
    it.toModel(
        breakpoints = breakpoints,
        offer = offer,
        dataBinding = dataBinding,
        layoutType = layoutType
    )
}
