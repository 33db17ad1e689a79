/*
 * Backs a visit rate-and-review dialog. It fetches a review prompt for a visit, loads the user's
 * existing reviews, and sends add, update, submit and delete requests through UserRepository.
 * Results reach the UI only through LiveData: success true after a save, success false after a
 * delete, error true on failure, plus the prompt response and the newest existing review. Both
 * prompt fetches store the prompt's id in reviewId, which deleteEnhanceReview later sends, so a
 * prompt fetch must run first. Whether submit is enabled is derived from responseAttributeState,
 * which callers update as answers change.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.android.util.api.error.EmptyResponseError
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.ResponseAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptData
import com.galrelor.connect.utils.api.gateway.model.Rules
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Rating
import com.galrelor.domain.apiModels.VisitReview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class EnhanceRateReviewViewModel(
    val userRepository: UserRepository
) : ViewModel() {
    var ratingVisit : Rating? = null
    var visitReview : VisitReview? = null
    /**
     * Holds the current answers to the prompt's attributes, and isSubmitEnabled recomputes
     * whenever a new list is emitted.
     */
    val responseAttributeState: MutableStateFlow<MutableList<ResponseAttributes>> = MutableStateFlow(arrayListOf())
    /**
     * Set from the fetched prompt's id and read by deleteEnhanceReview.
     */
    var reviewId : String = ""
    var ratingValue: Int = 0
    var review: String = ""

    private val _success: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Carries true for a completed save or submit and false for a completed delete, so observers
     * must read the value rather than treat any emission as a save.
     */
    val success: LiveData<Boolean> = _success

    private val _error: MutableLiveData<Boolean> = MutableLiveData()
    val error: LiveData<Boolean> = _error

    private val _reviewPromptResponseData: MutableLiveData<ReviewPromptData> = MutableLiveData()
    val reviewPromptResponseData:  LiveData<ReviewPromptData> = _reviewPromptResponseData

    private val _reviewPromptData: MutableLiveData<RatingCardViewModel?> = MutableLiveData()
    val reviewPromptData:  LiveData<RatingCardViewModel?> = _reviewPromptData

    /**
     * The JVM name is needed because the ratingValue property already generates a setter with this
     * name and signature. This method writes to visitReview instead, and does nothing while
     * visitReview is null.
     */
    @JvmName("setVisitReviewRating")
    fun setRatingValue(rating: Int) {
        visitReview?.rating = rating
    }

    /**
     * Renamed for the same reason, to avoid a clash with the setter of the review property.
     */
    @JvmName("setVisitReviewText")
    fun setReview(review: String) {
        visitReview?.reviewText = review
    }

    /**
     * An EmptyResponseError from the gateway counts as a successful submit, so a body-less reply
     * does not surface as an error.
     */
    fun submitReview(
        reviewId: String,
        visit: VisitReview,
        attributes: MutableList<ResponseAttributes>?,
        submittedDate: String?,
        id: Long?
    ) {
        viewModelScope.launch {
            userRepository.postEnhanceReview(
                reviewId,
                visit,
                attributes,
                submittedDate,
                id,
                onSuccess = {
                    _success.postValue(true)
                },
                onError = {
                    if (it is EmptyResponseError)
                        _success.postValue(true)
                    else
                        _error.postValue(true)
                }
            )
        }
    }

    fun addReview(review: VisitReview) {
        userRepository.addUserRating(
            review = review,
            onSuccess = {
                _success.postValue(true)
            },
            onError = {
                _error.postValue(true)
            }
        )
    }

    /**
     * The rating id is narrowed with toInt, which keeps only the low 32 bits of a value outside
     * the Int range.
     */
    fun deleteReview(visitId: Long, ratingId: Long) {
        userRepository.deleteRating(
            visitId,
            ratingId.toInt(),
            onSuccess = {
                _success.postValue(false)
            },
            onError = {
                _error.postValue(true)
            }
        )
    }

    fun updateReview(visitId: Long, ratingId: Long, review: VisitReview) {
        userRepository.updateRating(
            visitId,
            ratingId.toInt(),
            review = review,
            onSuccess = {
                _success.postValue(true)
            },
            onError = {
                _error.postValue(true)
            }
        )
    }

    /**
     * For text rules, the string length must lie within min..max inclusive; for example, with min
     * 10 and max 500, a 5-character answer fails. A value that is not a String casts to null, and
     * null is never in the range. For other rule types, the value itself is compared against the
     * range.
     */
    private fun isValid(attributes: ResponseAttributes, rule: Rules): Boolean {
        if (rule.type == "text") {
            val range = rule.min..rule.max
            val value = attributes.value as? String
            return value?.length in range
        }
        else {
            return (attributes.value in rule.min..rule.max)
        }
    }

    /**
     * Posts the prompt only when it has an id. An id-less prompt posts an error, and a null
     * response posts nothing at all.
     */
    fun promptReview(visit: BaseVisit?) {
        viewModelScope.launch {
            val bookingData = BookingRefJsonModel(
                mb_site_visit_id = visit?.siteVisitId, mb_site_id = visit?.siteId,
                inventory_source = "MB", mb_program_type = visit?.ProgramType_2
            )
            val bookingJson = bookingData.toJson()
            val data = userRepository.fetchReviewPrompt(bookingJson)
            if (data != null) {
                if (data.id != null) {
                    reviewId = data.id as String
                    _reviewPromptResponseData.postValue(data)
                } else {
                    _error.postValue(true)
                }
            }
        }
    }

    // Submit is enabled only when every required attribute with rules passes validation
    val isSubmitEnabled: Flow<Boolean> = combine(listOf(responseAttributeState)) { value ->
        val state = value[0].filter { it.required }
        // Optional attributes are filtered out first, and a required attribute with no rules
        // always passes, so an empty list enables submit.
        state.all {
            val rules = it.rules
            return@all if (rules != null) {
                isValid(it, rules)
            } else
                true
        }
    }

    /**
     * Any visit that is not a ClassTypeVisit posts an error at once, because the inventory
     * reference below needs class-specific fields.
     */
    fun fetchReviewPromptAndData(visit: BaseVisit?) {
        // This scope is cancelled with the ViewModel, and the work runs off the main thread,
        // so results go out through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            if (visit !is ClassTypeVisit) {
                _error.postValue(true)
                return@launch
            }
            // Each async is awaited immediately, so the prompt fetch finishes before the review
            // fetch starts.
            val responseJob = async {
                val bookingData = BookingRefJsonModel(
                    mb_site_visit_id = visit?.siteVisitId, mb_site_id = visit?.siteId,
                    inventory_source = "MB", mb_program_type = visit?.ProgramType_2
                )
                val bookingJson = bookingData.toJson()
                return@async userRepository.fetchReviewPrompt(bookingJson)
            }.await()


            val reviewDataJob = async {
                val userId = MBAuth.getUser()?.id
                val siteVisitId = visit?.siteVisitId
                val inventoryRef = InventoryRefJsonModel(
                    mb_class_id = (visit as ClassTypeVisit).masterLocationId,
                    mb_site_id = visit.siteId, mb_location_id = visit.siteLocationId,
                    mb_class_description_id = visit.ClassDescriptionId, inventory_source = "MB"
                )
                val inventoryJson =inventoryRef.toJson()
                // Requests up to 100 reviews from the first page for this user, visit and class.
                return@async userRepository.getEnhanceReviewByCourse(userId,
                siteVisitId, 100, 1, inventoryJson, visit.masterLocationId)
            }.await()

            // An error is posted if either fetch returned null or if the review list is empty.
            if(responseJob != null && reviewDataJob != null && reviewDataJob.isNotEmpty()) {
                // An id-less prompt posts an error but still falls through, so the newest review
                // is posted below anyway.
                if(responseJob.id != null){
                    reviewId = responseJob.id as String
                    _reviewPromptResponseData.postValue(responseJob)
                }else {
                    _error.postValue(true)
                }
                // A list with several items is sorted by descending id, so ids 3, 7, 5 become 7,
                // 5, 3 and the review with id 7 is posted.
                val sortedReviews = if(reviewDataJob.size != 1)
                    reviewDataJob.sortedByDescending {
                        it.id
                    } else reviewDataJob
                _reviewPromptData.postValue(sortedReviews.first())
            }else {
                _error.postValue(true)
            }
        }
    }

    fun deleteEnhanceReview(
        connectReviewId: Long?,
        visit: BaseVisit,
        submittedDate: String?,
    ) {
        // Sends the reviewId field rather than a parameter. An EmptyResponseError is treated like
        // a completed delete and posts false.
        viewModelScope.launch {
            userRepository.deleteEnhanceReview(
                reviewId, visit, submittedDate, connectReviewId,
                onSuccess = {
                    _success.postValue(false)
                },
                onError = {
                    if (it is EmptyResponseError)
                        _success.postValue(false)
                    else
                        _error.postValue(true)
                }
            )
        }
    }
}
