/*
 * Fills one completed-category row with the category's icon and its display name, resolved from
 * string resources through the row's context.
 */
package com.galrelor.connect.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.databinding.ViewClassCategoryBinding

class ClassCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(category: ClassCategory) {
        ViewClassCategoryBinding.bind(itemView).apply {
            icon.setImageResource(category.drawableRes)
            content.text = itemView.context.getString(category.displayNameRes)
        }
    }
}
