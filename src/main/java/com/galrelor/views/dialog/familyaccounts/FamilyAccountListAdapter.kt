/*
 * Shows family accounts as rows of a name and a radio button, with one row marked as selected. The
 * adapter tracks the marked row by position in currentItemSelectedPosition. Each bind compares its
 * own position with that value, and a click moves it and redraws both the old and the new row.
 * Clicks also report the tapped account to onAccountSelected, flagged by whether its id differs
 * from selectedFamilyAccount's.
 */
package com.galrelor.views.dialog.familyaccounts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewFamilyMemberItemRowBinding

class FamilyAccountListAdapter(
    val context: Context,
    val selectedFamilyAccount: FamilyAccount,
    val onAccountSelected: (familyAccount: FamilyAccount, isAccountChanged: Boolean) -> Unit
) : ListAdapter<FamilyAccount, FamilyAccountListAdapter.FamilyAccountViewHolder>(
    FamilyAccountsDiffCallBack()
) {

    /**
     * Starts at row 0 until setCurrentSelectedItem or a click changes it; because it is a
     * position, it is not adjusted when the list contents shift.
     */
    private var currentItemSelectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamilyAccountViewHolder {
        val binding =
            ViewFamilyMemberItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FamilyAccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FamilyAccountViewHolder, position: Int) {
        val familyAccount = getItem(position)
        holder.bind(familyAccount)
    }

    fun setCurrentSelectedItem(position: Int) {
        this.currentItemSelectedPosition = position
    }

    inner class FamilyAccountViewHolder(val binding: ViewFamilyMemberItemRowBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(familyAccount: FamilyAccount) {
            binding.tvName.text = String.format(
                context.resources.getString(R.string.concatenate_string),
                familyAccount.firstName,
                familyAccount.lastName
            )
            binding.rbSelectMember.isChecked = currentItemSelectedPosition == adapterPosition
        }

        override fun onClick(v: View?) {
            // Accounts are compared by id only, so tapping the row whose id equals
            // selectedFamilyAccount.id reports isAccountChanged = false even if the names differ.
            if (selectedFamilyAccount.id == getItem(adapterPosition).id) {
                onAccountSelected(getItem(adapterPosition), false)
            } else {
                onAccountSelected(getItem(adapterPosition), true)
            }

            // Saves the old position before overwriting it, so that both rows rebind: the new one
            // checks its radio button and the old one clears it.
            val previousItemPosition = currentItemSelectedPosition
            currentItemSelectedPosition = adapterPosition
            notifyItemChanged(adapterPosition)
            notifyItemChanged(previousItemPosition)
        }
    }

    private class FamilyAccountsDiffCallBack : DiffUtil.ItemCallback<FamilyAccount>() {
        override fun areItemsTheSame(oldItem: FamilyAccount, newItem: FamilyAccount): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: FamilyAccount, newItem: FamilyAccount): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
