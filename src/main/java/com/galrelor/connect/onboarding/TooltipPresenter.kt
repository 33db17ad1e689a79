package com.galrelor.connect.onboarding

/**
 * Implemented by objects that show tooltips: they can launch tooltips when applicable
 * and dismiss them if any are shown.
 */
interface TooltipPresenter {
    fun launchTooltipsIfApplicable()
    /**
     * Unlike launching, dismissal reports a Boolean result to the caller.
     */
    fun dismissTooltipsIfShown(): Boolean
}
