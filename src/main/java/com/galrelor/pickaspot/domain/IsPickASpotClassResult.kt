package com.galrelor.pickaspot.domain

sealed class IsPickASpotClassResult {
    /**
     * The class has a room layout; availableSpots counts the spots still free.
     */
    data class True(val availableSpots: Int) : IsPickASpotClassResult()

    object False : IsPickASpotClassResult()
}
