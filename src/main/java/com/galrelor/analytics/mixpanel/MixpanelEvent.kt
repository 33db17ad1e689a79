/*
 * Models the events sent to Mixpanel as a sealed family in which each case fixes its event name
 * and carries a key, an optional type and free-form data. asMixPanelProperties turns any case into
 * one flat property map by starting from data, then adding "key" and then "type" (as its label)
 * when they are non-null.
 */
package com.galrelor.analytics.mixpanel

sealed interface MixpanelEvent {
    val name: String
    val key: String?
        get() = null
    val type: EventType?
        get() = null
    val data: Map<String, Any>

    /**
     * Because the later map wins on `+`, a "key" or "type" entry already in data is replaced; e.g.
     * View("home") with empty data gives {key=home, type=page}.
     */
    fun asMixPanelProperties() : Map<String, Any> = data
        .let { properties -> key?.let { properties + ("key" to it) } ?: properties }
        .let { properties -> type?.let { properties + ("type" to it.label) } ?: properties }

    data class View(
        override val key: String,
        override val type: Type = Type.Page,
        override val data: Map<String, Any> = mapOf(),
    ) : MixpanelEvent {
        override val name = "viewed"

        /**
         * The label, not the enum name, is what lands in the "type" property.
         */
        enum class Type(override val label: String) : EventType {
            Screen("screen"),
            Component("component"),
            Page("page")
        }
    }


    data class Interaction(
        override val key: String,
        override val type: Type = Type.Click,
        override val data: Map<String, Any> = mapOf(),
    ) : MixpanelEvent {
        override val name = "interacted"
        enum class Type(override val label: String) : EventType {
            Click("clicked"),
            Tap("tapped"),
            Swipe("swiped");
        }
    }

    /**
     * Key is nullable here only, so a search event may carry no "key" property at all.
     */
    data class Search(
        override val key: String?,
        override val data: Map<String, Any> = mapOf()
    ) : MixpanelEvent {
        override val name = "searched"
    }

    data class ActionStart(
        override val key: String,
        override val data: Map<String, Any> = mapOf()
    ) : MixpanelEvent {
        override val name = "action_started"
    }

    data class ActionSuccess(
        override val key: String,
        override val data: Map<String, Any> = mapOf()
    ) : MixpanelEvent {
        override val name = "action_completed"
    }

    data class ActionCancel(
        override val key: String,
        override val data: Map<String, Any> = mapOf()
    ) : MixpanelEvent {
        override val name = "action_cancelled"
    }

    data class ActionFail(
        override val key: String,
        override val data: Map<String, Any> = mapOf()
    ) : MixpanelEvent {
        override val name = "action_failed"
    }
}
