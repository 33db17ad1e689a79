/*
 * Converts network column and scrollable column schema nodes into core layout column models. Each
 * public entry point first maps the node's children through each child's own toModel, then hands
 * them to the private toColumnModel. That function builds the conditional transition and the
 * container model from the node's styles, then assembles the result. Scrollable columns are
 * rebuilt as a network ColumnModel, with their styles converted to ColumnStyle, so they can share
 * that path with the scrollable flag set. Accessibility-grouped columns follow the same path
 * without a context key and with groupDescendants set.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ColumnElements
import com.raltetia.network.model.ColumnModel
import com.raltetia.network.model.ColumnStyle
import com.raltetia.network.model.ColumnTransitions
import com.raltetia.network.model.ConditionalStyleTransition
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.LayoutStyle
import com.raltetia.network.model.ScrollableColumnModel
import com.raltetia.network.model.ScrollableColumnStyle
import com.raltetia.network.model.WhenPredicate

/**
 * Children are mapped before styling, and groupDescendants and scrollable keep their false
 * defaults.
 */
fun ColumnModel<LayoutSchemaModel, WhenPredicate>.layoutSchemaChildrenToColumnModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel = toColumnModel(
    breakpoints = breakpoints,
    children = mapLayoutSchemaChildren(
        breakpoints = breakpoints,
        offer = offer,
        contextKey = contextKey,
        dataBinding = dataBinding,
        layoutType = layoutType
    ),
    layoutType = layoutType
)

// Scrollable columns are converted to plain column styles and mapped as a scrollable column.
// Styles are only kept when element styles are present.
fun ScrollableColumnModel<LayoutSchemaModel, WhenPredicate>.layoutSchemaChildrenToColumnModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel {
    // Children are mapped once, and the same list goes both into the rebuilt ColumnModel and into
    // the children argument of toColumnModel; only the argument is passed on to
    // transformContainerModel.
    val children = mapLayoutSchemaChildren(breakpoints, offer, contextKey, dataBinding, layoutType)
    // The default state is always converted, and each of the other four states is converted only
    // when present, so a missing pressed or hovered style stays null; if styles, elements or own
    // is null the whole list is null.
    val own = styles?.elements?.own?.map {
        BasicStateStylingBlock(
            default = it.default.toColumnStyle(),
            pressed = it.pressed?.toColumnStyle(),
            hovered = it.hovered?.toColumnStyle(),
            focussed = it.focussed?.toColumnStyle(),
            disabled = it.disabled?.toColumnStyle()
        )
    }
    // Predicates and duration are copied unchanged, and a null own inside the transition value
    // yields a ColumnTransitions that holds null.
    val conditionalTransitions = styles?.conditionalTransitions?.let {
        ConditionalStyleTransition(
            predicates = it.predicates,
            duration = it.duration,
            value = ColumnTransitions(
                it.value.own?.toColumnStyle()
            )
        )
    }
    // LayoutStyle is created only inside the let on own, so when own is null the styles are null
    // and the conditionalTransitions value built above is not attached either.
    return ColumnModel(
        styles = own?.let { LayoutStyle(ColumnElements(it), conditionalTransitions) },
        children = children
    ).toColumnModel(
        breakpoints,
        children,
        layoutType,
        scrollable = true
    )
}

/**
 * Arguments are passed by position, so they bind to ColumnStyle's parameters in declaration order.
 */
fun ScrollableColumnStyle.toColumnStyle(): ColumnStyle = ColumnStyle(
    container,
    background,
    border,
    dimension,
    flexChild,
    spacing
)

/**
 * Unlike the schema variant, no contextKey reaches the children, and this is the only entry point
 * that sets groupDescendants to true.
 */
fun ColumnModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.accessibilityGroupedLayoutChildrenToColumnModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel = toColumnModel(
    breakpoints = breakpoints,
    children = mapAccessibilityGroupedLayoutChildren(
        breakpoints = breakpoints,
        offer = offer,
        dataBinding = dataBinding,
        layoutType = layoutType
    ),
    layoutType = layoutType,
    groupDescendants = true
)

/**
 * The receiver's child type is a wildcard because children arrive already mapped; only styles are
 * read from the receiver.
 */
