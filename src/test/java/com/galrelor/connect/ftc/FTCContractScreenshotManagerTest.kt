/*
 * Signs in and hands a 40×40 bitmap to the screenshot manager under a fresh cart id, then follows
 * the upload it registers in activeUploads. After confirmation is requested, the job must finish
 * without being cancelled and yield a result starting with "rec-". Then the entry and the
 * contract's images must be gone, and a second confirmation for the cart must return false.
 */
package com.galrelor.connect.ftc

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ConnectTestRunner::class)
class FTCContractScreenshotManagerTest {

    /** The contract screenshot is zipped, put to the pre-signed URL and confirmed once the purchase asks for it. */
    @Test
    fun screenshotIsUploadedAndConfirmed() {
        signIn()
        val user = MBAuth.getUser()!!.id.toString()
        // System.nanoTime makes the cart id differ between runs, which matters because
        // activeUploads is keyed by cart on a shared object.
        val cart = "cart-ftc-" + System.nanoTime()
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        FTCContractScreenshotManager.addScreenshotAndUpload(
            bitmap, ApplicationProvider.getApplicationContext(), "5001", "7777", cart, user, FTCScreenShotSource.CONTRACT_DETAILS
        )
        idleUntil { FTCContractScreenshotManager.activeUploads.containsKey(cart) }
        val upload = FTCContractScreenshotManager.activeUploads[cart]!!.job
        assertTrue(FTCContractScreenshotManager.requestUploadConfirmation("5001", "7777", user, cart, "1"))
        idleUntil { upload.isCompleted }
        assertFalse(upload.isCancelled)
        // The job is cast to Deferred to read its result; runBlocking does not wait here, because
        // the job has already completed.
        assertTrue(kotlinx.coroutines.runBlocking { (upload as kotlinx.coroutines.Deferred<*>).await() }.toString().startsWith("rec-"))
        // The entry is dropped only once the server confirmed the uploaded zip.
        idleUntil { !FTCContractScreenshotManager.activeUploads.containsKey(cart) }
        assertTrue(FTCContractScreenshotManager.getImagesForContract("7777").isEmpty())
        // With the entry gone, a second confirmation for the same cart reports false.
        assertFalse(FTCContractScreenshotManager.requestUploadConfirmation("5001", "7777", user, cart))
    }
}
