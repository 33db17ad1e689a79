/*
 * Adds a fixed set of JSON, SDK, device, app-config and locale headers to each outgoing request,
 * then passes the rebuilt request on down the OkHttp chain. Locale, OS version and config values
 * are read again on every call.
 */
package com.raltetia.network.di

import android.content.Context
import android.os.Build
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.core.utilities.Utils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class RequestHeaderInterceptor(
    private val appConfig: PartnerAppConfig,
    private val context: Context
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("Accept", "application/json")
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("rokt-sdk-version", "4.7.0")
        requestBuilder.addHeader("rokt-layout-schema-version", "2.1")
        requestBuilder.addHeader("rokt-os-type", "Android")
        // Only the first locale in the list is sent, in Locale.toString form such as en_US.
        val locale = context.resources.configuration.locales[0].toString()
        requestBuilder.addHeader("rokt-os-version", Build.VERSION.RELEASE)
        // Device name and app version pass through stripNonAscii because OkHttp rejects header
        // values that contain non-ASCII characters.
        requestBuilder.addHeader("rokt-device-model", Utils.stripNonAscii(Utils.getDeviceName()))
        requestBuilder.addHeader("rokt-package-name", appConfig.clientPackageName)
        requestBuilder.addHeader("rokt-package-version", Utils.stripNonAscii(appConfig.appVersion))
        requestBuilder.addHeader("rokt-tag-id", appConfig.roktTagId)
        requestBuilder.addHeader("rokt-sdk-framework-type", appConfig.frameworkType)
        requestBuilder.addHeader("rokt-ui-locale", locale)
        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }
}
