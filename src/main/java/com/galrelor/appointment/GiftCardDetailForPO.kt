/*
 * Holds whether a gift card is available and enabled, with a non-null amount.
 */
package com.galrelor.appointment

import java.math.BigDecimal

data class GiftCardDetailForPO(val isGiftCardAvailable: Boolean,
                               val isGcEnabled: Boolean,
                               val giftCardAmount: BigDecimal)
