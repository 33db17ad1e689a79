/*
 * On click, sends the hosting activity a result intent carrying a flex-only flag set to true.
 */
package com.galrelor.connect.activities.flex

import android.content.Intent
import android.view.View

class CreditResolutionSendListener(private val fragment: CreditResolutionFragment) : View.OnClickListener {
    /**
     * The cast throws unless the attached activity implements CreditFlowActivityContract.
     */
    override fun onClick(view: View?) {
        (fragment.activity as CreditFlowActivityContract).sendResults(Intent().apply {
            putExtra("KEY_BUNDLE_EXPLORE_PARAMETER_FLEX_ONLY", true)
        })
    }
}
