/*
 * Base bottom sheet dialog fragment that opens fully expanded and skips the collapsed state, so
 * dragging it down hides it rather than stopping half open.
 */
package com.lorrenor.featurecheckout.framework

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class FullyExpandedBottomSheet : BottomSheetDialogFragment() {
    /**
     * The dialog exists by onStart, so its behavior can be changed here.
     */
    override fun onStart() {
        super.onStart()
        // If the dialog is null or not a BottomSheetDialog, both settings below are skipped.
        val sheet = dialog as? BottomSheetDialog
        sheet?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        sheet?.behavior?.skipCollapsed = true
    }
}
