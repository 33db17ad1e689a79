/*
 * Shows favorite staff as RecyclerView rows that switch between a normal mode, with a more-options
 * button and info text, and a reorder mode, with a drag handle. The adapter owns staffData.
 * setData replaces its contents, and each row holder looks up its staff there by adapter position
 * when it forwards clicks, long clicks and drag starts to the callback properties set by the host.
 * Two extension functions on FavoriteStaff build each row's display name and its studio/location
 * label.
 */
package com.galrelor.connect.favorites.staff

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getVisible
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewFavoriteStaffListrowBinding
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.squareup.picasso.Picasso
import com.galrelor.ConnectApp

class FavoriteStaffAdapter : RecyclerView.Adapter<FavoriteStaffAdapter.ViewHolder>() {
    /**
     * Read when a row is bound, to choose which controls it shows, and again on each anchor touch;
     * rows already bound keep their control visibility until they are rebound.
     */
    var reorderModeEnabled: Boolean = false
    var dragStartListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    var onStaffLongClicked: ((FavoriteStaff) -> Unit)? = null
    var onStaffClicked: ((FavoriteStaff, Int) -> Unit)? = null

    /**
     * Backing list for every row; positions handed to the callbacks index into this list, so it
     * must match what the RecyclerView last laid out.
     */
    val staffData = mutableListOf<FavoriteStaff>()

    inner class ViewHolder(val binding: ViewFavoriteStaffListrowBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // The anchor only gets a touch listener; the more-options button shares onClick with
            // the whole row and is told apart by view id.
            binding.dragAnchor.setOnTouchListener(this)
            binding.moreOptionsButton.setOnClickListener(this)
        }

        fun bind(staff: FavoriteStaff) {
            binding.staffNameTv.text = staff.getFullName()
            binding.staffStudioName.text = staff.getLocationFull()
            // In reorder mode only the drag anchor shows; otherwise the options button and info
            // text show and the anchor is hidden.
            binding.dragAnchor.setVisible(reorderModeEnabled)
            binding.moreOptionsButton.setVisible(!reorderModeEnabled)
            binding.viewInfoText.setVisible(!reorderModeEnabled)

            // A blank URL becomes null because Picasso rejects an empty path, while a null path
            // just shows the placeholder.
            val photo = staff.ImageUrl?.takeIf { it.isNotEmpty() }
            Picasso.get()
                .load(photo)
                .placeholder(R.drawable.ic_default_one_or_any_staff)
                .error(R.drawable.ic_default_one_or_any_staff)
                .fit().centerCrop()
                .into(binding.staffProfileImage)
        }

        override fun onClick(v: View?) {
            val position = bindingAdapterPosition
            // A click can arrive while the row is being removed or not yet laid out; without a
            // position there is no staff to report.
            if (position == RecyclerView.NO_POSITION) return

            when(v?.id) {
                // The more-options button reuses the long-press callback, so both open the same
                // action for that staff.
                R.id.more_options_button -> onStaffLongClicked?.invoke(staffData[position])
                else -> onStaffClicked?.invoke(staffData[position], position)
            }
        }

        override fun onLongClick(v: View?): Boolean {
            // Returning false with no position leaves the long press unconsumed; otherwise true
            // stops a plain click from also firing.
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            onStaffLongClicked?.invoke(staffData[adapterPosition])
            return true
        }

        // Touches on a hidden anchor are consumed; a press on the visible anchor starts a drag in reorder mode.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when {
                v?.getVisible() != true -> return true
                reorderModeEnabled && event?.actionMasked == MotionEvent.ACTION_DOWN -> {
                    dragStartListener?.invoke(this)
                    return true
                }
                else -> return false
            }
        }

    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewFavoriteStaffListrowBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(staffData[position])
    }

    override fun getItemCount(): Int {
        return staffData.size
    }

    /**
     * Refills the same list instance rather than replacing it; a null argument leaves it empty.
     */
    fun setData(newData: List<FavoriteStaff>?) {
        staffData.clear()
        if (newData != null) {
            staffData.addAll(newData)
        }

    }


}

/**
 * Returns the subscriber name alone when the location is null or equal to it; otherwise it joins
 * them, e.g. "Studio" and "Downtown" give "Studio - Downtown".
 */
fun FavoriteStaff.getLocationFull(): String? {
    return if (LocationName == SubscriberName)
        SubscriberName
    else if (LocationName !== null)
        "$SubscriberName - $LocationName"
    else
        SubscriberName
}

/**
 * With both names null it falls back to the localized default staff name; with one present it
 * returns that name; otherwise it joins them with a space, e.g. "First Last".
 */
public fun FavoriteStaff.getFullName(): String? {
    return when {
        FirstName == null && LastName == null -> ConnectApp.getInstance().getString(R.string.default_staff_name)
        LastName == null && FirstName !== null -> FirstName
        FirstName == null && LastName !== null -> LastName
        else -> "${FirstName} ${LastName}"
    }

}
