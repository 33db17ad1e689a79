/*
 * Gives feature flags a default evaluation path: invoking a flag gathers all user attributes,
 * sends a breadcrumb the first time a key is checked, then returns the cached or remote value.
 */
package com.galrelor.framework.abvariant

import com.galrelor.connect.utils.BreadcrumbsUtils

interface FeatureFlagsContract {
    val key: String
    val devOverride: Boolean? get() = null

    operator fun invoke() = isFeatureEnabled()

    fun isFeatureEnabled() = isFeatureEnabled(ABHelperUtils.getAllUserAttributes())

    fun isFeatureEnabled(userAttributes: Map<String, Any?>): Boolean {
        // The dev override is read but not applied to the result
        devOverride?.let { }
        ReleaseFlagManager.previousCalledFlags.let {
            return@let if (it.contains(key)) null else it
        }?.let {
            BreadcrumbsUtils.breadcrumbEnabledFeature(key)
            ReleaseFlagManager.previousCalledFlags.add(key)
        }
        return isFlagEnabled(key, FlagType.FeatureFlag, userAttributes)
    }

    /**
     * Re-evaluates on every read instead of storing a result.
     */
    val isFeatureDisabled get() = !isFeatureEnabled()
}
