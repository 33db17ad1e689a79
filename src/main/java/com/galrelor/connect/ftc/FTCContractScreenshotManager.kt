package com.galrelor.connect.ftc

import android.content.Context
import android.graphics.Bitmap
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ftc.api.FTCConfirmationService
import com.galrelor.connect.ftc.api.FTCImageUploadService
import com.galrelor.connect.ftc.api.FTCRepositoryImpl
import com.galrelor.connect.ftc.data.FTCImageUploadMetadata
import com.galrelor.connect.ftc.data.FTCImageUploadState
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.ftc.logs.FTCBreadCrumbLogger
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus
import com.galrelor.connect.utils.ScreenshotUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Manages the complete FTC image upload lifecycle: screenshot collection, ZIP creation,
 * S3 upload, and confirmation. Call [addScreenshotAndUpload] for each screenshot;
 * [addScreenshot] does the same without auto-upload.
 *
 * Uploads are tracked per cart; a finished upload confirms itself if confirmation was already requested.
 * [requestUploadConfirmation] confirms an upload, either right away or once it finishes.
 */
object FTCContractScreenshotManager {
    private const val TAG = "FTCAuditLog"
    private const val CONTENT_TYPE = "application/zip"
    private const val SOURCE = "Android Connect"
    private const val PLATFORM = "Mobile"

    /**
     * SupervisorJob keeps a failing upload or confirmation from cancelling the other work in this
     * scope.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    internal val activeUploads = ConcurrentHashMap<String, FTCImageUploadState>()
    internal val pendingImages = ConcurrentHashMap<String, MutableList<File>>()

    private val repository = FTCRepositoryImpl()
    internal val uploadService = FTCImageUploadService(repository)
    internal val confirmationService = FTCConfirmationService(repository)

    /**
     * Adds screenshot without initiating S3 upload process.
     *
     * @param bitmap The bitmap to add.
     * @param context The context to use.
     * @param contractId The contract ID.
     * @param ftcScreenShotSource The screen the screenshot was taken from.
     * @param onComplete Optional callback when operation completes.
     */
    fun addScreenshot(
        bitmap: Bitmap,
        context: Context,
        contractId: String,
        ftcScreenShotSource: FTCScreenShotSource,
        onComplete: (() -> Unit)? = null
    ) {
        managerScope.launch {
            val screenshotName = "${getScreenshotFileName(ftcScreenShotSource)}.jpeg"
            val imageFile = ScreenshotUtil.bitmapToFileNew(context, bitmap, screenshotName)
            // The per-contract lists are plain mutable lists. Every read and write of them locks
            // on pendingImages, including getImagesForContract and clearPendingImages.
            synchronized(pendingImages) {
                val images = pendingImages.getOrPut(contractId) { mutableListOf() }
                // File names come from the source, so each source has at most one entry. A
                // contract therefore holds at most three screenshots, which matches the "/3" in
                // the log.
                val existingIndex = images.indexOfFirst { it.name == imageFile.name }
                if (existingIndex != -1) {
                    val oldFile = images[existingIndex]
                    //Check for may be same resource is passed
                    if (oldFile.absolutePath != imageFile.absolutePath && oldFile.exists()) {
                        oldFile.delete()
                    }
                    images[existingIndex] = imageFile
                    MBLog.d(TAG, "Replacing the screenshot ${imageFile.name} for contract: $contractId")
                } else {
                    images.add(imageFile)
                }
                MBLog.d(TAG, "Added screenshot ${images.size}/3 for contract: $contractId")
            }
            onComplete?.invoke()
        }
    }

    /**
     * Adds a screenshot and initiates S3 upload asynchronously. Use [requestUploadConfirmation] to confirm.
     *
     * @param bitmap The bitmap to add.
     * @param context The context to use.
     * @param contractId The contract ID.
     * @param ftcScreenShotSource The screen the screenshot was taken from.
     * @param cartId The cart/purchase ID (used as tracking key).
     * @param userId The user ID who performed the purchase.
     */
    fun addScreenshotAndUpload(
        bitmap: Bitmap,
        context: Context,
        subscriberId: String,
        contractId: String,
        cartId: String,
        userId: String,
        ftcScreenShotSource: FTCScreenShotSource
    ) {
        // The upload starts only after the file is written and listed, because it runs from
        // addScreenshot's completion callback.
        addScreenshot(bitmap, context, contractId, ftcScreenShotSource) {
            uploadZippedScreenshots(subscriberId, contractId, cartId, userId)
        }
    }

