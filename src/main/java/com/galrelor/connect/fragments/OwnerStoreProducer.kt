/*
 * Returns the ViewModelStore of the lazily resolved owner; the owner is created on the first
 * invoke and reused after that.
 */
package com.galrelor.connect.fragments

import androidx.lifecycle.ViewModelStore

import kotlin.Lazy

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
