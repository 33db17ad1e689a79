/*
 * Adapts the checkout feature's LegacyHandler contract to app-side helpers, Android APIs and the
 * Stripe SDK, holding no state of its own. Almost every override forwards directly to a static
 * utility (PaymentUtils, CartItemUtil, TimeUtils, SharedPreferencesUtils, BreadcrumbsUtils). The
 * three pricing methods share one path: they read an item's online price, convert it to Double,
 * and format it with the studio's locale, always showing decimals. Class times flow from
 * getDateForClass, which parses joined date and time strings, into getFormatedTimeForClass. State
 * that outlives a call lives elsewhere: the ignore-liability preference and Stripe's process-wide
 * PaymentConfiguration, which the two init methods set.
 */
package com.galrelor.connect.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.DateUtils
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.sca.CartPollingService
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.PaymentKeyManager
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.ScreenshotUtil
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.pass.Pass
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.stripe.android.PaymentConfiguration

import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import com.galrelor.connect.analytics.checkout.CheckoutPaymentMethod as AnalyticsCheckoutPaymentMethod

@Singleton
class LegacyHandlerImpl @Inject constructor() : LegacyHandler {
    override fun getFormattedCurrency(price: Double, locale: Locale, showDecimal: Boolean): String =
        PaymentUtils.getFormattedCurrency(price, locale, showDecimal)

    override fun getCCIconResource(cc: String?, isAccepted: Boolean): Int {
        return PaymentUtils.getCCIconResource(cc, isAccepted)
    }

    /**
     * Replaces the legacy config's method list with the legacy form of each given method, keeping
     * their order; an empty input leaves an empty list.
     */
    override fun addPaymentMethodToPaymentConfig(
        paymentConfig: CheckoutPaymentConfig,
        paymentMethods: List<CheckoutPaymentMethod>
    ) {
        paymentConfig?.legacy?.paymentMethods = paymentMethods.map {
            it.legacy
        }
    }

    /**
     * A null config counts as not accepted, and the short-circuit means isCardAccepted only runs
     * against a non-null config.
     */
    override fun isCreditCardAccepted(
        paymentConfig: CheckoutPaymentConfig?,
        paymentMethod: CheckoutPaymentMethod,
        isExchangeEnabled: Boolean
    ): Boolean {
        return paymentConfig != null && paymentConfig.legacy.isCardAccepted(isExchangeEnabled, paymentMethod.legacy)
    }

    override fun getPaymentMethodsListForAnalytics(order: Order): List<String> {
        return CartUtils.fetchPaymentMethods(order?.legacy)
    }

    /**
     * The returned string is the name of the analytics enum constant that mapToPaymentMethod
     * picks, not the raw input name.
     */
    override fun getPaymentMethodNameForAnalytics(name: String?): String {
        return AnalyticsCheckoutPaymentMethod.mapToPaymentMethod(name).name
    }

    /**
     * The value comes from getTotalPollingTimeInMinutes and is returned without any unit
     * conversion.
     */
    override fun getPollingTimeOutForApm(): Int {
        return PaymentUtils.getTotalPollingTimeInMinutes()
    }

    /**
     * A null view fails early with IllegalArgumentException; any exception thrown while capturing
     * is caught by runCatching and returned as a failure rather than propagating to the caller.
     */
    override fun getScreenshotBitmap(dialog: BottomSheetDialogFragment, view: View?): Result<Bitmap> {
        if (view == null) {
            return Result.failure(IllegalArgumentException("View is null"))
        }
        return runCatching {
            ScreenshotUtil.captureFullDialogScreenShot(dialog, view)
        }
    }

    override fun trackErrorBreadCrumbs(message: String) {
        BreadcrumbsUtils.breadcrumbGenericError(message)
    }

    override fun trackStripeBreadCrumbs(attributes: Map<String, Any>) {
        BreadcrumbsUtils.recordStripeUPEBreadCrumb(attributes)
    }

