/*
 * Supplies the country list from the local cache and refetches it from the gateway when a refresh
 * is forced or the cache is stale, missing or too short. Fresh API results are written to the
 * cache along with a timestamp in shared preferences, which the staleness check reads on later
 * calls. A network failure falls back to whatever is cached before the error is reported.
 */
package com.galrelor.connect.common.repository

import com.android.volley.VolleyError
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.WorldRegionCountry
import java.util.concurrent.TimeUnit

class CountriesRepository(private val db: MbCacheService, private val gatewayService: SwamisAPI) : CountryDataSource {

    companion object {
        const val USA_COUNTRY_CODE = "US"
        private const val USA_COUNTRY_ID = 230
        private const val USA_COUNTRY_PHONE_CODE = 1
        const val USA_COUNTRY_NAME = "UNITED STATES"
        val USA_WRC =
            WorldRegionCountry(
                USA_COUNTRY_ID,
                USA_COUNTRY_NAME,
                USA_COUNTRY_CODE,
                USA_COUNTRY_PHONE_CODE
            )
        /**
         * Returned in place of an empty API result, so that response still yields one country.
         */
        @JvmField
        val DEFAULT_COUNTRY_LIST = listOf(USA_WRC) // This is intended as a failsafe in case the API
        // returns no data: a default list with USA in it.
    }

    /**
     * A cached list with fewer entries than this is treated as incomplete and triggers a refetch.
     */
    private val MINIMUM_COUNTRY_LIST_SIZE = 10
    private val CACHE_EXPIRE_TIME = TimeUnit.DAYS.toMillis(7) // 7 days

    override fun getCountries(
        callback: (List<WorldRegionCountry>) -> Unit,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean,
        cacheOnly: Boolean
    ) {
        val countries = db.cachedCountries

        // In cache-only mode neither callback fires when nothing is cached.
        if (cacheOnly) {
            countries?.let { (callback.invoke(it)) }
            return
        }

        // if cache is stale or countries is null or smaller than a minimum size we expect,
        // query the api for the countries again.
        if (forceRefresh || isCountryCacheStale() || countries == null || countries.size < MINIMUM_COUNTRY_LIST_SIZE) {
            getCountriesFromApi(callback, onError)
        } else {
            countries?.let { (callback.invoke(it)) }
        }
    }

    private fun getCountriesFromApi(
        callback: (List<WorldRegionCountry>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        gatewayService.getCountries({ response ->
            // Map JsonResources to App model
            val countries = response.data?.mapNotNull {
                it.toDomainModel()
            }
            countries?.also {
                db.setCountries(it)
                SharedPreferencesUtils.setCountryCacheDate(System.currentTimeMillis())
                // The empty list is still cached, but its size of 0 is below the minimum, so the
                // next call refetches.
                if (it.isEmpty()) callback.invoke(DEFAULT_COUNTRY_LIST)
                else callback.invoke(it)
            } ?: onError.invoke(VolleyError("API returned null Countries!"))
        }, { error ->
            val cachedCountries = db.cachedCountries
            cachedCountries?.let {
                callback.invoke(it)
            } ?: onError.invoke(error)
        })
    }

    /**
     * True when the last fetch is more than seven days old; for example, a cache date eight days
     * ago counts as stale.
     */
    private fun isCountryCacheStale(): Boolean =
        (SharedPreferencesUtils.getCountryCacheDate() < (System.currentTimeMillis() - CACHE_EXPIRE_TIME))

}
