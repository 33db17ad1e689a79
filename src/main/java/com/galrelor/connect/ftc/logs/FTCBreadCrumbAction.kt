/*
 * Names each step of the screenshot archive upload flow; the logger records the constant's name,
 * such as CAPTURE_SCREENSHOT, as the action.
 */
package com.galrelor.connect.ftc.logs

enum class FTCBreadCrumbAction(action: String) {
    CAPTURE_SCREENSHOT("capture_screenshot"),
    FETCH_PRESIGNED_URL("fetch_preSigned_url"),
    GENERATE_ARCHIVE("generate_archive"),
    UPLOAD_SCREENSHOTS_ARCHIVE("upload_screenshots_archive"),
    CONFIRM_CONTRACT_STATUS("confirm_contract_status"),
    ;
}
