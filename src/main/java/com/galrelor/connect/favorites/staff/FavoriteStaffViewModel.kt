/*
 * Holds the favorite staff list as LiveData and loads it from the repository, forcing a refresh
 * when the model is created. Guest users get an empty list, while no data connection or a
 * repository failure posts null, so observers can tell "no favorites" from "unavailable". Each
 * change calls the repository and then requests a non-forced refresh.
 */
package com.galrelor.connect.favorites.staff

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.ConnectApp
import com.galrelor.connect.common.repository.FavoriteStaffRepository
import com.galrelor.connect.utils.DeviceUtils
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.data.services.MBAuth

class FavoriteStaffViewModel(val favoriteStaffRepository: FavoriteStaffRepository) : ViewModel() {
    private val mutableFavoriteStaff = MutableLiveData<List<FavoriteStaff>?>()
    val favoriteStaff: LiveData<List<FavoriteStaff>?> = mutableFavoriteStaff

    init {
        refreshFavoriteStaff(true)
    }

    /**
     * Uses postValue so the repository callbacks can deliver from any thread.
     */
    public fun refreshFavoriteStaff(forceRefresh: Boolean = false) {
        if (MBAuth.isGuestUser()) {
            mutableFavoriteStaff.postValue(listOf())
            return
        }
        if (!DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance())) {
            mutableFavoriteStaff.postValue(null)
            return
        }

        favoriteStaffRepository.getFavoriteStaff({
            mutableFavoriteStaff.postValue(it)
        }, {
            mutableFavoriteStaff.postValue(null)
        }, forceRefresh)
    }
    
    fun setPrimaryFavorite(it: FavoriteStaff) {
        favoriteStaffRepository.setPrimaryFavorite(it)
        refreshFavoriteStaff()
    }

    fun removeFavorite(it: FavoriteStaff) {
        favoriteStaffRepository.removeFavoriteStaff(it.FavoriteUserStaffId)
        refreshFavoriteStaff()
    }
}
