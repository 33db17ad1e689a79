/*
 * Shows a mutable list of Location entries as RecyclerView rows with name, address and a
 * Picasso-loaded image, and hands row interactions to optional callback properties. The
 * reorderModeEnabled flag decides at bind time whether a row shows its drag anchor or its schedule
 * and options buttons, and at touch time whether pressing the anchor reports a drag start. Each
 * view holder finds its row through its adapter position and reads the Location from items, so
 * items must match what the adapter has been notified of.
 */
package com.galrelor.connect.favorites.business

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso

class FavBusinessAdapter(businesses: Array<Location>? = null) : RecyclerView.Adapter<FavBusinessAdapter.FavBusinessViewHolder>() {
    val items: MutableList<Location> =  businesses?.toMutableList() ?: mutableListOf()
    var dragStartListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    var onBusinessClicked: ((Location, Int) -> Unit)? = null
    var onBusinessLongClicked: ((Location) -> Unit)? = null
    var onBusinessScheduleClicked: ((Location, Int) -> Unit)? = null
    /**
     * Read only while binding or touching, so rows already on screen keep their look until they
     * are rebound.
     */
    var reorderModeEnabled: Boolean = false

    /**
     * Set the array of businesses to display in the list
     *
     * @param businesses Array of businesses to display in the list, null to clear the list
     */
    fun setBusinesses(businesses: Array<Location>?) {
        items.clear()
        businesses?.let { items.addAll(it) }
    }

    fun removeBusiness(business: Location) {
        // indexOf compares with equals, so only the first matching Location is removed, with a
        // removal animation; a Location not in the list is ignored.
        val index = items.indexOf(business)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FavBusinessViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        val view = layoutInflater.inflate(viewType, parent, false)
        return FavBusinessViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavBusinessViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.business_list_item
    }

    inner class FavBusinessViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        /**
         * Each lookup is forced non-null, so a layout lacking any of these ids fails as soon as
         * the holder is built.
         */
        private val businessTitle: TextView = itemView.findViewById<TextView>(R.id.business_title)!!
        private val businessAddress: TextView = itemView.findViewById<TextView>(R.id.business_address)!!
        private val moreOptionsButton: View = itemView.findViewById<View>(R.id.more_options_button)!!
        private val businessImage: ImageView = itemView.findViewById<ImageView>(R.id.business_image)!!
        private val scheduleButton: View = itemView.findViewById<View>(R.id.schedule_button)!!
        private val dragAnchor: View = itemView.findViewById<View>(R.id.drag_anchor)!!

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            scheduleButton.setOnClickListener(this)
            dragAnchor.setOnTouchListener(this)
            moreOptionsButton.setOnClickListener(this)
        }

        fun bind(location: Location) {
            businessTitle.text = location.studioName
            businessAddress.text = location.address

            // Drag anchor only in reorder mode; schedule and options buttons otherwise
            dragAnchor.setVisible(reorderModeEnabled)
            scheduleButton.setVisible(!reorderModeEnabled)
            moreOptionsButton.setVisible(!reorderModeEnabled)

            Picasso.get()
                    .load(location.studioImageUrl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .into(businessImage)
        }

        override fun onClick(v: View?) {
            // NO_POSITION means the row has no current adapter slot, as while it is being removed;
            // the click is then dropped.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            // Row taps arrive with the item view's id, which falls to the else branch.
            when (v?.id) {
                R.id.schedule_button -> {
                    onBusinessScheduleClicked?.invoke(items[position], position)
                }
                R.id.more_options_button -> {
                    // The options button reuses the long-click callback, so both lead to the same
                    // handler.
                    onBusinessLongClicked?.invoke(items[position])
                }
                else -> {
                    onBusinessClicked?.invoke(items[position], position)
                }
            }
        }

        override fun onLongClick(v: View?): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            onBusinessLongClicked?.invoke(items[adapterPosition])

            return true
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (reorderModeEnabled && event != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragStartListener?.invoke(this)
            }
            // Returning false leaves the touch unconsumed, so the anchor's own handling still
            // runs; only ACTION_DOWN in reorder mode reports the holder.
            return false
        }
    }
}
