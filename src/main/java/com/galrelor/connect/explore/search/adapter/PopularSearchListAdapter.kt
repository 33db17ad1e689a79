/*
 * Shows popular search strings, one ItemPopularSearchBinding row each, and hands every holder the
 * onItemClick callback so a click reports the text and its position. submitList copies the given
 * strings into the adapter's own list and redraws all rows. Later changes to the caller's list are
 * not seen until the next submit.
 */
package com.galrelor.connect.explore.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemPopularSearchBinding

class PopularSearchListAdapter(
    val onItemClick: (String, Int) -> Unit
) :
    RecyclerView.Adapter<PopularSearchListViewHolder>() {

    private val popularSearchList = mutableListOf<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(popularSearchList: List<String>) {
        this.popularSearchList.clear()
        this.popularSearchList.addAll(popularSearchList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularSearchListViewHolder {
        return PopularSearchListViewHolder(
            binding = ItemPopularSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick = onItemClick
        )
    }

    override fun onBindViewHolder(holder: PopularSearchListViewHolder, position: Int) {
        holder.bindData(popularSearchList[position])
    }

    override fun getItemCount(): Int = popularSearchList.size
}
