/*
 * Asks the view model for purchase information at the initializer's location and records whether
 * the user is a first-time purchaser.
 */
package com.galrelor.connect.quickbook

internal class FirstTimePurchaseLoader(
    private val viewModel: QuickBookViewModelV2,
) {
    suspend fun load() {
        val userPurchase = viewModel.fetchUserPurchaseInformation(viewModel.initializer.locationReference)
        val attributes = userPurchase?.data?.attributes
        if (attributes != null) {
            // A missing flag counts as false, while missing attributes leave the earlier value
            // unchanged.
            viewModel.firstTimePurchase = attributes.firstTimePurchaser ?: false
        }
    }
}
