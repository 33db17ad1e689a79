/*
 * Declares the mixed helpers that checkout calls into. They cover date, time, currency and pricing
 * formatting; analytics names for payment methods; card icon lookup; phone calls; screenshots; APM
 * polling; Google Pay payment configuration; card acceptance checks; breadcrumb logging; and a
 * flag for ignoring liability. DefaultGooglePayHandler relies on initPaymentConfigurationForGpay
 * before it builds its launcher.
 */
package com.lorrenor.featurecheckout.framework

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrelor.commondomain.StudioLocation
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.pass.Pass
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

import java.util.Calendar
import java.util.Date
import java.util.Locale

interface LegacyHandler {
    fun getDateForClass(date: String, time: String) : Date
    fun formatTime(context: Context, time: Calendar, showAmPm : Boolean) : String
    fun getFormatedTimeForClass(context : Context?, date : String?, time: String?, showAmPm : Boolean) : String?
    fun formatBookingDate(context: Context?, timeInMillis: Long): String
    fun getFormattedCurrency(price : Double, locale: Locale, showDecimal : Boolean) : String
    fun getPaymentMethodsListForAnalytics(order : Order) : List<String>
    fun getPaymentMethodNameForAnalytics(name : String?) : String
    fun getCCIconResource(cc : String?, isAccepted : Boolean): Int
    fun makePhoneCall(context: Context, phoneNumber: String)
     fun getPricingForPass(pass: Pass, studioLocation: StudioLocation): String
     fun getPricingForGiftCard(giftCard: GiftCard, studioLocation: StudioLocation): String
     fun getPricingForIntroOffer(introOffer: IntroOffer, studioLocation: StudioLocation): String
     /**
      * The Result return type lets a failed capture come back as a value the caller must check.
      */
     fun getScreenshotBitmap(dialog: BottomSheetDialogFragment, view: View?): Result<Bitmap>
     fun getPollingTimeOutForApm(): Int
     fun stopCartPollingService(context: Context)
    /**
     * DefaultGooglePayHandler calls this with country code "US" the first time its environment is
     * read.
     */
    fun initPaymentConfigurationForGpay(context: Context, merchantCountryCode: String)
    fun initPaymentConfigurationForGpayWithPublishableKey(context: Context, publishableKey: String)
    fun isCreditCardAccepted(paymentConfig: CheckoutPaymentConfig?,paymentMethod: CheckoutPaymentMethod,
                             isExchangeEnabled: Boolean): Boolean
    /**
     * Requires a non-null config, while isCreditCardAccepted accepts a null one.
     */
    fun addPaymentMethodToPaymentConfig(paymentConfig: CheckoutPaymentConfig,paymentMethods: List<CheckoutPaymentMethod>)
    fun trackErrorBreadCrumbs(message: String)

     fun trackStripeBreadCrumbs(attributes: Map<String, Any>)

    /**
     * The setter does not suspend but shouldIgnoreLiability does, so the flag can be set outside a
     * coroutine yet must be read inside one.
     */
    fun setIgnoreLiability(ignore: Boolean)
    suspend fun shouldIgnoreLiability(): Boolean
}
