/*
 * The three placement kinds, each with a fixed attribute string; only Inline carries the
 * DiscoEmbeddedView it renders into.
 */
package com.zalvilin.discosdk

sealed class Placement(val attribute: String) {
    data class Inline(val view: DiscoEmbeddedView) : Placement("INLINE")

    data object Overlay : Placement("OVERLAY")

    data object Pullup : Placement("PULLUP")

    /**
     * Returns null for Overlay and Pullup.
     */
    internal fun getEmbeddedView(): DiscoEmbeddedView? = when (this) {
        is Inline -> view
        else -> null
    }
}
