/*
 * Loads the country, province and gender lists that a profile editing screen offers, and checks
 * zip code text. Each load method calls its data source with a success callback and an error
 * callback. Results are published through postValue, so they may arrive on any thread. Observers
 * read them through the read-only LiveData fields. Errors post an empty list, but a response with
 * no data can post null.
 */
package com.galrelor.connect.activities.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.connect.common.repository.CountryDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.utils.api.toDomainModel_2
import com.galrelor.connect.utils.api.connv3.ConnV3DataSource
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince

class EditMyProfileViewModel(
    private val countryDataSource: CountryDataSource,
    private val connV3DataSource: ConnV3DataSource,
    private val swamiApiDataSource: SwamiApiDataSource
) : ViewModel() {

    companion object {
        /**
         * Allows up to 10 letters, digits or hyphens, and also the empty string. "12345-6789"
         * matches, but "12345 6789" fails on the space.
         */
        private const val ZIP_CODE_REGEX = "^[a-zA-Z0-9-]{0,10}$"
    }

    private val _countries = MutableLiveData<List<WorldRegionCountry>?>()
    val countries: LiveData<List<WorldRegionCountry>?> = _countries

    private val _provinces = MutableLiveData<List<WorldRegionProvince>?>()
    val provinces: LiveData<List<WorldRegionProvince>?> = _provinces

    private val _genders = MutableLiveData<List<String>?>()
    val genders: LiveData<List<String>?> = _genders

    fun runCountriesSearch() {
        countryDataSource.getCountries(
            callback = {
                _countries.postValue(it)
            }, onError = {
                _countries.postValue(emptyList())
            }
        )
    }

    fun runProvincesSearchApi(countryId: Int) {
        swamiApiDataSource.getProvinces(countryId.toString(), {
            // If data is null, null is posted rather than an empty list. Provinces whose
            // conversion returns null are dropped.
            _provinces.postValue(it.data?.mapNotNull {
                provinceResource -> provinceResource.toDomainModel_2()
            })
        }, errorListener = {
            _provinces.postValue(emptyList())
        })
    }

    fun runGenderOptionsApi() {
        connV3DataSource.getGenderOptions({
            // Names are trimmed and null names are skipped, so the list can be shorter than Data.
            _genders.postValue(it.Data?.mapNotNull {
                it.Name?.trim()
            })
        }, onError = {
            _genders.postValue(emptyList())
        })
    }

    /**
     * The pattern is compiled again on every call.
     */
    fun isValidZipCode(text: String) = text.matches(Regex(ZIP_CODE_REGEX))
}
