package com.galrelor.connect.onboarding

import com.galrelor.connect.R

object OnboardingVersioning {

    /**
     * Value stored by default indicating it has not been seen
     * yet since we added versioning.
     */
    const val NOT_SEEN = 0

    /**
     * Version containing app walkthrough of 3 screens.
     */
    const val APP_WALKTHROUGH = 1

    /**
     * The most recent version of onboarding.
     */
    const val MOST_RECENT = APP_WALKTHROUGH

    /**
     * Any version below APP_WALKTHROUGH returns three pages, for example 0 → 3 pages.
     * APP_WALKTHROUGH or higher returns an empty list, giving the pager zero pages.
     */
    fun generateResources(version: Int): List<OnboardingPage> {

        val resList: MutableList<OnboardingPage> = mutableListOf()

        if (version < APP_WALKTHROUGH) {
            resList.addAll(listOf(
                    OnboardingPage(R.string.onboarding_classes_text,
                            R.string.onboarding_classes_subtext,
                            "lottie/Map-icon-01.json"),
                    OnboardingPage(R.string.onboarding_deals_text,
                            R.string.onboarding_deals_subtext,
                            "lottie/Phone-icon-02.json"),
                    OnboardingPage(R.string.onboarding_track_text,
                            R.string.onboarding_track_subtext,
                            "lottie/Chart-icon-03.json")
            ))
        }

        // Each call builds a new list, so callers cannot share mutations.
        return resList
    }
}
