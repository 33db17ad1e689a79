package com.raltetia.core.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "com.raltetia.core.common"

abstract class BaseViewModel : ViewModel() {

    /**
     * Launches [block] in the view model scope; exceptions are printed and logged instead of propagated.
     */
    fun safeLaunchWithCatch(block: suspend CoroutineScope.() -> Unit) {
        // Runs on viewModelScope, so the block is cancelled when the view model is cleared;
        // failures are logged, never rethrown.
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.d(TAG, "${e.printStackTrace()}")
            }
        }
    }
}
