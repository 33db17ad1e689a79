/*
 * Shows a list of business tag names, one text row per BusinessTagItem, by binding each tag's name
 * into its inflated row.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemBusinessTagBinding

class BusinessTagAdapter(private val tagItemList: List<BusinessTagItem>) :
    RecyclerView.Adapter<BusinessTagAdapter.BusinessTagViewHolder>() {

    /**
     * Wraps just the tag text. Because it is a data class, two items with the same name compare
     * equal.
     */
    data class BusinessTagItem(val tagName: String)

    inner class BusinessTagViewHolder(private val tagItemBinding: ItemBusinessTagBinding) :
        RecyclerView.ViewHolder(tagItemBinding.root) {

        fun bindData(tagItem: BusinessTagItem) {
            tagItemBinding.tvTagName.text = tagItem.tagName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessTagViewHolder {

        // Inflated with attachToRoot set to false, because RecyclerView attaches the row itself.
        val itemBinding =
            ItemBusinessTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BusinessTagViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: BusinessTagViewHolder, position: Int) {
        holder.bindData(tagItemList[position])
    }

    override fun getItemCount(): Int = tagItemList.size
}