    /**
     * These names are the replacement key in addScreenshot. Two sources mapping to the same name
     * would overwrite each other's screenshot.
     */
    internal fun getScreenshotFileName(ftcScreenShotSource: FTCScreenShotSource): String {
        return when (ftcScreenShotSource) {
            FTCScreenShotSource.CONTRACT_DETAILS -> "image_1"
            FTCScreenShotSource.CONTRACT_TERMS -> "image_2"
            FTCScreenShotSource.QUICKBOOK_DIALOG -> "image_3"
        }
    }

    /**
     * Initiates the upload of zipped screenshots for a purchase.
     * Uploads the images stored for a contract immediately.
     */
    private fun uploadZippedScreenshots(
        subscriberId: String,
        contractId: String,
        cartId: String,
        userId: String
    ) {
        managerScope.launch {
            runCatching {
                // Cancel existing upload for this cart (only one upload per cart)
                cancelUpload(cartId)

                // Get all images for this contract
                val imagesToUpload = getImagesForContract(contractId)

                // Exiting here stores no state for the cart, so a later requestUploadConfirmation
                // for it returns false.
                if (imagesToUpload.isEmpty()) {
                    MBLog.e(TAG, "No pending images to upload for contract: $contractId")
                    return@launch
                }

                val metadata = FTCImageUploadMetadata(
                    subscriberId = subscriberId,
                    contractId = contractId,
                    userId = userId,
                    cartId = cartId
                )

                performUploadAndTrackState(
                    imagesToUpload = imagesToUpload,
                    metadata = metadata,
                    userId = userId,
                    cartId = cartId
                )
            }.onFailure { error ->
                MBLog.e(TAG, "Error in upload process for cart: $cartId")
            }
        }
    }

    /**
     * Gets all screenshot files for a contract.
     */
    internal fun getImagesForContract(contractId: String): List<File> {
        return synchronized(pendingImages) {
            // A copy is returned so that later additions or replacements do not change the list an
            // upload is using.
            pendingImages[contractId]?.toList() ?: emptyList()
        }
    }

    /**
     * Performs the screenshot upload process and tracks state for confirmation.
     */
    internal suspend fun performUploadAndTrackState(
        imagesToUpload: List<File>,
        metadata: FTCImageUploadMetadata,
        userId: String,
        cartId: String
    ) {
        MBLog.d(TAG, "Preparing to upload ${imagesToUpload.size} images for contract: ${metadata.contractId} (cartId: $cartId)")

        // The mutex lets only one caller at a time build a job and register it in activeUploads.
        mutex.withLock {
            cancelUpload(cartId)
            val uploadRequest = createUploadRequest(userId, cartId)
            val uploadJob = createUploadJob(
                imagesToUpload = imagesToUpload,
                metadata = metadata,
                request = uploadRequest,
                cartId = cartId
            )

            activeUploads[cartId] =
                FTCImageUploadState(job = uploadJob, metadata = metadata)
            uploadJob.start()
        }
    }

    /**
     * The cart id travels in the request's metadata as well as in the upload metadata.
     */
    private fun createUploadRequest(userId: String, cartId: String) = FTCImageUrlRequest(
        mbUserId = userId,
        contentType = CONTENT_TYPE,
        platform = PLATFORM,
        source = SOURCE,
        metadata = mapOf("cartId" to cartId)
    )

    private fun createUploadJob(
        imagesToUpload: List<File>,
        metadata: FTCImageUploadMetadata,
        request: FTCImageUrlRequest,
        cartId: String
    ): Deferred<String> = managerScope.async(start = CoroutineStart.LAZY) {
        try {
            val zippedFile = uploadService.createZipOutOfImages(imagesToUpload, metadata)
            val recordId = uploadService.uploadZipFileToS3(
                zipBytes = zippedFile,
                metadata = metadata,
                request = request
            )

            handleConfirmationIfNeeded(cartId, recordId)
            recordId
        } catch (error: Throwable) {
            // On failure this job's entry is dropped, so a later requestUploadConfirmation for this cart
            // returns false. The error is rethrown and stays in the Deferred.
            synchronized(activeUploads) {
                if (activeUploads[cartId]?.job === coroutineContext[Job]) activeUploads.remove(cartId)
            }
            MBLog.e(TAG, "Error in screenshot upload process for purchase: $cartId")
            throw error
        }
    }

