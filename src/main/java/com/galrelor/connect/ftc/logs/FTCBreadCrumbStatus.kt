/*
 * Outcome of a breadcrumb step, each with a lowercase string form.
 */
package com.galrelor.connect.ftc.logs

enum class FTCBreadCrumbStatus(val status: String) {
    STARTED("started"),
    FAILED("failed"),
    COMPLETED("completed"),
    IMAGE_UPLOAD_IN_PROGRESS("images_zip_upload_in_progress"),
    ;

    companion object {
        /**
         * Matching ignores case, so "Completed" gives COMPLETED, while null or unrecognized text
         * such as "done" gives FAILED.
         */
        fun fromString(value: String?): FTCBreadCrumbStatus {
            return entries.find { it.status.equals(value, ignoreCase = true) } ?: FAILED
        }
    }
}
