/*
 * Tags the socket traffic of each request made on the calling thread, so Android's traffic
 * statistics can attribute it.
 */
package com.raltetia.network.di

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class TrafficStatsInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            TrafficStats.setThreadStatsTag(TRAFFIC_STATS_TAG)
            return chain.proceed(chain.request())
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }

    companion object {
        // Tag applied to the socket traffic of Rokt requests
        const val TRAFFIC_STATS_TAG = 0xBEEF
    }
}
