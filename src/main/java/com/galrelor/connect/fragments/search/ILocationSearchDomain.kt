/*
 * Declares a location search that runs from a model and reports results through an optional
 * contract.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.domain.dataModels.ConnectSearchModel

interface ILocationSearchDomain {
    fun runSearch(searchModel: ConnectSearchModel)
    var contract: SearchContract?
}
