/*
 * Contract for loading countries, optionally forcing a network refresh or reading only from the
 * cache.
 */
package com.galrelor.connect.common.repository

import com.galrelor.domain.WorldRegionCountry

interface CountryDataSource {
    fun getCountries(callback: (List<WorldRegionCountry>) -> Unit,
                     onError: (Throwable) -> Unit,
                     forceRefresh: Boolean = false,
                     cacheOnly: Boolean = false)
}
