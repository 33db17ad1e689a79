/*
 * Names the two confirmation screen layouts, each with its analytics string.
 */
package com.galrelor.connect.analytics.rokt

enum class ConfirmationScreen(val screen: String) {
    LEGACY(screen = "legacy"),
    FULL_SCREEN(screen = "full_screen")
}
