/*
 * Adds JSON and identifying headers to each request that passes through this OkHttp interceptor.
 * The values come from the platform build info, the device helpers and the module's app config,
 * and they are read again on every call. The request is then rebuilt through New Relic's OkHttp
 * instrumentation and passed on down the chain.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import android.os.Build

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.Utils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RequestHeaderInterceptor(
    private val logger: Logger,
    private val module: AppModule
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        logger.log("NETWORK", "LAUNCHING REQUEST")
        // addHeader appends, so a header with the same name already on the request gains a second
        // value. Non-ASCII characters are stripped from the device model and app version because
        // OkHttp rejects such header values, and a null device name becomes N/A.
        val builder: Request.Builder = chain
            .request()
            .newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeader("rokt-sdk-version", "4.7.0")
            .addHeader("rokt-os-type", "Android")
            .addHeader("rokt-os-version", Build.VERSION.RELEASE)
            .addHeader(
                "rokt-device-model",
                Utils.deviceName?.let { Utils.stripNonAscii(it) } ?: "N/A"
            )
            .addHeader(
                "rokt-package-name",
                module.appConfig.clientPackageName
            )
            .addHeader(
                "rokt-package-version",
                Utils.stripNonAscii(module.appConfig.appVersion)
            )
            .addHeader("rokt-tag-id", module.appConfig.roktTagId)
            .addHeader(
                "rokt-sdk-framework-type",
                getFrameworkType(module.appConfig.frameworkType)
            )
            .addHeader(
                "rokt-ui-locale",
                module.appConfig.application.resources.configuration.locales.get(0).toString()
            )
        // Built through the New Relic wrapper so the request is instrumented
        val request = OkHttp3Instrumentation.build(builder)
        // The response, or any IOException, comes straight from the rest of the chain.
        return chain.proceed(request)
    }
}
