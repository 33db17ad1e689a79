/*
 * Shows recommended classes as cards in a horizontal RecyclerView on the home screen. Each holder
 * gets one click listener when it is created. That listener reads classes at the holder's current
 * position, so replacing the list later still resolves the correct item. A tap logs analytics for
 * the recommender type, clears the stored selected class, records the recommendation selection in
 * shared preferences when a recommender type is set, and opens the class details screen.
 */
package com.galrelor.connect.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.deals.HomeCarouselClassHolder
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.framework.abvariant.ABHelperUtils

class HomeCarouselAdapter(var classes: List<ClassTypeObject> = emptyList(),
                               var recommenderType: RecommenderType? = null) : RecyclerView.Adapter<HomeCarouselClassHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCarouselClassHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_home_class_card, parent, false)

        val holder = HomeCarouselClassHolder(view)

        holder.itemView.setOnClickListener {
            // During removal or before layout the holder may not map to an adapter position, so
            // taps then are ignored instead of indexing the list with -1.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val clazz = classes[holder.adapterPosition]

            // Rank is 1-based, so the first card reports rank 1.
            sendTapEvent(clazz, holder.adapterPosition + 1, recommenderType)
            // Clear any previously selected class before opening the details screen
            StaticInstance.selectedClassTypeObject = null
            val intent: Intent = Intent(parent.context, ClassTypeDetailsActivity::class.java)
                .putExtra("KEY_SITE_ID", clazz.location?.siteId)
                .putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", clazz.id.toLong())
                .putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal)

            // The recommendation selection is only saved when this carousel came from a
            // recommender; otherwise earlier saved values are left untouched.
            recommenderType?.let {
                SharedPreferencesUtils.setRecommenderTypeSelected(it.type)
                SharedPreferencesUtils.setRecommendedClassIdSelected(clazz.id)
                SharedPreferencesUtils.setRecommendationSetIdSelected(clazz.recommendationSetId)
            }

            parent.context.startActivity(intent)
        }

        return holder
    }

    private fun sendTapEvent(clazz: ClassTypeObject, rank: Int, recommenderType: RecommenderType?) {
        // The map holds non-null Any values, so missing ids, names and categories are sent as
        // empty strings.
        val params = mutableMapOf<String, Any>(
                "rank" to rank,
                "is_guest" to MBAuth.isGuestUser(),
                "class_id" to clazz.id,
                "recommendation_set_id" to (clazz.recommendationSetId ?: ""),
                "class_name" to (clazz.name ?: ""),
                "class_category" to (clazz.category ?: ""),
                "pageDisplayed" to "Home Screen",
                "business_id" to (clazz.location?.id ?: ""),
                "business_name" to (clazz.location?.name ?: "")
        )

        // Only the similar-history and LMO carousels log events; a null or any other recommender
        // type sends nothing.
        when (recommenderType) {
            RecommenderType.SIMILAR_HISTORY -> {
                AnalyticsUtils.logEvent("(Home Screen) | Similar History Card Tapped", params)
                ServiceLocator.abTestFramework.track("Home Screen - Similar History Tapped", ABHelperUtils.getUserAttributes())
            }

            RecommenderType.LMO -> {
                AnalyticsUtils.logEvent("(Home Screen) | LMO Carousel Tapped", params)
                ServiceLocator.abTestFramework.track("Home Screen - LMO Tapped", ABHelperUtils.getUserAttributes())
            }

            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return classes.size
    }

    override fun onBindViewHolder(holder: HomeCarouselClassHolder, position: Int) {
        // Binding only hands the class to the holder. The holder's own setter is responsible for
        // drawing it.
        holder.lastMinuteDeal = classes[position]
    }
}
