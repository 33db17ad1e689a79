/*
 * Defines what each gift card step needs from its host: the business, the selected card, a title
 * setter with a banner toggle, and one callback per step. GiftCardPickerActivity implements it.
 */
package com.galrelor.connect.giftcards

import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.domain.Location
import java.util.Calendar

interface GiftCardSelectionFlowContract {
    val business: Location
    val selectedGiftCard: CartItem?
    fun setTitle(title: String, showBanner: Boolean)
    fun onGiftCardPicked(giftCard: CartItem)
    fun onGiftCardStyleSelected(date: Calendar, giftCardLayoutId: Int, imageUrl: String, giftCard: CartItem)
    fun onGiftCardFormData(fullName: String, email: String, subject: String, message: String)
}
