/*
 * Chains two comparators: the previous one decides first, and only on a tie does the next compare
 * trimmed names, with null names treated as empty strings.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import com.galrelor.domain.ServiceCategory

class PricingListViewModelSortCategoriesThenByComparator(private val previous: Comparator<ServiceCategory>,
                                                         private val next: Comparator<String>) : Comparator<ServiceCategory> {
    override fun compare(first: ServiceCategory, second: ServiceCategory): Int = previous.compare(first, second).takeIf { it != 0 }
            ?: next.compare(first.name?.trim() ?: "", second.name?.trim() ?: "")
}
