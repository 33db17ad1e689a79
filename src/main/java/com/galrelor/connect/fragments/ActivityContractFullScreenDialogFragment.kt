/*
 * Stores the host activity as the contract of type T from attach until detach. mbActivity reads
 * the current activity as MBCompatActivity, and is null when there is no activity or it is of
 * another type.
 */
package com.galrelor.connect.fragments

import android.content.Context

import com.galrelor.connect.activities.custom.MBCompatActivity

abstract class ActivityContractFullScreenDialogFragment<T> : FullScreenDialogFragment() {
    var contract: T? = null

    val mbActivity: MBCompatActivity?
        get() = activity as? MBCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contract = activity as? T?
    }

    override fun onDetach() {
        super.onDetach()
        contract = null
    }
}
