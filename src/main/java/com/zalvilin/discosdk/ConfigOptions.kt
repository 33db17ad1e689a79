/*
 * Holds two backdrop-tap dismissal flags; both stay off unless set.
 */
package com.zalvilin.discosdk

data class ConfigOptions(
    val dismissPullupOnBackdropTap: Boolean = false,
    val dismissOverlayOnBackdropTap: Boolean = false,
)
