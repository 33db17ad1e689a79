/*
 * Collects the optional fields of a search event into a single list handed to DataFieldsMapping
 * through dataFields.
 */
package com.galrelor.connect.tealium

/**
 * Data layer fields describing a search.
 */
class SearchData(consumerId: ConsumerId? = null, userEmail: UserEmail? = null,
                 searchCity: SearchCity? = null, searchState: SearchState? = null,
                 searchCountry: SearchCountry? = null, searchTerm: SearchTerm? = null,
                 searchRadius: SearchRadius? = null,
                 isMyLocation: SearchMyLocationUsed? = null, searchLatitude: SearchLatitude? = null,
                 searchLongitude: SearchLongitude? = null, searchStartTime: SearchStartTime? = null,
                 searchEndTime: SearchEndTime? = null, sectionName: SearchSectionName? = null,
                 classSearchEngine: ClassSearchEngine? = null, locationSearchEngine: LocationSearchEngine? = null,
                 originView: OriginView? = null, isSpellCorrected: IsSpellCorrected? = null,
                 enteredTerm: EnteredTerm? = null, searchLocationInput: SearchLocationInput? = null,
                 searchFilterCategories: SearchFilterCategories? = null,
                 searchFilterVerticals: SearchFilterVerticals? = null, rank: Rank? = null,
                 autoSuggestType: AutoSuggestType? = null) : DataFieldsMapping() {
    /**
     * Every parameter defaults to null, so callers name only the fields they know; nulls are still
     * put into the list, one slot per parameter, in constructor order.
     */
    init {
        // Assigning in init sets dataFields once, at construction; a new constructor parameter
        // needs a matching entry here, or it never reaches dataFields.
        dataFields = (listOf(consumerId, userEmail, searchCity, searchState, searchCountry,
                searchTerm, searchRadius, isMyLocation, searchLatitude, searchLongitude,
                searchStartTime, searchEndTime, sectionName, classSearchEngine,
                locationSearchEngine, originView, isSpellCorrected, enteredTerm,
                searchLocationInput, searchFilterCategories, searchFilterVerticals,
                rank, autoSuggestType))
    }
}
