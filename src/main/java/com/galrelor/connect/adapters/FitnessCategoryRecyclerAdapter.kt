/*
 * Shows one cell per FitnessCategories value, each with an image chosen by the value and a name
 * from a string-array resource, and reports taps through onCategoryClicked. Enum values and
 * resource strings are paired by position, so both arrays must be in the same order.
 */
package com.galrelor.connect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.databinding.CategoryCellViewBinding

class FitnessCategoryRecyclerAdapter : RecyclerView.Adapter<FitnessCategoryRecyclerAdapter.FitnessCategoryViewHolder>() {

    var onCategoryClicked: ((FitnessCategories) -> Unit)? = null

    val fitnessCategories = FitnessCategories.values()
    /**
     * Loaded from application resources when the adapter is built. It needs at least as many
     * entries as the enum, in enum order; with fewer, onBindViewHolder throws, and in another
     * order cells are mislabelled.
     */
    private val fitnessCategoryStrings: Array<String> = ConnectApp
        .getInstance()
        .resources
        .getStringArray(R.array.fitness_category_names)

    enum class FitnessCategories {
        YOGA, MEDITATION, PILATES, BARRE, STRENGTH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FitnessCategoryViewHolder = FitnessCategoryViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.category_cell_view,
            parent,
            false
        )
    )

    /**
     * The count comes from the enum, not from the string array.
     */
    override fun getItemCount(): Int = fitnessCategories.size

    override fun onBindViewHolder(holder: FitnessCategoryViewHolder, position: Int) {
        val category = fitnessCategories[position]
        val name = fitnessCategoryStrings[position]
        holder.bind(category, name)
    }

    inner class FitnessCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            // The holder is its own click listener, set once at creation rather than on every
            // bind.
            itemView.setOnClickListener(this)
        }

        fun bind(fitnessCategory: FitnessCategories, categoryString: String) {
            // A binding is created from the existing item view on each bind.
            CategoryCellViewBinding.bind(itemView).apply {
                categoryImage.setImageResource(
                    when (fitnessCategory) {
                        FitnessCategories.YOGA -> R.drawable.fitness_category_yoga
                        FitnessCategories.MEDITATION -> R.drawable.fitness_category_meditation
                        FitnessCategories.PILATES -> R.drawable.fitness_category_pilates
                        FitnessCategories.BARRE -> R.drawable.fitness_category_barre
                        FitnessCategories.STRENGTH -> R.drawable.fitness_category_strength
                    }
                )
                categoryName.text = categoryString

                // Gives the cell the same text as a description for accessibility services.
                itemView.contentDescription = categoryString
            }
        }

        override fun onClick(v: View?) {
            // A tap on a holder with no adapter position, such as one being removed, is ignored.
            val currentPosition = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            if (currentPosition != null)
                onCategoryClicked?.invoke(fitnessCategories[adapterPosition])
        }
    }
}
