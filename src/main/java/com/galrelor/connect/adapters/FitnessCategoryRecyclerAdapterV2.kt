/*
 * Shows the fitness categories as a list of clickable cells, each with an icon and a label. The
 * adapter keeps one fixed list of categories, built at construction, and both the item count and
 * binding index into it by position. Each view holder registers itself as its cell's click
 * listener once. On a click it looks up the category at its current position and passes both to
 * onCategoryClicked.
 */
package com.galrelor.connect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.CategoryCellViewV2Binding
import com.galrelor.connect.explore.filters.CategoriesGroup

/**
 * Adapts the fitness categories, without [CategoriesGroup.FOR_YOU] and [CategoriesGroup.ALL],
 * to category cells, each bound by a [FitnessCategoryViewHolder].
 */
class FitnessCategoryRecyclerAdapterV2 : RecyclerView.Adapter<FitnessCategoryRecyclerAdapterV2.FitnessCategoryViewHolder>() {

    /**
     * Called with the clicked cell's adapter position and its category; while null, clicks are
     * ignored.
     */
    var onCategoryClicked: ((Int, CategoriesGroup) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FitnessCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(com.galrelor.connect.R.layout.category_cell_view_v2, parent, false)
        return FitnessCategoryViewHolder(view)
    }

    /**
     * Built once, in enum declaration order, from every CategoriesGroup value except FOR_YOU and
     * ALL; since the label lookup below names eight values with no else branch, this leaves six
     * entries.
     */
    val fitnessCategories: List<CategoriesGroup> = CategoriesGroup.values().toMutableList().apply {
        remove(CategoriesGroup.FOR_YOU)
        remove(CategoriesGroup.ALL)
    }

    override fun getItemCount(): Int {
        return fitnessCategories.size
    }

    override fun onBindViewHolder(holder: FitnessCategoryViewHolder, position: Int) {
        val categoryInfo = fitnessCategories[position]
        holder.bind(categoryInfo)
    }

    inner class FitnessCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Registered once per holder rather than per bind, so a recycled cell keeps the same
         * listener and onClick reads whatever position the holder has at click time.
         */
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Shows the category's icon and name, and uses the name as the content description
         */
        fun bind(fitnessCategory: CategoriesGroup) {
            val binding = CategoryCellViewV2Binding.bind(itemView)
            binding.categoryImage.setImageResource(when (fitnessCategory) {
                CategoriesGroup.RELAXATION -> R.drawable.ic_relaxation
                CategoriesGroup.FLEXIBILITY -> R.drawable.ic_flexibility
                CategoriesGroup.CARDIO -> R.drawable.ic_cardio
                CategoriesGroup.STRENGTH -> R.drawable.ic_strength
                CategoriesGroup.OUTDOOR -> R.drawable.ic_outdoor_carousel
                CategoriesGroup.COMPETITION -> R.drawable.ic_competition
                else -> -1
            })
            binding.categoryName.apply {
                val label = context.getString(when (fitnessCategory) {
                    CategoriesGroup.RELAXATION -> R.string.relaxation
                    CategoriesGroup.FLEXIBILITY -> R.string.flexibility
                    CategoriesGroup.CARDIO -> R.string.cardio
                    CategoriesGroup.STRENGTH -> R.string.strength
                    CategoriesGroup.OUTDOOR -> R.string.outdoor
                    CategoriesGroup.COMPETITION -> R.string.competition
                    CategoriesGroup.ALL -> R.string.all
                    CategoriesGroup.FOR_YOU -> R.string.for_you
                })
                text = label
                itemView.contentDescription = label
            }
        }

        override fun onClick(v: View) {
            // A holder whose item is no longer bound reports NO_POSITION, which is -1; such clicks
            // are dropped instead of indexing the list with it.
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                onCategoryClicked?.invoke(bindingAdapterPosition, fitnessCategories[bindingAdapterPosition])
            }
        }
    }
}
