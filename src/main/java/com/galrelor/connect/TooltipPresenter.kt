/*
 * Declares two operations: launching tooltips and dismissing them with a Boolean result.
 */
package com.galrelor.connect

interface TooltipPresenter {
    fun launchTooltipsIfApplicable()
    fun dismissTooltipsIfShown(): Boolean
}
