/*
 * Converts a network progress indicator definition into the layout ProgressIndicatorModel. The
 * main mapper first builds the container model from the "own" element styles. It then derives
 * three per-indicator style lists: base, active and seen. In each list, every entry accumulates
 * the styles of all earlier entries, and active and seen entries are also laid over the base entry
 * at the same index. toIndicatorItemStyle turns each list into a ProgressIndicatorItemStyleModel
 * paired with its own transition, and combineStyles does both the accumulating and the overlaying,
 * so the base list must be built before the active and seen lists.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.databinding.BindData
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.ProgressIndicatorItemStyleModel
import com.raltetia.core.model.layout.ProgressIndicatorModel
import com.raltetia.core.model.layout.TextModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.IndicatorStyles
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.additiveDeepCopy

/**
 * breakpoints only reach the container model, offer and dataBinding are only used to bind the
 * indicator text, and layoutType is only used when mapping transition predicates.
 */
internal fun com.raltetia.network.model.ProgressIndicatorModel<WhenPredicate>.toProgressIndicatorModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType
): ProgressIndicatorModel {
    // The container's own transition reads the own slot and passes no text styling, unlike the
    // three indicator transitions built below from the same predicates and duration.
    val conditionalStyleTransition = styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            styleModel = transformTransitionStylingModel(
                it.value.own?.container,
                it.value.own?.background,
                it.value.own?.border,
                it.value.own?.dimension,
                it.value.own?.flexChild,
                it.value.own?.spacing
            )
        )
    }

    // Container model built from the progress indicator's own styles
    val containerModel = transformContainerModel(
        breakpoints = breakpoints,
        bar = emptyList(),
        count = this.styles?.elements?.own?.size,
        container = this.styles?.elements?.own?.map {
            // Each own state block is split by property, so transformContainerModel gets one list
            // per property, all of the same length and order, with count giving that length.
            // Default is always read, while pressed, hovered, focussed and disabled stay null when
            // the source state is absent.
            BasicStateStylingBlock(
                default = it.default.container,
                pressed = it.pressed?.container,
                hovered = it.hovered?.container,
                focussed = it.focussed?.container,
                disabled = it.disabled?.container
            )
        },
        background = this.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                default = it.default.background,
                pressed = it.pressed?.background,
                hovered = it.hovered?.background,
                focussed = it.focussed?.background,
                disabled = it.disabled?.background
            )
        },
        border = this.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                default = it.default.border,
                pressed = it.pressed?.border,
                hovered = it.hovered?.border,
                focussed = it.focussed?.border,
                disabled = it.disabled?.border
            )
        },
        dimension = this.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                default = it.default.dimension,
                pressed = it.pressed?.dimension,
                hovered = it.hovered?.dimension,
                focussed = it.focussed?.dimension,
                disabled = it.disabled?.dimension
            )
        },
        flexChild = this.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                default = it.default.flexChild,
                pressed = it.pressed?.flexChild,
                hovered = it.hovered?.flexChild,
                focussed = it.focussed?.flexChild,
                disabled = it.disabled?.flexChild
            )
        },
        spacing = this.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                default = it.default.spacing,
                pressed = it.pressed?.spacing,
                hovered = it.hovered?.spacing,
                focussed = it.focussed?.spacing,
                disabled = it.disabled?.spacing
            )
        }
    )

    // Indicator styles: each state accumulates the styles of the preceding indicators
    var indicatorDefault: IndicatorStyles? = null
    // These accumulators live outside the map lambda and are never reset between entries, so each
    // indicator entry sees the merged styles of every entry before it.
    var indicatorPressed: IndicatorStyles? = null
    var indicatorHovered: IndicatorStyles? = null
    var indicatorFocussed: IndicatorStyles? = null
    var indicatorDisabled: IndicatorStyles? = null

    // Example: base entries A, B and C give A, then B laid over A, then C laid over the merge of A
    // and B. A state missing from an entry keeps the previous accumulated value, so a pressed
    // style set only on A still applies to B and C.
    val indicatorStyles = this.styles?.elements?.indicator?.map { block ->
        indicatorDefault = combineStyles(block.default, indicatorDefault)
        indicatorPressed = combineStyles(block.pressed, indicatorPressed)
        indicatorHovered = combineStyles(block.hovered, indicatorHovered)
        indicatorFocussed = combineStyles(block.focussed, indicatorFocussed)
        indicatorDisabled = combineStyles(block.disabled, indicatorDisabled)

        // The default is cast to non-null. Once the default accumulator holds a value,
        // combineStyles keeps it non-null for every later entry.
        BasicStateStylingBlock(
            default = indicatorDefault as IndicatorStyles,
            pressed = indicatorPressed,
            hovered = indicatorHovered,
            focussed = indicatorFocussed,
            disabled = indicatorDisabled
        )
    } as List<BasicStateStylingBlock<IndicatorStyles>>

    // Active indicator styles, accumulated and overlaid onto the indicator styles at the same index
    val activeIndicatorStyles = buildList<BasicStateStylingBlock<IndicatorStyles>> {
        // When active entries exist, each is accumulated like the base list and merged over the
        // base entry at the same index. If there are no seen entries, base entries past the last
        // active index are appended so the list covers every indicator.
        val activeIndicator = this@toProgressIndicatorModel.styles?.elements?.activeIndicator
        if (activeIndicator != null) {
            // Starting at -1 means an empty active list drops nothing and appends the whole base
            // list. Example: 4 base and 2 active entries give active0, active1, base2, base3 when
            // seen is empty. With seen entries present, only active0 and active1 remain.
            var lastActiveIndex = -1
            var activeDefault: IndicatorStyles? = null
            var activePressed: IndicatorStyles? = null
            var activeHovered: IndicatorStyles? = null
            var activeFocussed: IndicatorStyles? = null
            var activeDisabled: IndicatorStyles? = null

            addAll(
                activeIndicator.mapIndexed { index, block ->
                    activeDefault = combineStyles(block.default, activeDefault)
                    activePressed = combineStyles(block.pressed, activePressed)
                    activeHovered = combineStyles(block.hovered, activeHovered)
                    activeFocussed = combineStyles(block.focussed, activeFocussed)
                    activeDisabled = combineStyles(block.disabled, activeDisabled)

                    // getOrNull lets the active list be longer than the base list. Past its end,
                    // the accumulated active style is combined with a null base.
                    val indicatorBlock = indicatorStyles.getOrNull(index)
                    lastActiveIndex = index

                    // The active accumulation is the first argument, so it is laid over the base
                    // entry, which already carries the base accumulation up to this index.
                    BasicStateStylingBlock(
                        default = combineStyles(activeDefault, indicatorBlock?.default) as IndicatorStyles,
                        pressed = combineStyles(activePressed, indicatorBlock?.pressed),
                        hovered = combineStyles(activeHovered, indicatorBlock?.hovered),
                        focussed = combineStyles(activeFocussed, indicatorBlock?.focussed),
                        disabled = combineStyles(activeDisabled, indicatorBlock?.disabled)
                    )
                }
            )

            // Without seen indicators the remaining indicator styles follow the active ones
            if (this@toProgressIndicatorModel.styles?.elements?.seenIndicator.isNullOrEmpty()) {
                addAll(indicatorStyles.drop(lastActiveIndex + 1))
            }
        } else if (this@toProgressIndicatorModel.styles?.elements?.seenIndicator.isNullOrEmpty()) {
            // With neither active nor seen entries, the active list is the base list unchanged.
            // With seen entries but no active ones, the list stays empty and the model gets null
            // active styles.
            addAll(indicatorStyles)
        }
    }

    // Seen indicator styles, accumulated and overlaid onto the indicator styles at the same index
    val seenIndicatorStyles = buildList<BasicStateStylingBlock<IndicatorStyles>> {
        // The seen list follows the active pattern but always appends the base entries past the
        // last seen index, and falls back to the full base list when seen is null. It is therefore
        // empty only when the base list is empty.
        val seenIndicator = this@toProgressIndicatorModel.styles?.elements?.seenIndicator
        if (seenIndicator != null) {
            var lastSeenIndex = -1
            var seenDefault: IndicatorStyles? = null
            var seenPressed: IndicatorStyles? = null
            var seenHovered: IndicatorStyles? = null
            var seenFocussed: IndicatorStyles? = null
            var seenDisabled: IndicatorStyles? = null

            addAll(
                seenIndicator.mapIndexed { index, block ->
                    seenDefault = combineStyles(block.default, seenDefault)
                    seenPressed = combineStyles(block.pressed, seenPressed)
                    seenHovered = combineStyles(block.hovered, seenHovered)
                    seenFocussed = combineStyles(block.focussed, seenFocussed)
                    seenDisabled = combineStyles(block.disabled, seenDisabled)

                    // Seen entry i is merged over base entry i. The base entry may be missing when
                    // there are more seen entries than base entries.
                    val indicatorBlock = indicatorStyles.getOrNull(index)
                    lastSeenIndex = index

                    BasicStateStylingBlock(
                        default = combineStyles(seenDefault, indicatorBlock?.default) as IndicatorStyles,
                        pressed = combineStyles(seenPressed, indicatorBlock?.pressed),
                        hovered = combineStyles(seenHovered, indicatorBlock?.hovered),
                        focussed = combineStyles(seenFocussed, indicatorBlock?.focussed),
                        disabled = combineStyles(seenDisabled, indicatorBlock?.disabled)
                    )
                }
            )
            // Example: 3 base entries and 1 seen entry give seen0, base1, base2. An empty seen
            // list drops nothing and yields the whole base list.
            addAll(indicatorStyles.drop(lastSeenIndex + 1))
        } else {
            addAll(indicatorStyles)
        }
    }

    // Bind the indicator text
    val indicatorText = dataBinding.bindValue(
        this.indicator,
        offer = offer
    )

    // The three indicator transitions share the predicates and duration of the container
    // transition and differ only in which slot of the transition value they read. Each includes
    // text styling and is later attached to its matching style list.
    val conditionalStyleTransitionModel: ConditionalStyleTransitionModel? = this.styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            styleModel = transformTransitionStylingModel(
                container = it.value.indicator?.container,
                background = it.value.indicator?.background,
                border = it.value.indicator?.border,
                dimension = it.value.indicator?.dimension,
                flexChild = it.value.indicator?.flexChild,
                spacing = it.value.indicator?.spacing,
                text = it.value.indicator?.text
            )
        )
    }

    val activeConditionalStyleTransitionModel: ConditionalStyleTransitionModel? = this.styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            styleModel = transformTransitionStylingModel(
                it.value.activeIndicator?.container,
                it.value.activeIndicator?.background,
                it.value.activeIndicator?.border,
                it.value.activeIndicator?.dimension,
                it.value.activeIndicator?.flexChild,
                it.value.activeIndicator?.spacing,
                it.value.activeIndicator?.text
            )
        )
    }

    val seenConditionalStyleTransitionModel: ConditionalStyleTransitionModel? = this.styles?.conditionalTransitions?.let {
        ConditionalStyleTransitionModel(
            predicates = it.predicates.map { predicate ->
                predicate.toWhenPredicateModel(layoutType)
            },
            duration = it.duration,
            styleModel = transformTransitionStylingModel(
                it.value.seenIndicator?.container,
                it.value.seenIndicator?.background,
                it.value.seenIndicator?.border,
                it.value.seenIndicator?.dimension,
                it.value.seenIndicator?.flexChild,
                it.value.seenIndicator?.spacing,
                it.value.seenIndicator?.text
            )
        )
    }

    // Order comes from the first own element's default flex child, defaulting to 0. A
    // startPosition that is null or not positive becomes 1, so 0 gives 1 and 3 stays 3.
    // verifyVisibility is true only when accessibilityHidden is explicitly false, so null gives
    // false. Active and seen styles become null when their lists are empty.
    return ProgressIndicatorModel(
        properties = containerModel.properties,
        breakpoints = containerModel.breakpoints,
        order = this.styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        containerProperties = containerModel.containerProperties,
        styleTransition = conditionalStyleTransition,
        indicator = indicatorText,
        indicatorStyles = indicatorStyles.toIndicatorItemStyle(conditionalStyleTransitionModel),
        activeIndicatorStyles = activeIndicatorStyles.takeIf { it.isNotEmpty() }
            ?.toIndicatorItemStyle(activeConditionalStyleTransitionModel),
        activeSeenIndicatorStyles = seenIndicatorStyles.takeIf { it.isNotEmpty() }
            ?.toIndicatorItemStyle(seenConditionalStyleTransitionModel),
        startPosition = startPosition?.takeIf { it > 0 } ?: 1,
        verifyVisibility = this.accessibilityHidden == false
    )
}

