@file:JvmName("FitnessSearchFragmentDomainKt")

package com.galrelor.connect.fragments.search

import kotlin.text.capitalize

/**
 * Null input gives null. Kickboxing entries are dropped because any entry starting with boxing
 * already maps to the combined "Boxing / kickboxing" label.
 */
internal fun Set<String>?.toAcceptedValuesList(): List<String>? {
    return this?.mapNotNull {
        when {
            it.equals("pole fitness", true) ->
                "Pole Fitness"
            it.trim().startsWith("boxing", true) ->
                "Boxing / kickboxing"
            it.trim().startsWith("kickboxing", true) ->
                null
            it.equals("CrossFit®", true) ->
                "Crossfit"
            else ->
                it.trim().capitalize()
        }
    }
}
