/*
 * Renders one membership row: the remaining and total pass count, then either a bold expired
 * notice or a renewal date with a recurring charge line. The view binding is made once when the
 * holder is built. Its two click listeners read the callback properties only at click time, so the
 * adapter can assign them after construction. Each bind sets the text, weight and visibility of
 * both optional lines, so a recycled row keeps nothing from an earlier membership.
 */
package com.galrelor.connect.profile.passes

import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.common.repository.dto.MembershipInformation
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewFlexMembershipListRowBinding

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MembershipViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * This runs before the callback properties below are initialized, which is harmless because
     * the listener lambdas read them only when a click happens.
     */
    val binding: ViewFlexMembershipListRowBinding = ViewFlexMembershipListRowBinding.bind(itemView).apply {
        usePassButton.setOnClickListener { onUsePassButtonClicked?.invoke() }
        manageLink.setOnClickListener { onManageButtonClicked?.invoke() }
    }

    var onUsePassButtonClicked: (() -> Unit)? = null
    var onManageButtonClicked: (() -> Unit)? = null

    fun bind(info: MembershipInformation) {
        binding.apply {
            passesRemainingText.text =
                itemView.resources.getString(R.string.num_classes_available, info.passesRemaining, info.totalPasses)

            // The date is kept only when the expiration is already in the past; a future or
            // missing expiration gives null and sends the row to the renewal branch.
            val expirationDate = info.expirationDate?.let {
                val showExpiredText = it.before(java.util.Date())

                if (showExpiredText.not()) return@let null

                it
            }

            if (expirationDate != null) {
                // Numeric month/day followed by the two-digit year
                val expirationDateString = "${
                    android.text.format.DateUtils.formatDateTime(
                        itemView.context,
                        expirationDate.time,
                        android.text.format.DateUtils.FORMAT_NUMERIC_DATE
                    )
                }/${
                    android.text.format.DateUtils.formatDateTime(
                        itemView.context,
                        expirationDate.time,
                        android.text.format.DateUtils.FORMAT_SHOW_YEAR
                    ).takeLast(2)
                }"

                renewalDateText.text =
                    itemView.resources.getString(
                        R.string.flex_membership_expired,
                        expirationDateString
                    )
                // The NORMAL reset in the other branch undoes this bold, which matters when a
                // recycled view moves from an expired membership to an active one.
                renewalDateText.setTypeface(renewalDateText.typeface, Typeface.BOLD)
                renewalDateText.setVisible(true)
                recurringChargeText.setVisible(false)
            } else {
                val renewalDate = info.renewalDate?.let {
                    android.text.format.DateUtils.formatDateTime(
                        itemView.context,
                        it.time,
                        android.text.format.DateUtils.FORMAT_NUMERIC_DATE or
                                android.text.format.DateUtils.FORMAT_SHOW_YEAR
                    )
                }

                binding.renewalDateText.text =
                    itemView.resources.getString(R.string.renews_on, renewalDate)
                // The line is hidden when there is no renewal date, so text built from a null date
                // is never shown.
                binding.renewalDateText.setVisible(renewalDate != null)
                binding.renewalDateText.typeface =
                    Typeface.create(binding.renewalDateText.typeface, Typeface.NORMAL)

                // An unknown code makes Currency.getInstance throw. With no code the device
                // locale's currency is used, and that lookup can return null for a region without
                // one, hence the check below.
                val currency = info.recurringCurrencyCode?.let { Currency.getInstance(it) }
                    ?: Currency.getInstance(Locale.getDefault())

                val numberFormat = NumberFormat.getCurrencyInstance().apply {
                    if (currency != null) {
                        this.currency = currency
                    }
                    // Forces cents to show, so a charge of 10 formats as 10.00 with the symbol
                    // placed by the default locale.
                    minimumFractionDigits = 2
                }

                binding.recurringChargeText.text =
                    itemView.resources.getString(
                        R.string.flex_membership_recurring_charge,
                        numberFormat.format(info.recurringCharge?.toDouble() ?: 0.0),
                        info.cardType,
                        info.cardLastFour
                    )
                // A missing charge is formatted as 0.0 above, but the line is then hidden.
                binding.recurringChargeText.setVisible(info.recurringCharge != null)
            }
        }
    }
}
