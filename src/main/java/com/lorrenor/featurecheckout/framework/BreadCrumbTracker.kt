/*
 * Records screen-name breadcrumbs and the outcome of each SCA challenge for a studio and cart.
 */
package com.lorrenor.featurecheckout.framework

interface BreadCrumbTracker {
    fun track(screenName: String)
    fun recordSCAChallenge(studioId: Int, cartId: String, purchaseItemType: String, status: String)

}
