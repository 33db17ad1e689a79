/*
 * Selects which ReleaseFlagManager cache isFlagEnabled reads and fills.
 */
package com.galrelor.framework.abvariant

internal enum class FlagType {
    FeatureFlag,
    DevelopmentFlag
}
