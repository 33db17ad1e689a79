/*
 * Puts the SDK behind the ABTestFramework interface so callers never touch it directly. initialize
 * fetches the datafile on OkHttp's background thread and builds a client from it. It then fills
 * ReleaseFlagManager.featuresMap with one default entry per feature, and only after that publishes
 * the client to the optimizely field. Every query reads that field once and falls back to false,
 * null or an empty result while it is null, so calls made before the fetch completes return at
 * once.
 */
package com.galrelor.framework.impl

import android.content.Context
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.UserUtils
import com.galrelor.framework.abvariant.FeatureFlagData
import com.galrelor.framework.abvariant.ReleaseFlagManager
import com.galrelor.framework.interfaces.ABTestFramework
import com.optimizely.ab.Optimizely
import com.optimizely.ab.optimizelyjson.OptimizelyJSON
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The app's A/B framework: the experimentation SDK decides each feature, variable and variation
 * for the signed-in user (UserUtils.uniqueUserId) and the attributes passed, from the datafile of
 * the app's SDK key that initialize fetches. Until the datafile is in, or where it can't be
 * fetched, every feature is off and variables and variations are null. Events only go to the
 * debug log.
 */
class OptimizelyImpl : ABTestFramework {
    @Volatile
    private var optimizely: Optimizely? = null

    override fun initialize(context: Context) {
        // Drops any earlier client, so isFrameworkUp reports false again until this fetch
        // succeeds.
        optimizely = null
        val request = Request.Builder().url(Endpoint.local(DATAFILE_URL)).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                MBLog.e(TAG, "A/B datafile not fetched: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; a non-2xx status or a missing body yields null, which
                // logs the status and leaves the framework down.
                val datafile = response.use { if (it.isSuccessful) it.body?.string() else null }
                    ?: return MBLog.e(TAG, "A/B datafile not fetched: HTTP ${response.code}")
                val client = Optimizely.builder().withDatafile(datafile)
                    .withEventHandler { MBLog.d(TAG, "A/B event: ${it.body}") }.build()
                // A datafile the SDK cannot parse gives an invalid client, which is dropped, so
                // featuresMap and the field stay as they were.
                if (!client.isValid) return MBLog.e(TAG, "A/B datafile not readable")
                // Each feature key maps to a FeatureFlagData with its defaults (off, no variation,
                // no variables), not to what the SDK decides for the user.
                ReleaseFlagManager.featuresMap = client.optimizelyConfig!!.featuresMap.keys.associateWith { FeatureFlagData(it) }
                // Assigned after featuresMap, so once isFrameworkUp reports true the map is
                // already filled.
                optimizely = client
                MBLog.d(TAG, "A/B framework ready with ${ReleaseFlagManager.featuresMap?.size} features")
            }
        })
    }

    override fun isFrameworkUp(): Boolean = optimizely != null

    /**
     * Each overload without attributes passes an empty map to the overload that takes them.
     */
    override fun isFeatureEnabled(featureKey: String): Boolean = isFeatureEnabled(featureKey, emptyMap())

    /**
     * The user id is read from UserUtils at each call, so a change of user takes effect on the
     * next query.
     */
    override fun isFeatureEnabled(featureKey: String, attributes: Map<String, Any?>): Boolean =
        optimizely?.isFeatureEnabled(featureKey, userId(), attributes) ?: false

    override fun getFeatureVariableString(featureKey: String, variableKey: String): String? =
        getFeatureVariableString(featureKey, variableKey, emptyMap())

    override fun getFeatureVariableString(featureKey: String, variableKey: String, attributes: Map<String, Any?>): String? =
        optimizely?.getFeatureVariableString(featureKey, variableKey, userId(), attributes)

    override fun getFeatureVariableBoolean(featureKey: String, variableKey: String): Boolean? =
        getFeatureVariableBoolean(featureKey, variableKey, emptyMap())

    override fun getFeatureVariableBoolean(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Boolean? =
        optimizely?.getFeatureVariableBoolean(featureKey, variableKey, userId(), attributes)

    override fun getFeatureVariableDouble(featureKey: String, variableKey: String): Double? =
        getFeatureVariableDouble(featureKey, variableKey, emptyMap())

    override fun getFeatureVariableDouble(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Double? =
        optimizely?.getFeatureVariableDouble(featureKey, variableKey, userId(), attributes)

    override fun getFeatureVariableInt(featureKey: String, variableKey: String, attributes: Map<String, Any?>): Int? =
        optimizely?.getFeatureVariableInteger(featureKey, variableKey, userId(), attributes)

    /**
     * Decided without attributes, as is getVariation below.
     */
    override fun getFeatureVariableJSON(featureKey: String, variableKey: String): OptimizelyJSON? =
        optimizely?.getFeatureVariableJSON(featureKey, variableKey, userId())

    override fun getAllFeatureVariables(featureKey: String): String? = getAllFeatureVariables(featureKey, emptyMap())

    /**
     * The SDK's JSON object is returned in its string form, or null while down.
     */
    override fun getAllFeatureVariables(featureKey: String, attributes: Map<String, Any?>): String? =
        optimizely?.getAllFeatureVariables(featureKey, userId(), attributes)?.toString()

    /**
     * Uses the caller's numeric id as a decimal string rather than uniqueUserId, with attributes
     * limited to strings.
     */
    override fun getEnabledFeatures(userId: Int, attributes: Map<String, String>): List<String> =
        optimizely?.getEnabledFeatures(userId.toString(), attributes) ?: emptyList()

    override fun activate(experimentKey: String): String? = activate(experimentKey, emptyMap())

    /**
     * Returns the key of the user's variation, or null when there is none or while the framework
     * is down.
     */
    override fun activate(experimentKey: String, attributes: Map<String, Any?>): String? =
        optimizely?.activate(experimentKey, userId(), attributes)?.key

    override fun getVariation(featureTestKey: String): String? = optimizely?.getVariation(featureTestKey, userId())?.key

    override fun track(eventName: String) = track(eventName, emptyMap())

    override fun track(eventName: String, attributes: Map<String, Any?>) {
        // Logged even while the framework is down, when the SDK call below is skipped.
        MBLog.d(TAG, "Tracking A/B event: $eventName :: $attributes")
        optimizely?.track(eventName, userId(), attributes)
    }

    /**
     * Maps each experiment id in the datafile to the id of the user's variation, leaving out
     * experiments with no variation; while down it returns an empty object, not null.
     */
    override fun getRunningExperimentsWithVariations(): JSONObject? {
        val experiments = JSONObject()
        val client = optimizely ?: return experiments
        client.optimizelyConfig?.experimentsMap?.values?.forEach { experiment ->
            client.getVariation(experiment.key, userId())?.let { experiments.put(experiment.id, it.id) }
        }
        return experiments
    }

    private fun userId(): String = UserUtils.uniqueUserId

    companion object {
        private const val TAG = "OptimizelyImpl"

        /** The SDK key's datafile on the service's CDN; Endpoint.local sends it to the stand-in servers. */
        private const val DATAFILE_URL = "https://cdn.optimizely.com/datafiles/android-app-sdk-key.json"
    }
}
