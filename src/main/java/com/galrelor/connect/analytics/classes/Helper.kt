/*
 * Converts UI filters into analytics trackers and checks membership by tracking name rather than
 * by object identity.
 */
package com.galrelor.connect.analytics.classes

import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.domain.ClassTypeObject

fun IFilter<*>.toFilterTracker(applied: Boolean): FilterTracker {
    return FilterTracker(trackingName, applied)
}

/**
 * The map is keyed by name, so for duplicate names the later tracker's flag wins.
 */
fun Collection<FilterTracker>.toMap() = this.associate { it.name to it.isApplied }

fun Collection<IFilter<ClassTypeObject>>.isContaining(filter: IFilter<ClassTypeObject>): Boolean {
    return isContaining(filter.trackingName)
}
/**
 * Rebuilds the name set on every call, so distinct filters with equal tracking names match.
 */
fun Collection<IFilter<ClassTypeObject>>.isContaining(trackingName: String): Boolean {
    return this.map { it.trackingName }.toSet().contains(trackingName)
}
fun Collection<IFilter<ClassTypeObject>>.extractTrackingNames(): HashSet<String> {
    return this.map { it.trackingName }.toHashSet()
}
