/*
 * Connects the checkout module's FTC repository interface to the app's contract screenshot
 * manager, breadcrumb logger and A/B helpers. It holds no state, so each method maps
 * FTCTrackingData fields straight onto the singleton calls. siteId becomes the subscriber or
 * studio id, and id becomes the cart id.
 */
package com.galrelor.connect.checkout

import android.content.Context
import android.graphics.Bitmap
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.ftc.FTCContractScreenshotManager
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.ftc.logs.FTCBreadCrumbLogger
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus
import com.galrelor.framework.abvariant.ABHelperUtils

class CheckoutFTCRepositoryImpl  : CheckoutFTCRepository{

    /**
     * Confirmation passes orderId, which the upload call below does not.
     */
    override suspend fun confirmContractUpload(ftcTrackingData: FTCTrackingData, userId: String) {
        FTCContractScreenshotManager.requestUploadConfirmation(
            subscriberId = ftcTrackingData.siteId,
            contractId = ftcTrackingData.contractId,
            userId = userId,
            cartId = ftcTrackingData.id,
            orderId = ftcTrackingData.orderId
        )
    }

    override suspend fun trackFtcBreadCrumb(
        event: String,
        userId: String,
        ftcTrackingData: FTCTrackingData,
        throwable: Throwable?
    ) {

        // The action is always CAPTURE_SCREENSHOT and the location is always the quick book
        // dialog, whatever the event is. The event string becomes a status through fromString, and
        // errorMessage is null when no throwable is given.
        FTCBreadCrumbLogger.logFTCBreadCrumb(
            action = FTCBreadCrumbAction.CAPTURE_SCREENSHOT,
            status = FTCBreadCrumbStatus.fromString(event),
            userId = userId,
            cartID = ftcTrackingData.id,
            orderId = ftcTrackingData.orderId,
            contractID = ftcTrackingData.contractId,
            studioId = ftcTrackingData.siteId,
            errorMessage = throwable?.message,
            location = OriginView.QUICK_BOOK_DIALOG.viewName
        )
    }

    /**
     * userId and the mapped source go along with the bitmap and context. The screenshot is not
     * tied to orderId here.
     */
    override suspend fun uploadScreenshot(
        bitmap: Bitmap,
        context: Context,
        ftcTrackingData: FTCTrackingData,
        userId: String,
        ftcScreenShotSource: String,
    ) {

        // The source string is mapped through FTCScreenShotSource.fromString.
        FTCContractScreenshotManager.addScreenshotAndUpload(
            bitmap = bitmap,
            context = context,
            subscriberId = ftcTrackingData.siteId,
            contractId = ftcTrackingData.contractId,
            cartId = ftcTrackingData.id,
            userId = userId,
            ftcScreenShotSource = FTCScreenShotSource.fromString(ftcScreenShotSource),
        )
    }

    /**
     * Only the studio address's country code is checked. Whether FTC auditing applies is decided
     * entirely by ABHelperUtils.
     */
    override suspend fun isFtcEnabled(studioLocation: StudioLocation): Boolean{
        return ABHelperUtils.shouldLogFTCAuditForUSStudio(studioLocation.address.countryCode)
    }
}
