package com.galrelor.connect.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.utils.AnalyticsUtils
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OnboardingViewModel : ViewModel() {

    /** Amount of time per onboarding page in milliseconds. */
    private val ROTATION_DELAY = 7000L

    private var previousRotationTimeUsed: Long = 0
    private var latestRotationTimerStart: Long? = null

    /** Total number of onboarding pages on screen. */
    internal var numberOfOnboardingScreens = 0

    /** Index of onboarding page on screen. */
    internal var onboardingPageIndex = 0

    /** Maximum number of times onboarding should rotate back to 0 page. */
    internal val MAX_NUM_ROTATIONS = 3

    /** Number of times onboarding pages have rotated without user interaction. */
    internal var rotationsWithoutUserInteractions = 0

    /** Class with values that represent analytics data. */
    internal var userInteractionModel = UserInteractionModel()

    /** LiveData that updates on auto-rotation and exit of onboarding. */
    internal val _advancePagesAction = MutableLiveData<OnboardingNavigationPrompt>()
    val advancePages: LiveData<OnboardingNavigationPrompt>
        get() = _advancePagesAction

    /**
     * Initialize the onboarding ViewModel
     */
    fun initialize(onboardingScreenSize: Int) {
        // This must be set before positions change, because the last-page check and the rotation
        // limit read it.
        this.numberOfOnboardingScreens = onboardingScreenSize
    }

    /*  ---------------------------------
            Auto Rotating Carousel
        --------------------------------- */

    /**
     * Update the onboarding screen position in the viewmodel.
     * If the user has viewed more screens in this "session", update
     * the model as such to log to analytics.
     *
     * Always start the rotation timer for auto-rotation of onboarding pages.
     */
    fun onboardingPositionChange(onboardingPagePosition: Int) {
        onboardingPageIndex = onboardingPagePosition

        // farthestScreen is 1-based and only ever grows. Position 2 records 3, and going back to 0
        // leaves it at 3.
        if (userInteractionModel.farthestScreen < onboardingPagePosition + 1) {
            userInteractionModel.apply {
                farthestScreen = onboardingPagePosition + 1
            }
        }
        // Each position change starts a fresh full-length timer.
        resetRotationTimer()
    }

    /**
     * Start rotation timer. Adds to viewModelScope.
     * @param delayTime Number of milliseconds before the next rotation.
     */
    private fun startRotationTimer(delayTime: Long) {
        latestRotationTimerStart = System.currentTimeMillis()
        viewModelScope.launch {
            delay(delayTime)
            if (isActive) {
                // This runs before the navigation decision, so a later pause measures only from
                // the next timer start.
                clearRotationTimerValues()
                // With zero screens, no index equals -1, so no page is ever treated as last.
                val isLastPage = onboardingPageIndex == this@OnboardingViewModel.numberOfOnboardingScreens - 1

                // User has interacted and is on the last onboarding page
                if (userInteractionModel.userInteracted && isLastPage) {
                    _advancePagesAction.postValue(OnboardingNavigationPrompt.ExitOnboardingScreen())
                } else {
                    // Counts every automatic page advance rather than full loops, so the exit
                    // limit below is scaled by the page count.
                    this@OnboardingViewModel.rotationsWithoutUserInteractions++

                    // Max number of rotations reached while on the last page
                    val hasReachedMaxRotations = isLastPage &&
                        (this@OnboardingViewModel.rotationsWithoutUserInteractions == MAX_NUM_ROTATIONS * numberOfOnboardingScreens)

                    if (hasReachedMaxRotations) {
                        _advancePagesAction.postValue(OnboardingNavigationPrompt.ExitOnboardingScreen())
                    } else {
                        if (isLastPage) {
                            _advancePagesAction.postValue(
                                OnboardingNavigationPrompt.AdvanceOnboardingScreen(
                                    0
                                )
                            ) // go to 0 index using postValue because not using UI thread
                        } else {
                            _advancePagesAction.postValue(
                                OnboardingNavigationPrompt.AdvanceOnboardingScreen(
                                    onboardingPageIndex + 1
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reset rotation timer to 0
     */
    fun resetRotationTimer() {
        // This cancels every coroutine in viewModelScope, not only the rotation timer.
        viewModelScope.coroutineContext.cancelChildren()
        clearRotationTimerValues()
        startRotationTimer(ROTATION_DELAY)
    }

    /**
     * Pause rotation timer.
     */
    fun pauseRotationTimer() {
        viewModelScope.coroutineContext.cancelChildren()

        // Adds up across several pauses. If a pause comes 3000 ms into a 7000 ms timer, resuming
        // waits only the remaining 4000 ms.
        latestRotationTimerStart?.let { previousRotationTimeUsed += System.currentTimeMillis() - it }
        latestRotationTimerStart = null
    }

    /**
     * If there was any rotation time used,
     * Resume rotation.
     */
    fun resumeRotationTimer() {
        // After a timer fires or is reset, this is 0 and resuming starts nothing.
        if (previousRotationTimeUsed > 0) {
            // If the accumulated time exceeds ROTATION_DELAY, the delay is non-positive and the
            // coroutine's delay returns immediately.
            startRotationTimer(ROTATION_DELAY - previousRotationTimeUsed)
        }
    }


    /*  ---------------------------------
             Analytics Tracking
        --------------------------------- */

    /**
     * Update the model when skip button has been selected
     */
    fun skipButtonSelected() {
        userInteractionModel.apply {
            skipped = true
        }
    }

    /**
     * Update the model when get started button has been selected
     */
    fun startButtonSelected() {
        userInteractionModel.apply {
            started = true
        }
    }

    /**
     * Update the model when user has interacted with any data on the screen
     */
    fun userInteracted() {
        userInteractionModel.apply {
            userInteracted = true
        }
    }

    /**
     * Send analytics for user interaction with the onboarding screens
     */
    fun sendAnalytics() {
        AnalyticsUtils.logEvent(
            "(Onboarding Screens) | User saw onboarding screen",
            "User clicked skip",
            userInteractionModel.skipped,
            "User clicked get started",
            userInteractionModel.started,
            "Pages viewed",
            userInteractionModel.farthestScreen,
            "User interacted",
            userInteractionModel.userInteracted
        )
    }

    class UserInteractionModel {
        // At the end of the onboarding screens, user has ended on this onboarding screen (starts at 1).
        var farthestScreen = 0

        // user has clicked the skip button to exit onboarding
        var skipped = false

        //  user has clicked the get started button to exit onboarding
        var started = false

        // user has interacted with any data views on the onboarding screen
        var userInteracted = false
    }

    /*  ---------------------------------
           Helpers
       --------------------------------- */

    /**
     * Clear any values that represent the state of the rotation timer
     */
    private fun clearRotationTimerValues() {
        latestRotationTimerStart = null
        previousRotationTimeUsed = 0
    }

    /**
     * Sealed class for navigation prompts
     */
    sealed class OnboardingNavigationPrompt {
        class ExitOnboardingScreen : OnboardingNavigationPrompt()
        /**
         * Position 0 is used to wrap from the last page back to the first.
         */
        class AdvanceOnboardingScreen(val position: Int) : OnboardingNavigationPrompt()
    }
}