private fun ColumnModel<*, WhenPredicate>.toColumnModel(
    breakpoints: Map<String, Int>?,
    children: List<LayoutModel>,
    layoutType: LayoutType,
    groupDescendants: Boolean = false,
    scrollable: Boolean = false
): LayoutModel {
    // This is null when the node has no conditional transitions. Each predicate is converted using
    // layoutType, and each of the six style fields is null whenever the transition's own style is
    // null.
    val conditionalStyleTransitionModel =
        styles?.conditionalTransitions?.let { conditionalStyleTransition ->
            ConditionalStyleTransitionModel(
                predicates = conditionalStyleTransition.predicates.map {
                    it.toWhenPredicateModel(layoutType)
                },
                duration = conditionalStyleTransition.duration,
                value = transformTransitionStylingModel(
                    container = conditionalStyleTransition.value.own?.container,
                    background = conditionalStyleTransition.value.own?.background,
                    border = conditionalStyleTransition.value.own?.border,
                    dimension = conditionalStyleTransition.value.own?.dimension,
                    flexChild = conditionalStyleTransition.value.own?.flexChild,
                    spacing = conditionalStyleTransition.value.own?.spacing
                )
            )
        }

    // Each style list holds one entry per element style block, in the same index order, and
    // projects a single property across the five states. childrenCount is the number of style
    // blocks, not the number of children; for example, two style blocks give lists of size 2 and a
    // count of 2, whatever the child count is.
    val containerModel = transformContainerModel(
        breakpoints = breakpoints,
        children = children,
        childrenCount = styles?.elements?.own?.size,
        containerStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.container, it.pressed?.container, it.hovered?.container, it.focussed?.container, it.disabled?.container) },
        backgroundStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.background, it.pressed?.background, it.hovered?.background, it.focussed?.background, it.disabled?.background)},
        borderStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.border, it.pressed?.border, it.hovered?.border, it.focussed?.border, it.disabled?.border) },
        dimensionStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.dimension, it.pressed?.dimension, it.hovered?.dimension, it.focussed?.dimension, it.disabled?.dimension)},
        flexChildStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.flexChild, it.pressed?.flexChild, it.hovered?.flexChild, it.focussed?.flexChild, it.disabled?.flexChild)},
        spacingStyles = styles?.elements?.own?.map { BasicStateStylingBlock(it.default.spacing, it.pressed?.spacing, it.hovered?.spacing, it.focussed?.spacing, it.disabled?.spacing) },
        scrollable = scrollable
    )

    // The fully qualified name separates the core ColumnModel from the imported network one. The
    // order comes from the first style block's default flexChild and falls back to 0 when the list
    // is empty or any link in that chain is null.
    return com.raltetia.core.model.layout.ColumnModel(
        properties = containerModel.properties,
        breakpoints = containerModel.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        groupDescendants = groupDescendants,
        containerProperties = containerModel.containerProperties,
        conditionalTransition = conditionalStyleTransitionModel,
        children = containerModel.children
    )
}

/**
 * map keeps the children in schema order, and each child receives the same breakpoints, offer,
 * context key and binding as the column.
 */
private fun ScrollableColumnModel<LayoutSchemaModel, WhenPredicate>.mapLayoutSchemaChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = children.map {
    it.toModel(
        breakpoints = breakpoints,
        offer = offer,
        contextKey = contextKey,
        dataBinding = dataBinding,
        layoutType = layoutType
    )
}

/**
 * This is the same mapping as the scrollable version, applied to a plain column receiver.
 */
private fun ColumnModel<LayoutSchemaModel, WhenPredicate>.mapLayoutSchemaChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = children.map {
    it.toModel(
        breakpoints = breakpoints,
        offer = offer,
        contextKey = contextKey,
        dataBinding = dataBinding,
        layoutType = layoutType
    )
}

/**
 * Grouped children take no contextKey, matching the accessibility entry point that calls this.
 */
private fun ColumnModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapAccessibilityGroupedLayoutChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = children.map {
    it.toModel(
        breakpoints = breakpoints,
        offer = offer,
        dataBinding = dataBinding,
        layoutType = layoutType
    )
}
