package com.lorrenor.featurecheckout.presentation.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState

/**
 * CheckoutView
 *
 * Interface that defines the contract for checkout view implementations.
 * Each checkout view is responsible for inflating and managing its own UI
 * based on the current checkout state.
 *
 * @param T The specific checkout UI state type this view handles
 */
interface CheckoutView<T : CheckoutUIState> {
    /**
     * Inflates the view hierarchy for this checkout view.
     * 
     * @param inflater LayoutInflater to use for inflating the view
     * @param container Parent ViewGroup where the view will be attached
     * @return Inflated root View of the checkout view
     */
    fun inflate(inflater: LayoutInflater, container: ViewGroup?): View
    
    /**
     * Renders the checkout view with the given state.
     * 
     * @param state Current checkout UI state to render
     */
    fun render(state: T)
}
