/*
 * Emits true when any source last held true; each source change records its new value in a shared
 * map and posts the disjunction, where null or unset counts as false.
 */
package com.galrelor.connect.common.components.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class LogicalOrLiveData(
    vararg liveDatas: LiveData<Boolean>
) : MediatorLiveData<Boolean>() {
    init {
        // Seeded with current values so that sources which have not emitted yet are still counted.
        val nulls = liveDatas
            .associateWith { it.value }
            .toMutableMap()
        for (liveData in liveDatas) {
            addSource(liveData) {
                nulls[liveData] = it
                postValue(nulls.any { entry ->
                    entry.value == true
                })
            }
        }
    }
}
