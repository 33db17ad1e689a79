/*
 * Lists last-minute offer cards, binding each offer into a shared carousel holder. A card tap
 * reports the whole list, the tapped position and the current filter string to the click listener.
 */
package com.galrelor.connect.deals

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.domain.ClassTypeObject

/**
 * Replacing lmos does not notify the adapter, so the caller must trigger a refresh.
 */
class DealsLmoRecyclerAdapter(
    var lmos: List<ClassTypeObject> = emptyList(),
    val context: Context
) : RecyclerView.Adapter<HomeCarouselClassHolder>() {
    var onLMOCardClickListener: ( (
        lastMinuteOffers: List<ClassTypeObject>,
        position: Int,
        lastMinuteOfferFromPlace: String?
    ) -> Unit )? = null
    /**
     * Passed to the click listener as lastMinuteOfferFromPlace.
     */
    var filter: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCarouselClassHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_deals_last_minute_offer, parent, false)

        return HomeCarouselClassHolder(view).apply {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the row's current position
                // rather than the one it was created for.
                onLMOCardClickListener?.invoke(lmos, adapterPosition, filter)
            }
        }
    }

    override fun getItemCount() = lmos.size

    override fun onBindViewHolder(holder: HomeCarouselClassHolder, position: Int) {
        holder.lastMinuteDeal = lmos[position]
    }
}
