/*
 * Models one page-loading step for last-minute offers: a page is loading, failed with a message,
 * loaded with its classes, or exhausted.
 */
package com.galrelor.connect.deals

import com.galrelor.domain.ClassTypeObject

sealed class LastMinuteOfferPaginationState {
    data class Error(val page: Int, val message: String) : LastMinuteOfferPaginationState()
    data class Loading(val page: Int) : LastMinuteOfferPaginationState()
    data class Loaded(val page: Int, val data: List<ClassTypeObject>) : LastMinuteOfferPaginationState()
    object End : LastMinuteOfferPaginationState()
}
