/*
 * Exposes the four parts of an order summary (pricing option, reductions, tax and total amount) as
 * read-only LiveData. Each is backed by a private MutableLiveData, so only this ViewModel can
 * change it. Every view state holds ready-to-display strings, so observers show values without
 * doing any arithmetic.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class OrderSummaryViewModel : ViewModel() {

    // Order Summary
    // 1) Pricing options
    private val _pricingOptionsViewState = MutableLiveData<PricingOptionViewState>()
    val pricingOptionsViewState: LiveData<PricingOptionViewState> = _pricingOptionsViewState

    // 2) Reductions
    private val _reductionsViewState = MutableLiveData<ReductionsViewState>()
    val reductionsViewState: LiveData<ReductionsViewState> = _reductionsViewState

    // 3) Tax
    private val _taxViewState = MutableLiveData<TaxViewState>()
    val taxViewState: LiveData<TaxViewState> = _taxViewState

    // 4) TotalAmount
    private val _totalAmountViewState = MutableLiveData<TotalAmountViewState>()
    val totalAmountViewState: LiveData<TotalAmountViewState> = _totalAmountViewState


    // ================================================================================================================ View States

    class PricingOptionViewState(val optionName: String, val optionPrice: String)

    /**
     * Keeps a single reduction and the total of all reductions as separate display strings.
     */
    class ReductionsViewState(val specificReduction: String, val totalReduction: String)

    class TaxViewState(val taxAmount: String)

    class TotalAmountViewState(val totalAmount: String)
}
