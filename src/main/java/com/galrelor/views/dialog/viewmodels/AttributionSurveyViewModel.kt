/*
 * Sends one attribution survey answer to the gateway and reports through `surveySubmitted` whether
 * it should count as submitted. `submitSurvey` builds a single-type attribution reference inside
 * viewModelScope and posts it. A success response posts true. The error handler breadcrumbs bad
 * requests and posts false only for other failures whose cause is not an empty response.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.galrelor.android.util.api.error.EmptyResponseError
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AttributionReference
import com.galrelor.connect.utils.api.gateway.model.AttributionType
import com.galrelor.connect.utils.runIfNotNull
import kotlinx.coroutines.launch

class AttributionSurveyViewModel : ViewModel() {

    /**
     * Lazily created on first access; receives true or false once per completed request.
     */
    val surveySubmitted : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun submitSurvey(attributionId: String?, inventorySource:String?, type: AttributionType, saleId: Long? = null){
        runIfNotNull(attributionId, inventorySource) { attId, invSrc ->
            viewModelScope.launch {
                //Creating the attribution for a single attribution type
                val attributionRef = AttributionReference.createSingleAttribution(attId,
                    invSrc, type, saleId)
                val errorHandler = Response.ErrorListener {
                    // networkResponse can be null, and then the error is never treated as a bad
                    // request.
                    val isBadRequest = it.networkResponse?.statusCode == ApiErrorCodes.BAD_REQUEST.code

                    if (isBadRequest) {
                        BreadcrumbsUtils.breadcrumbBadRequestError(
                            it,
                            "v1/user/attribution",
                            attributionRef.toJson()
                        )
                    }

                    // err is non-null only when a cause exists, that cause is not an
                    // EmptyResponseError, and the status is not 400. For example, a 400 with any
                    // cause gives null, and so does an error with no cause.
                    val err = it.cause?.let { throwable ->
                        //Only non bad request failures count as errors here.
                        // Bad Requests are reported by the breadcrumb call above.
                        if (throwable !is EmptyResponseError) return@let if (isBadRequest) null else throwable
                        else null
                    }


                    // For a counted failure, the first referral is saved locally before false is
                    // posted.
                    if (err != null) {
                        (attributionRef.referrals?.get(0))
                            ?.let { referral -> SharedPreferencesUtils.setAttributionSource(referral) }
                        surveySubmitted.postValue(false)
                    } else {
                        //Treating empty response 204 as 200
                        surveySubmitted.postValue(true)
                    }
                }

                // The success listener posts true directly, skipping the error classification.
                SwamisAPI.getInstance().postAttributionValues(
                    attributionRef,
                    Response.Listener { surveySubmitted.postValue(true) },
                    errorHandler
                )
            }
        }
    }
}
