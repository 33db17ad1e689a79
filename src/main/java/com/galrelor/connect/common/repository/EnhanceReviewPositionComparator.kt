/*
 * Orders pairs by the position in their QuestionAttributes, lowest first, ignoring the first
 * element.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes

class EnhanceReviewPositionComparator<T> : Comparator<Pair<T, QuestionAttributes>> {
    override fun compare(
        o1: Pair<T, QuestionAttributes>?,
        o2: Pair<T, QuestionAttributes>?
    ): Int {
        // compareValues sorts a null pair, attributes or position before any non-null position.
        return compareValues(o1?.second?.position, o2?.second?.position)
    }
}
