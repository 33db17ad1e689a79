/*
 * Adapts a plain owner lambda to Function0, calling it again on every invoke with no caching.
 */
package com.galrelor.connect.fragments

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {

    override operator fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
