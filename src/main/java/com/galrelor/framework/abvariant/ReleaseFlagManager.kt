/*
 * Keeps process-wide flag state: remote feature data, keys already breadcrumbed, and cached
 * results per FlagType.
 */
package com.galrelor.framework.abvariant

internal object ReleaseFlagManager {
    var featuresMap: Map<String, FeatureFlagData>? = null
    var previousCalledFlags: MutableSet<String> = mutableSetOf()
    var featureFlagsCache = mutableMapOf<String, Boolean>()
    var developmentFlagsCache = mutableMapOf<String, Boolean>()
}
