/*
 * Converts four network button node kinds (creative response, close, static link and toggle state
 * trigger) into the matching ButtonModel variants of the core layout layer. Each converter runs
 * the same steps: it builds an optional conditional transition style, assembles the container
 * model from the node's own element styles split per state and per style group, takes the node's
 * order from its first default flexChild, and maps its children recursively, sorting them by
 * order. They differ only in their extra fields: the bound response option and link target, the
 * static link URL and target, or the toggle's custom key.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ButtonModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.CloseButtonModel
import com.raltetia.network.model.CreativeResponseModel
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.LinkOpenTarget
import com.raltetia.network.model.StaticLinkModel
import com.raltetia.network.model.ToggleButtonStateTriggerModel
import com.raltetia.network.model.WhenPredicate

/**
 * Builds the response button. The same breakpoints, offer, dataBinding and layoutType are handed
 * unchanged to every child. This node's responseKey is also forwarded, so nested children resolve
 * data against the same response; the other three converters pass null instead.
 */
internal fun CreativeResponseModel<LayoutSchemaModel, WhenPredicate>.toButtonModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): ButtonModel.Response {
    // Stays null when the node has no styles or no conditionalTransitions, so the button then
    // carries no conditionalBlockModel.
    val style =
        styles?.conditionalTransitions?.let {
            // Each predicate is converted with layoutType. The transition styling comes from the
            // single own value rather than from a per-state list, so pressed or hovered variants
            // play no part here. Any missing style group becomes a null argument.
            ConditionalStyleTransitionModel(
                predicates =
                    it.predicates.map { predicate ->
                        predicate.toWhenPredicateModel(layoutType)
                    },
                duration = it.duration,
                transitionStylingModel =
                    transformTransitionStylingModel(
                        containerProperties = it.value.own?.container,
                        background = it.value.own?.background,
                        border = it.value.own?.border,
                        dimension = it.value.own?.dimension,
                        flexChild = it.value.own?.flexChild,
                        spacing = it.value.own?.spacing,
                    ),
            )
        }
    // The element style list is passed as its size plus six lists, one per style group (container,
    // background, border, dimension, flexChild, spacing). Each list is mapped from the same own
    // list, so index i in every list describes the same element entry. When styles, elements or
    // own is null, the size and all six lists are null together.
    val containerModel =
        transformContainerModel(
            breakpoints,
            emptyList(),
            styles?.elements?.own?.size,
            styles?.elements?.own?.map {
                // default is read without a safe call, so every entry must have a default block.
                // Pressed, hovered, focussed and disabled may each be absent and then become null
                // in the block.
                BasicStateStylingBlock(
                    it.default.container,
                    it.pressed?.container,
                    it.hovered?.container,
                    it.focussed?.container,
                    it.disabled?.container,
                )
            },
            styles?.elements?.own?.map {
                // Same per-state split for background only. Keeping the state order identical to
                // the other five lists keeps the states aligned across groups.
                BasicStateStylingBlock(
                    it.default.background,
                    it.pressed?.background,
                    it.hovered?.background,
                    it.focussed?.background,
                    it.disabled?.background,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.border,
                    it.pressed?.border,
                    it.hovered?.border,
                    it.focussed?.border,
                    it.disabled?.border,
                )
            },
            styles?.elements?.own?.map {
                // Dimension blocks follow the same rule as the container blocks: default is
                // required and the other states are optional.
                BasicStateStylingBlock(
                    it.default.dimension,
                    it.pressed?.dimension,
                    it.hovered?.dimension,
                    it.focussed?.dimension,
                    it.disabled?.dimension,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.flexChild,
                    it.pressed?.flexChild,
                    it.hovered?.flexChild,
                    it.focussed?.flexChild,
                    it.disabled?.flexChild,
                )
            },
            styles?.elements?.own?.map {
                // Spacing is the last of the six groups. These lists are passed positionally, so
                // their order here must match the parameter order of transformContainerModel.
                BasicStateStylingBlock(
                    it.default.spacing,
                    it.pressed?.spacing,
                    it.hovered?.spacing,
                    it.focussed?.spacing,
                    it.disabled?.spacing,
                )
            },
        )
    // Resolves a ResponseOption for this node's responseKey in the context of the current offer
    // through the data binding. The result is stored as the button's response.
    val selectedOption = dataBinding.bindModel(responseKey, ResponseOption::class.java, offer)
    // order falls back to 0 when there is no first element entry or that entry has no default
    // flexChild order. For example, an empty own list makes getOrNull(0) return null, so order is
    // 0.
    return ButtonModel.Response(
        properties = containerModel.properties,
        breakPoints = containerModel.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = containerModel.containerProperties,
        conditionalBlockModel = style,
        children =
            children.map {
                // Children are converted first and then sorted by their own order. sortedBy is
                // stable, so child orders 2, 0, 2 come out as the 0 child followed by the two 2
                // children in source order.
                it.toModel(
                    breakpoints = breakpoints,
                    offer = offer,
                    responseKey = responseKey,
                    dataBinding = dataBinding,
                    layoutType = layoutType,
                )
            }.sortedBy { it.order },
        response = selectedOption,
        // Anything other than an explicit internal target opens externally
        linkTarget =
            when (this.openLinks) {
                LinkOpenTarget.Internally -> com.raltetia.core.model.layout.LinkOpenTarget.Internally
                else -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
            },
    )
}

