/*
 * Stores the host activity as the contract when the fragment attaches and clears it on detach, so
 * contract is null before attach and after detach.
 */
package com.galrelor.connect.fragments

import android.content.Context

import com.galrelor.connect.fragments.custom.MBFragment

open class ActivityContractFragment<T> : MBFragment() {
    var contract: T? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contract = activity as? T?
    }

    override fun onDetach() {
        super.onDetach()
        contract = null
    }
}
