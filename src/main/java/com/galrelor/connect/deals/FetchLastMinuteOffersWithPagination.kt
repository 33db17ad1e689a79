/*
 * Pages through recommended last-minute offers, keeping the next page number between calls; a
 * mutex lets one load run at a time, and reset() starts again at the first page.
 */
package com.galrelor.connect.deals

import com.galrelor.connect.common.Result
import com.galrelor.connect.common.repository.RecommendedDataSource
import com.galrelor.connect.utils.api.LmoFilterType
import kotlinx.coroutines.sync.Mutex

class FetchLastMinuteOffersWithPagination(
  private val pageSize: Int,
  private val radius: Double,
  private val dataSource: RecommendedDataSource,
  private val disableLocationCheckBeforeLastMinuteOffer: Boolean
) {

  /**
   * Moves on only after a non-empty page, so after an error or an empty page the next call asks
   * for the same page again.
   */
  private var nextPageToLoad: Int = FIRST_PAGE

  private val mutex by lazy { Mutex() }

  fun reset() {
    nextPageToLoad = FIRST_PAGE
  }

  suspend fun loadNext(
    categoryFilter: List<String>?,
    lmoFilterType: LmoFilterType = LmoFilterType.NO_FILTER
  ): LastMinuteOfferPaginationState {
    // if an active call is already in progress, do nothing
    var state: LastMinuteOfferPaginationState
    // tryLock never suspends, so a call made while a load is running returns Loading for the
    // pending page at once.
    if (!mutex.tryLock()) return LastMinuteOfferPaginationState.Loading(nextPageToLoad)
    try {
      val pageToRetrieve = nextPageToLoad
      when (val result = dataSource.getRecommendedLmos(
        categoryFilter, lmoFilterType, radius, pageToRetrieve, pageSize, disableLocationCheckBeforeLastMinuteOffer
      )) {
        is Result.Success -> {
          if (result.value.isNotEmpty()) {
            ++nextPageToLoad
            state = LastMinuteOfferPaginationState.Loaded(pageToRetrieve, result.value)
          } else {
            // Handle case where the first page returns empty
            if (pageToRetrieve == 1) {
              state = LastMinuteOfferPaginationState.Loaded(pageToRetrieve, result.value)
            } else {
              // An empty later page ends the list; e.g. an empty page 3 after two loaded pages
              // gives End, and the counter stays at 3.
              state = LastMinuteOfferPaginationState.End
            }
            // do not increment on last load
          }
        }
        is Result.Error -> {
          state = LastMinuteOfferPaginationState.Error(nextPageToLoad, result.error.message ?: "")
        }
      }
    } finally {
      mutex.unlock()
    }
    return state
  }

  companion object {
    const val FIRST_PAGE = 1
    const val PAGE_SIZE = 10
  }
}
