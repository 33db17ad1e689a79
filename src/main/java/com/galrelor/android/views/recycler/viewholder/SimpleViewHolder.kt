/*
 * Holds a list row's view and forwards its clicks, as the holder's adapter position, to whichever
 * callback is assigned at click time.
 */
package com.galrelor.android.views.recycler.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.TaskCallback

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var onClickCallback: TaskCallback<Int>? = null
        set(callback) {
            field = callback
            itemView.setOnClickListener { onClickCallback?.onTaskComplete(adapterPosition) }
        }
}
