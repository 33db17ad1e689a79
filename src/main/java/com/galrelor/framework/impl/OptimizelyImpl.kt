package com.galrelor.framework.impl

import android.content.Context
import com.galrelor.android.util.log.MBLog
import com.galrelor.framework.abvariant.FeatureFlagData
import com.galrelor.framework.abvariant.ReleaseFlagManager
import com.galrelor.framework.interfaces.ABTestFramework
import com.optimizely.ab.optimizelyjson.OptimizelyJSON
import org.json.JSONObject

/**
 * The app's A/B framework. The experimentation SDK's network side is not part of this build, so
 * it answers from the features it is given (none by default): every feature is off, variables and
 * variations are null and events only go to the debug log.
 */
class OptimizelyImpl(features: Map<String, FeatureFlagData> = emptyMap()) : ABTestFramework {
    private val features: Map<String, FeatureFlagData> = features.toMap()
    private var isUp = false

    override fun initialize(context: Context) {
        ReleaseFlagManager.featuresMap = features
        isUp = true
        MBLog.d(TAG, "A/B framework ready with ${features.size} features")
    }

    override fun isFrameworkUp(): Boolean = isUp

    override fun isFeatureEnabled(featureKey: String): Boolean = features[featureKey]?.enabled ?: false

    override fun isFeatureEnabled(featureKey: String, attributes: Map<String, Any?>): Boolean =
        isFeatureEnabled(featureKey)

    override fun getFeatureVariableString(featureKey: String, variableKey: String): String? =
        variable(featureKey, variableKey)?.toString()

    override fun getFeatureVariableString(featureKey: String, variableKey: String, attributes: Map<String, Any?>): String? =
        getFeatureVariableString(featureKey, variableKey)

    override fun getFeatureVariableBoolean(featureKey: String, variableKey: String): Boolean? =
        when (val value = variable(featureKey, variableKey)) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull()
            else -> null
        }

    override fun getFeatureVariableBoolean(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Boolean? =
        getFeatureVariableBoolean(featureKey, variableKey)

    override fun getFeatureVariableDouble(featureKey: String, variableKey: String): Double? =
        when (val value = variable(featureKey, variableKey)) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull()
            else -> null
        }

    override fun getFeatureVariableDouble(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Double? =
        getFeatureVariableDouble(featureKey, variableKey)

    override fun getFeatureVariableInt(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Int? =
        when (val value = variable(featureKey, variableKey)) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }

    override fun getFeatureVariableJSON(featureKey: String, variableKey: String): OptimizelyJSON? =
        when (val value = variable(featureKey, variableKey)) {
            is Map<*, *> -> OptimizelyJSON(value.entries.associate { it.key.toString() to it.value })
            is String -> try { OptimizelyJSON(value) } catch (e: Exception) { null }
            else -> null
        }

    override fun getAllFeatureVariables(featureKey: String): String? =
        features[featureKey]?.let { JSONObject(it.variables).toString() }

    override fun getAllFeatureVariables(featureKey: String, attributes: Map<String, Any?>): String? =
        getAllFeatureVariables(featureKey)

    override fun getEnabledFeatures(userId: Int, attributes: Map<String, String>): List<String> =
        features.values.filter { it.enabled }.map { it.key }

    override fun activate(experimentKey: String): String? = getVariation(experimentKey)

    override fun activate(experimentKey: String, attributes: Map<String, Any?>): String? = getVariation(experimentKey)

    override fun getVariation(featureTestKey: String): String? = features[featureTestKey]?.variation

    override fun track(eventName: String) {
        MBLog.d(TAG, "Tracking A/B event: $eventName")
    }

    override fun track(eventName: String, attributes: Map<String, Any?>) {
        MBLog.d(TAG, "Tracking A/B event: $eventName :: $attributes")
    }

    override fun getRunningExperimentsWithVariations(): JSONObject? {
        val experiments = JSONObject()
        features.values.forEach { feature -> feature.variation?.let { experiments.put(feature.key, it) } }
        return experiments
    }

    private fun variable(featureKey: String, variableKey: String): Any? = features[featureKey]?.variables?.get(variableKey)

    companion object {
        private const val TAG = "OptimizelyImpl"
    }
}
