package com.galrelor.connect.common.utilities

import java.math.BigDecimal

object OrderUtil {

    /**
     * Returns null if either argument is null. Cards are drained from the smallest balance up, and
     * once nothing remains later cards are skipped. An order of 50 with cards of 20 and 40 uses 20
     * and 30, leaving 0.
     */
    @JvmStatic
    fun applyGiftCardPayments(possibleGiftCards: List<Pair<String, BigDecimal>>?, orderAmount: BigDecimal?): Pair<List<Pair<String, BigDecimal>>, BigDecimal>? {
        if (possibleGiftCards != null && orderAmount != null) {
            var remainingAmount = orderAmount
            val giftCards = mutableListOf<Pair<String, BigDecimal>>()

            possibleGiftCards.sortedBy {
                it.second
            }.forEach {
                if (remainingAmount > BigDecimal.ZERO) {
                    val amountToUse = remainingAmount.min(it.second)
                    remainingAmount = remainingAmount.subtract(amountToUse)
                    giftCards.add(Pair(it.first, amountToUse))
                }
            }

            return Pair(giftCards, remainingAmount)
        }

        return null
    }

    /**
     * A card qualifies only if its balance is strictly greater than the order, so a balance equal
     * to the order is excluded. An order of 30 with balances 25, 40 and 100 picks the 40 card.
     */
    fun findBestGiftCard(possibleGiftCards: List<Pair<String, BigDecimal>>?, orderAmount: BigDecimal?): String? {
        if (possibleGiftCards != null) {

            // the card with the smallest balance greater than the order amount, or null
            val bestGiftCard = possibleGiftCards
                .filter {
                    if (it.second != null) {
                        it.second!!.compareTo(orderAmount) > 0
                    } else {
                        false
                    }
                }.sortedBy {
                    it.second
                }.minByOrNull {
                    it.second ?: BigDecimal.ZERO
                }

            return bestGiftCard?.first
        }

        return null
    }
}
