package com.galrelor.framework.abvariant

/**
 * One feature as the A/B framework knows it: whether it is on, the variation the user is in, and
 * its variables by key.
 */
data class FeatureFlagData(
    val key: String,
    val enabled: Boolean = false,
    val variation: String? = null,
    val variables: Map<String, Any?> = emptyMap()
)
