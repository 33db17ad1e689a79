/*
 * Binds one last-minute offer to a RecyclerView row. Assigning a non-null lastMinuteDeal fills the
 * image, rating, virtual icon, title, location, prices and date labels from that class object,
 * each through its own display method. The old-price label gets strikethrough once at
 * construction, so any price later written there shows crossed out.
 */
package com.galrelor.connect.deals

import android.graphics.Paint
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.util.PaymentUtils
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getDayOfWeekInTimeZone
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemDealsLastMinuteOfferBinding
import com.galrelor.connect.utils.getTimeZoneName
import com.galrelor.connect.utils.getRoundedString
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class HomeCarouselClassHolder(private val view: View) : RecyclerView.ViewHolder(view) {
  var binding = ItemDealsLastMinuteOfferBinding.bind(view)

  var lastMinuteDeal: ClassTypeObject? = null
      set(deal) {
          field = deal
          deal?.let {
              displayClassImage(binding, it.classImageUrl)
              displayRatings(binding, it.location?.averageConnectRating, it.location?.totalConnectRatings)
              binding.lmoVirtualIcon.setVisible(it.isVirtual)
              displayClassName(binding, it.category, it.name)
              displayLocation(binding, it.location)
              displayPrices(binding, it)
              displayDateButtons(binding, it)
          }
      }

  init {
    binding.lmoOldPrice.paintFlags = binding.lmoOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
  }

  private fun displayClassImage(binding: ItemDealsLastMinuteOfferBinding, classImageUrl: String?) {
    // Picasso's fit() waits until the hero view is measured and scales the image to its size, and
    // centerCrop fills the view and crops the overflow.
    Picasso.get().load(classImageUrl).fit().centerCrop().into(binding.heroImage)
  }

  private fun displayClassName(
    binding: ItemDealsLastMinuteOfferBinding,
    className: String?,
    categoryName: String?
  ) {
    binding.lmoClassTitle.text = buildClassTitle(className, categoryName)
  }

  /**
   * With both values present they are formatted into one string resource, the first passed through
   * Html.fromHtml so its markup becomes styled text; with neither, the title is empty.
   */
  private fun buildClassTitle(className: String?, categoryName: String?): String {
    return when {
        className != null && categoryName == null -> className
        className == null && categoryName != null -> "$categoryName"
        className != null && categoryName != null -> view.context.getString(R.string.lmo_deal_category_class, Html.fromHtml(className), categoryName)
        else -> ""
    }
  }

  private fun displayLocation(binding: ItemDealsLastMinuteOfferBinding, location: Location?) {
    location?.let {
      // Above one mile the distance is rounded to a whole number, so 3.6 shows as "4". Otherwise
      // it is rounded to one decimal place.
      val distance = if (it.distanceInMiles > 1) {
        it.distanceInMiles.roundToInt().toString()
      } else {
        getRoundedString(it.distanceInMiles, 1)
      }
      binding.lmoLocationName.text = view.context.getString(
        R.string.lmo_deal_distance_location, distance, it.studioName
      )
    }
  }

  private fun displayPrices(binding: ItemDealsLastMinuteOfferBinding, cto: ClassTypeObject) {
    // Only the presence of a dynamic pricing token matters here, not its value.
    val isDspo = cto.dynamicPricingToken?.let { true } ?: false
    // Flex applies only when the signed-in user from MBAuth is a flex subscriber; with no user it
    // is false.
    val isFlex = cto.isFlexClass && MBAuth.getUser()?.isFlexSubscriber == true
    val containsBothDspoAndDropInPrices = isDspo && cto.dspoPrice != null && cto.dropInPrice != null
    val currentLocale = cto.location?.locale ?: Locale.getDefault()

    // Precedence: flex shows the free label, else a DSPO class with both prices shows new and old
    // price, else only the drop-in price if there is one.
    if (isFlex) {
      binding.lmoNewPrice.text = view.context.getString(R.string.free_price)
    } else if (containsBothDspoAndDropInPrices) {
      // dropInPrice should not be null, but compiler complains if not checked due to smart casting not supported across modules.
      displayLmoPrices(binding, currentLocale, cto.dspoPrice!!.toDouble(), cto.dropInPrice!!.toDouble())
    } else {
      cto.dropInPrice?.let {
        binding.lmoNewPrice.text = PaymentUtils.getFormattedCurrency(it.toDouble(), currentLocale, it.toDouble() % 0 == 0.0)
      }
    }

    // The new price is hidden only when the class is not DSPO, not flex and has no drop-in price.
    binding.lmoNewPrice.setVisible(isDspo || isFlex || cto.dropInPrice != null)
    // The struck-through old price shows for DSPO classes unless they are flex or surge.
    binding.lmoOldPrice.setVisible(isDspo && !isFlex && !cto.isSurge)
    binding.flexIndicator.setVisible(isFlex)
    binding.lmoWithFlex.setVisible(isFlex)
  }

  private fun displayRatings(binding: ItemDealsLastMinuteOfferBinding, avgRating: Float?, totalRatings: Int?) {
    // Only a count of exactly 0 gives the empty star and zero-reviews text; any other value, null
    // included, shows the filled star with the average.
    totalRatings.let {
      if (it == 0) {
        binding.lmoDealStar.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.empty_star))
        binding.lmoDealAvgRating.setVisible(false)
        binding.lmoDealNumRatings.text = view.context.getString(R.string.deal_ratings_zero_reviews)
      } else {
        binding.lmoDealStar.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.star_lmo_deal))
        binding.lmoDealAvgRating.setVisible(true)
        binding.lmoDealAvgRating.text = avgRating.toString()
        binding.lmoDealNumRatings.text = view.context.getString(
          R.string.deal_ratings, it.toString()
        )
      }
    }
  }

  private fun displayDateButtons(binding: ItemDealsLastMinuteOfferBinding, cto: ClassTypeObject) {
    val startTime = DateTimeFormatUtilsKt.formatDateWithTimeZone(cto.startDate, DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN, cto.timeZone)
    // The zone name is added only when the device's default zone differs from the class's, so a
    // class in the local zone shows just the time.
    val tz = if (TimeZone.getDefault() != cto.timeZone) cto.getTimeZoneName() else ""
    binding.lmoDealDateBtn1.text = "$startTime $tz"
    // The second button shows the weekday in the class's zone; a null start date sets null text.
    binding.lmoDealDateBtn2.text = cto.startDate?.let { date -> date.getDayOfWeekInTimeZone(view.context, cto.timeZone) }
  }

  /**
   * Writes the discounted price as the new price and the drop-in price as the struck-through old
   * one.
   */
  private fun displayLmoPrices(binding: ItemDealsLastMinuteOfferBinding, currentLocale: Locale, dspoPrice: Double, dropInPrice: Double) {
    binding.lmoNewPrice.text = PaymentUtils.getFormattedCurrency(dspoPrice, currentLocale, dspoPrice % 0 == 0.0)
    binding.lmoOldPrice.text = PaymentUtils.getFormattedCurrency(dropInPrice, currentLocale, dropInPrice % 0 == 0.0)
  }
}
