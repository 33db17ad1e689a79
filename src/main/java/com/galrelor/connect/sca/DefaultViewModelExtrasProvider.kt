package com.galrelor.connect.sca

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides the default CreationExtras for the authorization view model.
 * Uses custom extras if provided by extrasProducer, otherwise falls back to the activity's defaults.
 *
 * @param extrasProducer Optional custom CreationExtras provider, nullable
 * @param activity The ComponentActivity instance for fallback extras
 */
class DefaultViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Invokes the provider to retrieve the appropriate CreationExtras.
     * Uses custom extras if available, otherwise returns the activity's default extras.
     * @return The CreationExtras to use for view model creation
     */
    override fun invoke(): CreationExtras {
        // A producer that returns null falls back to the activity defaults, as if none were given.
        // Custom extras replace the defaults rather than being merged with them.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
