/*
 * Loads key strings per country and environment once from a JSON raw resource, then looks them up
 * ignoring case. The first lookup triggers the parse. The resulting list is cached for the
 * lifetime of this instance.
 */
package com.galrelor.connect.utils

import android.content.Context
import com.galrelor.connect.R
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

class PaymentKeyManager(private val context: Context) {

    /**
     * Parsed on first access only. An empty or partial list from a failed parse stays cached, so
     * later lookups return null instead of retrying.
     */
    private val keys: List<KeyInfo> by lazy {
        loadKeysFromConfig()
    }

    private fun loadKeysFromConfig(): List<KeyInfo> {
        val keysList = mutableListOf<KeyInfo>()

        try {
            val inputStream = context.resources.openRawResource(R.raw.keys)
            val jsonText = inputStream.bufferedReader(Charset.defaultCharset()).use { it.readText() }
            val jsonObject = JSONObject(jsonText)
            val keysArray = jsonObject.getJSONArray("keys")

            for (i in 0 until keysArray.length()) {
                val keyObject = keysArray.getJSONObject(i)
                val country = keyObject.getString("country")
                val environment = keyObject.getString("environment")
                val key = keyObject.getString("key")
                keysList.add(KeyInfo(country, environment, key))
            }

        } catch (e: IOException) {
            // Entries added before a JSON error are kept, so a malformed third entry still leaves
            // the first two usable.
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return keysList
    }

    fun getKeyForCountryAndEnvironment(country: String, environment: String): String? {
        // The first entry matching both country and environment wins. Later duplicates are never
        // returned.
        return keys.find {
            it.country.equals(
                country,
                ignoreCase = true
            ) && it.environment.equals(environment, ignoreCase = true)
        }?.key
    }

    data class KeyInfo(val country: String, val environment: String, val key: String)
}
