/*
 * Converts the two network image shapes, static and data-bound, into the shared ImageModel used
 * for layout. Both variants build per-state styling from the element blocks. Both convert
 * conditional transitions with predicates resolved against the layout type. Both read the layout
 * order from the first block's default flex child. The static variant folds each block's states
 * into running totals and builds a separate list of border states. The data-bound variant instead
 * resolves its image through the data binding against the offer and maps each block's states on
 * their own.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.ImageModel
import com.raltetia.core.model.layout.ImageScaleTypeModel
import com.raltetia.core.model.layout.ThemeUrlModel
import com.raltetia.core.model.placement.CreativeImage
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.DataImageModel
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.StaticImageModel
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.additiveDeepCopy

/**
 * Maps [StaticImageModel] to [ImageModel]
 */
internal fun StaticImageModel<WhenPredicate>.toImageModel(
    breakpoints: Map<String, Int>?,
    layoutType: LayoutType
): ImageModel {
    // Border styles per state, padded to the number of element blocks
    val borderBlocks = styles?.elements?.own?.map { block ->
        BasicStateStylingBlock(
            block.default.border,
            block.pressed?.border,
            block.hovered?.border,
            block.focussed?.border,
            block.disabled?.border
        )
    }
    // When styles or their element list is absent, the size is 0, so borderStates ends up as an
    // empty list rather than null and toBorderPropertiesStateModel(false) still receives a list.
    val borderSize = styles?.elements?.own?.size ?: 0
    val borderStates = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>()
    // Indexing uses getOrNull, so each of the five states is copied from the matching entry of
    // borderBlocks; two element blocks yield two border entries in the same order.
    for (i in 0 until borderSize) {
        borderStates.add(
            BasicStateStylingBlock(
                borderBlocks?.getOrNull(i)?.default,
                borderBlocks?.getOrNull(i)?.pressed,
                borderBlocks?.getOrNull(i)?.hovered,
                borderBlocks?.getOrNull(i)?.focussed,
                borderBlocks?.getOrNull(i)?.disabled
            )
        )
    }
    // Arguments are positional, so they must follow the constructor's parameter order. Order comes
    // from the first block's default flexChild and falls back to 0, for example when the element
    // list is empty and getOrNull(0) gives null.
    return ImageModel(
        styles?.elements?.own?.let { el ->
            // Each state accumulates the properties of all previous blocks
            var defaultAndRest: NetworkGeneralProperties? = null
            // The accumulators sit outside map, so each block starts from the totals left by the
            // block before it; the lambda reads and reassigns them strictly in list order.
            var defaultAndPressed: NetworkGeneralProperties? = null
            var defaultAndHovered: NetworkGeneralProperties? = null
            var defaultAndFocussed: NetworkGeneralProperties? = null
            var defaultAndDisabled: NetworkGeneralProperties? = null
            el.map { elementBlock ->
                defaultAndRest = additiveDeepCopy(
                    NetworkGeneralProperties(
                        elementBlock.default.dimension,
                        elementBlock.default.spacing,
                        elementBlock.default.flexChild,
                        elementBlock.default.background
                    ),
                    defaultAndRest
                ) as NetworkGeneralProperties
                // No cast is applied here because the pressed total may stay null; the new value
                // passed in is null whenever the block has no pressed state.
                defaultAndPressed = additiveDeepCopy(
                    elementBlock.pressed?.let {
                        NetworkGeneralProperties(
                            it.dimension, it.spacing, it.flexChild, it.background
                        )
                    },
                    defaultAndPressed
                )
                // Hovered, focussed and disabled follow the same pattern as pressed, each keeping
                // its own running total across blocks.
                defaultAndHovered = additiveDeepCopy(
                    elementBlock.hovered?.let {
                        NetworkGeneralProperties(
                            it.dimension, it.spacing, it.flexChild, it.background
                        )
                    },
                    defaultAndHovered
                )
                defaultAndFocussed = additiveDeepCopy(
                    elementBlock.focussed?.let {
                        NetworkGeneralProperties(
                            it.dimension, it.spacing, it.flexChild, it.background
                        )
                    },
                    defaultAndFocussed
                )
                defaultAndDisabled = additiveDeepCopy(
                    elementBlock.disabled?.let {
                        NetworkGeneralProperties(
                            it.dimension, it.spacing, it.flexChild, it.background
                        )
                    },
                    defaultAndDisabled
                )
                // The non-null cast on the default total holds because that total was already cast
                // on assignment above. Each block becomes one state model, so the result has one
                // entry per element block.
                BasicStateStylingBlock(
                    defaultAndRest as NetworkGeneralProperties,
                    defaultAndPressed,
                    defaultAndHovered,
                    defaultAndFocussed,
                    defaultAndDisabled
                ).toGeneralPropertiesBlockStateModel()
            }
        },
        styles?.conditionalTransitions?.let {
            // The first argument to transformTransitionStylingModel is always null here; the other
            // five come from the transition value's own properties and are each null when own is
            // absent.
            ConditionalStyleTransitionModel(
                it.predicates.map { pred -> pred.toWhenPredicateModel(layoutType) },
                it.duration,
                transformTransitionStylingModel(
                    null,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.dimension,
                    it.value.own?.flexChild,
                    it.value.own?.spacing
                )
            )
        },
        getBreakpoint(breakpoints),
        styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        ImageScaleTypeModel.Fit,
        borderStates.toBorderPropertiesStateModel(false),
        ThemeUrlModel(url.light, url.dark),
        alt
    )
}