    /**
     * The key is always looked up for the "production" environment and the given merchant country.
     * PaymentConfiguration.init sets Stripe's key for the whole process, so a later call to either
     * init method replaces it.
     */
    override fun initPaymentConfigurationForGpay(
        context: Context,
        merchantCountryCode: String
    ) {
        val keyManager = PaymentKeyManager(context)
        val stripePublishableKey =
            keyManager.getKeyForCountryAndEnvironment(merchantCountryCode, "production")
        PaymentConfiguration.init(context, stripePublishableKey ?: "")
    }

    /**
     * Same Stripe setup as above, but the caller supplies the publishable key directly instead of
     * having it resolved by country.
     */
    override fun initPaymentConfigurationForGpayWithPublishableKey(
        context: Context,
        publishableKey: String
    ) {
        PaymentConfiguration.init(context, publishableKey)
    }

    /**
     * The pass and intro-offer methods below follow the same steps and differ only in which legacy
     * item they price.
     */
    override fun getPricingForGiftCard(
        giftCard: GiftCard,
        studioLocation: StudioLocation
    ): String {
        val price = CartItemUtil.getItemOnlinePrice(giftCard.legacy)
        return PaymentUtils.getFormattedCurrency(price.toDouble(), studioLocation.locale, true)
    }

    override fun getPricingForPass(pass: Pass, studioLocation: StudioLocation): String {
        val price = CartItemUtil.getItemOnlinePrice(pass.legacyItem)
        return PaymentUtils.getFormattedCurrency(price.toDouble(), studioLocation.locale, true)
    }

    override fun getPricingForIntroOffer(
        introOffer: IntroOffer,
        studioLocation: StudioLocation
    ): String {
        val price = CartItemUtil.getItemOnlinePrice(introOffer.legacyItem)
        return PaymentUtils.getFormattedCurrency(price.toDouble(), studioLocation.locale, true)
    }

    override suspend fun shouldIgnoreLiability(): Boolean {
        return SharedPreferencesUtils.getIgnoreLiability()
    }

    override fun setIgnoreLiability(ignore: Boolean) {
        SharedPreferencesUtils.setIgnoreLiability(ignore)
    }

    /**
     * ACTION_DIAL opens the dialer with the number pre-filled instead of placing the call. The
     * number is put into the tel: URI as given, without any encoding.
     */
    override fun makePhoneCall(context: Context, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        context.startActivity(intent)
    }

    /**
     * The flags show the weekday and the date with an abbreviated month but no time of day; the
     * nullable context is passed straight through to DateUtils.
     */
    override fun formatBookingDate(context: Context?, timeInMillis: Long): String {
        return DateUtils.formatDateTime(
            context,
            timeInMillis,
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
    }

    override fun formatTime(context: Context, time: Calendar, showAmPm: Boolean): String {
        val timeFormat = TimeUtils.getTimeFormat(context, showAmPm)
        return timeFormat.format(time)
    }

    /**
     * Trimming with it <= ' ' strips every character at or below a space, control characters
     * included, from both ends. For example, date " d\n" and time "t " become the single string "d
     * t" before TimeUtils parses it.
     */
    override fun getDateForClass(date: String, time: String): Date {
        return TimeUtils.convertTimestampString(
            "${date.trim { it <= ' ' }} ${time.trim { it <= ' ' }}"
        )
    }

    /**
     * Returns null without parsing when either part is missing. Otherwise it reuses
     * getDateForClass and formats the result with the format TimeUtils gives for the showAmPm
     * choice.
     */
    override fun getFormatedTimeForClass(
        context: Context?,
        date: String?,
        time: String?,
        showAmPm: Boolean
    ): String? {
        if (date == null || time == null) return null
        val dateAndTime = getDateForClass(date, time)
        val timeFormat = TimeUtils.getTimeFormat(context, showAmPm)
        return timeFormat.format(dateAndTime)
    }

    /**
     * Stops CartPollingService through an explicit component intent. On Android, stopService on a
     * service that is not running simply returns false, so callers need not check first.
     */
    override fun stopCartPollingService(context: Context) {
        val intent = Intent(context, CartPollingService::class.java)
        context.stopService(intent)
    }
}
