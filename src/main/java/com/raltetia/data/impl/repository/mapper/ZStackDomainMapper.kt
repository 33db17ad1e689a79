package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ContainerStylingProperties
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.ZStackContainerStylingProperties
import com.raltetia.network.model.ZStackModel

/**
 * Converts every schema child first, passing the context key through. The finished child models
 * are then handed to the shared builder, which reads its styling only from this stack's own
 * styles.
 */
fun ZStackModel<LayoutSchemaModel, WhenPredicate>.layoutSchemaChildrenToZStackModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel = toZStackModel(
    breakpoints = breakpoints,
    children = mapLayoutSchemaChildren(breakpoints, offer, contextKey, dataBinding, layoutType),
    layoutType = layoutType
)

/**
 * Follows the same path as the schema entry point but takes no context key. It sets
 * groupDescendants to true, whereas the schema entry point keeps the default of false.
 */
fun ZStackModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.accessibilityGroupedLayoutChildrenToZStackModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): LayoutModel = toZStackModel(
    breakpoints = breakpoints,
    children = mapAccessibilityGroupedLayoutChildren(breakpoints, offer, dataBinding, layoutType),
    layoutType = layoutType,
    groupDescendants = true
)

/**
 * Copies justifyContent, alignItems, shadow, overflow and blur into the general container type in
 * constructor order. The fifth argument is null because the ZStack styling has no value for it.
 */
private fun ZStackContainerStylingProperties.toContainerStylingProperties(): ContainerStylingProperties =
    ContainerStylingProperties(
        justifyContent,
        alignItems,
        shadow,
        overflow,
        null,
        blur,
    )

/**
 * Shared builder for both entry points. It splits the per-state styling blocks into one list per
 * property, hands those lists and the mapped children to transformContainerModel, and then
 * assembles the core ZStackModel from that result plus the order, grouping flag and conditional
 * transitions.
 */
private fun ZStackModel<*, WhenPredicate>.toZStackModel(
    breakpoints: Map<String, Int>?,
    children: List<LayoutModel>,
    layoutType: LayoutType,
    groupDescendants: Boolean = false,
): com.raltetia.core.model.layout.ZStackModel {
    // Built only when the styles carry conditionalTransitions; otherwise the result is null. Each
    // predicate is converted with the same layoutType that the children receive.
    val conditionalTransitions =
        styles?.conditionalTransitions?.let { transform ->
            ConditionalStyleTransitionModel(
                transform.predicates.map { predicate -> predicate.toWhenPredicateModel(layoutType) },
                transform.duration,
                transformTransitionStylingModel(
                    transform.value.own?.container?.let {
                        // Builds the same container shape as toContainerStylingProperties,
                        // including the null fifth argument, but reads from the transition's own
                        // container.
                        ContainerStylingProperties(
                            it.justifyContent,
                            it.alignItems,
                            it.shadow,
                            it.overflow,
                            null,
                            it.blur,
                        )
                    },
                    transform.value.own?.background,
                    transform.value.own?.border,
                    transform.value.own?.dimension,
                    transform.value.own?.flexChild,
                    transform.value.own?.spacing,
                ),
            )
        }

    // When styles or elements is null, own is null, so count and all six property lists below are
    // null too.
    val own = styles?.elements?.own
    val count = own?.size
    // All six lists are mapped from the same own list, so they have equal length and index i in
    // each refers to the same source block. For example, two blocks give count 2 and six lists of
    // two entries each. The default state is read without a null check, while the pressed,
    // hovered, focussed and disabled states may be absent.
    val container = own?.map { block ->
        BasicStateStylingBlock(
            block.default.container?.toContainerStylingProperties(),
            block.pressed?.container?.toContainerStylingProperties(),
            block.hovered?.container?.toContainerStylingProperties(),
            block.focussed?.container?.toContainerStylingProperties(),
            block.disabled?.container?.toContainerStylingProperties(),
        )
    }
    // Background, border, dimension, flexChild and spacing are passed through per state unchanged;
    // only container values are converted.
    val background = own?.map { block ->
        BasicStateStylingBlock(
            block.default.background,
            block.pressed?.background,
            block.hovered?.background,
            block.focussed?.background,
            block.disabled?.background,
        )
    }
    val border = own?.map { block ->
        BasicStateStylingBlock(
            block.default.border,
            block.pressed?.border,
            block.hovered?.border,
            block.focussed?.border,
            block.disabled?.border,
        )
    }
    val dimension = own?.map { block ->
        BasicStateStylingBlock(
            block.default.dimension,
            block.pressed?.dimension,
            block.hovered?.dimension,
            block.focussed?.dimension,
            block.disabled?.dimension,
        )
    }
    val flexChild = own?.map { block ->
        BasicStateStylingBlock(
            block.default.flexChild,
            block.pressed?.flexChild,
            block.hovered?.flexChild,
            block.focussed?.flexChild,
            block.disabled?.flexChild,
        )
    }
    val spacing = own?.map { block ->
        BasicStateStylingBlock(
            block.default.spacing,
            block.pressed?.spacing,
            block.hovered?.spacing,
            block.focussed?.spacing,
            block.disabled?.spacing,
        )
    }

    // Argument order matters because the parameters are positional. Properties, breakpoints,
    // containerProperties and children are read back from the result.
    val containerModel = transformContainerModel(
        breakpoints,
        children,
        count,
        container,
        background,
        border,
        dimension,
        flexChild,
        spacing,
    )

    // Order example: an empty or missing own list makes getOrNull(0) null, so order is 0. If the
    // first block's default flexChild order is 2, the order is 2, and later blocks are ignored.
    return com.raltetia.core.model.layout.ZStackModel(
        containerModel.properties,
        containerModel.breakpoints,
        styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0, // Get order, if any, from the first element
        groupDescendants,
        containerModel.containerProperties,
        conditionalTransitions,
        containerModel.children,
    )
}

/**
 * Maps children one to one, keeping their order.
 */
private fun ZStackModel<LayoutSchemaModel, WhenPredicate>.mapLayoutSchemaChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = children.map { it.toModel(breakpoints, offer, contextKey, dataBinding, layoutType) }

/**
 * Maps children one to one, keeping their order; unlike the schema variant, no context key is
 * passed to toModel.
 */
private fun ZStackModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapAccessibilityGroupedLayoutChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> = children.map { it.toModel(breakpoints, offer, dataBinding, layoutType) }
