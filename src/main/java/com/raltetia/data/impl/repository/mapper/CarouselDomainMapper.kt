/*
 * Converts a carousel distribution received from the network into the layout model the SDK
 * renders. The extension pulls each element's default styling into parallel per-property lists and
 * passes them, with the breakpoints, to transformContainerStatelessStyle. It then copies the
 * resulting properties, breakpoints and container properties into a CarouselModel. Conditional
 * transitions and carousel settings are mapped alongside, and peek-through sizes are converted
 * case by case.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.CarouselModel
import com.raltetia.core.model.layout.CarouselSettingsModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.PeekThroughSizeModel
import com.raltetia.network.model.CarouselDistributionModel
import com.raltetia.network.model.PeekThroughSize
import com.raltetia.network.model.StatelessStylingBlock
import com.raltetia.network.model.WhenPredicate

@Suppress("LongMethod")
// maps api model to sdk model
internal fun CarouselDistributionModel<WhenPredicate>.toCarouselModel(
    breakpoints: Map<String, Int>,
    layoutType: LayoutType,
): CarouselModel {
    // This stays null when styles or their conditional transitions are missing; inside run,
    // predicates, duration and value refer to the transition object.
    val styleTransition = styles?.conditionalTransitions?.run {
        ConditionalStyleTransitionModel(
            predicates = predicates.map { it.toWhenPredicateModel(layoutType) },
            duration = this.duration,
            value = transformTransitionStylingModel(
                container = value.own?.container,
                background = value.own?.background,
                border = value.own?.border,
                dimension = value.own?.dimension,
                flexChild = value.own?.flexChild,
                spacing = value.own?.spacing,
            ),
        )
    }

    val totalChildrenSize = styles?.elements?.own?.size ?: 0
    // The six lists run parallel to the elements, so index i in each holds one part of element i's
    // default style; with no elements they are null and the count above is 0.
    val containerList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.container)
    }
    val backgroundList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.background)
    }
    val borderList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.border)
    }
    val dimensionList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.dimension)
    }
    val flexChildList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.flexChild)
    }
    val spacingList = styles?.elements?.own?.map {
        StatelessStylingBlock(it.default.spacing)
    }

    val transformedStyles = transformContainerStatelessStyle(
        breakpoints,
        emptyList(),
        totalChildrenSize,
        containerList,
        backgroundList,
        borderList,
        dimensionList,
        flexChildList,
        spacingList,
    )

    val carouselUISettings = CarouselSettingsModel(
        visibleIndices = viewableItems.map { item -> item.toInt() },
        peekThroughSizes = peekThroughSize.map { item -> item.toPeekThroughSizeModel() },
    )

    // Order is read from the first element's flex child and falls back to 0 when the list is empty
    // or any link in the chain is null.
    return CarouselModel(
        properties = transformedStyles.properties,
        breakpoints = transformedStyles.breakpoints,
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = transformedStyles.containerProperties,
        carouselSettings = carouselUISettings,
        conditionalStyleTransition = styleTransition,
        children = mutableListOf(),
    )
}

/**
 * The when has no else branch, so every subtype of PeekThroughSize must be matched here for this
 * to compile.
 */
internal fun PeekThroughSize.toPeekThroughSizeModel(): PeekThroughSizeModel = when (this) {
    is PeekThroughSize.Fixed -> PeekThroughSizeModel.Fixed(value = value)
    is PeekThroughSize.Percentage -> PeekThroughSizeModel.Percentage(value = value)
}
