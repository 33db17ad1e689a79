/*
 * Runs a two-step screenshot flow for FTC: triggerSideEffect asks the UI for a bitmap through the
 * shared side-effect flow, and the UI's success or failure answer later reaches handleResult. Both
 * entry points return early when the repository reports FTC disabled for the interactor's studio.
 * On success, a "started" breadcrumb, the upload and a "completed" breadcrumb run in that order.
 * On failure, a "failed" breadcrumb carrying the throwable is written and the error also goes to
 * the error tracker.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMFTCScreenshotHandler @Inject constructor(
    val errorTracker: CheckoutErrorTracker,
    val ftcRepository: CheckoutFTCRepository,
    val userRepository: UserRepository,
) {

    suspend fun triggerSideEffect(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        // If FTC is not enabled for this studio we don't need to do anything.
        if (!ftcRepository.isFtcEnabled(interactor.studio)) return
        // No bitmap is produced here; the captured screenshot returns later as an
        // FTCScreenShotResult passed to handleResult.
        sideEffectFlow.emit(CheckoutSideEffect.PerformAction.GetFTCScreenShotBitmap)
    }

    /**
     * Upload the screenshot to FTC and track the result.
     */
    suspend fun handleResult(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        ftcHandler: FTCInteractor,
        result: CheckoutUIIntent.ActionResult.FTCScreenShotResult,
    ) {
        // If FTC is not enabled for this studio we don't need to do anything.
        if (!ftcRepository.isFtcEnabled(interactor.studio)) return

        when (result) {
            is CheckoutUIIntent.ActionResult.FTCScreenShotResult.Success -> {
                // The started breadcrumb is written before the upload begins, so it is recorded
                // even if the upload later throws.
                trackFtcUploadStartedEvent(ftcHandler)

                ftcRepository.uploadScreenshot(
                    bitmap = result.bitmap,
                    context = result.context,
                    ftcTrackingData = ftcHandler.getFtcData(),
                    userId = userRepository.getUserId().toString(),
                    ftcScreenShotSource = "QUICKBOOK_DIALOG",
                )

                // This runs only if uploadScreenshot returns normally; an exception from the
                // upload skips the completed breadcrumb and propagates to the caller.
                trackFtcUploadCompletedEvent(ftcHandler)
            }

            is CheckoutUIIntent.ActionResult.FTCScreenShotResult.Failure -> {
                trackFtcUploadFailedEvent(
                    error = result.error,
                    ftcHandler = ftcHandler,
                )
                // The same error is recorded twice: once as an FTC breadcrumb above and once
                // through the general checkout error tracker.
                errorTracker.track(result.error)
            }
        }
    }

    /**
     * Each breadcrumb helper reads the user id and FTC data fresh at call time instead of reusing
     * values from the upload call.
     */
    private suspend fun trackFtcUploadStartedEvent(ftcHandler: FTCInteractor) {
        ftcRepository.trackFtcBreadCrumb(
            event = "started",
            userId = userRepository.getUserId().toString(),
            ftcTrackingData = ftcHandler.getFtcData(),
        )
    }

    private suspend fun trackFtcUploadCompletedEvent(ftcHandler: FTCInteractor) {
        ftcRepository.trackFtcBreadCrumb(
            event = "completed",
            userId = userRepository.getUserId().toString(),
            ftcTrackingData = ftcHandler.getFtcData(),
        )
    }

    private suspend fun trackFtcUploadFailedEvent(
        error: Throwable,
        ftcHandler: FTCInteractor,
    ) {
        ftcRepository.trackFtcBreadCrumb(
            event = "failed",
            userId = userRepository.getUserId().toString(),
            ftcTrackingData = ftcHandler.getFtcData(),
            throwable = error,
        )
    }
}
