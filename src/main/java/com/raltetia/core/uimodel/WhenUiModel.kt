/*
 * Converts a layout "when" block into a UI model and decides whether its content should apply for
 * the current device and offer state. toWhenUiModel maps the breakpoints, predicates, children,
 * and fade transitions once. evaluate then hands the stored predicates and breakpoint table to
 * evaluatePredicates. For each predicate, evaluatePredicates derives a device-side value and a
 * predicate-side value, then applies that predicate's condition. The result is true only when no
 * predicate yields false, so an empty predicate list evaluates to true.
 */
package com.raltetia.core.uimodel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.model.layout.BooleanCondition
import com.raltetia.core.model.layout.EqualityCondition
import com.raltetia.core.model.layout.ExistenceCondition
import com.raltetia.core.model.layout.InTransition
import com.raltetia.core.model.layout.OrderableCondition
import com.raltetia.core.model.layout.OutTransition
import com.raltetia.core.model.layout.PredicateModel
import com.raltetia.core.model.layout.WhenHidden
import com.raltetia.core.model.layout.WhenModel

/**
 * Children are converted with the same dark-mode flag as the parent. A null transition, or a null
 * in or out list, produces None. isFunctionallyHidden is true only for WhenHidden.Functionally.
 */
fun WhenModel.toWhenUiModel(isDarkModeEnabled: Boolean) = WhenUiModel(
    null,
    breakpoints = breakpoints.transformBreakpoints(),
    predicates = predicates.map { it.toPredicateUiModel() },
    children = children.map { it.toUiModel(isDarkModeEnabled) },
    isDarkModeEnabled = isDarkModeEnabled,
    enterTransition = toEnterTransitionUiModel(transition?.inTransition),
    exitTransition = toExitTransitionUiModel(transition?.outTransition),
    isFunctionallyHidden = hide == WhenHidden.Functionally
)

/**
 * Evaluates against this model's own predicates and breakpoint table. Because creativeCopy
 * defaults to empty, an Exists creative-copy predicate fails unless copy is passed in.
 */
fun WhenUiModel.evaluate(
    dpSize: DpSize,
    offerPosition: Int,
    totalOffer: Int,
    viewableItems: Int,
    isDarkModeEnabled: Boolean,
    customStateMap: Map<String, Int>,
    creativeCopy: Map<String, String> = emptyMap()
) = evaluatePredicates(
    predicates = predicates,
    dpSize = dpSize,
    offerPosition = offerPosition,
    totalOffer = totalOffer,
    viewableItems = viewableItems,
    isDarkModeEnabled = isDarkModeEnabled,
    breakpoints = breakpoints,
    customStateMap = customStateMap,
    creativeCopy = creativeCopy
)

