/*
 * Splits categories into two groups: a trimmed name starting with a letter sorts before one
 * starting with a non-letter. Null or blank names count as letter-first.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import com.galrelor.domain.ServiceCategory

class PricingListViewModelSortCategoriesComparator : Comparator<ServiceCategory> {
    override fun compare(first: ServiceCategory, second: ServiceCategory): Int {
        val firstStartsWithNonLetter = first.name?.trim()?.firstOrNull().let {
            it != null && !it.isLetter()
        }
        val secondStartsWithNonLetter = second.name?.trim()?.firstOrNull().let {
            it != null && !it.isLetter()
        }
        // Since false sorts before true, letter-first names come first; 0 leaves the order to a
        // later comparator.
        return firstStartsWithNonLetter.compareTo(secondStartsWithNonLetter)
    }
}
