/*
 * Implements ABTestFramework with fixed answers plus a process-wide override table that callers
 * fill through the companion object. Lookups key the table by a feature key paired with a variable
 * key, using null as the variable key for feature on/off flags. Each typed getter casts the stored
 * value with as?, so a missing entry or a wrong type yields null, or false for isFeatureEnabled.
 * Attribute arguments are ignored throughout, and experiment, tracking and JSON queries return
 * null, empty results or nothing.
 */
package com.galrelor.framework.impl

import android.content.Context
import com.galrelor.framework.interfaces.ABTestFramework
import com.optimizely.ab.optimizelyjson.OptimizelyJSON
import org.json.JSONObject

class MockABTestFramework : ABTestFramework {
    override fun initialize(context: Context) {}
    override fun isFrameworkUp(): Boolean = true

    override fun activate(experimentKey: String): String? {
        return null
    }

    override fun activate(experimentKey: String, attributes: Map<String, Any?>): String? {
        return null
    }

    override fun getVariation(featureTestKey: String): String? {
        return null
    }

    override fun isFeatureEnabled(featureKey: String): Boolean {
        // Reads the entry under (featureKey, null); e.g. after setFlagsOverride(mapOf(Pair("x",
        // null) to true)) this returns true for "x" and false for every other key.
        return (featureFlagsOverride[Pair(featureKey, null)] as? Boolean)?: false
    }

    override fun isFeatureEnabled(featureKey: String, attributes: Map<String, Any?>): Boolean {
        return (featureFlagsOverride[Pair(featureKey, null)] as? Boolean) ?: false
    }

    override fun getAllFeatureVariables(featureKey: String): String? {
        return null
    }

    override fun getAllFeatureVariables(featureKey: String, attributes: Map<String, Any?>): String? {
        return null
    }

    override fun getFeatureVariableString(featureKey: String, variableKey: String): String? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? String
    }

    override fun getFeatureVariableString(
        featureKey: String,
        variableKey: String,
        attributes: Map<String, Any?>
    ): String? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? String
    }

    override fun getFeatureVariableDouble(featureKey: String, variableKey: String): Double? {
        // A value stored as Int is not a Double, so an override of 5 under ("x", "limit") reads as
        // null here but as 5 from getFeatureVariableInt.
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? Double
    }

    override fun getFeatureVariableDouble(
        featureKey: String,
        variableKey: String,
        attributes: Map<String, Any?>
    ): Double? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? Double
    }

    override fun getFeatureVariableInt(
        featureKey: String,
        variableKey: String,
        attributes: Map<String, Any?>
    ): Int? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? Int
    }

    override fun getFeatureVariableBoolean(featureKey: String, variableKey: String): Boolean? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? Boolean
    }

    override fun getFeatureVariableBoolean(
        featureKey: String,
        variableKey: String,
        attributes: Map<String, Any?>
    ): Boolean? {
        return featureFlagsOverride[Pair(featureKey, variableKey)] as? Boolean
    }

    override fun getRunningExperimentsWithVariations(): JSONObject = JSONObject()

    override fun track(eventName: String) {}
    override fun track(eventName: String, attributes: Map<String, Any?>) {}

    override fun getEnabledFeatures(userId: Int, attributes: Map<String, String>): List<String> {
        return emptyList()
    }

    override fun getFeatureVariableJSON(featureKey: String, variableKey: String): OptimizelyJSON? {
        return null
    }

    companion object {
        const val CITY_VALUE = "Sacramento"
        const val STATE_VALUE = "California"
        const val COUNTRY_VALUE = "UNITED STATES"
        /**
         * Held in the companion, so one table is shared by every instance and persists until it is
         * replaced or cleared.
         */
        private var featureFlagsOverride: MutableMap<Pair<String, String?>, Any?> = mutableMapOf()
        fun setFlagsOverride(featureFlags: Map<Pair<String, String?>, Any?>) {
            // Replaces the table with a mutable copy, so later changes to the caller's map do not
            // reach it and all earlier overrides are dropped.
            featureFlagsOverride = featureFlags.toMutableMap()
        }

        fun clearFlagsOverride() {
            featureFlagsOverride.clear()
        }
    }
}