// All predicates must hold for the result to be true
fun evaluatePredicates(
    predicates: List<PredicateUiModel>,
    dpSize: DpSize,
    offerPosition: Int,
    totalOffer: Int,
    viewableItems: Int,
    isDarkModeEnabled: Boolean,
    breakpoints: Map<BreakPointUiModel, Int>,
    customStateMap: Map<String, Int>,
    creativeCopy: Map<String, String> = emptyMap()
) = predicates
    .map { predicate ->
        val deviceValue = when (predicate) {
            is PredicateUiModel.BreakpointUiModel -> dpSize.width.value.toInt()
            is PredicateUiModel.PositionUiModel -> offerPosition
            is PredicateUiModel.ProgressionUiModel -> (offerPosition.toDouble() / viewableItems).toInt()
            is PredicateUiModel.DarkModelUiModel -> if (predicate.value) 1 else 0
            is PredicateUiModel.CustomStateUiModel -> customStateMap[predicate.key] ?: 0
            else -> null
        }
        // A breakpoint predicate names a breakpoint, which is resolved to a width through the
        // breakpoints map. An unknown name or an unmapped breakpoint gives null, which fails the
        // check. Progression compares pages: the device page is offerPosition / viewableItems,
        // truncated. For example, position 5 with 2 viewable gives page 2, and a predicate of -1
        // with 7 offers gives 7/2 = 3 pages, normalised to 3 + (-1) = 2. With zero viewableItems
        // the double quotient is infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
        val predicateValue = when (predicate) {
            is PredicateUiModel.BreakpointUiModel -> BreakPointUiModel.from(predicate.value)?.let { breakpoints[it] }
            is PredicateUiModel.ProgressionUiModel -> predicate.value.toInt().getNormalisedProgression(
                (totalOffer.toDouble() / viewableItems).toInt()
            )
            is PredicateUiModel.PositionUiModel -> predicate.value?.toInt()?.getNormalisedPosition(totalOffer)
            is PredicateUiModel.CustomStateUiModel -> predicate.value
            else -> null
        }
        // For dark mode, the device value only re-encodes predicate.value, so the check
        // effectively compares predicate.value with isDarkModeEnabled. A custom-state key missing
        // from the map counts as 0. Static strings compare the predicate's own input with its
        // value and ignore device state.
        when (predicate) {
            is PredicateUiModel.BreakpointUiModel -> predicate.condition.evaluate(deviceValue, predicateValue)
            is PredicateUiModel.DarkModelUiModel -> predicate.condition.evaluate(deviceValue == 1, isDarkModeEnabled)
            is PredicateUiModel.PositionUiModel -> predicate.condition.evaluate(deviceValue, predicateValue)
            is PredicateUiModel.ProgressionUiModel -> predicate.condition.evaluate(deviceValue as Int, predicateValue)
            is PredicateUiModel.CreativeCopyUiModel -> predicate.condition.evaluate(creativeCopy[predicate.value])
            is PredicateUiModel.StaticBooleanUiModel -> predicate.condition.evaluate(predicate.value)
            is PredicateUiModel.CustomStateUiModel -> predicate.condition.evaluate(deviceValue, predicateValue)
            is PredicateUiModel.StaticStringUiModel -> predicate.condition.evaluate(predicate.input, predicate.value)
        }
    }
    .contains(false)
    .not()

/**
 * A null on either side returns false for every condition, including IsNot. This makes a missing
 * breakpoint or a null position predicate fail rather than pass.
 */
