/*
 * Orders offers by lmoPercentDiscount, highest first.
 */
package com.galrelor.connect.fragments

import com.galrelor.domain.ClassTypeObject
import kotlin.comparisons.compareValues

internal class LastMinuteOffersComparator : Comparator<ClassTypeObject> {
    override fun compare(first: ClassTypeObject, second: ClassTypeObject): Int {
        // Passing second before first reverses the natural order, so discounts 10, 40, 25 sort as
        // 40, 25, 10.
        return compareValues(second.lmoPercentDiscount, first.lmoPercentDiscount)
    }
}
