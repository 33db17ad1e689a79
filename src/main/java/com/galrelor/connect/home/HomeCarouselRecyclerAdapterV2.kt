/*
 * A RecyclerView adapter for a home carousel that shows at most five class cards, which can be
 * followed by one see-all tile. addSeeAllOptions turns a list of classes into SimilarClassHistory
 * entries, each tagged with a view type. getItemViewType reads that tag, so onCreateViewHolder and
 * onBindViewHolder pick either a class card or the see-all tile. seeAllLabel is written when the
 * list is built and read when the tile is bound. A class card shows a free flex price, the studio
 * name or a last-minute price, chosen from the user, recommenderType and lmoFilterType.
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
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.HomeSeeAllPlacement
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * classList is public; assigning it directly does not notify the RecyclerView, while
 * addSeeAllOptions both assigns and calls notifyDataSetChanged.
 */
class HomeCarouselRecyclerAdapterV2(
    var classList: List<SimilarClassHistory> = listOf(),
    private var recommenderType: RecommenderType? = null,
    private var lmoFilterType: LmoFilterType = LmoFilterType.DROP_IN_PRICE,
    private var seeAllClickListener: () -> Unit,
    private var itemClickListener: (classTypeObject: ClassTypeObject, position: Int, recommenderType: RecommenderType?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val CLASS_VIEW_TYPE = 1
        const val SEE_ALL_VIEW_TYPE = 2

        /**
         * The cap of five applies to class cards only, so the adapter can hold up to six items
         * once the see-all tile is added.
         */
        const val MAX_CLASSES_ALLOWED = 5
        /**
         * The see-all test uses the class count before the cap and needs more than two classes: 2
         * classes give 2 items, 7 classes give 5 cards plus the tile, so 6 items.
         */
        const val MIN_CLASSES_TO_SHOW_SEE_ALL = 2
    }

    /**
     * This is only assigned when a see-all tile is appended; otherwise it keeps whatever value it
     * held before.
     */
    var seeAllLabel: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CLASS_VIEW_TYPE) {
            return HomeCarouselV2ViewHolder(
                parent.context,
                LayoutInflater.from(parent.context).inflate(R.layout.view_similar_history_item_home_v2, parent, false)
            )
        } else {
            // Any view type other than CLASS_VIEW_TYPE gets the see-all layout, whose whole item
            // runs seeAllClickListener.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_intro_offers_see_all_v2, parent, false)
            return SimpleViewHolder(view).apply {
                itemView.setOnClickListener { seeAllClickListener() }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == CLASS_VIEW_TYPE) {
            // An entry with a null classTypeObject is skipped, and the holder keeps the views from
            // its previous binding.
            classList[position].classTypeObject?.let {
                (holder as HomeCarouselV2ViewHolder).bind(it, itemClickListener)
            }
        } else {
            val view = (holder as SimpleViewHolder).itemView
            view.findViewById<TextView>(R.id.intro_offer_see_all)?.text = seeAllLabel
        }
    }

    override fun getItemCount() = classList.size

    /**
     * The view type is stored per entry, so create and bind stay consistent with the list
     * contents.
     */
    override fun getItemViewType(position: Int): Int = classList[position].viewType

    /**
     * The default placement takes its title from the app string resource; of its fields, only
     * isCarouselItem and titleLabel are read here.
     */
    fun addSeeAllOptions(
        classes: List<ClassTypeObject>,
        homeSeeAllPlacement: HomeSeeAllPlacement = HomeSeeAllPlacement(
            ConnectApp.getInstance().getString(R.string.see_all), false, false, true
        )
    ) {
        val list = mutableListOf<SimilarClassHistory>().apply {
            addAll(classes.take(MAX_CLASSES_ALLOWED).map { SimilarClassHistory(CLASS_VIEW_TYPE, it) })
        }

        // Append a see-all item when there are enough classes and the placement shows it in the carousel.
        if (classes.size > MIN_CLASSES_TO_SHOW_SEE_ALL && homeSeeAllPlacement.isCarouselItem) {
            seeAllLabel = homeSeeAllPlacement.titleLabel
            // Inserting at list.size puts the tile after all class cards.
            list.add(list.size, SimilarClassHistory(SEE_ALL_VIEW_TYPE, null))
        }

        classList = list
        notifyDataSetChanged()
    }

    inner class HomeCarouselV2ViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        var binding = ViewSimilarHistoryItemHomeV2Binding.bind(itemView)

        fun bind(
            classTypeObject: ClassTypeObject,
            itemClickListener: (classTypeObject: ClassTypeObject, position: Int, recommenderType: RecommenderType?) -> Unit
        ) {
            Picasso.get().load(classTypeObject.classImageUrl).placeholder(R.drawable.no_biz_logo).fit()
                .centerCrop().into(binding.classIv)
            binding.classNameTv.text = classTypeObject.name

            // Flex subscribers see flex classes as free with the flex labels, whatever the
            // recommender type; all other cases hide those labels.
            val user = MBAuth.getUser()
            if (user != null && user.isFlexSubscriber && classTypeObject.isFlexClass) {
                // Only for Flex users and for flex classes
                binding.lmoNewPriceTv.setVisible(true)
                binding.lmoNewPriceTv.text = context.getString(R.string.free_price)
                binding.flexLabelTv.setVisible(true)
                binding.flexWithTv.setVisible(true)
            } else {
                binding.flexLabelTv.setVisible(false)
                binding.flexWithTv.setVisible(false)
                // Any recommender type other than SIMILAR_HISTORY and LMO leaves the studio and
                // price views as they are.
                when (recommenderType) {
                    RecommenderType.SIMILAR_HISTORY -> {
                        binding.studioNameTv.text = classTypeObject.location.studioName
                        binding.studioNameTv.setVisible(true)
                        binding.lmoPriceDiscountGroup.setVisible(false)
                        binding.lmoNewPriceTv.setVisible(false)
                    }
                    RecommenderType.LMO -> {
                        binding.studioNameTv.setVisible(false)
                        lmoPrice(classTypeObject, context)
                    }
                    else -> {}
                }
            }

            // If getDayOrWeek yields an empty string, takeIf returns null, so the run block
            // returns null and the elvis branch hides dayTv; for non-empty text the block returns
            // Unit and the view is shown.
            classTypeObject.startDate.getDayOrWeek(context).toString().lowercase().run {
                takeIf { it.isNotEmpty() }?.let {
                    binding.dayTv.setVisible(true)
                    binding.dayTv.text = it
                }
            } ?: run {
                binding.dayTv.setVisible(false)
            }

            binding.dateTimeTv.text = context.getString(
                R.string.combined_date_and_time,
                TimeUtils.DAY_CHAR_MONTH_DATE_FORMAT.format(classTypeObject.startDate),
                TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(classTypeObject.startDate).lowercase()
            )

            // Screen readers get the full weekday format, while the visible text uses the shorter
            // day-month format; both use the same lowercased time.
            binding.dateTimeTv.contentDescription = context.getString(
                R.string.combined_date_and_time,
                TimeUtils.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY.format(classTypeObject.startDate),
                TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES.format(classTypeObject.startDate).lowercase()
            )

            // adapterPosition is read when the item is clicked, and 1 is added so listeners get a
            // one-based position, e.g. the first card reports 1.
            itemView.setOnClickListener { itemClickListener.invoke(classTypeObject, adapterPosition + 1, recommenderType) }
        }

        private fun lmoPrice(classTypeObject: ClassTypeObject, context: Context) {
            // prices show in the studio's currency, as its locale gives it
            val locale = classTypeObject.location?.locale ?: Locale.getDefault()
            // The last argument is true only for whole-number prices: 15.0 % 1.0 is 0.0, while
            // 15.5 % 1.0 is 0.5.
            binding.lmoNewPriceTv.text = PaymentUtils.getFormattedCurrency(
                classTypeObject.dspoPrice.toDouble(),
                locale,
                classTypeObject.dspoPrice.toDouble() % 1.0 == 0.0
            )
            binding.lmoNewPriceTv.setVisible(true)

            when (lmoFilterType) {
                // A SURGE filter shows only the new price, hiding the old price and discount.
                LmoFilterType.SURGE -> {
                    binding.lmoPriceDiscountGroup.setVisible(false)
                }
                else -> {
                    val dropInPrice = classTypeObject.dropInPrice.toDouble()
                    // OR-ing the strike-through flag keeps any existing paint flags, and binding
                    // the view again leaves them unchanged.
                    binding.lmoOldPriceTv.paintFlags = binding.lmoOldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.lmoOldPriceTv.text = PaymentUtils.getFormattedCurrency(
                        dropInPrice,
                        locale,
                        dropInPrice % 1.0 == 0.0
                    )
                    // The discount text is built by passing lmoPercentDiscount into the
                    // lmo_percent_off string resource.
                    binding.lmoDiscountTv.text = context.getString(R.string.lmo_percent_off, classTypeObject.lmoPercentDiscount)
                    binding.lmoPriceDiscountGroup.setVisible(true)
                }
            }
        }
    }
}
