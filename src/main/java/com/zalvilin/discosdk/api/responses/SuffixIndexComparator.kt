package com.zalvilin.discosdk.api.responses

import kotlin.comparisons.compareValues
import kotlin.text.toIntOrNull

/**
 * Comparator for sorting keys by their numeric index suffix; keys without one sort last.
 */
internal class SuffixIndexComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        // "slot_2" gives 2. "slot" or "slot_x" gives Int.MAX_VALUE, so such keys tie and sort
        // last.
        val index1 = o1.substringAfterLast('_').toIntOrNull() ?: Int.MAX_VALUE
        val index2 = o2.substringAfterLast('_').toIntOrNull() ?: Int.MAX_VALUE
        return compareValues(index1, index2)
    }
}
