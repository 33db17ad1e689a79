/*
 * Filters a fixed list of suggestion strings by the current search term and shows the matches as
 * text rows. Setting currentSearchTerm does the filtering again and refreshes the whole list.
 * masterResultList must be assigned before the first time the term is set, because filterList
 * reads it. A row click passes the row's text to onItemClickListener.
 */
package com.galrelor.connect.adapters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R

class SuggestedSearchResultAdapter : RecyclerView.Adapter<SimpleViewHolder>() {
    /**
     * Must be set before currentSearchTerm is assigned, since the setter reads it through
     * filterList.
     */
    lateinit var masterResultList: List<String>
    var onItemClickListener: TaskCallback<String>? = null
    var currentSearchTerm = ""
        get() = field
        set(newSearchTerm) {
            field = newSearchTerm
            filterList()
            notifyDataSetChanged()
        }
    private val currentResults: MutableList<String> = mutableListOf()

    /**
     * Keeps candidates that contain the term with case ignored, in master-list order; an empty
     * term matches every candidate.
     */
    private fun filterList() {
        currentResults.clear()
        masterResultList.forEach { candidate ->
            if (candidate.contains(currentSearchTerm, ignoreCase = true)) {
                currentResults.add(candidate)
            }
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val result = (holder.itemView as TextView)
        val titleText = currentResults[position]
        // Bolds the first case-insensitive match. For the term "ap" in "Yoga Apparel", indexOf
        // gives 5, so characters 5 to 7 are bold. A blank term shows plain text.
        val underlinedTitle = when (currentSearchTerm.isBlank()) {
            true -> titleText
            false -> SpannableString(titleText).apply {
                val underlineStart = titleText.indexOf(currentSearchTerm, ignoreCase = true)
                setSpan(StyleSpan(Typeface.BOLD), underlineStart, underlineStart + currentSearchTerm.length, 0)
            }
        }
        result.text = underlinedTitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.search_item_row, parent, false).apply {
            setOnClickListener {
                // The text is turned back into a plain String, so the callback gets the suggestion
                // without the bold span.
                onItemClickListener?.onTaskComplete((it as TextView).text.toString())
            }
        }.let { SimpleViewHolder(it) }
    }

    override fun getItemCount() = currentResults.size
}
