/*
 * Packs the given files into an in-memory ZIP and returns its bytes, with one entry per file named
 * by its bare file name. Files that do not exist are logged and skipped. Any error while adding a
 * file is logged and rethrown.
 */
package com.galrelor.connect.utils

import com.galrelor.android.util.log.MBLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

private const val FTC_AUDIT_LOG_TAG = "FTCAuditLog"

fun createZipFromFiles(files: List<File>): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()

    // The stream has to be closed by use before toByteArray runs, so that the ZIP's closing
    // directory is written into the bytes.
    ZipOutputStream(byteArrayOutputStream).use { zipOutputStream ->
        val buffer = ByteArray(1024)
        files.forEach { file ->
            if (!file.exists()) {
                MBLog.w(FTC_AUDIT_LOG_TAG, "File does not exist: ${file.absolutePath}")
                return@forEach
            }
            try {
                // Two files with the same name in different folders make putNextEntry throw a
                // duplicate-entry error, which is rethrown below.
                zipOutputStream.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { inputStream ->
                    var len: Int
                    // read returns -1 at end of file, which ends the loop.
                    while (inputStream.read(buffer).also { len = it } > 0) {
                        zipOutputStream.write(buffer, 0, len)
                    }
                }
                zipOutputStream.closeEntry()
            } catch (e: Exception) {
                MBLog.e(FTC_AUDIT_LOG_TAG, "Error adding file to ZIP: ${e.message}")
                throw e
            }
        }
    }

    return byteArrayOutputStream.toByteArray()
}
