/*
 * Keeps the signed-in user's favorite staff in the static cache, plus a separate store of favorite
 * ids that sets their display order. A read serves the cached list unless a refresh is forced or
 * nothing is cached; otherwise it fetches from the API. Every list that is read goes through
 * sortStoreAndInvokeCallback, which sorts it by the stored order and then by name, and writes it
 * back to the cache. Adding appends the returned staff and re-sorts, and removing updates the
 * cache and the order locally before calling delete. The first id in the order store counts as the
 * primary favorite.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.favorites.IOrderByIdStore
import com.galrelor.connect.utils.api.connv3.ConnV3Api
import com.galrelor.connect.utils.api.connv3.model.CreateFavoriteStaffRequest
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaffResponse
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache

class FavoriteStaffRepository(
    private val cache: MBStaticCache,
    private val sortStore: IOrderByIdStore,
    private val apiService: ConnV3Api
) {

    fun getFavoriteStaff(
        callback: ((List<FavoriteStaff>) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null,
        forceRefresh: Boolean = false
    ) {
        val cachedFavorites = cache.favoriteStaff
        // A null cache means nothing has loaded yet, while an empty list still counts as cached
        // and is served as is.
        if (forceRefresh.not() && cachedFavorites != null) {
            sortStoreAndInvokeCallback(cachedFavorites, callback)
        } else {
            val user = MBAuth.getUser()
            if (user == null) {
                onError?.invoke(IllegalStateException("User is not logged in"))
                return
            }

            // A response with null Data becomes an empty list, which is then cached, so later
            // non-forced reads return it without another request.
            apiService.getUserFavoriteStaff(
                user.id,
                { cachedFavorites: FavoriteStaffResponse ->
                    sortStoreAndInvokeCallback(
                        cachedFavorites.Data?.toMutableList() ?: mutableListOf(),
                        callback
                    )
                },
                onError
            )
        }
    }

    /**
     * Sorts in place by position in the stored order. Ids missing from the order get key size, so
     * they follow every ordered entry, and a null order gives every entry 0, so only names decide.
     * Example: order [7,3] and ids 3,9,7 give keys 1,2,0, so the result is 7,3,9. First and last
     * name break ties, and the same list instance is then cached and passed to the callback.
     */
    private fun sortStoreAndInvokeCallback(
        toSort: MutableList<FavoriteStaff>,
        callback: ((List<FavoriteStaff>) -> Unit)?
    ) {
        val sortOrder = sortStore.getStoreOrdering()
        toSort.sortWith(compareBy({ staff: FavoriteStaff ->
            if (sortOrder == null) {
                0
            } else if (sortOrder.contains(staff.FavoriteUserStaffId)) {
                sortOrder.indexOf(staff.FavoriteUserStaffId)
            } else {
                sortOrder.size
            }
        }, FavoriteStaff::FirstName, FavoriteStaff::LastName))

        cache.favoriteStaff = toSort
        callback?.invoke(toSort)
    }

    fun addFavoriteStaff(
        staffId: Long,
        masterLocationId: Int,
        callback: ((FavoriteStaff) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null
    ) {
        val user = MBAuth.getUser()
        if (user == null) {
            return
        }

        apiService.addUserFavoriteStaff(
            user.id,
            CreateFavoriteStaffRequest(staffId, masterLocationId),
            {
                val staff: FavoriteStaff? = it.Data
                // A missing staff leaves the cache unchanged and reports the error instead.
                if (staff == null) {
                    onError?.invoke(NullPointerException("API returned a null Staff response"))
                    return@addUserFavoriteStaff
                }
                val favorites = cache.favoriteStaff ?: mutableListOf()
                favorites.add(staff)
                cache.favoriteStaff = favorites
                // The cache is non-null at this point, so this call re-sorts it synchronously
                // without a network request, before the caller's callback runs.
                getFavoriteStaff()

                callback?.invoke(staff)
            },
            onError
        )
    }

    fun removeFavoriteStaff(
        favoriteUserStaffId: Long,
        callback: ((Void?) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null
    ) {
        // The cache and the order are changed locally first, whatever happens later with the user
        // check or the delete call.
        cache.favoriteStaff?.removeAll { it.FavoriteUserStaffId == favoriteUserStaffId }
        sortStore.getStoreOrdering()?.toMutableList()?.let {
            it.remove(favoriteUserStaffId)
            sortStore.setStoreOrdering(it.toLongArray())
        }
        val user = MBAuth.getUser()
        if (user != null) {
            apiService.deleteFavoriteStaff(
                user.id,
                favoriteUserStaffId,
                callback,
                onError
            )
        }
    }

    fun orderFavorites(favorites: Array<FavoriteStaff>) {
        // Replaces the whole stored order with the ids in array order.
        sortStore.setStoreOrdering(favorites.map { it.FavoriteUserStaffId }.toLongArray())
    }

    /**
     * If the id is at index i, elements 0..i-1 shift right by one over slot i, and the id goes to
     * slot 0. Example: [4,8,2] with 2 becomes [4,4,8], then [2,4,8]. The array from the store is
     * changed in place. An id that is absent gets a new array one longer, with that id first.
     */
    fun setPrimaryFavorite(fStaff: FavoriteStaff) {
        val existingOrder = sortStore.getStoreOrdering() ?: longArrayOf()
        existingOrder.indexOf(fStaff.FavoriteUserStaffId).let { indexOfFav ->
            if (indexOfFav >= 0) {
                System.arraycopy(existingOrder, 0, existingOrder, 1, indexOfFav)
                existingOrder[0] = fStaff.FavoriteUserStaffId
                existingOrder
            } else {
                val newOrder = LongArray(existingOrder.size + 1)
                newOrder[0] = fStaff.FavoriteUserStaffId
                System.arraycopy(existingOrder, 0, newOrder, 1, existingOrder.size)
                newOrder
            }
        }.also {
            sortStore.setStoreOrdering(it)
        }
    }

    fun isPrimaryFavorite(staffID: Long): Boolean {
        val sortOrder = sortStore.getStoreOrdering()
        // Returns false when no order is stored or the order is empty.
        return sortOrder?.firstOrNull() == staffID
    }
}
