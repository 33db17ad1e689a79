/*
 * Lists the carousel kinds on the home screen, with ENABLE_LOCATION and NONE set apart.
 */
package com.galrelor.connect.home

enum class HomeCarousel {
    UPCOMING_CLASSES,
    INTRO_OFFERS,
    SIMILAR_HISTORY,
    LMO_SURGE,
    SPAS,
    LMO,
    FAVORITE_BUSINESSES,
    NEAR_YOU_MAP,
    DISCOVERY,
    CATEGORY_GROUP,
    FLEX_STARTING_SOON,
    FLEX_EARLY_BIRD,
    FLEX_NIGHT_OWL,

    ENABLE_LOCATION,
    NONE
}
