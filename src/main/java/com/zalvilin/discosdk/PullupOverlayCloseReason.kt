/*
 * Records why a pullup or overlay closed: button, backdrop tap or completion.
 */
package com.zalvilin.discosdk

enum class PullupOverlayCloseReason {
    BUTTON,
    BACKDROP,
    COMPLETION
}
