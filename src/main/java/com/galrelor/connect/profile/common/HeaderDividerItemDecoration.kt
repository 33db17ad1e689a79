package com.galrelor.connect.profile.common

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R

/**
 * A dividing line to separate sections in a RecyclerView.
 */
class HeaderDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
  init {
    // If the drawable is missing, the divider DividerItemDecoration set up by default stays in
    // use.
    ContextCompat.getDrawable(context, R.drawable.list_divider_with_margin)?.apply {
      setDrawable(this)
    }
  }

  /**
   * Only the space under an item is decided here; an empty rect leaves no gap for a divider below
   * that item.
   */
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // A negative position means the view is no longer bound to an adapter item, so it gets no gap.
    parent.getChildAdapterPosition(view).apply {
      // No divider for view types 4, 1, 3 and 0, for the last item, or before an item of type 4 or 3
      if (this < 0
              || parent.adapter?.getItemViewType(this) == 4
              || parent.adapter?.getItemViewType(this) == 1
              || parent.adapter?.getItemViewType(this) == 3
              || parent.adapter?.getItemViewType(this) == 0
              || this >= (parent.adapter?.itemCount ?: 0) - 1
              || parent.adapter?.getItemViewType(this + 1) == 4
              || parent.adapter?.getItemViewType(this + 1) == 3) {
        // The last-item check comes before the two checks of position + 1, so getItemViewType is
        // only asked about existing positions. With no adapter the count is taken as 0, so every
        // item gets no gap.
        outRect.setEmpty()
      } else {
        super.getItemOffsets(outRect, view, parent, state)
      }
    }
  }
}
