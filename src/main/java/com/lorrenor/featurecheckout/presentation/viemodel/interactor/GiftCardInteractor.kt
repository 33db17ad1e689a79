/*
 * Contract for adding and removing a gift card, implemented by
 * DefaultInteractorWithGiftCardPayment.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

interface GiftCardInteractor {
    suspend fun addGiftCard()
    suspend fun removeGiftCard()
}
