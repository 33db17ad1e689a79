/*
 * Compose helpers that resolve ViewModels through a ViewModelFactory held in the composition.
 * Inject provides the factory to its content, and daggerViewModel reads it back and builds the
 * ViewModel with a SavedStateHandle inside the current ViewModelStoreOwner. Callers must sit
 * inside Inject, or the factory lookup fails with an error.
 */
package com.raltetia.core.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
inline fun <reified VM : ViewModel> daggerViewModel(key: String? = null): VM {
    val factory = getViewModelFactory()
    val currentViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val factory1 =
        InitializerViewModelFactoryBuilder().apply {
            // This initializer runs only when the store has no ViewModel yet for this class and
            // key, so later recompositions reuse the stored instance.
            addInitializer(VM::class) {
                val savedStateHandle = createSavedStateHandle()
                factory.create(VM::class.java, savedStateHandle)
            }
        }.build()
    return viewModel(
        viewModelStoreOwner = currentViewModelStoreOwner,
        key = key,
        factory = factory1,
        extras = if (currentViewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            currentViewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        },
    )
}

@Composable
fun getViewModelFactory(): ViewModelFactory {
    val viewModelFactory = LocalViewModelFactory.current
    return checkNotNull(viewModelFactory) {
        "No ViewModelFactory was " +
                "provided via LocalViewModelFactory"
    }
}

@Composable
fun Inject(viewModelFactory: ViewModelFactory, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalViewModelFactory provides viewModelFactory,
        content = content
    )
}
