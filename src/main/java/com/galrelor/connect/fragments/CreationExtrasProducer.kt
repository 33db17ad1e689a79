/*
 * Resolves CreationExtras for a view model by trying three sources in order: an explicit producer,
 * the owner's defaults, then an empty set.
 */
package com.galrelor.connect.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override operator fun invoke(): CreationExtras {
        // The lazy owner is read only when no explicit producer exists or it returns null; an
        // owner without default-factory support falls through to Empty.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
