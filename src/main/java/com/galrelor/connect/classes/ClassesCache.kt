/*
 * Holds two in-memory caches built with the same TIMEOUT. One stores class lists keyed by
 * location, site location and date range. The other stores single classes, or null, keyed by their
 * inventory reference JSON.
 */
package com.galrelor.connect.classes

import com.galrelor.OpenWhileTesting
import com.galrelor.connect.common.Cache
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.domain.ClassTypeObject
import java.util.Calendar

@OpenWhileTesting
open class ClassesCache {
    companion object {
        /**
         * 60000, which agrees with the 60 seconds stated on the single-instance methods.
         */
        private const val TIMEOUT = 60000L
    }

    /**
     * The init block sets both range ends to midnight, so ranges covering the same days at
     * different times produce equal keys. It is called on the caller's own Calendar objects, not
     * on copies.
     */
    private data class Key(val locationId: Int, val siteLocationId: Int, val range: Pair<Calendar, Calendar>) {
        init {
            CalendarUtils.setToMidnight(range.first)
            CalendarUtils.setToMidnight(range.second)
        }
    }

    private val delegate = Cache<Key, List<ClassTypeObject>>(TIMEOUT)
    private val singleInstanceDelegate = Cache<String, ClassTypeObject?>(TIMEOUT)

    fun get(
        locationId: Int,
        siteLocationId: Int,
        range: Pair<Calendar, Calendar>
    ): List<ClassTypeObject>? {
        return delegate.get(Key(locationId, siteLocationId, range))
    }

    fun set(
        locationId: Int,
        siteLocationId: Int,
        range: Pair<Calendar, Calendar>,
        value: List<ClassTypeObject>
    ) {
        delegate.set(Key(locationId, siteLocationId, range), value)
    }

    /**
     *  Single class instances are cached for 60 seconds.
     */
     fun get(classTimeRefJson: String): ClassTypeObject? {
        return singleInstanceDelegate.get(classTimeRefJson)
    }

    /**
     *  Single class instances are cached for 60 seconds.
     */
     fun set(classTimeRefJson: String, value: ClassTypeObject?) {
        singleInstanceDelegate.set(classTimeRefJson, value)
    }
}
