/*
 * Converts network icon definitions, either data-bound or static, into layout IconModel values.
 * Both functions follow the same path: build optional conditional transitions, split each
 * per-state styling element into general properties, text and border lists that share one index,
 * convert those lists through state-model extensions, and take the flex order from the first
 * element's default state. They differ only in how the icon name is produced: the data variant
 * resolves it through RoktDataBinding against the offer, while the static variant uses its own
 * name field. Both return models with isIconElementsOrderApplied set to false.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.databinding.BindData
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.IconModel
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.DataIconModel
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.StaticIconModel
import com.raltetia.network.model.TextStylingProperties
import com.raltetia.network.model.WhenPredicate

/**
 * Produces IconModel.Data. The name comes from binding iconKey to a CreativeIcon for the given
 * offer, so the result depends on what dataBinding resolves at call time.
 */
internal fun DataIconModel<WhenPredicate>.toDataIconModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): IconModel {
    // Null unless both styles and conditionalTransitions exist. Predicates are mapped with
    // layoutType, and only the own-level transition values are passed on, with null as the first
    // argument.
    val conditionalTransitions = styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            transitions = transformTransitionStylingModel(
                null,
                it.value.own?.background,
                it.value.own?.border,
                it.value.own?.dimension,
                it.value.own?.flexChild,
                it.value.own?.spacing,
                it.value.own?.text
            )
        )
    }

    // Text styles are collected while mapping the general properties
    val iconTextBlock = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    // The map lambda appends to iconTextBlock before it returns the general block, so entry i of
    // both lists comes from element i. With no styles or elements, this is null and iconTextBlock
    // stays empty.
    val iconGeneralPropertiesBlock = styles?.elements?.own?.map {
        iconTextBlock.add(
            BasicStateStylingBlock(
                default = it.default.text,
                pressed = it.pressed?.text,
                hovered = it.hovered?.text,
                focussed = it.focussed?.text,
                disabled = it.disabled?.text
            )
        )
        // Optional states are never null here: a missing pressed state still gives a
        // NetworkGeneralProperties whose four fields are all null. Only default is read without a
        // safe call, so every element must carry one.
        BasicStateStylingBlock(
            default = NetworkGeneralProperties(
                dimension = it.default.dimension,
                spacing = it.default.spacing,
                flexChild = it.default.flexChild,
                background = it.default.background
            ),
            pressed = NetworkGeneralProperties(
                dimension = it.pressed?.dimension,
                spacing = it.pressed?.spacing,
                flexChild = it.pressed?.flexChild,
                background = it.pressed?.background
            ),
            hovered = NetworkGeneralProperties(
                dimension = it.hovered?.dimension,
                spacing = it.hovered?.spacing,
                flexChild = it.hovered?.flexChild,
                background = it.hovered?.background
            ),
            focussed = NetworkGeneralProperties(
                dimension = it.focussed?.dimension,
                spacing = it.focussed?.spacing,
                flexChild = it.focussed?.flexChild,
                background = it.focussed?.background
            ),
            disabled = NetworkGeneralProperties(
                dimension = it.disabled?.dimension,
                spacing = it.disabled?.spacing,
                flexChild = it.disabled?.flexChild,
                background = it.disabled?.background
            )
        )
    }

    // One border block per own element, in the same order as the general and text lists.
    val iconBorderBlock = styles?.elements?.own?.map {
        BasicStateStylingBlock(
            default = it.default.border,
            pressed = it.pressed?.border,
            hovered = it.hovered?.border,
            focussed = it.focussed?.border,
            disabled = it.disabled?.border
        )
    }

    // Iterates indices 0 until the element count, or none when elements are absent, so the result
    // is an empty list rather than null. With two elements, indices 0 and 1 each copy the matching
    // border block's five states.
    val iconBorderStylingBlock = (0 until (styles?.elements?.own?.size ?: 0)).map {
        BasicStateStylingBlock(
            default = iconBorderBlock?.getOrNull(it)?.default,
            pressed = iconBorderBlock?.getOrNull(it)?.pressed,
            hovered = iconBorderBlock?.getOrNull(it)?.hovered,
            focussed = iconBorderBlock?.getOrNull(it)?.focussed,
            disabled = iconBorderBlock?.getOrNull(it)?.disabled
        )
    }

    // Stays null when no elements exist, and that null is passed straight into the model.
    val iconBlockStates = iconGeneralPropertiesBlock?.toGeneralPropertiesBlockStateModel()
    val iconBreakpoints = breakpoints.getBreakpoint()

    // The text and border conversions always receive a list, possibly empty, unlike the
    // general-properties conversion above.
    val iconTextBlockStates = iconTextBlock.toTextStylingPropertiesStateBlock()
    val iconBorderBlockStates = iconBorderStylingBlock.toBorderPropertiesStateModel(false)

    // Resolves iconKey against the offer as a CreativeIcon. The model variable is treated as
    // nullable below.
    val model = dataBinding.bindModel(
        value = iconKey,
        modelClass = CreativeIcon::class.java,
        offer = offer
    )
    // Falls back to an empty name when binding yields no model or the model has no name.
    val name = BindData.Value(model?.name ?: "")
    // Only the first element's default flexChild order is used. For example, orders 3 and 5 on two
    // elements give 3, and any missing link in the chain gives 0.
    val order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0
    return IconModel.Data(
        iconGeneralPropertiesStateBlock = iconBlockStates,
        iconTransitions = conditionalTransitions,
        iconBreakpoints = iconBreakpoints,
        flexOrderSelf = order,
        iconTextStylingPropertiesBlockState = iconTextBlockStates,
        iconBorderPropertiesStateBlock = iconBorderBlockStates,
        isIconElementsOrderApplied = false,
        iconKey = name
    )
}

