/*
 * Shows category pairs as rows, with the first value as the title and the second as the subtext.
 * On a row tap it first reports an analytics event with the category, the view model's location,
 * the row position and the origin view. It then calls the click listener with the category's first
 * value and the position.
 */
package com.galrelor.connect.appointments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker

class CategoryAdapter(
    private val trackedOriginView: OriginView? = null
): RecyclerView.Adapter<ViewHolder>() {
    var onItemClickListener : ((AppointmentCategoryListFragment.CategorySelectedCallback) -> Unit)? = null
    var categories : List<Pair<String, String>>? = null

    /**
     * Must be assigned before any row is tapped, because the click handler reads its location and
     * reading an unset lateinit throws.
     */
    lateinit var viewModel: AppointmentCategoryViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_service_category_listrow, parent, false)
        val holder = ViewHolder(view)

        holder.itemView.setOnClickListener {
            AppointmentEventTracker.trackAppointmentCategoryInteractedEvent(
                categories?.let { it[holder.adapterPosition] },
                viewModel.location,
                holder.absoluteAdapterPosition,
                trackedOriginView
            )
            onItemClickListener?.invoke(
                AppointmentCategoryListFragment.CategorySelectedCallback(
                    categories?.let { it[holder.adapterPosition].first } ?: "",
                    holder.absoluteAdapterPosition
                )
            )
        }
        return holder
    }

    /**
     * A null categories list shows zero rows, so bind and click then read nothing from it.
     */
    override fun getItemCount(): Int = categories?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = categories?.let { it[position].first }
        holder.subtext.text = categories?.let { it[position].second }
    }
}
