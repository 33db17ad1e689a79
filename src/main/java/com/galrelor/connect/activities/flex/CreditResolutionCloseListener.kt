/*
 * Finishes the fragment's hosting activity when the view is clicked.
 */
package com.galrelor.connect.activities.flex

import android.view.View

class CreditResolutionCloseListener(private val fragment: CreditResolutionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Does nothing while the fragment has no activity attached.
        fragment.activity?.finish()
    }

}
