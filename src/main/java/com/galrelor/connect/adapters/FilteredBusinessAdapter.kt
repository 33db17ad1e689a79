/*
 * Supplies Location rows to a list view, showing only the locations that every current filter
 * accepts. setData stores the filters through setFilters and then builds filteredLocations once.
 * Calling setFilters alone replaces the stored set without refiltering. Rows reuse views, and each
 * view keeps its BusinessListItemViewHolder in its tag.
 */
package com.galrelor.connect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.fragments.search.BusinessListItemViewHolder
import com.galrelor.domain.Location

class FilteredBusinessAdapter(locations: Array<Location?>, filters: Set<IFilter<Location?>>?) :
    FilterableAdapter<Location?>() {

    private var filteredLocations: List<Location?> = ArrayList()

    private var currentEnabledFilters: Set<IFilter<Location?>> = HashSet()

    /**
     * Runs after the two property initializers above; if it were placed before them, those
     * initializers would overwrite what setData assigns.
     */
    init { setData(locations, filters) }

    /**
     * True whenever the last filter set given was non-empty, even if every location passed it.
     */
    fun isFiltered(): Boolean = !currentEnabledFilters.isEmpty()

    override fun getCount(): Int = filteredLocations.size

    override fun getItem(position: Int): Location? = filteredLocations[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View

        if (convertView == null) {
            view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.business_details_list_item,
                    parent, false
                )
            // The holder stored in the tag lets a recycled convertView skip inflation.
            view.tag = BusinessListItemViewHolder(view)
        } else {
            view = convertView
        }

        (view.tag as BusinessListItemViewHolder).setLocation(getItem(position))

        return view
    }

    fun setData(locations: Array<Location?>?, filters: Set<IFilter<Location?>>?) {
        setFilters(filters ?: HashSet())
        // A null locations array gives an empty list. A null or empty filter set lets every
        // location through, since all over an empty set is true.
        filteredLocations = locations?.filter { currentEnabledFilters.all { filter -> filter.filter(it) } } ?: emptyList()
    }

    override fun setFilters(filters: Set<IFilter<Location?>>) {
        currentEnabledFilters = filters
    }
}
