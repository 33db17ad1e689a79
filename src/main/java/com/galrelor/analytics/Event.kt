/*
 * Immutable event record; module-internal constructor; data defaults to an empty map.
 */
package com.galrelor.analytics

data class Event internal constructor(val name: String, val type: EventType, val data: Map<String, Any>  = mapOf())