/**
 * Builds the close button with the same steps as the response converter, but without a bound
 * response option or a link target.
 */
internal fun CloseButtonModel<LayoutSchemaModel, WhenPredicate>.toButtonModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): ButtonModel.Close {
    // Null when there are no conditional transitions, which leaves conditionalBlockModel null.
    val style =
        styles?.conditionalTransitions?.let {
            ConditionalStyleTransitionModel(
                predicates =
                    it.predicates.map { predicate ->
                        predicate.toWhenPredicateModel(layoutType)
                    },
                duration = it.duration,
                transitionStylingModel =
                    transformTransitionStylingModel(
                        containerProperties = it.value.own?.container,
                        background = it.value.own?.background,
                        border = it.value.own?.border,
                        dimension = it.value.own?.dimension,
                        flexChild = it.value.own?.flexChild,
                        spacing = it.value.own?.spacing,
                    ),
            )
        }
    // Uses the same six index-aligned style lists as the response converter. They are all null
    // together when own is null. Every entry must have a default, while the other four states may
    // be missing.
    val containerModel =
        transformContainerModel(
            breakpoints,
            emptyList(),
            styles?.elements?.own?.size,
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.container,
                    it.pressed?.container,
                    it.hovered?.container,
                    it.focussed?.container,
                    it.disabled?.container,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.background,
                    it.pressed?.background,
                    it.hovered?.background,
                    it.focussed?.background,
                    it.disabled?.background,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.border,
                    it.pressed?.border,
                    it.hovered?.border,
                    it.focussed?.border,
                    it.disabled?.border,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.dimension,
                    it.pressed?.dimension,
                    it.hovered?.dimension,
                    it.focussed?.dimension,
                    it.disabled?.dimension,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.flexChild,
                    it.pressed?.flexChild,
                    it.hovered?.flexChild,
                    it.focussed?.flexChild,
                    it.disabled?.flexChild,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.spacing,
                    it.pressed?.spacing,
                    it.hovered?.spacing,
                    it.focussed?.spacing,
                    it.disabled?.spacing,
                )
            },
        )
    // order comes from the first element entry's default flexChild, or is 0 when any step is
    // missing.
    return ButtonModel.Close(
        properties = containerModel.properties,
        breakPoints = containerModel.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = containerModel.containerProperties,
        conditionalBlockModel = style,
        children =
            children.map {
                // responseKey is null here, so the children of a close button are converted
                // without a response context.
                it.toModel(
                    breakpoints = breakpoints,
                    offer = offer,
                    responseKey = null,
                    dataBinding = dataBinding,
                    layoutType = layoutType,
                )
            }.sortedBy { it.order },
    )
}

/**
 * Builds a static link button. It runs the shared style, container, order and children steps, and
 * adds the URL from src and the open target.
 */
