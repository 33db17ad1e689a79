/*
 * Drives a horizontal home carousel of up to five class cards, optionally followed by a trailing
 * see-all tile. addSeeAllOptions rebuilds classList as SimilarClassHistory entries, each tagged
 * with a view type. getItemViewType, onCreateViewHolder and onBindViewHolder all branch on that
 * tag. Class cards are bound by the inner view holder, which reads the adapter's recommenderType
 * and lmoFilterType to decide whether to show a studio name, LMO prices or a flex banner. The
 * see-all tile reads seeAllLabel, which is only set while building the list.
 */
package com.galrelor.connect.home

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.util.PaymentUtils
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getDayOrWeek
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewSimilarHistoryItemHomeV2Binding
import com.galrelor.connect.home.similarhistory.SimilarClassHistory
import com.galrelor.connect.utils.formatCtoDateTimeWithPattern
import com.galrelor.connect.utils.getTimeZoneName
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.HomeSeeAllPlacement
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.TimeZone

/**
 * recommenderType and lmoFilterType are fixed for the adapter's lifetime and read on every bind.
 * Assigning classList directly does not notify the RecyclerView; addSeeAllOptions both assigns and
 * refreshes.
 */
class HomeCarouselRecyclerAdapter(
    var classList: List<SimilarClassHistory> = listOf(),
    private val recommenderType: RecommenderType? = null,
    private val lmoFilterType: LmoFilterType = LmoFilterType.DROP_IN_PRICE,
    private val seeAllClickListener: () -> Unit,
    private val itemClickListener: (ClassTypeObject, Int, RecommenderType?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null unless addSeeAllOptions appends the tile; a null value leaves the tile's TextView
     * blank.
     */
    var seeAllLabel: String? = null

    companion object {
        /**
         * The tile needs strictly more than this many classes, so at least 3. The count is taken
         * before the MAX cap.
         */
        const val MIN_CLASSES_TO_SHOW_SEE_ALL = 2
        const val MAX_CLASSES_ALLOWED = 5
        /**
         * These tags are stored in SimilarClassHistory.viewType and read back by getItemViewType.
         */
        const val CLASS_VIEW_TYPE = 1
        const val SEE_ALL_VIEW_TYPE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than CLASS_VIEW_TYPE gets the see-all layout.
        return if (viewType == CLASS_VIEW_TYPE) {
            HomeCarouselV2ViewHolder(
                parent.context,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_similar_history_item_home_v2, parent, false)
            )
        } else {
            SimpleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_intro_offers_see_all_v2, parent, false)
            ).apply {
                // The listener is attached once at creation, because the tile carries no
                // per-position data.
                itemView.setOnClickListener { seeAllClickListener() }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == CLASS_VIEW_TYPE) {
            // An entry whose classTypeObject is null is skipped and not bound.
            classList[position].classTypeObject?.let {
                (holder as HomeCarouselV2ViewHolder).bind(it, itemClickListener)
            }
        } else {
            (holder as SimpleViewHolder).itemView.findViewById<TextView>(R.id.intro_offer_see_all)?.text =
                seeAllLabel
        }
    }

    /**
     * The count includes the see-all tile when it is present.
     */
    override fun getItemCount() = classList.size

    override fun getItemViewType(position: Int): Int {
        return classList[position].viewType
    }

    /**
     * When no placement is passed, a default one is built on each call, taking its label from the
     * app's see_all string.
     */
    fun addSeeAllOptions(
        classes: List<ClassTypeObject>,
        homeSeeAllPlacement: HomeSeeAllPlacement = HomeSeeAllPlacement(
            ConnectApp.getInstance().getString(R.string.see_all), false, false, true
        )
    ) {
        val combinedClasses = mutableListOf<SimilarClassHistory>()
        // take copes with short lists, so 3 classes stay 3 and 8 are cut to 5.
        val items = classes.take(MAX_CLASSES_ALLOWED).map {
            SimilarClassHistory(CLASS_VIEW_TYPE, it)
        }
        combinedClasses.addAll(items)

        // Examples: 7 classes with isCarouselItem true gives 5 cards plus the tile, 6 rows in all.
        // 2 classes give 2 cards and no tile. 3 classes with isCarouselItem false give 3 cards
        // only.
        if (classes.size > MIN_CLASSES_TO_SHOW_SEE_ALL && homeSeeAllPlacement.isCarouselItem) {
            seeAllLabel = homeSeeAllPlacement.titleLabel
            // Inserting at the current size appends the tile, so it always comes last.
            combinedClasses.add(
                combinedClasses.size,
                SimilarClassHistory(SEE_ALL_VIEW_TYPE, null)
            )
        }
        classList = combinedClasses
        // The whole list is replaced, so a full refresh is used rather than per-item change
        // events.
        notifyDataSetChanged()
    }

    // region ViewHolder
    inner class HomeCarouselV2ViewHolder(val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Bound once per holder and reused every time the holder is recycled.
         */
        var binding: ViewSimilarHistoryItemHomeV2Binding =
            ViewSimilarHistoryItemHomeV2Binding.bind(itemView)

        fun bind(
            classTypeObject: ClassTypeObject,
            itemClickListener: (ClassTypeObject, Int, RecommenderType?) -> Unit
        ) {
            with(binding) {

                // fit() waits for classIv to be measured before loading. The placeholder shows
                // until the image arrives.
                Picasso.get()
                    .load(classTypeObject.classImageUrl)
                    .placeholder(R.drawable.no_biz_logo)
                    .fit()
                    .centerCrop()
                    .into(classIv)

                //name
                classNameTv.text = classTypeObject.name

                // The user is fetched at bind time, so the flex banner follows the login state as
                // of the last bind.
                val user = MBAuth.getUser()

                //FLEX OWNER BANNER ARTWORK
                if (user != null && user.isFlexSubscriber && classTypeObject.isFlexClass) {
                    //set flex banner
                    lmoNewPriceTv.setVisible(true)
                    // Flex subscribers booking a flex class see the free label whatever the
                    // recommender type. The studio and discount views are left untouched in this
                    // branch.
                    lmoNewPriceTv.text = context.getString(R.string.free_price)
                    flexLabelTv.setVisible(true)
                    flexWithTv.setVisible(true)
                } else {
                    // Both flex views are hidden explicitly because a recycled holder may still
                    // show them from an earlier flex card.
                    flexLabelTv.setVisible(false)
                    flexWithTv.setVisible(false)
                    // Recommender types other than SIMILAR_HISTORY and LMO leave the price and
                    // studio views as they are.
                    when (recommenderType) {
                        //similar history classes
                        RecommenderType.SIMILAR_HISTORY -> {
                            //studio name
                            studioNameTv.text = classTypeObject.location.studioName
                            // The studio name is shown only for similar-history cards.
                            studioNameTv.setVisible(true)
                            //price label
                            lmoPriceDiscountGroup.setVisible(false)
                            lmoNewPriceTv.setVisible(false)
                        }

                        //lmo classes
                        RecommenderType.LMO -> {
                            studioNameTv.setVisible(false)
                            // If the class has no location, the device's default locale formats
                            // the price. The last argument is true only for whole amounts: 12.0
                            // gives true, 12.5 gives false.
                            val newPrice = classTypeObject.dspoPrice.toDouble()
                            val currencyLocale =
                                classTypeObject.location?.locale ?: Locale.getDefault()
                            lmoNewPriceTv.text =
                                PaymentUtils.getFormattedCurrency(
                                    newPrice, currencyLocale,
                                    newPrice % 1 == 0.0
                                )
                            lmoNewPriceTv.setVisible(true)
                            // SURGE shows only the new price. Every other filter also shows the
                            // struck-through drop-in price and the percent off.
                            when (lmoFilterType) {
                                LmoFilterType.SURGE -> {
                                    //hide discount price strike through
                                    lmoPriceDiscountGroup.setVisible(false)
                                }
                                //if not price surge, show discount and old price views
                                else -> {
                                    //old price
                                    val oldPrice = classTypeObject.dropInPrice.toDouble()
                                    // OR keeps the existing paint flags and adds strike-through.
                                    // This adapter never clears the flag again.
                                    lmoOldPriceTv.paintFlags =
                                        lmoOldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    lmoOldPriceTv.text =
                                        PaymentUtils.getFormattedCurrency(
                                            oldPrice, currencyLocale,
                                            oldPrice % 1 == 0.0
                                        )
                                    //percent discount
                                    lmoDiscountTv.text = context.getString(
                                        R.string.lmo_percent_off,
                                        classTypeObject.lmoPercentDiscount
                                    )
                                    //show discount group
                                    lmoPriceDiscountGroup.setVisible(true)
                                }
                            }
                        }

                        else -> Unit
                    }
                }


                //day
                val day =
                    classTypeObject.startDate.getDayOrWeek(context, classTypeObject.timeZone)
                        .toString().lowercase()
                        .ifEmpty { null }

                // The day text is lowercased, and an empty result hides dayTv instead of showing a
                // blank.
                if (day != null) {
                    dayTv.setVisible(true)
                    dayTv.text = day
                } else {
                    dayTv.setVisible(false)
                }


                //date time
                val dateTime =
                    context.getString(
                        R.string.combined_date_and_time,
                        classTypeObject.formatCtoDateTimeWithPattern(
                            DateTimePattern.DAY_CHAR_MONTH_DATE_PATTERN
                        ),
                        classTypeObject.formatCtoDateTimeWithPattern(
                            DateTimePattern.SHORT_TIME_WITH_PERIOD_NO_SPACES_PATTERN
                        ).lowercase()
                            .maybeAppendTimeZone(classTypeObject)
                    )
                // Screen readers get the full weekday name, while the visible text uses the
                // shorter day pattern. Both share the same time and time-zone suffix.
                val contentDescription =
                    context.getString(
                        R.string.combined_date_and_time,
                        classTypeObject.formatCtoDateTimeWithPattern(
                            DateTimePattern.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY_PATTERN
                        ),
                        classTypeObject.formatCtoDateTimeWithPattern(
                            DateTimePattern.SHORT_TIME_WITH_PERIOD_NO_SPACES_PATTERN
                        ).lowercase()
                            .maybeAppendTimeZone(classTypeObject)
                    )
                dateTimeTv.text = dateTime
                dateTimeTv.contentDescription = contentDescription


                // The listener is replaced on each bind. bindingAdapterPosition is read when the
                // click happens, so it is the current position, or NO_POSITION (-1) if the holder
                // has been removed.
                itemView.setOnClickListener {
                    itemClickListener(
                        classTypeObject,
                        bindingAdapterPosition,
                        recommenderType
                    )
                }
            }
        }

        //if the class timezone and user phone time zone don't match, show timezone
        private fun String.maybeAppendTimeZone(cto: ClassTypeObject): String {
            // When the device zone differs from the class zone, a space and the class zone name
            // are appended to the time, as in "7:00pm" plus " " plus the name. Otherwise the time
            // is returned unchanged.
            return this + if (TimeZone.getDefault() != cto.timeZone) {
                " " + cto.getTimeZoneName()
            } else {
                ""
            }
        }
    }
}