/**
 * Overlays the first style onto the second one.
 * Returns the second style unchanged when the first one is null.
 */
private fun combineStyles(
    activeIndicatorItemStyle: IndicatorStyles?,
    indicatorItemStyle: IndicatorStyles?
): IndicatorStyles? {
    // The safe call returns the second style unchanged when the first is null. Otherwise each of
    // the seven listed properties is merged separately through additiveDeepCopy with the second
    // style's matching property, and any other field comes from the first style via copy.
    return activeIndicatorItemStyle?.copy(
        container = activeIndicatorItemStyle.container.additiveDeepCopy(indicatorItemStyle?.container),
        background = activeIndicatorItemStyle.background.additiveDeepCopy(indicatorItemStyle?.background),
        border = activeIndicatorItemStyle.border.additiveDeepCopy(indicatorItemStyle?.border),
        dimension = activeIndicatorItemStyle.dimension.additiveDeepCopy(indicatorItemStyle?.dimension),
        flexChild = activeIndicatorItemStyle.flexChild.additiveDeepCopy(indicatorItemStyle?.flexChild),
        spacing = activeIndicatorItemStyle.spacing.additiveDeepCopy(indicatorItemStyle?.spacing),
        text = activeIndicatorItemStyle.text.additiveDeepCopy(indicatorItemStyle?.text)
    ) ?: indicatorItemStyle
}

