/*
 * Decides whether a development flag is on. It starts from the declared release-ready value and
 * lowers it to false only when the remote state disables a key the framework knows about. It then
 * sends a breadcrumb the first time each key is checked.
 */
package com.galrelor.framework.abvariant

import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.data.services.locator.ServiceLocator

interface DevelopmentFlagContract {
    val key: String
    val localDebugFlagValue: Boolean
    val isReleaseReady: Boolean

    fun isFeatureEnabled(): Boolean {
        var isReleaseReady = isReleaseReady
        // isFlagEnabled runs first, so its value is cached even when the framework is down. For
        // example, declared true with remote false and the key in featuresMap returns false.
        if (!isFlagEnabled(key, FlagType.DevelopmentFlag)
            && ServiceLocator.abTestFramework.isFrameworkUp()
        ) {
            // A disabled flag that the framework knows about is not release ready
            ReleaseFlagManager.featuresMap?.containsKey(key)?.let {
                if (ReleaseFlagManager.featuresMap?.containsKey(key) != false) {
                    isReleaseReady = false
                }
            }
        }

        // previousCalledFlags is shared with FeatureFlagsContract, so each key gets at most one
        // breadcrumb across both flag kinds.
        ReleaseFlagManager.previousCalledFlags.let {
            return@let if (it.contains(key)) null else it
        }?.let {
            BreadcrumbsUtils.breadcrumbEnabledFeature(key)
            ReleaseFlagManager.previousCalledFlags.add(key)
        }
        return isReleaseReady
    }
}
