/*
 * Shows rating cards in a list, and lets the list owner remove, update or look up ratings by their
 * id. Each RatingCardViewModel carries its Rating in its tag. removeRating, updateRating and
 * getRating all match ratings through that tag. The report button opens a confirm dialog, and a
 * confirmed report goes to onReportClickListener.
 */
package com.galrelor.connect.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.ReviewListActivity
import com.galrelor.connect.common.components.RatingCard
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.domain.Rating
import com.galrelor.views.dialog.MaterialOptionDialog

class RatingsAdapter(
        context: Context,
        val onTitleClickListener: (RatingCardViewModel, shouldHandleFalseToMessage: Boolean) -> Unit,
        val onReportClickListener: (Long?) -> Unit,
) : ArrayAdapter<RatingCardViewModel>(context, 0) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row only when it is already a RatingCard, and otherwise builds a new
        // one.
        val ratingRow = (convertView as? RatingCard) ?: RatingCard(parent.context)

        ratingRow.viewModel = getItem(position)
        // Keeps the card's child views from taking focus, so focus stays with the list row itself.
        ratingRow.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        ratingRow.onRatingCardTitleClickListener = (object : RatingCard.OnRatingCardTitleClickListener {
            override fun onStaffNameClick() {
            }

            override fun onVisitNameClick() {
            }
        })

        ratingRow.onReportAbuseClickListener = (object : RatingCard.OnReportAbuseClickListener {
            override fun onReportClick() {
                MaterialOptionDialog().apply {
                    setText(R.string.flag_as_inappropriate, 0, R.string.report_abuse, R.string.close)
                    // The id is read from the row's view model when the button is clicked, so a
                    // recycled row reports the rating it shows now.
                    setButton1Callback { onReportClickListener(ratingRow.viewModel?.id); dismiss() }
                    setButton2Callback { dismiss() }
                }.show((context as ReviewListActivity).supportFragmentManager, null)
            }
        })

        return ratingRow
    }

    /**
     * Removes only the first item whose tagged Rating has the given id and returns true, or
     * returns false when no item matches.
     */
    fun removeRating(ratingId: Long): Boolean {
        for (i in 0 until count) {
            getItem(i)?.let { item ->
                val rating = item.tag as? Rating
                if (rating != null && rating.id == ratingId) {
                    remove(item)
                    return true
                }
            }
        }

        return false
    }

    /**
     * Copies only the vote counts into the existing Rating, then removes the item and inserts it
     * again at the same index i so the adapter reports the change; it does nothing when no id
     * matches.
     */
    fun updateRating(toUpdate: Rating) {
        for (i in 0 until count) {
            val item = getItem(i)
            val rating = item?.tag as? Rating

            if (rating == null || rating.id != toUpdate.id) continue

            remove(item)
            rating.apply {
                upVotes = toUpdate.upVotes
                downVotes = toUpdate.downVotes
            }

            insert(item, i)
            return
        }
    }

    /**
     * Returns null for an out-of-range position or for an item with no Rating tag.
     */
    fun getRating(position: Int) = if (position in 0 until count) getItem(position)?.tag as? Rating else null
}