    internal suspend fun handleConfirmationIfNeeded(cartId: String, recordId: String) {
        // The record id is stored and confirmationRequested is read under the same lock that
        // requestUploadConfirmation uses to read the record id and set the flag.
        val metadata = synchronized(activeUploads) {
            activeUploads[cartId]?.run {
                this.recordId = recordId
                if (confirmationRequested) metadata else null
            }
        } ?: return

        runCatching {
            val confirmed = confirmationService.confirmUpload(
                metadata = metadata,
                recordId = recordId
            )
            // The entry is kept when confirmation returns false. Its record id stays set, so a
            // later requestUploadConfirmation can confirm directly.
            if (confirmed) {
                activeUploads.remove(cartId)
            } else {
                MBLog.e(TAG, "Failed to confirm upload for purchase: $cartId")
            }

        }.onFailure { error ->
            MBLog.e(TAG, "Error confirming upload for purchase: $cartId")
        }
    }

    /**
     * Cancels an in-flight upload for a cart.
     */
    internal fun cancelUpload(cartId: String) {
        activeUploads[cartId]?.let { state ->
            state.job.cancel()
            activeUploads.remove(cartId)
            MBLog.d(TAG, "Cancelled upload for cart: $cartId")
        }
    }

    /**
     * Requests confirmation for an existing upload. Clears stored screenshots for contract.
     * Confirmation runs asynchronously; returns true if request was accepted.
     */
    fun requestUploadConfirmation(
        subscriberId: String,
        contractId: String,
        userId: String,
        cartId: String,
        orderId: String? = null
    ): Boolean {
        // False means no upload is tracked for this cart. True means only that a confirmation was
        // started or queued, not that it succeeded.
        if (!synchronized(activeUploads) { activeUploads.containsKey(cartId) }) {
            MBLog.e(TAG, "Cannot confirm upload: no active upload found for cart: $cartId")
            return false
        }

        managerScope.launch {
            runCatching {
                // The record id and metadata are read together with the orderId update, so an
                // immediate confirmation sends the updated orderId.
                val (state, metadata, recordId) = synchronized(activeUploads) {
                    val current = activeUploads[cartId] ?: return@synchronized Triple(null, null, null)

                    orderId?.let {
                        current.metadata?.orderId = it
                    }

                    // The contract's screenshots are cleared once the active upload's job has
                    // finished, whether or not it succeeded.
                    current.job.invokeOnCompletion { clearPendingImages(contractId) }

                    // Confirm now only if the upload has stored a record id. Otherwise set
                    // confirmationRequested so that
                    // handleConfirmationIfNeeded confirms once the record id arrives.
                    if (current.recordId != null) {
                        Triple(current, current.metadata, current.recordId)
                    } else {

                        FTCBreadCrumbLogger.logFTCBreadCrumb(
                            FTCBreadCrumbAction.CONFIRM_CONTRACT_STATUS,
                            FTCBreadCrumbStatus.IMAGE_UPLOAD_IN_PROGRESS,
                            userId,
                            cartId,
                            null,
                            orderId,
                            contractId,
                            subscriberId
                        )

                        current.confirmationRequested = true
                        MBLog.d(TAG, "Queued confirmation request for cart: $cartId")
                        Triple(current, null, null)
                    }
                }

                if (state == null) {
                    MBLog.e(TAG, "Cannot confirm upload: state disappeared for cart: $cartId")
                    return@launch
                }

                // A queued request ends here. The upload job confirms it later through
                // handleConfirmationIfNeeded.
                if (metadata == null || recordId == null) return@launch

                try {
                    val confirmed = confirmationService.confirmUpload(
                        metadata = metadata,
                        recordId = recordId
                    )
                    // The entry is removed only on a confirmed upload, mirroring
                    // handleConfirmationIfNeeded.
                    if (confirmed) {
                        synchronized(activeUploads) {
                            activeUploads.remove(cartId)
                        }
                    }
                } catch (error: Throwable) {
                    MBLog.e(TAG, "Error confirming upload for cart: $cartId")
                }
            }.onFailure {
                MBLog.e(TAG, "Error processing confirmation for cart: $cartId")
            }
        }
        return true

    }

    /**
     * Clears all stored screenshots for a contract.
     */
    internal fun clearPendingImages(contractId: String) {
        synchronized(pendingImages) {
            pendingImages[contractId]?.let { cleanupFiles(it, contractId) }
            pendingImages.remove(contractId)
            MBLog.d(TAG, "Cleared all pending images for contract: $contractId")
        }
    }

    private fun cleanupFiles(imageFiles: List<File>, cartId: String) {
        imageFiles.forEach { imageFile ->
            if (imageFile.exists()) {
                imageFile.delete()
                MBLog.d(TAG, "Temporary file deleted for purchase: $cartId")
            }
        }
    }
}
