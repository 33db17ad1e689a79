/*
 * Shows class categories as toggle tiles, keeping the selection in immutable CategoryItem lists
 * that ListAdapter diffs. Every change, from a tap or a setter, maps currentList to a copy with
 * new isSelected flags and submits it. A tap can only select, and it reports the category's
 * display-name resource to the callback. submitCategories must run first, since the other setters
 * only remap currentList.
 */
package com.galrelor.connect.explore.filters.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.views.LottieTextView

class CategoryGridAdapter(
  private val onCategorySelected: (categoryResId: Int, selected: Boolean) -> Unit
) : ListAdapter<CategoryItem, SimpleViewHolder>(DiffCallback) {

  companion object {
    /**
     * Every tile reserves at least two lines of label text.
     */
    const val TEXT_MIN_LINES = 2

    private val DiffCallback = object : DiffUtil.ItemCallback<CategoryItem>() {
      override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
        // Identity is the category's ordinal, so a tile keeps its identity when selection changes,
        // while data class equality detects flag changes.
        return oldItem.category.ordinal == newItem.category.ordinal
      }

      override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
        return oldItem == newItem
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
    return SimpleViewHolder(
      LottieTextView(parent.context).apply {
        setParentLayoutMargin(
          resources.getDimension(R.dimen.padding_eight).toInt(),
          resources.getDimension(R.dimen.padding_eight).toInt(),
          resources.getDimension(R.dimen.padding_eight).toInt(),
          resources.getDimension(R.dimen.padding_eight).toInt()
        )

        setParentLayoutPadding(
          resources.getDimension(R.dimen.padding_two).toInt(),
          resources.getDimension(R.dimen.padding_two).toInt(),
          resources.getDimension(R.dimen.padding_two).toInt(),
          resources.getDimension(R.dimen.padding_two).toInt()
        )
        setLottieImageViewScaleType(ImageView.ScaleType.CENTER_INSIDE)
        setLayoutBackground(R.drawable.category_filter_background)
        // With click toggling off, the tile's activated state follows only the item flags set in
        // onBindViewHolder and the tap handler.
        setToggleActivationOnClick(false)
        updateTextViewStyleForNewFilters()
        setLottieImageViewPadding(
          bottom = resources.getDimension(R.dimen.padding_two).toInt()
        )
        setLottieImageViewHeightAndWidth(
          resources.getDimension(R.dimen.category_filter_image_height_and_width).toInt(),
          resources.getDimension(R.dimen.category_filter_image_height_and_width).toInt()
        )
        setTextViewMinLines(TEXT_MIN_LINES)
        setTextViewPadding(
          top = resources.getDimension(R.dimen.padding_one).toInt(),
          right = resources.getDimension(R.dimen.padding_one).toInt()
        )
        updateTextViewStyleForNewFilters()
      }
    )
  }

  override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
    val item = getItem(position)
    (holder.itemView as LottieTextView).apply {
      // The tag caches the bound display-name resource, so a recycled view already showing this
      // category skips reloading its animation and text.
      if (tag != item.category.displayNameRes) {
        setData("lottie/fitness/${item.category.lottieFile}", item.category.displayNameRes)
        tag = item.category.displayNameRes
      }
      // Always reset from the item, since a recycled view may still be activated from another
      // position.
      isActivated = item.isSelected
      setOnViewSelected {
        // The tile is activated directly so it shows the selection without waiting for the diff to
        // rebind it.
        if (onCategoryTapped(item)) {
          isActivated = true
        }
      }
    }
  }

  /**
   * Return true if selection successful
   */
  internal fun onCategoryTapped(item: CategoryItem): Boolean {
    // Tapping an already selected tile does nothing: it never deselects, and the callback does not
    // fire again.
    if (item.isSelected) {
      return false
    }
    // The callback runs before the updated list is submitted.
    onCategorySelected(item.category.displayNameRes, true)
    val updated = currentList.map {
      // Select the tapped item, leave the others as they are.
      if (it.category.displayNameRes == item.category.displayNameRes) it.copy(isSelected = true) else it
    }
    submitList(updated)
    return true
  }

  /**
   * Set the items to be displayed on adapter. Items whose display name is in
   * [selectedCategoryResIds] are selected.
   */
  fun submitCategories(categories: List<ClassCategory>, selectedCategoryResIds: Set<Int>) {
    val items = categories.map {
      // For example, a set holding only the meditation name's resource leaves every item
      // unselected except the meditation one.
      CategoryItem(it, selectedCategoryResIds.contains(it.displayNameRes))
    }
    submitList(items)
  }

  /**
   * Update the list with the pre-selected categories
   * Will un-select any other categories.
   */
  fun setPreSelectedCategories(classTypes: Set<String>) {
    // Strings that ClassCategory.parse cannot map are dropped, and an empty set clears every
    // selection.
    val selectedClassTypes = classTypes.mapNotNull {
      ClassCategory.parse(it)
    }.map { it.displayNameRes }.toSet()

    val updated = currentList.map {
      it.copy(isSelected = selectedClassTypes.contains(it.category.displayNameRes))
    }
    submitList(updated)
  }

  fun resetCategories() {
    // Clears every selection without calling onCategorySelected.
    val updated = currentList.map {
      it.copy(isSelected = false)
    }
    submitList(updated)
  }

  fun setMeditationCategory(valueOfMeditationKey: Boolean) {
    val updated = currentList.map{
      // Only the meditation tile changes, and the callback is not called.
      if (it.category.displayNameRes == R.string.wellness_subvertical_meditation) it.copy(isSelected = valueOfMeditationKey) else it
    }
    submitList(updated)
  }

  fun setKidsCategory(valueOfKidsKey: Boolean) {
    val updated = currentList.map{
      if (it.category.displayNameRes == R.string.subvertical_kids) it.copy(isSelected = valueOfKidsKey) else it
    }
    submitList(updated)
  }
}
