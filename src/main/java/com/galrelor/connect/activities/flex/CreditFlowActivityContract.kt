/*
 * Callbacks the credit flow activity implements to switch screens, toggle its loader and finish
 * with a result.
 */
package com.galrelor.connect.activities.flex

import android.content.Intent

interface CreditFlowActivityContract {
    fun issueResolved(callingFragment: CreditFlowScreens, isResolved: Boolean)
    fun displayLoader(show: Boolean, textToShow: String? = null)
    fun sendResults(data: Intent?)
}
