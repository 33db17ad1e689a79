/*
 * Lists the 'See All' taps, each constant carrying the fixed event name it reports; any value can
 * be passed to HomeScreenEventListener.onClick.
 */
package com.galrelor.connect.home.analytics

/** 'See All' events from various carousels */
enum class HomeSeeAllEvent(override val eventName: String) : HomeScreenClickEvent {
    SomethingNew("home_screen_try_something_new_carousel_see_all_tap"),
    NewFavorite("home_screen_find_your_new_favorite_carousel_see_all_tap"),
    PriceDrop("home_screen_price_drop_carousel_see_all_tap"),
    TreatYourself("home_screen_spas_to_treat_yourself_carousel_see_all_tap"),
    BookFavorite("home_screen_book_a_favorite_carousel_see_all_tap"),
    Upcoming("home_screen_upcoming_carousel_see_all_tap"),
    /**
     * Unlike its siblings, this name lacks the carousel_see_all_tap suffix.
     */
    NearYou("home_screen_near_you_tap"),
    AlmostSoldOut("home_screen_almost_sold_out_carousel_see_all_tap")
}
