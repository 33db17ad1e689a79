/*
 * Maps each Resource from a credit-card fetch onto a new CreditCardDataState in the view model. On
 * success it also sets the default selected card index, and the constructor flag can override that
 * choice. Error and Loading replace the whole state and leave the selected index as it was.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.common.Resource
import com.galrelor.ui.screen.booking.model.CreditCardData
import com.galrelor.ui.screen.booking.model.CreditCardDataState
import com.galrelor.ui.screen.booking.model.CreditCardSourceType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects FetchCreditCards results and updates the credit card data state.
 * Selects the first accepted subscriber card by default and optionally selects the last card.
 */
internal class FetchCreditCardsResultCollector(
    private val viewModel: AppointmentBookingViewModel,
    private val shouldSelectLastCard: Boolean
) : FlowCollector<Resource<CreditCardData?>> {
    
    override suspend fun emit(result: Resource<CreditCardData?>) {
        when (result) {
            is Resource.Success -> {
                viewModel._creditCardDataState.value = CreditCardDataState(
                    creditCardData = result.data ?: CreditCardData(),
                )
                
                // Select default card
                viewModel.defaultSelectedCardIndex.value = viewModel.creditCardDataState.value.creditCardData.creditCardItems.indexOfFirst {
                    // The first accepted Subscriber card is chosen. For example, with cards
                    // [accepted non-Subscriber, unaccepted Subscriber, accepted Subscriber],
                    // indexOfFirst returns 2. When no card matches, -1 becomes null, meaning no
                    // selection.
                    it.sourceType == CreditCardSourceType.Subscriber && it.isAccepted
                }.takeIf { it != -1 }
                
                // Select last card if requested and it's accepted
                if (shouldSelectLastCard) {
                    // The check reads the state just written above, so it sees the same list. An
                    // empty list gives null, and the default stays unchanged.
                    if (viewModel.creditCardDataState.value.creditCardData.creditCardItems.lastOrNull()?.isAccepted == true) {
                        // This overrides the Subscriber choice. In the example above with four
                        // cards and the last one accepted, the index becomes 3.
                        viewModel.defaultSelectedCardIndex.value = viewModel.creditCardDataState.value.creditCardData.creditCardItems.lastIndex
                    }
                }
            }
            is Resource.Error -> {
                viewModel._creditCardDataState.value = CreditCardDataState(
                    error = result.message ?: "Unknown error"
                )
            }
            is Resource.Loading -> {
                viewModel._creditCardDataState.value = CreditCardDataState(
                    isLoading = true
                )
            }
        }
    }
}
