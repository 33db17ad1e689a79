package com.galrelor.connect.explore.search

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R

/**
 * A dividing line between the rows of a search suggestion list, with none under the last row.
 */
class CustomHeaderDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
    init {
        ContextCompat.getDrawable(context, R.drawable.list_divider_with_margin)?.let { setDrawable(it) }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || position >= (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