/**
 * Same mapping as the data variant, but it needs no offer or binding because the name is read
 * directly from the model.
 */
internal fun StaticIconModel<WhenPredicate>.toStaticIconModel(
    breakpoints: Map<String, Int>?,
    layoutType: LayoutType
): IconModel {
    // Built exactly as in the data variant: null when there is no conditionalTransitions,
    // otherwise predicates mapped with layoutType.
    val conditionalTransitions = styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            transitions = transformTransitionStylingModel(
                null,
                it.value.own?.background,
                it.value.own?.border,
                it.value.own?.dimension,
                it.value.own?.flexChild,
                it.value.own?.spacing,
                it.value.own?.text
            )
        )
    }

    // Text styles are collected while mapping the general properties
    val iconTextBlock = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    // Appends text styles as a side effect, keeping indices aligned with the general properties
    // list.
    val iconGeneralPropertiesBlock = styles?.elements?.own?.map {
        iconTextBlock.add(
            BasicStateStylingBlock(
                default = it.default.text,
                pressed = it.pressed?.text,
                hovered = it.hovered?.text,
                focussed = it.focussed?.text,
                disabled = it.disabled?.text
            )
        )
        BasicStateStylingBlock(
            default = NetworkGeneralProperties(
                dimension = it.default.dimension,
                spacing = it.default.spacing,
                flexChild = it.default.flexChild,
                background = it.default.background
            ),
            pressed = NetworkGeneralProperties(
                dimension = it.pressed?.dimension,
                spacing = it.pressed?.spacing,
                flexChild = it.pressed?.flexChild,
                background = it.pressed?.background
            ),
            hovered = NetworkGeneralProperties(
                dimension = it.hovered?.dimension,
                spacing = it.hovered?.spacing,
                flexChild = it.hovered?.flexChild,
                background = it.hovered?.background
            ),
            focussed = NetworkGeneralProperties(
                dimension = it.focussed?.dimension,
                spacing = it.focussed?.spacing,
                flexChild = it.focussed?.flexChild,
                background = it.focussed?.background
            ),
            disabled = NetworkGeneralProperties(
                dimension = it.disabled?.dimension,
                spacing = it.disabled?.spacing,
                flexChild = it.disabled?.flexChild,
                background = it.disabled?.background
            )
        )
    }

    // Border blocks in element order, or null when elements are absent.
    val iconBorderBlock = styles?.elements?.own?.map {
        BasicStateStylingBlock(
            default = it.default.border,
            pressed = it.pressed?.border,
            hovered = it.hovered?.border,
            focussed = it.focussed?.border,
            disabled = it.disabled?.border
        )
    }

    // Always a list, which is empty when there are no elements, so the border conversion never
    // receives null.
    val iconBorderStylingBlock = (0 until (styles?.elements?.own?.size ?: 0)).map {
        BasicStateStylingBlock(
            default = iconBorderBlock?.getOrNull(it)?.default,
            pressed = iconBorderBlock?.getOrNull(it)?.pressed,
            hovered = iconBorderBlock?.getOrNull(it)?.hovered,
            focussed = iconBorderBlock?.getOrNull(it)?.focussed,
            disabled = iconBorderBlock?.getOrNull(it)?.disabled
        )
    }

    val iconBlockStates = iconGeneralPropertiesBlock?.toGeneralPropertiesBlockStateModel()
    val iconBreakpoints = breakpoints.getBreakpoint()

    val iconTextBlockStates = iconTextBlock.toTextStylingPropertiesStateBlock()
    val iconBorderBlockStates = iconBorderStylingBlock.toBorderPropertiesStateModel(false)

    // Wraps the static name directly, with no fallback, because it is not resolved through
    // binding.
    val name = BindData.Value(this.name)
    // Taken from the first element's default flexChild, with a fallback of 0 and later elements
    // ignored.
    val order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0
    // Mirrors the Data result field for field, differing only in variant type and name source.
    return IconModel.Static(
        iconGeneralPropertiesStateBlock = iconBlockStates,
        iconTransitions = conditionalTransitions,
        iconBreakpoints = iconBreakpoints,
        flexOrderSelf = order,
        iconTextStylingPropertiesBlockState = iconTextBlockStates,
        iconBorderPropertiesStateBlock = iconBorderBlockStates,
        isIconElementsOrderApplied = false,
        iconKey = name
    )
}
