/*
 * Feeds a RecyclerView from the categories list, inflating view_class_category for each holder and
 * passing each item to ClassCategoryViewHolder.bind. Assigning categories does not call any notify
 * method, so shown rows change only after the adapter is notified.
 */
package com.galrelor.connect.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory

class ClassCategoriesAdapter : RecyclerView.Adapter<ClassCategoryViewHolder>() {

    var categories = listOf<ClassCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassCategoryViewHolder {
        return ClassCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_class_category, parent, false))
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ClassCategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

}
