/*
 * Resolves a flag key to a Boolean through a cache kept per FlagType. The remote A/B framework is
 * asked only on a miss, and its answer is stored.
 */
package com.galrelor.framework.abvariant

import com.galrelor.data.services.locator.ServiceLocator

internal fun isFlagEnabled(key: String, flagType: FlagType): Boolean {
    val flagsCache = when (flagType) {
        FlagType.FeatureFlag -> ReleaseFlagManager.featureFlagsCache
        FlagType.DevelopmentFlag -> ReleaseFlagManager.developmentFlagsCache
    }
    return flagsCache.takeIf {
        it.containsKey(key)
    }?.get(key) ?: ServiceLocator.abTestFramework.isFeatureEnabled(key).also {
        flagsCache[key] = it
    }
}

internal fun isFlagEnabled(key: String, flagType: FlagType, userAttributes: Map<String, Any?>): Boolean {
    val flagsCache = when (flagType) {
        FlagType.FeatureFlag -> ReleaseFlagManager.featureFlagsCache
        FlagType.DevelopmentFlag -> ReleaseFlagManager.developmentFlagsCache
    }
    return flagsCache.takeIf {
        it.containsKey(key)
    }?.get(key) ?: ServiceLocator.abTestFramework.isFeatureEnabled(key, userAttributes).also {
        flagsCache[key] = it
    }
}
