/*
 * Supplies CreationExtras for a ViewModel lookup, using the producer's result when it has one and
 * otherwise the host activity's defaults.
 */
package com.galrelor.connect.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PreLoginActivityCreationExtras2(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        return if (extras == null) {
            // Reached when the producer is null or yields null; requireActivity throws if the
            // fragment is detached.
            fragment.requireActivity().defaultViewModelCreationExtras
        } else {
            extras
        }
    }
}
