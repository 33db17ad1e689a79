/*
 * Takes a screenshot of a contract dialog, hands the bitmap to the contract screenshot manager,
 * and logs STARTED, COMPLETED or FAILED breadcrumbs around each attempt. When both a scroll view
 * and a bottom view are given, a full-dialog capture stores the bitmap from its callback.
 * Otherwise the view is drawn straight to a bitmap and stored at once. All breadcrumbs go through
 * one private helper, so they share the same action and location name. Exceptions thrown during
 * the call are caught, logged as FAILED and not rethrown.
 */
package com.galrelor.connect.ftc

import androidx.core.widget.NestedScrollView
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.ftc.logs.FTCBreadCrumbLogger
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus
import com.galrelor.connect.utils.ScreenshotUtil
import android.graphics.Bitmap
import android.view.View

object ContractScreenshotHelper {
    /**
     * Log tag shared by the success and failure messages below.
     */
    private const val TAG = "FTCAuditLog"

    /**
     * Runs one capture attempt and returns nothing, so a caller can only detect failure by
     * onComplete not being invoked; an exception thrown before onComplete jumps to the catch block
     * and skips it.
     */
    fun captureDialogScreenshot(
        source: FTCScreenShotSource,
        contractId: String?,
        studioId: String?,
        view: View,
        location: OriginView,
        scrollView: NestedScrollView? = null,
        bottomView: View? = null,
        onComplete: (() -> Unit)? = null,
    ) {
        try {
            // STARTED is logged before any capture work, so a failed attempt still has a matching
            // start entry.
            logScreenshotEvent(
                status = FTCBreadCrumbStatus.STARTED,
                contractId = contractId,
                studioId = studioId,
                location = location,
            )

            // Both views must be non-null together; passing only one of them falls back to the
            // plain single-view capture below.
            if (scrollView != null && bottomView != null) {
                // On this path, onComplete fires only from this callback, after the screenshot is stored.
                ScreenshotUtil.captureFullDialogWithTextAtBottom(
                    rootView = view,
                    textView = bottomView,
                    nestedScrollView = scrollView,
                    callback = { screenDialogueBitmap ->
                        FTCContractScreenshotManager.addScreenshot(
                            bitmap = screenDialogueBitmap,
                            context = view.context,
                            contractId = contractId.toString(),
                            ftcScreenShotSource = source,
                        )

                        onComplete?.invoke()
                    },
                )
            } else {
                // If drawing the bitmap throws, storage and onComplete are both skipped and the
                // FAILED branch runs instead.
                val screenshotBitmap: Bitmap = ScreenshotUtil.captureViewToBitmap(view)

                // A null contractId becomes the string "null" here. This path calls
                // onComplete once the screenshot is stored.
                FTCContractScreenshotManager.addScreenshot(
                    bitmap = screenshotBitmap,
                    context = view.context,
                    contractId = contractId.toString(),
                    ftcScreenShotSource = source,
                )

                onComplete?.invoke()
            }

            // Reached only when nothing above threw; on the full-dialog path this follows the
            // return of the capture call, not necessarily its callback.
            logScreenshotEvent(
                status = FTCBreadCrumbStatus.COMPLETED,
                contractId = contractId,
                studioId = studioId,
                location = location,
            )

            MBLog.i(TAG, "Screenshot captured successfully for ${location.viewName}")
        } catch (e: Exception) {
            // The exception's message becomes the breadcrumb's error text, and a null message
            // leaves that text null.
            logScreenshotEvent(
                status = FTCBreadCrumbStatus.FAILED,
                contractId = contractId,
                studioId = studioId,
                location = location,
                exception = e,
            )

            MBLog.e(TAG, "Failed to capture screenshot for ${location.viewName}: ${e.message}")
        }
    }

    /**
     * Every breadcrumb gets the fixed capture-screenshot action and the location's view name;
     * because exception defaults to null, STARTED and COMPLETED entries carry no error message.
     */
    private fun logScreenshotEvent(
        status: FTCBreadCrumbStatus,
        contractId: String?,
        studioId: String?,
        location: OriginView,
        exception: Exception? = null,
    ) {
        FTCBreadCrumbLogger.logFTCBreadCrumb(
            action = FTCBreadCrumbAction.CAPTURE_SCREENSHOT,
            status = status,
            contractID = contractId,
            studioId = studioId,
            errorMessage = exception?.message,
            location = location.viewName,
        )
    }
}
