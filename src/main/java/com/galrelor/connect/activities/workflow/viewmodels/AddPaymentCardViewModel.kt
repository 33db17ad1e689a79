/*
 * Holds the country and province lists for a card entry form as LiveData, filled by lookups
 * through the two injected sources. Each search posts its result, or an empty list when the source
 * reports failure, so an observer always receives a value. postValue works from any thread, so the
 * callbacks need not run on the main thread.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.repository.CountriesRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.utils.api.toDomainModel_2
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince

class AddPaymentCardViewModel(
        private val countriesRepository: CountriesRepository,
        private val provinceDataSource: SwamiApiDataSource
) : ViewModel() {

    private val _countries = MutableLiveData<List<WorldRegionCountry>>()
    val countries: LiveData<List<WorldRegionCountry>> = _countries

    private val _provinces = MutableLiveData<List<WorldRegionProvince>>()
    val provinces: LiveData<List<WorldRegionProvince>> = _provinces

    fun runCountriesSearch() {
        countriesRepository.getCountries({
            _countries.postValue(it)
        }, {
            _countries.postValue(emptyList())
        })
    }

    fun runProvincesSearchApi(countryId: Int) {
        provinceDataSource.getProvinces(countryId.toString(), {
            // A null data payload posts null rather than an empty list, and mapNotNull drops any
            // province whose conversion yields null.
            val result =  it.data?.mapNotNull { province ->
                province.toDomainModel_2()
            }
            _provinces.postValue(result)
        }, {
            _provinces.postValue(emptyList())
        })
    }
}
