/*
 * Builds a OneByOneModel from a network OneByOneDistributionModel. It maps the optional
 * conditional transition, splits each element style entry into per-property stateless blocks, and
 * merges those through transformContainerStatelessStyle. It then assembles the result with no
 * child layouts.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.OneByOneModel
import com.raltetia.network.model.OneByOneDistributionModel
import com.raltetia.network.model.StatelessStylingBlock
import com.raltetia.network.model.WhenPredicate

/**
 * Takes no offer or dataBinding, because only style and transition data are read here.
 */
internal fun OneByOneDistributionModel<WhenPredicate>.toOneByOneModel(
    breakpoints: Map<String, Int>?,
    layoutType: LayoutType
): OneByOneModel {
    // Stays null when styles or conditionalTransitions is absent. Only the own blocks of the
    // transition value feed the properties, and each of them may be null.
    val transitionModel = styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { it.toWhenPredicateModel(layoutType) },
            duration = it.duration,
            properties = transformTransitionStylingModel(
                it.value.own?.container,
                it.value.own?.background,
                it.value.own?.border,
                it.value.own?.dimension,
                it.value.own?.flexChild,
                it.value.own?.spacing
            )
        )
    }

    // size counts the entries in elements.own and falls back to 0 when they are missing, while the
    // lists below are then null rather than empty. With three entries, size is 3 and each list
    // holds three blocks in entry order, so index i of every list refers to the same entry.
    val size = styles?.elements?.own?.size ?: 0
    val containers = styles?.elements?.own?.map { StatelessStylingBlock(it.default.container) }
    val backgrounds = styles?.elements?.own?.map { StatelessStylingBlock(it.default.background) }
    val borders = styles?.elements?.own?.map { StatelessStylingBlock(it.default.border) }
    val dimensions = styles?.elements?.own?.map { StatelessStylingBlock(it.default.dimension) }
    val flexChild = styles?.elements?.own?.map { StatelessStylingBlock(it.default.flexChild) }
    val spacing = styles?.elements?.own?.map { StatelessStylingBlock(it.default.spacing) }
    // This local shadows the receiver's styles property, so later uses of styles read the
    // transformed result, not the network styles.
    val styles = transformContainerStatelessStyle(
        breakpoints,
        listOf(),
        size,
        containers,
        backgrounds,
        borders,
        dimensions,
        flexChild,
        spacing
    )

    // The local is not in scope inside its own initializer, so the argument reads the receiver's
    // transition property before this value shadows it.
    val transition = toTransitionModel(transition)
    // order is read from the first entry's flexChild default. For example, an empty or missing
    // elements list makes getOrNull(0) return null, giving 0.
    return OneByOneModel(
        styles = styles.properties,
        breakpoints = styles.breakpoints,
        order = flexChild?.getOrNull(0)?.default?.order ?: 0,
        containerProperties = styles.containerProperties,
        transitionProperties = transitionModel,
        transition = transition,
        layouts = mutableListOf()  // Initialize an empty list of layouts
    )
}
