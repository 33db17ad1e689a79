/*
 * Declares suspend operations that build and settle a per-site order: adding pricing options,
 * contracts, intro offers, passes, gift cards and DSPO items, attaching payments, reading or
 * deleting the order, and checking out. Most calls take a siteId and a nullable dependentUserId,
 * and many return a Boolean instead of data.
 */
package com.lorrenor.featurecheckout.application.order.repository

import com.galrelor.commondomain.StudioLocation
import com.galrelor.contract.Contract
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.order.OrderItem
import com.galrelor.pass.Pass
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PricingOption

interface OrderRepository {
    suspend fun addPricingOptionToOrder(dependentUserId: String?, item: PricingOption, siteId: Int): Boolean
    suspend fun removeOrderItemsFromOrder(item: OrderItem, dependentUserId: String?, siteId: Int)
    suspend fun getOrder(siteId: Int, dependentUserId: String?): Order
    suspend fun deleteOrder(siteId: Int, dependentUserId: String?, reason: String?): Boolean
    suspend fun addPayment(
        paymentMethod: CheckoutPaymentMethod,
        locationId: Int,
        siteId: Int,
        dependentUserId: String?
    ): Boolean

    /**
     * order is nullable here, so callers may pass null when adding a recurring payment for a
     * contract.
     */
    suspend fun addRecurringPayment(
        order: Order?,
        contract: Contract,
        paymentMethod: CheckoutPaymentMethod,
        siteId: Int,
        dependentUserId: String?
    ): Boolean

    /**
     * Accepts only the PricingOption.Dspo subtype, together with a classId, and returns nothing.
     */
    suspend fun addDspoToOrder(
        classId: Int,
        dependentUserId: String?,
        pricingOption: PricingOption.Dspo,
        siteId: Int
    )

    suspend fun trackDspoTokenPurchase(order: Order)
    suspend fun checkout(locationID: Int, siteId: Int, dependentUserId: String?)
    suspend fun addContract(
        contract: Contract,
        siteId: Int,
        dependentUserId: String?
    ): Boolean

    suspend fun removeGiftCardPaymentMethod(
        siteId: Int,
        order: Order,
        dependentUserId: String?
    ): Boolean

    suspend fun addIntroOffer(
        introOffer: IntroOffer,
        siteId: Int,
        dependentUserId: String?
    ): Boolean

    suspend fun addGiftCard(giftCard: GiftCard, siteId: Int, dependentUserId: String?): Boolean
    /**
     * typeToDeleteApartFrom defaults to an empty list, so callers may omit it; order is nullable,
     * as in addRecurringPayment.
     */
    suspend fun removeAllExistingPaymentMethod(
        order: Order?,
        siteId: Int,
        dependentUserId: String?,
        typeToDeleteApartFrom: List<String> = emptyList()
    )

    /**
     * Needs both siteId and locationId plus a list of payment methods, while
     * removeGiftCardPaymentMethod takes only siteId and the order.
     */
    suspend fun addGiftCardPaymentMethod(
        siteId: Int,
        locationId: Int,
        order: Order,
        gcPaymentMethods: List<CheckoutPaymentMethod>,
        dependentUserId: String?
    ): Boolean

    suspend fun isFirstTimePurchase(location: StudioLocation): Boolean
    suspend fun addPass(pass: Pass, siteId: Int, dependentUserId: String?): Boolean
}
