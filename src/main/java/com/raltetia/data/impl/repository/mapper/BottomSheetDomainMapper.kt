/*
 * Converts a network bottom sheet schema into the core layout BottomSheetModel. The public entry
 * point first maps every child schema into a LayoutModel, passing each one the same breakpoints,
 * offer, data binding and layout type. It then hands that list to the builder. The builder turns
 * the per-state styles into container properties, conditional transitions and an optional wrapper
 * model, and sorts the children by their order. Each call reads only the receiver and its
 * arguments, and nothing is kept between calls.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.BottomSheetSettings
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BottomSheetModel
import com.raltetia.network.model.BottomSheetWrapperStyles
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.WhenPredicate

/**
 * Children are mapped before the sheet is built because the container transform receives the
 * finished child models as its elements.
 */
fun BottomSheetModel<LayoutSchemaModel, WhenPredicate>.layoutChildrenToBottomSheetModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): LayoutModel = toBottomSheetModel(breakpoints, mapModalChildren(breakpoints, offer, dataBinding, layoutType), layoutType)

/**
 * Keeps the schema's child order and returns an empty list when there are no children. Sorting by
 * order happens later, in toBottomSheetModel.
 */
private fun BottomSheetModel<LayoutSchemaModel, WhenPredicate>.mapModalChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): List<LayoutModel> = children.map { model ->
    model.toModel(breakpoints, offer, dataBinding = dataBinding, layoutType = layoutType)
}

/**
 * The star projection on the children type works because this builder reads only styles and
 * allowBackdropToClose from the receiver. The already mapped children arrive as a parameter.
 */
private fun BottomSheetModel<*, WhenPredicate>.toBottomSheetModel(
    breakpoints: Map<String, Int>?,
    children: List<LayoutModel>,
    layoutType: LayoutType,
): LayoutModel {
    // Null when the sheet has no styles or no conditional transitions. Only the own part of the
    // transition value is used, and each predicate is converted with the current layoutType.
    val conditionalTransition = styles?.conditionalTransitions?.let { conditionalTransitions ->
        ConditionalStyleTransitionModel(
            predicates = conditionalTransitions
                .predicates
                .map { it.toWhenPredicateModel(layoutType) },
            duration = conditionalTransitions.duration,
            value = transformTransitionStylingModel(
                container = conditionalTransitions.value.own?.container,
                background = conditionalTransitions.value.own?.background,
                border = conditionalTransitions.value.own?.border,
                dimension = conditionalTransitions.value.own?.dimension,
                flexChild = conditionalTransitions.value.own?.flexChild,
                spacing = conditionalTransitions.value.own?.spacing,
            ),
        )
    }

    // count is the number of own style entries, or null when styles, elements or own is missing,
    // because a plain let also runs on null. Each own entry is split into six parallel lists, one
    // per property. Every list has the same length and order as own, so index i in every list
    // comes from entry i, with its default, pressed, hovered, focussed and disabled values kept
    // apart.
    val container = styles?.elements?.own?.size.let { count ->
        transformContainerModel(
            breakpoints = breakpoints,
            elements = children,
            count,
            container = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.container,
                    pressed = ownStyle.pressed?.container,
                    hovered = ownStyle.hovered?.container,
                    focussed = ownStyle.focussed?.container,
                    disabled = ownStyle.disabled?.container,
                )
            },
            background = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.background,
                    pressed = ownStyle.pressed?.background,
                    hovered = ownStyle.hovered?.background,
                    focussed = ownStyle.focussed?.background,
                    disabled = ownStyle.disabled?.background,
                )
            },
            border = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.border,
                    pressed = ownStyle.pressed?.border,
                    hovered = ownStyle.hovered?.border,
                    focussed = ownStyle.focussed?.border,
                    disabled = ownStyle.disabled?.border,
                )
            },
            dimension = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.dimension,
                    pressed = ownStyle.pressed?.dimension,
                    hovered = ownStyle.hovered?.dimension,
                    focussed = ownStyle.focussed?.dimension,
                    disabled = ownStyle.disabled?.dimension,
                )
            },
            flexChild = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.flexChild,
                    pressed = ownStyle.pressed?.flexChild,
                    hovered = ownStyle.hovered?.flexChild,
                    focussed = ownStyle.focussed?.flexChild,
                    disabled = ownStyle.disabled?.flexChild,
                )
            },
            spacing = styles?.elements?.own?.map { ownStyle ->
                BasicStateStylingBlock(
                    default = ownStyle.default.spacing,
                    pressed = ownStyle.pressed?.spacing,
                    hovered = ownStyle.hovered?.spacing,
                    focussed = ownStyle.focussed?.spacing,
                    disabled = ownStyle.disabled?.spacing,
                )
            },
            hideWhileLoadingPlugins = true,
        )
    }

    // Every state gets a wrapper object even when that state is absent, in which case its
    // container and background are both null. The whole value is null when no wrapper styles
    // exist, because the safe call then skips toBottomSheetWrapperModel.
    val wrapperModel = styles?.elements?.wrapper?.map { ownStyle ->
        BasicStateStylingBlock(
            default = BottomSheetWrapperStyles(
                container = ownStyle.default.container,
                background = ownStyle.default.background,
            ),
            pressed = BottomSheetWrapperStyles(
                container = ownStyle.pressed?.container,
                background = ownStyle.pressed?.background,
            ),
            hovered = BottomSheetWrapperStyles(
                container = ownStyle.hovered?.container,
                background = ownStyle.hovered?.background,
            ),
            focussed = BottomSheetWrapperStyles(
                container = ownStyle.focussed?.container,
                background = ownStyle.focussed?.background,
            ),
            disabled = BottomSheetWrapperStyles(
                container = ownStyle.disabled?.container,
                background = ownStyle.disabled?.background,
            ),
        )
    }?.toBottomSheetWrapperModel()

    // Qualified by package because the network BottomSheetModel is imported under the same simple
    // name. The sheet's own order comes from the first own entry's default flexChild and falls
    // back to 0. sortedBy is stable, so children with orders 2, 0, 2 come out as 0 and then the
    // two 2s in their original order.
    return com.raltetia.core.model.layout.BottomSheetModel(
        styles = container.properties,
        breakpoints = container.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = container.containerProperties,
        settings = BottomSheetSettings(
            allowBackdropToClose = allowBackdropToClose,
        ),
        transitions = conditionalTransition,
        wrapper = wrapperModel,
        children = children.sortedBy { it.order },
    )
}
