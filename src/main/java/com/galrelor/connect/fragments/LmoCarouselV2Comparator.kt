/*
 * Sorts offers by descending lmoPercentDiscount, the same ordering LastMinuteOffersComparator
 * uses.
 */
package com.galrelor.connect.fragments

import com.galrelor.domain.ClassTypeObject
import kotlin.comparisons.compareValues

internal class LmoCarouselV2Comparator : Comparator<ClassTypeObject> {
    override fun compare(first: ClassTypeObject, second: ClassTypeObject): Int {
        // With the arguments swapped, an offer with discount 15 comes before one with discount 5.
        return compareValues(second.lmoPercentDiscount, first.lmoPercentDiscount)
    }
}
