/*
 * Builds one breadcrumb attribute map per call and passes it to BreadcrumbsUtils for the FTC audit
 * log. Action and status are always present, and every other field is added only when the caller
 * supplies it.
 */
package com.galrelor.connect.ftc.logs

import com.galrelor.connect.utils.BreadcrumbsUtils

internal object FTCBreadCrumbLogger {

    fun logFTCBreadCrumb(
        action: FTCBreadCrumbAction,
        status: FTCBreadCrumbStatus,
        userId: String? = null,
        cartID: String? = null,
        recordId: String? = null,
        orderId: String? = null,
        contractID: String? = null,
        studioId: String? = null,
        errorMessage: String? = null,
        location: String? = null,
    ) {

        // Keys and values here are enum constant names, so a completed status is stored as
        // COMPLETED, not as its lowercase string.
        val attributes = mutableMapOf<String, Any>(
            ParamConstants.ACTION.name to action.name,
            ParamConstants.STATUS.name to status.name
        )

        // A null argument leaves its key out of the map entirely instead of storing a placeholder
        // value.
        userId?.let {
            attributes[ParamConstants.USER_ID.name] = it
        }

        cartID?.let {
            attributes[ParamConstants.CART_ID.name] = it
        }

        recordId?.let {
            attributes[ParamConstants.RECORD_ID.name] = it
        }

        orderId?.let {
            attributes[ParamConstants.ORDER_ID.name] = it
        }

        contractID?.let {
            attributes[ParamConstants.CONTRACT_ID.name] = it
        }

        studioId?.let {
            attributes[ParamConstants.STUDIO_ID.name] = it
        }

        errorMessage?.let {
            attributes[ParamConstants.ERROR_MESSAGE.name] = it
        }
        location?.let {
            attributes[ParamConstants.LOCATION.name] = it
        }

        BreadcrumbsUtils.recordFTCAuditLogBreadCrumb(
            attributes
        )
    }
}
