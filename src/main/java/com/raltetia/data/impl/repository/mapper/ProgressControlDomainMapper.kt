/*
 * Converts a progress-control node from the network layout schema into the core
 * ButtonModel.ProgressControl. The public extension maps the children first and builds an optional
 * conditional style transition. It then splits each entry of the element style list into six
 * BasicStateStylingBlock lists, which transformContainerModel combines with the breakpoints and
 * children. Its result, the transition, the children, a flex order and the translated direction
 * are packed into the returned model.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ButtonModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.layout.ProgressionDirectionModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.ProgressControlModel
import com.raltetia.network.model.ProgressionDirection
import com.raltetia.network.model.WhenPredicate

/**
 * The same breakpoints, offer, dataBinding and layoutType go to every child and to the predicate
 * mapping, so one call maps the whole subtree under one layout context.
 */
@Suppress("LongParameterList")
internal fun ProgressControlModel<LayoutSchemaModel, WhenPredicate>.toProgressControlModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): ButtonModel.ProgressControl {
    // Children are mapped once and the same list goes both to transformContainerModel and to the
    // returned model.
    val children = mapProgressControlChildren(breakpoints, offer, dataBinding, layoutType)

    // Null when styles or conditionalTransitions is absent, so nodes without transitions carry no
    // transition model.
    val conditionalStyleTransition =
        styles?.conditionalTransitions?.let { transitions ->
            val conditionalPredicates = transitions.predicates.map { it.toWhenPredicateModel(layoutType) }
            // When own is null, every styling argument below is null and the transition keeps only
            // predicates and duration.
            val conditionalStyle = transitions.value.own

            ConditionalStyleTransitionModel(
                conditionalPredicates,
                transitions.duration,
                transformTransitionStylingModel(
                    conditionalStyle?.container,
                    conditionalStyle?.background,
                    conditionalStyle?.border,
                    conditionalStyle?.dimension,
                    conditionalStyle?.flexChild,
                    conditionalStyle?.spacing
                )
            )
        }

    // All six lists come from the same own list in the same order, so index i in each refers to
    // the same style entry and all have the length passed as size. When styles, elements or own is
    // null, every argument after children is null.
    val transformedContainerModel =
        transformContainerModel(
            breakpoints,
            children,
            styles?.elements?.own?.size,
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.container,
                    it.pressed?.container,
                    it.hovered?.container,
                    it.focussed?.container,
                    it.disabled?.container
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.background,
                    it.pressed?.background,
                    it.hovered?.background,
                    it.focussed?.background,
                    it.disabled?.background
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.border,
                    it.pressed?.border,
                    it.hovered?.border,
                    it.focussed?.border,
                    it.disabled?.border
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.dimension,
                    it.pressed?.dimension,
                    it.hovered?.dimension,
                    it.focussed?.dimension,
                    it.disabled?.dimension
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.flexChild,
                    it.pressed?.flexChild,
                    it.hovered?.flexChild,
                    it.focussed?.flexChild,
                    it.disabled?.flexChild
                )
            },
            styles?.elements?.own?.map {
                BasicStateStylingBlock(
                    it.default.spacing,
                    it.pressed?.spacing,
                    it.hovered?.spacing,
                    it.focussed?.spacing,
                    it.disabled?.spacing
                )
            }
        )

    // The order uses only the first style entry's default flexChild. For example, an empty own
    // list or a missing flexChild gives 0.
    return ButtonModel.ProgressControl(
        transformedContainerModel.properties,
        transformedContainerModel.breakpoints,
        styles?.elements?.own
            ?.getOrNull(0)
            ?.default
            ?.flexChild
            ?.order ?: 0,
        transformedContainerModel.containerProperties,
        conditionalStyleTransition,
        children,
        getProgressControlDirection(direction)
    )
}

/**
 * Output keeps the input order of children, one LayoutModel per child.
 */
private fun ProgressControlModel<LayoutSchemaModel, WhenPredicate>.mapProgressControlChildren(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): List<LayoutModel> =
    this.children.map {
        it.toModel(
            breakpoints,
            offer,
            dataBinding = dataBinding,
            layoutType = layoutType
        )
    }

/**
 * The when covers every ProgressionDirection value with no else branch, so a new enum value stops
 * this from compiling until a branch is added.
 */
private fun getProgressControlDirection(progressControlDirection: ProgressionDirection): ProgressionDirectionModel =
    when (progressControlDirection) {
        ProgressionDirection.Forward -> ProgressionDirectionModel.Forward
        ProgressionDirection.Backward -> ProgressionDirectionModel.Backward
    }
