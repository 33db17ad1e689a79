/*
 * Holds the HTTP client and API environment the pick-a-spot screens use, and builds their
 * repository from them.
 */
package com.galrelor.pickaspot.ui.di

import com.galrelor.android.util.log.MBLog
import com.galrelor.pickaspot.api.PickASpotApi
import com.galrelor.pickaspot.api.PickASpotRepository
import com.galrelor.pickaspot.domain.service.PickASpotRepository
import okhttp3.OkHttpClient

/**
 * What the pick-a-spot screens take from the app: set once at start (ConnectApp).
 */
object LibraryDependencies {
    var okHttpClient: OkHttpClient = OkHttpClient()
    var apiEnvironment: PickASpotApi.Environment = PickASpotApi.Environment.PROD

    /**
     * A new repository is built on every read from the current values, so a change applies only to
     * later reads.
     */
    val repository: PickASpotRepository
        get() = PickASpotRepository(okHttpClient, apiEnvironment)

    fun setupLogging() {
        PickASpotApi.logger = { MBLog.d("PickASpot", it) }
    }
}