internal fun StaticLinkModel<LayoutSchemaModel, WhenPredicate>.toButtonModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): ButtonModel.StaticLink {
    // Null when the node declares no conditional transitions.
    val style =
        styles?.conditionalTransitions?.let {
            ConditionalStyleTransitionModel(
                predicates =
                    it.predicates.map { predicate ->
                        predicate.toWhenPredicateModel(layoutType)
                    },
                duration = it.duration,
                transitionStylingModel =
                    transformTransitionStylingModel(
                        containerProperties = it.value.own?.container,
                        background = it.value.own?.background,
                        border = it.value.own?.border,
                        dimension = it.value.own?.dimension,
                        flexChild = it.value.own?.flexChild,
                        spacing = it.value.own?.spacing,
                    ),
            )
        }
    // Builds the container model from the six per-group lists in the same way as the other
    // converters.
    val containerModel =
        transformContainerModel(
            breakpoints,
            emptyList(),
            styles?.elements?.own?.size,
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.container,
                    it.pressed?.container,
                    it.hovered?.container,
                    it.focussed?.container,
                    it.disabled?.container,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.background,
                    it.pressed?.background,
                    it.hovered?.background,
                    it.focussed?.background,
                    it.disabled?.background,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.border,
                    it.pressed?.border,
                    it.hovered?.border,
                    it.focussed?.border,
                    it.disabled?.border,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.dimension,
                    it.pressed?.dimension,
                    it.hovered?.dimension,
                    it.focussed?.dimension,
                    it.disabled?.dimension,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.flexChild,
                    it.pressed?.flexChild,
                    it.hovered?.flexChild,
                    it.focussed?.flexChild,
                    it.disabled?.flexChild,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.spacing,
                    it.pressed?.spacing,
                    it.hovered?.spacing,
                    it.focussed?.spacing,
                    it.disabled?.spacing,
                )
            },
        )
    // order defaults to 0 when own is null or empty, or when the first entry's default has no
    // flexChild order.
    return ButtonModel.StaticLink(
        properties = containerModel.properties,
        breakPoints = containerModel.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = containerModel.containerProperties,
        conditionalBlockModel = style,
        children =
            children.map {
                // Children of a static link are mapped with a null responseKey and then sorted
                // stably by order.
                it.toModel(
                    breakpoints = breakpoints,
                    offer = offer,
                    responseKey = null,
                    dataBinding = dataBinding,
                    layoutType = layoutType,
                )
            }.sortedBy { it.order },
        url = src,
        linkTarget =
            when (this.open) {
                // This when has no else branch, so open is non-null and both network targets are
                // covered. Adding another value to the network enum would stop compilation here,
                // whereas the response converter's else would map it to Externally.
                LinkOpenTarget.Internally -> com.raltetia.core.model.layout.LinkOpenTarget.Internally
                LinkOpenTarget.Externally -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
            },
    )
}

/**
 * Builds the toggle button from a state trigger node. Besides the shared steps, it carries
 * customStateKey as customKey, and its children get a null responseKey.
 */
internal fun ToggleButtonStateTriggerModel<LayoutSchemaModel, WhenPredicate>.toToggleButtonModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): ButtonModel.ToggleButton {
    // Null when the node has no conditional transitions.
    val style =
        styles?.conditionalTransitions?.let {
            ConditionalStyleTransitionModel(
                predicates =
                    it.predicates.map { predicate ->
                        predicate.toWhenPredicateModel(layoutType)
                    },
                duration = it.duration,
                transitionStylingModel =
                    transformTransitionStylingModel(
                        containerProperties = it.value.own?.container,
                        background = it.value.own?.background,
                        border = it.value.own?.border,
                        dimension = it.value.own?.dimension,
                        flexChild = it.value.own?.flexChild,
                        spacing = it.value.own?.spacing,
                    ),
            )
        }
    // Uses the same index-aligned per-group style lists as the other converters. A null own list
    // makes the size and all six lists null.
    val containerModel =
        transformContainerModel(
            breakpoints,
            emptyList(),
            styles?.elements?.own?.size,
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.container,
                    it.pressed?.container,
                    it.hovered?.container,
                    it.focussed?.container,
                    it.disabled?.container,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.background,
                    it.pressed?.background,
                    it.hovered?.background,
                    it.focussed?.background,
                    it.disabled?.background,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.border,
                    it.pressed?.border,
                    it.hovered?.border,
                    it.focussed?.border,
                    it.disabled?.border,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.dimension,
                    it.pressed?.dimension,
                    it.hovered?.dimension,
                    it.focussed?.dimension,
                    it.disabled?.dimension,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.flexChild,
                    it.pressed?.flexChild,
                    it.hovered?.flexChild,
                    it.focussed?.flexChild,
                    it.disabled?.flexChild,
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.spacing,
                    it.pressed?.spacing,
                    it.hovered?.spacing,
                    it.focussed?.spacing,
                    it.disabled?.spacing,
                )
            },
        )
    // order falls back to 0 when the first element entry, its default flexChild or that order is
    // missing.
    return ButtonModel.ToggleButton(
        properties = containerModel.properties,
        breakPoints = containerModel.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = containerModel.containerProperties,
        conditionalBlockModel = style,
        children =
            children.map {
                // Children are converted with the same breakpoints, offer, dataBinding and
                // layoutType, then sorted stably by order.
                it.toModel(
                    breakpoints = breakpoints,
                    offer = offer,
                    responseKey = null,
                    dataBinding = dataBinding,
                    layoutType = layoutType,
                )
            }.sortedBy { it.order },
        customKey = customStateKey,
    )
}
