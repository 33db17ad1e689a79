/*
 * Closed set of four singleton activity categories, with None among them.
 */
package com.galrelor.domain.explore

sealed class ActivityType {
    object Wellness : ActivityType()
    object Fitness : ActivityType()
    object Beauty : ActivityType()
    object None : ActivityType()
}
