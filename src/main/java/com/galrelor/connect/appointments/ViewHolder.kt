/*
 * Holds one category row's view binding and gives the adapter its header and body text views.
 */
package com.galrelor.connect.appointments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ViewServiceCategoryListrowBinding

class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val binding = ViewServiceCategoryListrowBinding.bind(itemView)
    val title: TextView = binding.header
    val subtext: TextView = binding.body
}
