/*
 * Converts sales deals into intro offer card view models, either one by one or a whole array in
 * order. Each model carries the deal's name with HTML unescaped and stripped, its price, its
 * currency locale, the whole deal serialized to JSON by SafeGson, and its location.
 */
package com.galrelor.connect.common.viewmodeladapters

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.utilities.getCurrencyLocale
import com.galrelor.connect.utils.Utils
import java.math.BigDecimal

class IntroOfferCardViewModelAdapter {
    companion object {
        @JvmStatic
        fun toViewModels(deals: Array<Deal>?): Array<IntroOfferCardViewModel> {
            // A null array gives an empty array, not null, so callers can iterate without
            // checking.
            return deals?.map { toViewModel(it) }?.toTypedArray() ?: emptyArray()
        }

        @JvmStatic
        fun toViewModel(deal: Deal): IntroOfferCardViewModel {
            // A deal with no price is shown as zero and not left without a price.
            return IntroOfferCardViewModel(
                Utils.unescapeAndStripHtml(deal.name),
                deal.price ?: BigDecimal.ZERO,
                deal.getCurrencyLocale(),
                SafeGson.toJson(deal),
                deal.location
            )
        }
    }
}
