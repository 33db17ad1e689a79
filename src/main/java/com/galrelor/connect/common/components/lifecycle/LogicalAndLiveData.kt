/*
 * Emits true only when every source last held true; each source change records its new value in a
 * shared map and posts the conjunction, so a null or unset source counts as false.
 */
package com.galrelor.connect.common.components.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class LogicalAndLiveData(
    vararg liveDatas: LiveData<Boolean>
) : MediatorLiveData<Boolean>() {
    init {
        // Seeded with current values so that sources which never emit still take part.
        val nulls = liveDatas
            .associateWith { it.value }
            .toMutableMap()
        for (liveData in liveDatas) {
            addSource(liveData) {
                nulls[liveData] = it
                postValue(nulls.all { entry ->
                    entry.value == true
                })
            }
        }
    }
}
