package com.galrelor.connect.utils

/**
 *  Represents the screen/UI where the class is either booked/canceled/waitlisted.
 * @property screenName - name of the screen
 *
 */
enum class BookabilitySourceScreen(val screenName: String) {
    /**
     * screenName is the readable label and can differ from the constant, e.g. ExploreScreen gives
     * "Explore".
     */
    FavoriteStaffClassList("Favorite Staff Class List"),
    LocationScheduleClassList("Location Schedule Class List"),
    FavoriteClassList("Favorite Class List"),
    ExploreScreen("Explore"),
    ClassDetails("Class Details")
}
