/*
 * Turns pass and membership lists into one flat list of ListState rows, each tagged with a view
 * type that decides which holder is created and how it is bound. setData rebuilds the list in a
 * fixed order, with the membership section before the pass section and a header row on each.
 * addFlexBanner then puts a banner at the very top. Clicks are routed out through the three
 * listener properties, which holders read only when tapped, so the listeners can be set before or
 * after rows appear.
 */
package com.galrelor.connect.profile.passes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.dto.MembershipInformation
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.profile.flex.FlexBannerViewHolder
import com.galrelor.connect.utils.IntentUtils

class PassRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_FLEX_BANNER = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_PASS_ITEM = 2
        private const val VIEW_TYPE_FLEX_SUBSCRIPTION = 3

        private const val FLEX_BANNER_POS = 0
        private const val NUMBER_OF_HEADERS = 1
    }

    var onPassClickListener: ((PassInformation) -> Unit)? = null
    var onUseFlexPassClickListener: (() -> Unit)? = null
    var onManageMembershipClickListener: (() -> Unit)? = null

    private val recyclerData = mutableListOf<ListState>()

    fun setData(
        passes: List<PassInformation>? = null,
        memberships: List<MembershipInformation>? = null,
        isDependentUser: Boolean = false
    ) {
        // Clearing first drops any banner added earlier, so addFlexBanner has to be called again
        // after each setData.
        recyclerData.clear()

        // Dependent users never see the membership section, even when memberships are supplied.
        if (memberships?.isNotEmpty() == true && !isDependentUser) {
            recyclerData.add(ListState(viewType = VIEW_TYPE_HEADER, headerTextRes = R.string.flex_pass_name))
            recyclerData.addAll(
                memberships.map { ListState(viewType = VIEW_TYPE_FLEX_SUBSCRIPTION, membershipInformation = it) }
            )
        }

        // For example, one membership and two passes for a non-dependent user give five rows: flex
        // header, membership, passes header, pass, pass. An empty or null list adds no header.
        if (passes?.isNotEmpty() == true) {
            recyclerData.add(ListState(viewType = VIEW_TYPE_HEADER, headerTextRes = R.string.passes_title))
            recyclerData.addAll(passes.map { ListState(viewType = VIEW_TYPE_PASS_ITEM, passReference = it) })
        }
    }

    fun addFlexBanner(titleText: String) {
        // Inserts at index 0 and shifts every other row down by one; calling it twice stacks two
        // banners.
        recyclerData.add(FLEX_BANNER_POS, ListState(viewType = VIEW_TYPE_FLEX_BANNER, flexHeader = titleText))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FLEX_BANNER -> FlexBannerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_flex_profile_banner, parent, false)
            ).apply {
                itemView.setOnClickListener {
                    IntentUtils.launchWebsite(parent.context, "https://explore.galrelor.com/flex-membership")
                }
                itemView.setVisible(true)
            }
            VIEW_TYPE_HEADER -> SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_scrolling_list_header, parent, false)
            )
            VIEW_TYPE_FLEX_SUBSCRIPTION -> MembershipViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_flex_membership_list_row, parent, false)
            ).apply {
                // These forward to the adapter's listeners at click time, so a listener replaced
                // later is still the one invoked.
                onUsePassButtonClicked = { onUseFlexPassClickListener?.invoke() }
                onManageButtonClicked = { onManageMembershipClickListener?.invoke() }
            }
            else -> PassViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_pass_list_row, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return recyclerData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts below work because getItemViewType returns this same row's viewType, so
        // onCreateViewHolder built the matching holder class.
        val state = recyclerData[position]
        when (state.viewType) {
            VIEW_TYPE_FLEX_BANNER -> {
                state.flexHeader?.let { (holder as FlexBannerViewHolder).bind(it) }
            }
            // The header layout's root view is treated as the TextView itself.
            VIEW_TYPE_HEADER -> state.headerTextRes?.let { (holder.itemView as TextView).setText(it) }
            VIEW_TYPE_PASS_ITEM -> {
                state.passReference?.let { (holder as PassViewHolder).bind(it) }
                // The listener is set on every bind rather than at creation because it captures
                // this row's state, and a recycled holder must report the pass it now shows.
                holder.itemView.setOnClickListener {
                    state.passReference?.let { reference -> onPassClickListener?.invoke(reference) }
                }
            }
            VIEW_TYPE_FLEX_SUBSCRIPTION -> {
                state.membershipInformation?.let { (holder as MembershipViewHolder).bind(it) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return recyclerData[position].viewType
    }

    /**
     * Only the field matching viewType is filled; the others stay null and are ignored for that
     * row.
     */
    private data class ListState(
        val viewType: Int,
        val flexHeader: String? = null,
        val headerTextRes: Int? = null,
        val passReference: PassInformation? = null,
        val membershipInformation: MembershipInformation? = null
    )
}
