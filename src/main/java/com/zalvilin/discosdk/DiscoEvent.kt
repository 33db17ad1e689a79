/*
 * A sealed set of placement lifecycle events: three singleton states and a failure that carries
 * its DiscoException. InitiatingTarget lists the tappable targets, and toString gives each one a
 * readable label.
 */
package com.zalvilin.discosdk

sealed class DiscoEvent {
    data object PlacementClosed: DiscoEvent()
    data object PlacementCompleted : DiscoEvent()
    /**
     * A plain class rather than a data class, so two failures are equal only if they are the same
     * instance.
     */
    class PlacementFailure(val exception: DiscoException) : DiscoEvent()
    data object PlacementInteractive : DiscoEvent()

    enum class InitiatingTarget {
        INLINE_ACTION_BUTTON,
        INLINE_ASSET_TILE,
        INLINE_NAV_FORWARD,
        INLINE_FOOTER_DISCO,
        INLINE_FOOTER_PRIVACY,
        INLINE_SLOT,
        SCROLLABLE_SLOT,
        SCROLLABLE_SLOT_TILE,
        CLOSE_BUTTON,
        CLOSE_BACKDROP;

        /**
         * INLINE_FOOTER_DISCO is labelled "Inline footer vendor", not a label built from its
         * constant name.
         */
        override fun toString(): String {
            return when (this) {
                INLINE_ACTION_BUTTON -> "Inline action button"
                INLINE_ASSET_TILE -> "Inline asset tile"
                INLINE_NAV_FORWARD -> "Inline nav forward"
                INLINE_FOOTER_DISCO -> "Inline footer vendor"
                INLINE_FOOTER_PRIVACY -> "Inline footer privacy"
                INLINE_SLOT -> "Inline slot"
                SCROLLABLE_SLOT -> "Scrollable slot"
                SCROLLABLE_SLOT_TILE -> "Scrollable slot tile"
                CLOSE_BUTTON -> "Close button"
                CLOSE_BACKDROP -> "Close backdrop"
            }
        }
    }

    /**
     * The when covers every sealed subclass, so a new subclass needs a label here; the failure
     * label leaves out the exception message.
     */
    override fun toString(): String {
        return when (this) {
            is PlacementInteractive -> "Placement interactive"
            is PlacementClosed -> "Placement closed"
            is PlacementCompleted -> "Placement completed"
            is PlacementFailure -> "Placement failure"
        }
    }
}
