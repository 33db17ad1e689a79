/*
 * Builds a request payload by layering device and app details over a caller-supplied map.
 * buildFullAttributes is the only public entry point. It derives an attributes block (user agent,
 * OS, language, IP and its SHA-256 hex), a placement_details block and a custom_metadata block. It
 * then deep-merges them over the caller's map, so generated values replace matching keys while
 * sibling keys survive. It returns the merged map paired with placement_details.layout_id, which
 * can only come from the caller because the generated placement block holds just display_mode.
 */
package com.zalvilin.discosdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.zalvilin.discosdk.Placement
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale

object RequestPayloadBuilder {

    /**
     * Merges [other] into [base]; values from [other] win, except where both sides hold
     * string-keyed maps, which are merged recursively.
     */
    @Suppress("UNCHECKED_CAST")
    private fun deepMergingSafe(base: Map<String, Any?>, other: Map<String, Any?>): Map<String, Any?> {
        val merged = base.toMutableMap()
        for ((key, newValue) in other) {
            val existingValue = merged[key]
            merged[key] =
                if (existingValue is Map<*, *> && newValue is Map<*, *>) {
                    // Both maps must have only String keys to merge recursively. Otherwise the
                    // incoming map replaces the existing one whole.
                    val existing = asStringAnyMapOrNull(existingValue)
                    val incoming = asStringAnyMapOrNull(newValue)
                    if (existing != null && incoming != null) {
                        deepMergingSafe(existing, incoming)
                    } else {
                        newValue
                    }
                } else {
                    newValue
                }
        }
        return merged
    }

    /**
     * Only keys are checked, not values. An empty map passes the check, so it merges recursively.
     */
    private fun asStringAnyMapOrNull(map: Map<*, *>): Map<String, Any?>? =
        if (map.keys.all { it is String }) {
            @Suppress("UNCHECKED_CAST")
            map as Map<String, Any?>
        } else {
            null
        }

    private fun getRequestAttributes(userAttributes: Map<String, Any?>?): Map<String, Any?> {
        // Falls back to the SDK_INT number when RELEASE is null.
        val osVersion: String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()
        val defaultUserAgent = "Android/$osVersion"
        val language = Locale.getDefault().language.ifBlank { "en" }
        // A caller user_agent wins after trimming. A missing, non-String or blank value falls back
        // to the default, e.g. "Android/14".
        val userAgent = (userAttributes?.get("user_agent") as? String)?.trim().takeUnless { it.isNullOrEmpty() }
            ?: defaultUserAgent
        // A non-empty caller IP wins. Otherwise the device's first non-loopback IPv4 is used. If
        // none is found, both ip_address and ip_address_hash are dropped by withoutNulls.
        val resolvedIp =
            (userAttributes?.get("ip_address") as? String)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: getIpAddress()
        val hashedIp = resolvedIp?.let { sha256(it) }
        return withoutNulls(
            mapOf(
                "user_agent" to userAgent,
                "operating_system" to "Android",
                "operating_system_version" to osVersion,
                "ip_address" to resolvedIp,
                "ip_address_hash" to hashedIp,
                "platform_type" to "MOBILE",
                "language" to language,
            ),
        )
    }

    private fun getRequestCustomMetadata(
        context: Context,
        isSandbox: Boolean,
        flowSessionId: String?,
        longFlowSessionId: String?,
    ): Map<String, Any?> {
        val clientVersion = getHostAppVersionName(context)
        val payload = mutableMapOf<String, Any?>(
            "flow_session" to flowSessionId,
            "long_flow_session" to longFlowSessionId,
            "is_sandbox" to isSandbox,
        )
        // sdk_version is always set. client_version is added only when the host version name is
        // non-blank. Null session ids are dropped.
        payload["sdk_version"] = "1.0.4"
        if (!clientVersion.isNullOrBlank()) {
            payload["client_version"] = clientVersion
        }
        return withoutNulls(payload)
    }

    fun buildFullAttributes(
        context: Context,
        attributes: Map<String, Any?>,
        placement: Placement,
        isSandbox: Boolean,
        flowSessionId: String?,
        longFlowSessionId: String?,
    ): Pair<Map<String, Any?>, String?> {
        // The caller's own attributes block is read only for the user_agent and ip_address
        // overrides. If it is not a map it yields null and defaults apply, and the merge then
        // replaces it whole.
        @Suppress("UNCHECKED_CAST")
        val userAttributes = attributes["attributes"] as? Map<String, Any?>
        val fullAttributes =
            deepMergingSafe(
                attributes,
                mapOf(
                    "attributes" to getRequestAttributes(userAttributes),
                    "placement_details" to
                        mapOf(
                            "display_mode" to placement.attribute,
                        ),
                    "custom_metadata" to
                        getRequestCustomMetadata(
                            context = context,
                            isSandbox = isSandbox,
                            flowSessionId = flowSessionId,
                            longFlowSessionId = longFlowSessionId,
                        ),
                ),
            )

        // A non-String layout_id, or a missing one, gives null.
        val placementDetails = fullAttributes["placement_details"] as? Map<*, *>
        val layoutId =
            placementDetails?.get("layout_id") as? String

        return fullAttributes to layoutId
    }

    private fun getIpAddress(): String? =
        try {
            // Interfaces are taken in enumeration order. A null enumeration or any exception
            // yields null.
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.flatMap { Collections.list(it.inetAddresses) }
                ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress
        } catch (_: Exception) {
            null
        }

    private fun getHostAppVersionName(context: Context): String? =
        try {
            // Android 13 and later needs the PackageInfoFlags overload. Any failure, including an
            // unknown package, gives null.
            val packageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0),
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
            packageInfo.versionName
        } catch (_: Exception) {
            null
        }

    /**
     * Drops null-valued entries, narrowing the value type to non-null Any.
     */
    private fun withoutNulls(map: Map<String, Any?>): Map<String, Any> =
        map.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

    private fun sha256(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // Masking turns the signed byte into 0..255. Values below 16 get a leading zero so
            // each byte gives two hex digits, e.g. 10 becomes "0a", making 64 characters in all.
            val i = byte.toInt() and 0xff
            if (i < 0x10) sb.append('0')
            sb.append(Integer.toString(i, 16))
        }
        return sb.toString()
    }
}
