/*
 * Binds one last-minute offer row in a RecyclerView from a ClassTypeObject. Assigning
 * lastMinuteDeal drives everything: it loads the hero image, then sets the name, date line and
 * studio name, then calls displayPrices. displayPrices chooses between the flex-subscriber display
 * and the discounted-versus-drop-in display, and sets the visibility of the three price views from
 * the same conditions. Assigning null only stores it, so the views keep whatever the previous
 * binding wrote.
 */
package com.galrelor.connect.home

import android.graphics.Paint
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.util.PaymentUtils
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getDayOfWeek
import com.galrelor.connect.common.utilities.getStartTime
import com.galrelor.connect.common.utilities.getTimeZone
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemLastMinuteOfferBinding
import com.galrelor.connect.utils.Utils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.squareup.picasso.Picasso
import java.util.Locale

class LmoClassHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    var binding = ItemLastMinuteOfferBinding.bind(view)

    init {
        // The strike-through is added once at construction rather than on each bind, because the
        // flag stays on the view when the holder is reused for another deal.
        binding.lmoOldPrice.paintFlags = binding.lmoOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    var lastMinuteDeal: ClassTypeObject? = null
        set(value) {
            field = value
            // A null deal skips all view updates, so a recycled row keeps the prior deal's text
            // and image.
            if (value != null) {
                binding.let {
                    displayClassImage(it, value.classImageUrl)

                    // Markup in the class name is rendered as formatted text instead of showing
                    // literal tags.
                    it.lmoClassName.text = Html.fromHtml(value.name)
                    // When startDate is null the let yields null, which clears the date line.
                    // Otherwise the start time, time zone and weekday fill the format string in
                    // that order.
                    it.lmoClassDate.text = value.startDate?.let { date ->
                        view.context.getString(
                            R.string.home_last_minute_offer_time_format,
                            date.getStartTime(view.context),
                            date.getTimeZone(),
                            date.getDayOfWeek(view.context)
                        )
                    }
                    it.lmoLocationName.text = value.location?.studioName

                    displayPrices(it, value)
                }
            }
        }

    fun displayClassImage(binding: ItemLastMinuteOfferBinding, classImageUrl: String?) {
        // fit and centerCrop scale the image to fill the bounds of heroImage.
        Picasso.get()
            .load(classImageUrl)
            .fit()
            .centerCrop()
            .into(binding.heroImage)
    }

    fun displayPrices(binding: ItemLastMinuteOfferBinding, cto: ClassTypeObject) {
        // Flex membership takes priority: a flex class for a flex subscriber gets the flex display
        // even when a pricing token and both prices exist.
        val hasDynamicPricingToken = cto.dynamicPricingToken != null
        val isFlexClassAndSubscriber = cto.isFlexClass && MBAuth.getUser()?.isFlexSubscriber == true

        val dspoPrice = cto.dspoPrice
        val dropInPrice = cto.dropInPrice
        val currentLocale = cto.location?.locale ?: Locale.getDefault()

        // For example, a non-flex class with a token and a dspoPrice but a null dropInPrice writes
        // no price text, and both price views are hidden below.
        if (isFlexClassAndSubscriber) {
            displayFlexPrices(binding, currentLocale)
        } else if (hasDynamicPricingToken && dspoPrice != null && dropInPrice != null) {
            displayLmoPrices(binding, currentLocale, dspoPrice.toDouble(), dropInPrice.toDouble())
        }

        binding.lmoNewPrice.setVisible((hasDynamicPricingToken && dspoPrice != null && dropInPrice != null) || isFlexClassAndSubscriber)
        // The old price appears only beside a discounted price, never with the flex display.
        binding.lmoOldPrice.setVisible(hasDynamicPricingToken && dspoPrice != null && dropInPrice != null && !isFlexClassAndSubscriber)
        binding.flexIndicator.setVisible(isFlexClassAndSubscriber)
    }

    fun displayFlexPrices(binding: ItemLastMinuteOfferBinding, currentLocale: Locale) {
        val instanceString = view.context.getString(R.string.flex_price_suffix)
        // The zero amount is formatted in the class's locale and followed by the flex suffix. The
        // suffix alone is passed as the instance string, with a grey color and the regular font.
        val replacement = "${PaymentUtils.getFormattedCurrency(0.0, currentLocale, true)} ${view.context.getString(R.string.flex_price_suffix)}"

        val coloredPriceAndSuffix = Utils.highlightInstanceString(
            instanceString,
            replacement,
            ContextCompat.getColor(view.context, R.color.neutral_dark_grey),
            ResourcesCompat.getFont(view.context, R.font.regular)
        )

        binding.lmoNewPrice.text = coloredPriceAndSuffix
    }

    /**
     * The discounted dspoPrice becomes the new price, and the drop-in price goes into the
     * struck-through old-price view.
     */
    fun displayLmoPrices(binding: ItemLastMinuteOfferBinding, currentLocale: Locale, dspoPrice: Double, dropInPrice: Double) {
        binding.lmoNewPrice.text = PaymentUtils.getFormattedCurrency(dspoPrice, currentLocale, true)
        binding.lmoOldPrice.text = PaymentUtils.getFormattedCurrency(dropInPrice, currentLocale, true)
    }
}
