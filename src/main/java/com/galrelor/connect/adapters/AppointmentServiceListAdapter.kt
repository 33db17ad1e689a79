/*
 * Shows appointment services as rows of name, price and subtext, and turns a row tap into an
 * analytics event plus a category-selected callback. The owner sets data, viewModel and
 * onItemClickListener. getItemCount reads data, and onBindViewHolder passes each row to
 * ViewHolder.bind and attaches a click handler. That handler reads viewModel.location only when a
 * row is tapped.
 */
package com.galrelor.connect.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.appointments.AppointmentCategoryListFragment
import com.galrelor.connect.appointments.AppointmentServiceListViewModel
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewAppointmentPricingListrowBinding

class AppointmentServiceListAdapter :
    RecyclerView.Adapter<AppointmentServiceListAdapter.ViewHolder>() {

    companion object {

        private const val ITEM_TYPE_ONE_ROW = 0
        private const val ITEM_TYPE_TWO_ROWS = 1
    }

    /**
     * Must be assigned before any row is tapped, because the click handler reads its location and
     * an unset lateinit throws.
     */
    lateinit var viewModel : AppointmentServiceListViewModel

    var data : List<AppointmentServiceRowData>? = null

    var onItemClickListener: ((AppointmentCategoryListFragment.CategorySelectedCallback) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.view_appointment_pricing_listrow,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the data!! reads in onBindViewHolder run only when
        // data is set.
        return data?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data!![position])
        // The handler uses the position passed at bind time, so a tap reports that index into
        // data; a row with a null id is sent as an empty string.
        holder.itemView.setOnClickListener {
            AppointmentEventTracker.trackAppointmentInteractedEvent(data!![position],viewModel.location, position)
            onItemClickListener?.invoke(AppointmentCategoryListFragment.CategorySelectedCallback(data?.get(position)?.id ?: "", position))
        }
    }

    class AppointmentServiceRowData(val id: String? = null, var serviceName: String? = null, var servicePrice: String? = null, var subtext: String? = null, var isBookable : Boolean? = null, var duration: Int? = null, var catagory: String?  = null, var catagoryId: Int? = null, var appointmentTypeId: Int? = null)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        /**
         * Each text view is hidden when its value is null and shown otherwise, so a row with only
         * serviceName set shows just the left text.
         */
        fun bind(data: AppointmentServiceRowData) {
            val binding = ViewAppointmentPricingListrowBinding.bind(itemView)
            binding.leftText.text = data.serviceName
            binding.leftText.setVisible(data.serviceName != null)

            binding.rightText.text = data.servicePrice
            binding.rightText.setVisible(data.servicePrice != null)

            binding.subtext.text = data.subtext
            binding.subtext.setVisible(data.subtext != null)
        }
    }
}
