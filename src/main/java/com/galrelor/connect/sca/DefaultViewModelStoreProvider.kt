package com.galrelor.connect.sca

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Provides the default ViewModelStore for the authorization view model.
 * Delegates to the ComponentActivity's default provider.
 *
 * @param activity The ComponentActivity instance to get the store from
 */
class DefaultViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Invokes the provider to retrieve the default ViewModelStore.
     * @return The ViewModelStore from the activity
     */
    override fun invoke(): ViewModelStore {
        // Looked up per call; view models in this store outlive configuration changes and are
        // cleared when the activity finishes.
        return activity.viewModelStore
    }
}
