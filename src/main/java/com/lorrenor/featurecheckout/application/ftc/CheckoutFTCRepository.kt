/*
 * Declares suspend operations for FTC checkout handling: checking whether FTC is enabled for a
 * studio location, confirming a contract upload, logging breadcrumb events and uploading a
 * screenshot bitmap, each tied to FTCTrackingData and a user id.
 */
package com.lorrenor.featurecheckout.application.ftc

import android.content.Context
import android.graphics.Bitmap
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData
import com.galrelor.commondomain.StudioLocation

interface CheckoutFTCRepository {
    suspend fun isFtcEnabled(studioLocation: StudioLocation): Boolean
    suspend fun confirmContractUpload(ftcTrackingData: FTCTrackingData, userId: String)
    /**
     * throwable defaults to null, so an event can be logged without an error.
     */
    suspend fun trackFtcBreadCrumb(
        event: String,
        userId: String,
        ftcTrackingData: FTCTrackingData,
        throwable: Throwable? = null
    )

    suspend fun uploadScreenshot(
        bitmap: Bitmap,
        context: Context,
        ftcTrackingData: FTCTrackingData,
        userId: String,
        ftcScreenShotSource: String
    )
}
