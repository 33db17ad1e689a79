/*
 * Gives out one static SharedPaymentDataViewModel, so every provider that uses this factory shares
 * the same instance until clear drops it.
 */
package com.galrelor.connect.stripe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SharedViewModelFactory : ViewModelProvider.Factory {
    companion object {
        private var viewModel: SharedPaymentDataViewModel? = null

        fun getInstance(): SharedPaymentDataViewModel {
            if (viewModel == null) {
                viewModel = SharedPaymentDataViewModel()
            }
            return viewModel!!
        }

        fun clear() {
            viewModel = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so requesting any other type fails with a ClassCastException at
        // the caller.
        return getInstance() as T
    }
}