/**
 * Maps [DataImageModel] to [ImageModel]
 */
internal fun DataImageModel<WhenPredicate>.toImageModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): ImageModel {
    // Binds imageKey against the offer to a CreativeImage; a null result leaves the light URL
    // empty and the dark URL and alt text null.
    val creativeImage = dataBinding.bindModel(
        imageKey,
        CreativeImage::class.java,
        offer
    )
    // Named arguments for url and altText skip the border parameter, so ImageModel's declared
    // default applies to it in this variant.
    return ImageModel(
        styles?.elements?.own?.map {
            // Each state is built from its own block only, with no accumulation across blocks. A
            // missing pressed, hovered, focussed or disabled state still yields a
            // NetworkGeneralProperties whose four fields are all null.
            BasicStateStylingBlock(
                NetworkGeneralProperties(
                    it.default.dimension,
                    it.default.spacing,
                    it.default.flexChild,
                    it.default.background
                ),
                NetworkGeneralProperties(
                    it.pressed?.dimension,
                    it.pressed?.spacing,
                    it.pressed?.flexChild,
                    it.pressed?.background
                ),
                NetworkGeneralProperties(
                    it.hovered?.dimension,
                    it.hovered?.spacing,
                    it.hovered?.flexChild,
                    it.hovered?.background
                ),
                NetworkGeneralProperties(
                    it.focussed?.dimension,
                    it.focussed?.spacing,
                    it.focussed?.flexChild,
                    it.focussed?.background
                ),
                NetworkGeneralProperties(
                    it.disabled?.dimension,
                    it.disabled?.spacing,
                    it.disabled?.flexChild,
                    it.disabled?.background
                )
            )
        }?.toGeneralPropertiesBlockStateModel(),
        styles?.conditionalTransitions?.let {
            // Converted the same way as in the static variant, with each predicate resolved
            // against layoutType and the first styling argument passed as null.
            ConditionalStyleTransitionModel(
                it.predicates.map { pred -> pred.toWhenPredicateModel(layoutType) },
                it.duration,
                transformTransitionStylingModel(
                    null,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.dimension,
                    it.value.own?.flexChild,
                    it.value.own?.spacing
                )
            )
        },
        getBreakpoint(breakpoints),
        styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        ImageScaleTypeModel.Fit,
        url = ThemeUrlModel(creativeImage?.light ?: "", creativeImage?.dark),
        altText = creativeImage?.alt
    )
}
