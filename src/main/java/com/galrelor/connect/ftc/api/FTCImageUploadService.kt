/*
 * Packs image files into an in-memory zip archive and uploads it to S3 through a presigned URL.
 * createZipOutOfImages produces the archive bytes that uploadZipFileToS3 expects.
 * uploadZipFileToS3 first asks the repository for a presigned URL and record id, then sends the
 * bytes with S3ZipUploader. Each step runs inside FTCOperationHandler.executeOperation under its
 * own breadcrumb action, with the upload nested inside the URL fetch.
 */
package com.galrelor.connect.ftc.api

import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ftc.FTCOperationHandler
import com.galrelor.connect.ftc.S3ZipUploader
import com.galrelor.connect.ftc.data.FTCImageUploadMetadata
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.utils.createZipFromFiles
import java.io.File

class FTCImageUploadService(private val repository: FTCRepository) {
    private val logTag = "FTCAuditLog"

    suspend fun createZipOutOfImages(
        images: List<File>,
        metadata: FTCImageUploadMetadata
    ): ByteArray {
        return FTCOperationHandler.executeOperation(
            action = FTCBreadCrumbAction.GENERATE_ARCHIVE,
            metadata = metadata,
        ) {
            createZipFromFiles(images)
        }
    }

    suspend fun uploadZipFileToS3(
        zipBytes: ByteArray,
        metadata: FTCImageUploadMetadata,
        request: FTCImageUrlRequest
    ): String {
        return FTCOperationHandler.executeOperation(
            action = FTCBreadCrumbAction.FETCH_PRESIGNED_URL,
            metadata = metadata
        ) {
            val imageUrlResponse = repository.fetchPreSignedURL(
                metadata.subscriberId,
                metadata.contractId,
                request
            )

            // The nested call gives the S3 upload its own action while staying within the fetch
            // operation, and its value becomes the outer block's result.
            FTCOperationHandler.executeOperation(
                action = FTCBreadCrumbAction.UPLOAD_SCREENSHOTS_ARCHIVE,
                metadata = metadata
            ) {
                val uploader = S3ZipUploader.create(3, 300L, false)
                when (val uploadResult = uploader.uploadImagesAsZip(imageUrlResponse.presignedUrl, zipBytes)) {
                    is S3ZipUploader.UploadResult.Success ->
                        MBLog.d(logTag, "S3 upload successful for cartId-${metadata.cartId}")
                    is S3ZipUploader.UploadResult.Error -> {
                        // An Error result is turned into an exception, so the block never returns
                        // a record id for a failed upload.
                        throw Exception("Failed to upload image to S3: ${uploadResult.message}")
                    }
                }
                // Only reached after a Success result, this returns the record id from the
                // presigned-URL response, not the URL itself.
                return@executeOperation imageUrlResponse.recordId
            }
        }
    }
}
