/*
 * Passes checkout breadcrumbs to BreadcrumbsUtils. Screen views go through by name only. Each SCA
 * challenge is recorded as one map with the studio, the cart, the purchase item type, the fixed
 * action "sca-challenge" and the given status.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.framework.BreadCrumbTracker
import com.galrelor.connect.utils.BreadcrumbsUtils

class BreadCrumbTrackerImpl : BreadCrumbTracker {
    override fun track(screenName: String) {
        BreadcrumbsUtils.breadcrumbUserScreenFlow(screenName)
    }

    override fun recordSCAChallenge(
        studioId: Int,
        cartId: String,
        purchaseItemType: String,
        status: String
    ) {
        BreadcrumbsUtils.recordCheckoutSCABreadCrumb(
            mapOf(
                "studio_id" to studioId,
                "cart_id" to cartId,
                "purchase_item_type" to purchaseItemType,
                "action" to "sca-challenge",
                "status" to status,
            )
        )
    }
}
