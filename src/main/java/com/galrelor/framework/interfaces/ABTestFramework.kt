package com.galrelor.framework.interfaces

import android.content.Context
import com.optimizely.ab.optimizelyjson.OptimizelyJSON
import org.json.JSONObject

/**
 * Interface for an AB Frameworks.
 **/
interface ABTestFramework {
    /**
     * Determines whether a Feature is enabled.
     * @param featureKey The string key of the Feature to get the enabled setting for.
     * @return The enabled status of the Feature or false upon error.
     */
    fun isFeatureEnabled(featureKey: String): Boolean

    /**
     * Determines whether a Feature is enabled. Sends event to Optimizely results listeners if
     * Feature is enabled.
     * @param featureKey The string key of the Feature to get the enabled setting for.
     * @param attributes A Map of attributes.
     * @return The enabled status of the Feature or false upon error.
     */
    fun isFeatureEnabled(featureKey: String, attributes: Map<String, Any?>): Boolean

    /**
     * Gets a Feature Variable value as a String given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableString(featureKey: String, variableKey: String): String?

    /**
     * Gets a Feature Variable value as a String given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableString(featureKey: String, variableKey: String, attributes: Map<String, Any?>): String?

    /**
     * Gets a Feature Variable value as a Boolean given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableBoolean(featureKey: String, variableKey: String): Boolean?

    /**
     * Gets a Feature Variable value as a Boolean given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableBoolean(featureKey: String,
                                  variableKey: String,
                                  attributes: Map<String, Any?>): Boolean?

    /**
     * Gets a Feature Variable value as a Double given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableDouble(featureKey: String, variableKey: String): Double?

    /**
     * Gets a Feature Variable value as a Double given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableDouble(featureKey: String, variableKey: String,
                                 attributes: Map<String, Any?>): Double?

    /**
     * Gets a Feature Variable value as a Int given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableInt(featureKey: String, variableKey: String,
                              attributes: Map<String, Any?>): Int?

    /**
     * Gets a Feature Variable value as a JSON object given a Feature key and Variable key.
     * @param featureKey The string key of the Feature the Variable is hooked up to.
     * @param variableKey The string key of the Variable.
     * @return The Variable value or null upon error.
     */
    fun getFeatureVariableJSON(featureKey: String, variableKey: String): OptimizelyJSON?

    /**
     * Gets all of the Variables of a Feature with their values, given the Feature key.
     *
     * @param featureKey The string key of the Feature the Variables are hooked up to.
     * @return The Variables and their values as a string or null upon error.
     */
    fun getAllFeatureVariables(featureKey: String): String?

    /**
     * Gets all of the Variables of a Feature with their values, given the Feature key.
     *
     * @param featureKey The string key of the Feature the Variables are hooked up to.
     * @param attributes the attributes Map
     * @return The Variables and their values as a string or null upon error.
     */
    fun getAllFeatureVariables(featureKey: String, attributes: Map<String, Any?>): String?

    /**
     * Get the list if features that are enabled for the user
     *
     * @return The list of the enabled features.  If none, empty list will be returned.
     * null if the Optimizely object or user Id is invalid.
     */
    fun getEnabledFeatures(userId: Int, attributes: Map<String, String>): List<String>

    /**
     * Triggers
     * 1. A network request to mark the experiment in context as Activated
     * 2. A Do nothing network request with event associated with the experiment key (experimentKey-view)
     * @param experimentKey The experiment to be activated
     * @return The variation the user was bucketed into
     */
    fun activate(experimentKey: String): String?

    /**
     * Gets the variation the user is bucketed into for the given experiment. The returned variation may be [null] if:
     * 1. A {@link ProjectConfig} model could not be instantiated from the datafile.
     * 2. The experiment key is not found or invalid.
     * 3. The experiment is not running.
     * 4. The user does not qualify for the experiment.
     * @param featureTestKey The key of the experiment to be activated
     * @return variation key indicating the variation that is bucketed for the user
     */
    fun getVariation(featureTestKey: String): String?

    fun initialize(context: Context)

    /**
     * Reports whether the framework is ready; unlike initialize it takes no Context, so it can be
     * queried from anywhere that holds this interface. What "up" requires is left to each
     * implementation.
     */
    fun isFrameworkUp(): Boolean

    /**
     * Tracks an event to measure against the experiment goals.
     * A network request to log the event with results
     * @param eventName String Name of the event to be tracked (Mandatory)
     */
    fun track(eventName: String)

    /**
     * Tracks an event along with attributes to do some targeting afterwards.
     * Triggers the same behaviour as [track].
     * Encoded attributes are added to the network call.
     * @param eventName String Name of the event to be tracked
     * @param attributes Map of mapping the attributes.
     */
    fun track(eventName: String, attributes: Map<String, Any?>)

    /**
     * Attribute-bearing form of activate; as with the single-argument form, the result is the key
     * of the variation the user was bucketed into, or null. Attributes here are a read-only
     * Map<String, Any?>, as for isFeatureEnabled, while getEnabledFeatures takes a
     * Map<String, String>.
     */
    fun activate(experimentKey: String, attributes: Map<String, Any?>): String?

    /**
     * returns active experiment IDs mapped to V5 variation IDs
     */
    fun getRunningExperimentsWithVariations(): JSONObject?
}