/**
 * Turns a list of per-indicator state blocks into one item style model, where the list index is
 * the indicator position. The same transition model is attached both to the item and to its text.
 */
private fun List<BasicStateStylingBlock<IndicatorStyles>>.toIndicatorItemStyle(transitionModel: ConditionalStyleTransitionModel?): ProgressIndicatorItemStyleModel {
    // As with the own container styles, each property becomes its own list of equal length, with
    // count set to the list size. Breakpoints are not passed here.
    val containerModel = transformContainerModel(
        count = this.size,
        container = this.map {
            BasicStateStylingBlock(
                default = it.default.container,
                pressed = it.pressed?.container,
                hovered = it.hovered?.container,
                focussed = it.focussed?.container,
                disabled = it.disabled?.container
            )
        },
        background = this.map {
            BasicStateStylingBlock(
                default = it.default.background,
                pressed = it.pressed?.background,
                hovered = it.hovered?.background,
                focussed = it.focussed?.background,
                disabled = it.disabled?.background
            )
        },
        border = this.map {
            BasicStateStylingBlock(
                default = it.default.border,
                pressed = it.pressed?.border,
                hovered = it.hovered?.border,
                focussed = it.focussed?.border,
                disabled = it.disabled?.border
            )
        },
        dimension = this.map {
            BasicStateStylingBlock(
                default = it.default.dimension,
                pressed = it.pressed?.dimension,
                hovered = it.hovered?.dimension,
                focussed = it.focussed?.dimension,
                disabled = it.disabled?.dimension
            )
        },
        flexChild = this.map {
            BasicStateStylingBlock(
                default = it.default.flexChild,
                pressed = it.pressed?.flexChild,
                hovered = it.hovered?.flexChild,
                focussed = it.focussed?.flexChild,
                disabled = it.disabled?.flexChild
            )
        },
        spacing = this.map {
            BasicStateStylingBlock(
                default = it.default.spacing,
                pressed = it.pressed?.spacing,
                hovered = it.hovered?.spacing,
                focussed = it.focussed?.spacing,
                disabled = it.disabled?.spacing
            )
        }
    )
    // Text styling is split per state in the same order and converted into per-state text
    // properties for the indicator text.
    val textModel = this.map {
        BasicStateStylingBlock(
            default = it.default.text,
            pressed = it.pressed?.text,
            hovered = it.hovered?.text,
            focussed = it.focussed?.text,
            disabled = it.disabled?.text
        )
    }.toTextStylingPropertiesStateBlock()

    // The text model shares the container properties and transition of the item. Its original text
    // is a fixed value because the bound indicator text is kept on the parent model's indicator
    // field. Order comes from the first entry's default flex child, defaulting to 0.
    return ProgressIndicatorItemStyleModel(
        properties = containerModel.properties,
        containerProperties = containerModel.containerProperties,
        styleTransition = transitionModel,
        indicatorText = TextModel.Basic(
            properties = containerModel.properties,
            styleTransition = transitionModel,
            contentDescription = null,
            order = this.getOrNull(0)?.default?.flexChild?.order ?: 0,
            propertiesList = textModel,
            originalText = BindData.Value("")
        )
    )
}
