/*
 * Supplies CreationExtras for an activity-scoped view model, using the caller's producer first and
 * otherwise the host activity's defaults.
 */
package com.galrelor.connect.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {

    /**
     * requireActivity throws if the fragment is not attached, so invoke only after attachment.
     */
    override operator fun invoke() = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
