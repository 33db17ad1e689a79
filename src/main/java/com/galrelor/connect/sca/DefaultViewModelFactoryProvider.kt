package com.galrelor.connect.sca

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Provides the default ViewModel factory for the authorization view model.
 * Delegates to the ComponentActivity's default provider.
 *
 * @param activity The ComponentActivity instance to get the factory from
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Invokes the provider to retrieve the default ViewModel factory.
     * @return The ViewModelProvider.Factory from the activity
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call rather than at construction, so this provider can be built before the
        // activity is ready.
        return activity.defaultViewModelProviderFactory
    }
}
