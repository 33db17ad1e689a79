// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.dispatcher

/** A tracked call: its name and the data sent with it. */
interface Dispatch {
    val name: String
    fun payload(): Map<String, Any>
}

class TealiumEvent(eventName: String, data: Map<String, Any>? = null) : Dispatch {
    override val name: String = eventName
    private val payload: Map<String, Any> = (data ?: emptyMap()) + mapOf("tealium_event" to eventName, "tealium_event_type" to "event")
    override fun payload(): Map<String, Any> = payload
}

class TealiumView(viewName: String, data: Map<String, Any>? = null) : Dispatch {
    override val name: String = viewName
    private val payload: Map<String, Any> = (data ?: emptyMap()) + mapOf("tealium_event" to viewName, "tealium_event_type" to "view", "screen_title" to viewName)
    override fun payload(): Map<String, Any> = payload
}
