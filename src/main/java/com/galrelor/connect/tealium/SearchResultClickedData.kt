/*
 * Collects the search context and the clicked business and class into one list for
 * DataFieldsMapping.
 */
package com.galrelor.connect.tealium

class SearchResultClickedData(searchTerm: SearchTerm?=null, searchCity: SearchCity? = null,
                              searchCountry: SearchCountry? = null, businessId: BusinessId? = null,
                              businessName: BusinessName? = null, businessCategory: BusinessCategory? = null,
                              className: ClassName? = null, classId: ClassId? = null, classCategory: ClassCategory? = null,
                              classTime: ClassTime? = null, rank: ClassRank? = null, displayRank: ClassDisplayRank? = null) : DataFieldsMapping() {
    /**
     * All parameters default to null and stay in the list in constructor order; ranks use
     * ClassRank and ClassDisplayRank here, not the Rank type SearchData takes.
     */
    init {
        dataFields = (listOf(searchTerm, searchCity, searchCountry, businessId,
                businessName, businessCategory, className, classId, classCategory, classTime,
                rank, displayRank))
    }
}