private fun OrderableWhenUiCondition.evaluate(deviceValue: Int?, predicateValue: Int?): Boolean {
    return when {
        deviceValue == null || predicateValue == null -> false
        // Position example: a predicate of -1 with totalOffer 5 normalises to 4, so Is matches
        // only offerPosition 4.
        this == OrderableWhenUiCondition.Is -> deviceValue == predicateValue
        this == OrderableWhenUiCondition.IsNot -> deviceValue != predicateValue
        this == OrderableWhenUiCondition.IsBelow -> deviceValue < predicateValue
        this == OrderableWhenUiCondition.IsAbove -> deviceValue > predicateValue
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Used for dark mode, where both sides are always known booleans.
 */
private fun EqualityWhenUiCondition.evaluate(deviceValue: Boolean, predicateValue: Boolean): Boolean {
    return when (this) {
        EqualityWhenUiCondition.Is -> deviceValue == predicateValue
        EqualityWhenUiCondition.IsNot -> deviceValue != predicateValue
    }
}

/**
 * The device side is nullable because a static-string input may be absent. With IsNot, a null
 * input differs from any value and so passes.
 */
private fun EqualityWhenUiCondition.evaluate(deviceValue: String?, predicateValue: String): Boolean {
    return when (this) {
        EqualityWhenUiCondition.Is -> deviceValue == predicateValue
        EqualityWhenUiCondition.IsNot -> deviceValue != predicateValue
    }
}

/**
 * An empty string counts the same as a missing one. Exists therefore needs non-empty copy for the
 * key.
 */
private fun ExistenceWhenUiCondition.evaluate(value: String?): Boolean {
    return when (this) {
        ExistenceWhenUiCondition.Exists -> value.isNullOrEmpty().not()
        ExistenceWhenUiCondition.NotExists -> value.isNullOrEmpty()
    }
}

/**
 * Static boolean predicates have no device input, so the condition alone decides the result.
 */
private fun BooleanWhenUiCondition.evaluate(value: Boolean): Boolean {
    return when (this) {
        BooleanWhenUiCondition.IsTrue -> value
        BooleanWhenUiCondition.IsFalse -> value.not()
    }
}

// Negative values count back from the last page
private fun Int.getNormalisedProgression(totalPages: Int) = if (this < 0) totalPages + this else this

// Negative values count back from the last offer
private fun Int.getNormalisedPosition(totalScreenOffer: Int) = if (this < 0) totalScreenOffer + this else this

/**
 * Each domain predicate maps to the matching UI variant, with its condition converted to the UI
 * enum. Values and keys are copied across unchanged, and normalisation happens later, at
 * evaluation time.
 */
fun PredicateModel.toPredicateUiModel(): PredicateUiModel {
    return when (this) {
        is PredicateModel.Breakpoint -> PredicateUiModel.BreakpointUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.Position -> PredicateUiModel.PositionUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.Progression -> PredicateUiModel.ProgressionUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.DarkModel -> PredicateUiModel.DarkModelUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.CreativeCopy -> PredicateUiModel.CreativeCopyUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.StaticBoolean -> PredicateUiModel.StaticBooleanUiModel(condition.toWhenUiCondition(), value)
        is PredicateModel.CustomState -> PredicateUiModel.CustomStateUiModel(condition.toWhenUiCondition(), key, value)
        is PredicateModel.StaticString -> PredicateUiModel.StaticStringUiModel(condition.toWhenUiCondition(), input, value)
    }
}

/**
 * One-to-one mapping, so the UI evaluators see the same four comparisons as the layout model.
 */
private fun OrderableCondition.toWhenUiCondition(): OrderableWhenUiCondition {
    return when (this) {
        OrderableCondition.Is -> OrderableWhenUiCondition.Is
        OrderableCondition.IsNot -> OrderableWhenUiCondition.IsNot
        OrderableCondition.IsBelow -> OrderableWhenUiCondition.IsBelow
        OrderableCondition.IsAbove -> OrderableWhenUiCondition.IsAbove
    }
}

/**
 * Shared by dark-mode and static-string predicates, which both use only Is and IsNot.
 */
private fun EqualityCondition.toWhenUiCondition(): EqualityWhenUiCondition {
    return when (this) {
        EqualityCondition.Is -> EqualityWhenUiCondition.Is
        EqualityCondition.IsNot -> EqualityWhenUiCondition.IsNot
    }
}

/**
 * Used by creative-copy predicates.
 */
private fun ExistenceCondition.toWhenUiCondition(): ExistenceWhenUiCondition {
    return when (this) {
        ExistenceCondition.Exists -> ExistenceWhenUiCondition.Exists
        ExistenceCondition.NotExists -> ExistenceWhenUiCondition.NotExists
    }
}

/**
 * Used by static-boolean predicates.
 */
private fun BooleanCondition.toWhenUiCondition(): BooleanWhenUiCondition {
    return when (this) {
        BooleanCondition.IsTrue -> BooleanWhenUiCondition.IsTrue
        BooleanCondition.IsFalse -> BooleanWhenUiCondition.IsFalse
    }
}

/**
 * Fades are combined with the plus operator, starting from None. A list of two fades therefore
 * merges both specs, and a null or empty list leaves None. Each fade uses a tween lasting its
 * duration in milliseconds.
 */
private fun toEnterTransitionUiModel(transitions: List<InTransition>?): EnterTransition {
    var enterTransition: EnterTransition = EnterTransition.None
    transitions?.forEach {
        when (it) {
            is InTransition.FadeInTransition -> enterTransition += fadeIn(animationSpec = tween(it.duration))
        }
    }
    return enterTransition
}

/**
 * Mirrors the enter case: fade-outs are combined onto None, so a null or empty list yields no exit
 * animation.
 */
private fun toExitTransitionUiModel(transitions: List<OutTransition>?): ExitTransition {
    var exitTransition: ExitTransition = ExitTransition.None
    transitions?.forEach {
        when (it) {
            is OutTransition.FadeOutTransition -> exitTransition += fadeOut(animationSpec = tween(it.duration))
        }
    }
    return exitTransition
}
