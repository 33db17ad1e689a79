/*
 * Feeds a RecyclerView with autocomplete rows for one kind of list, fixed when the adapter is
 * built: a studio preview, a tag preview, or the full studio or tag list. Assigning
 * autoCompleteResults swaps the data and redraws every row. Every row reports the constructor's
 * viewType, so onCreateViewHolder builds one holder type and onBindViewHolder reads the matching
 * locations or tags list by position. Both holders highlight the searched keyword taken from the
 * current results. They pass the bound item and its position to the optional click callbacks,
 * which do nothing when null.
 */
package com.galrelor.connect.explore.search.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.dto.AutoCompleteLocation
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.common.repository.dto.Tag
import com.galrelor.connect.common.repository.dto.TagAttributes
import com.galrelor.connect.databinding.AutoCompleteStudiosItemBinding
import com.galrelor.connect.databinding.AutoCompleteTagsItemBinding
import com.galrelor.connect.utils.highlightMatchedText
import com.squareup.picasso.Picasso

class ApiAutoCompleteAdapter(
    val viewType: Int,
    val onStudioClicked: ((studio: AutoCompleteLocation, pos: Int) -> Unit)? = null,
    val onTagClicked: ((tag: TagAttributes, pos: Int) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read from the current results on each access, so holders highlight the keyword that produced
     * the data they are showing.
     */
    private val searchedKeyword: String
        get() = autoCompleteResults.searchedKeyword

    var autoCompleteResults: AutoCompleteResults = AutoCompleteResults.empty()
        set(value) {
            field = value
            // Full refresh because the lists, the row count and the highlight keyword can all
            // change in one assignment; mutating the lists without reassigning the property does
            // not reach this setter.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // This viewType is the RecyclerView argument, which getItemViewType always sets to the
            // constructor value; preview and see-all lists of the same kind share one layout.
            AUTO_COMPLETE_VIEW_TYPE_STUDIOS, AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_STUDIOS -> StudiosViewHolder(
                AutoCompleteStudiosItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            AUTO_COMPLETE_VIEW_TYPE_TAGS, AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_TAGS -> TagsViewHolder(
                AutoCompleteTagsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> {
                // Reached only when the adapter was constructed with a value outside the four
                // constants below.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            AUTO_COMPLETE_VIEW_TYPE_STUDIOS, AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_STUDIOS -> {
                val studiosViewHolder = holder as StudiosViewHolder
                // Position indexes the raw list; getItemCount never returns more than that list's
                // size, so the index stays in range.
                studiosViewHolder.bindStudio(autoCompleteResults.locations[position], position)
            }
            AUTO_COMPLETE_VIEW_TYPE_TAGS, AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_TAGS -> {
                val tagsViewHolder = holder as TagsViewHolder
                tagsViewHolder.bindTag(autoCompleteResults.tags[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        // The preview lists are capped; the "see all" lists show every result
        val count = when (viewType) {
            // Example: 5 locations give 3 rows and 2 locations give 2; the tag preview works the
            // same way with a cap of 4.
            AUTO_COMPLETE_VIEW_TYPE_STUDIOS -> if (autoCompleteResults.locations.size < 3) autoCompleteResults.locations.size else 3
            AUTO_COMPLETE_VIEW_TYPE_TAGS -> if (autoCompleteResults.tags.size < 4) autoCompleteResults.tags.size else 4
            AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_STUDIOS -> {
                autoCompleteResults.locations.size
            }
            else -> {
                // Covers AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_TAGS and any other value.
                autoCompleteResults.tags.size
            }

        }

        return count
    }

    /**
     * Same type for every position, so one adapter instance never mixes studio and tag rows.
     */
    override fun getItemViewType(position: Int): Int = viewType

    inner class StudiosViewHolder(val binding: AutoCompleteStudiosItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindStudio(data: AutoCompleteLocation, position: Int) {
            val attrs = data.attributes
            // Missing names become empty strings, so the highlighting and the case-insensitive
            // comparison below never receive null.
            val name = attrs.name ?: ""
            val businessname = attrs.businessName ?: ""
            val distance = attrs.distance
            val distanceDisplayUnit = attrs.distanceDisplayUnit
            binding.tvName.text = (name).highlightMatchedText(
                searchedKeyword,
                context = binding.root.context
            )

            // Subtitle is the distance, a space and the unit text. The business name follows after
            // a spaced bullet only when it differs from the studio name, ignoring case, so a
            // studio named like its business shows just the distance.
            val description = StringBuilder()
            description.append(distance)
            description.append(" ")
            description.append(
                distanceDisplayUnit.asString(
                    context = binding.root.context
                )
            )
            if (!name.equals(businessname, ignoreCase = true)) {
                description.append(" ")
                description.append(binding.root.resources.getString(R.string.single_bullet))
                description.append(" ")
                description.append(businessname)
            } else {
                description.append("")
            }
            binding.tvBusinessName.text = description.toString()

            // Null or blank URLs fall through to the elvis branch, which loads the placeholder
            // drawable itself with the same sizing; RGB_565 decodes without an alpha channel to
            // use less memory per pixel.
            val logoUrl: String? =
                if (data.attributes.studioLogo.isNullOrBlank()) null else data.attributes.studioLogo
            logoUrl?.let {
                Picasso.get().load(logoUrl)
                    .placeholder(R.drawable.no_biz_logo)
                    .fit()
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(binding.ivStudio)
            } ?: Picasso.get()
                .load(R.drawable.no_biz_logo)
                .placeholder(R.drawable.no_biz_logo)
                .fit()
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .into(binding.ivStudio)

            // Reset on every bind, so a recycled holder reports its new item and the position it
            // was bound at.
            binding.root.setOnClickListener {
                onStudioClicked?.invoke(data, position)
            }
        }
    }

    inner class TagsViewHolder(val binding: AutoCompleteTagsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTag(data: Tag, position: Int) {
            val attrs = data.attributes
            // The search_for tag shows the keyword in quotes after the localized prefix, but only
            // in the tag preview; in the see-all list it shows its tagValue like other tags, and a
            // null tagValue gives empty text.
            if (attrs.tagType == "search_for" && viewType == AUTO_COMPLETE_VIEW_TYPE_TAGS) {
                binding.tvTag.text =
                    ContextCompat.getString(binding.root.context, R.string.search_for)
                        .plus(" \"")
                        .plus(searchedKeyword)
                        .plus("\"").highlightMatchedText(searchedKeyword, context = binding.root.context)
            } else
                binding.tvTag.text =
                    attrs.tagValue?.highlightMatchedText(
                        searchedKeyword,
                        context = binding.root.context
                    ) ?: ""

            binding.root.setOnClickListener {
                // Only the attributes are passed on, not the whole Tag.
                onTagClicked?.invoke(data.attributes, position)
            }
        }
    }

}

/**
 * These values are what getItemViewType returns; they choose both the layout and the row cap.
 */
const val AUTO_COMPLETE_VIEW_TYPE_STUDIOS = 0
const val AUTO_COMPLETE_VIEW_TYPE_TAGS = 1
const val AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_STUDIOS = 2
const val AUTO_COMPLETE_VIEW_TYPE_SEE_ALL_TAGS = 3
