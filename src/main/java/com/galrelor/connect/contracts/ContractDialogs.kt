/*
 * Base dialog fragment for the contract screens, showing each screen as a full-screen,
 * transparent, bottom-anchored dialog. Pressing back first posts FLOW_INTERRUPTED as a fragment
 * result under KEY_CONTRACT_USER_INTERACTION and then lets the dialog handle back as usual.
 * Subclasses read the selected package from contractPackage, which the one-argument
 * setContractData fills.
 */
package com.galrelor.connect.contracts

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.domain.Location

open class ContractDialogs: MBDialogFragment() {
    /**
     * Hook for subclasses; the base body does nothing and, unlike the one-argument overload, does
     * not store the package.
     */
    open fun setContractData(catalogPackage: CatalogPackage?, location: Location?) {}
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), R.style.DialogSlideAnim) {
            override fun onBackPressed() {
                // The result is posted before super runs, so the listener hears of the
                // interruption before the dialog reacts to back.
                this@ContractDialogs.onBackPressed()
                super.onBackPressed()
            }
        }
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private fun onBackPressed() {
        setFragmentResult(KEY_CONTRACT_USER_INTERACTION, bundleOf(KEY_BUNDLE_CONTRACT_USER_INTERACTION to ContractDialogUserInteraction.FLOW_INTERRUPTED))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies the same full-screen size and transparent background again at this later
        // lifecycle point, after super has run.
        dialog?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            it.window?.setLayout(width, height)
            it.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    fun setContractData(catalogPackage: CatalogPackage?) {
        contractPackage = catalogPackage
    }

    protected var contractPackage: CatalogPackage? = null

    companion object {
        const val KEY_CONTRACT_USER_INTERACTION = "keyContractUserInteraction"
        const val KEY_BUNDLE_CONTRACT_USER_INTERACTION = "keyBundleContractUserInteraction"
        /**
         * Keys shared with the code that listens for these results; changing a value breaks the
         * match with the listener.
         */
        const val KEY_CONTRACT_UPDATE_DATE_SHOWN = "keyContractUpdateDateShown"
    }
}
