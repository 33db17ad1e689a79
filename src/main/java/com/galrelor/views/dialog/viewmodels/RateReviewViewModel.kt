/*
 * Reports the outcome of adding, updating or deleting a visit rating through two LiveData flags.
 * Each method passes the request to the repository with a success callback and an error callback.
 * Those callbacks post into the private mutable fields, which are exposed as read-only properties.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.domain.apiModels.VisitReview

class RateReviewViewModel(
        private val userRepository: UserDataSource
): ViewModel() {

    /**
     * This holds true after an add or an update and false after a delete, so observers tell the
     * operations apart by the value.
     */
    private val _success = MutableLiveData<Boolean>()
    val success: LiveData<Boolean> get() = _success

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> get() = _error

    fun addReview(review: VisitReview) {
        userRepository.addUserRating(
                review,
                {
                    _success.postValue(true)
                }, {
            _error.postValue(true)
        })
    }

    fun deleteReview(visitId: Long, ratingId: Long) {
        // The repository takes the rating id as an Int, so the Long is converted with toInt before
        // the call.
        userRepository.deleteRating(
                visitId,
                ratingId.toInt(),
                {
                    _success.postValue(false)
                },
                {
                    _error.postValue(true)
                }
        )
    }

    fun updateReview(visitId: Long, ratingId: Long, review: VisitReview) {
        userRepository.updateRating(
                visitId,
                ratingId.toInt(),
                review,
                {
                    _success.postValue(true)
                },
                {
                    _error.postValue(true)
                }
        )
    }
}
