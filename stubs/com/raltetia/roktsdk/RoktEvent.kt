// Stands in for the Rokt Android SDK's RoktEvent, whose vendored copy under com.raltetia lacks its model layer.
package com.raltetia.roktsdk

sealed class RoktEvent {
    data object ShowLoadingIndicator : RoktEvent()
    data object HideLoadingIndicator : RoktEvent()
    data class InitComplete(val success: Boolean) : RoktEvent()
    data class PlacementReady(val id: String) : RoktEvent()
    data class PlacementInteractive(val id: String) : RoktEvent()
    data class OfferEngagement(val id: String) : RoktEvent()
    data class PositiveEngagement(val id: String) : RoktEvent()
    data class FirstPositiveEngagement(val id: String) : RoktEvent()
    data class PlacementClosed(val id: String) : RoktEvent()
    data class PlacementCompleted(val id: String) : RoktEvent()
    data class PlacementFailure(val id: String?) : RoktEvent()
}
