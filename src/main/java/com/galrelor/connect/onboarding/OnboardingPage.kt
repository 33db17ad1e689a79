/*
 * Holds one onboarding page's title and text string resources and Lottie asset path.
 */
package com.galrelor.connect.onboarding

class OnboardingPage (val title: Int,
                      val description: Int,
                      val heroLottieFile: String)
