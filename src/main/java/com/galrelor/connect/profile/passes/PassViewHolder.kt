/*
 * Fills one pass row with a title that combines usage and pass name, then the site name and an
 * expiration line.
 */
package com.galrelor.connect.profile.passes

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.databinding.ViewPassListRowBinding

class PassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(passInformation: PassInformation) {
        ViewPassListRowBinding.bind(itemView).apply {
            // Unlimited passes show the localized unlimited word; otherwise usage is remaining
            // over total, so 3 left of 10 gives 3/10.
            val remainingTotal = if (passInformation.isUnlimited == true) {
                itemView.resources.getString(R.string.unlimited)
            } else {
                "${passInformation.totalRemaining}/${passInformation.totalSessions}"
            }
            passTitle.text = itemView.resources.getString(R.string.pass_list_row_title, remainingTotal, passInformation.name)

            locationName.text = passInformation.siteName

            val timeZoneAbbreviation = passInformation.getTimeZoneAbbreviation()
            val expirationDate = passInformation.getExpirationDate()
            // A missing time zone abbreviation becomes empty text, which leaves the date followed
            // by a single space.
            expiration.text = itemView.resources.getString(
                R.string.expiration_field,
                "${expirationDate} ${timeZoneAbbreviation ?: ""}"
            )
        }
    }
}
