/*
 * Credit flow screens; the activity maps each to the fragment it shows.
 */
package com.galrelor.connect.activities.flex

enum class CreditFlowScreens {
    TROUBLESHOOT, REQUEST, REQUEST_PENDING, RESOLUTION
}
