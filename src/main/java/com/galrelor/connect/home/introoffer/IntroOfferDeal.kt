/*
 * Pairs an intro-offer card view model with a view-type number.
 */
package com.galrelor.connect.home.introoffer

import com.galrelor.connect.common.components.IntroOfferCardViewModel

data class IntroOfferDeal(
    val viewType: Int,
    val introOfferCardViewModel: IntroOfferCardViewModel
)
