/*
 * Loads class details and publishes the quick-book header, booking view, payment and pass state,
 * then on forced refresh initializes the class order. A missing class or an IAP block posts a
 * qbFailure reason and stops. Before each later lookup it returns if the scope is no longer
 * active. Steps share view-model fields such as cto, initialViewState and defaultPurchaseOption.
 */
package com.galrelor.connect.quickbook

import com.galrelor.android.util.log.MBLog
import com.galrelor.data.services.locator.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun QuickBookViewModelV2.initializeClassOrderCoroutine(
    scope: CoroutineScope,
    forceRefresh: Boolean?,
    quickBookInitializer: QuickBookViewModelV2.QuickBookInitializer
) {
    // The loading indicator is shown only when forceRefresh is exactly false; null or true skip
    // it, while reaching the end posts false.
    if (forceRefresh == false) {
        _thisLoadingState.postValue(true)
    }

    val classesRepository = ServiceLocator.classesRepository
    val classDetails = classesRepository.getClassDetails(location.inventorySource, inventoryRefJson)
    if (classDetails == null) {
        MBLog.e(this::class.simpleName, "Fatal error: could not find a location reference")
        qbFailure.postValue(QuickBookViewModelV2.QuickbookFailureReason.OTHER)
        return
    }
    cto = classDetails

    if (!scope.isActive) return
    if (checkIAPBlock(cto) == true) {
        qbFailure.postValue(QuickBookViewModelV2.QuickbookFailureReason.IAP)
        return
    }

    cto?.let {
        _qbHeaderState.postValue(toQuickbookHeaderState(it))
    }

    // A null cto falls back to UNAVAILABLE, and that state's showPaymentMethods and showPasses
    // flags gate the lookups below.
    val currentViewState = cto?.determineBaseViewState() ?: QuickBookContract.ViewState.UNAVAILABLE

    initialViewState = currentViewState.determineCurrentViewState()
    initialViewState?.let {
        _qbBookingViewState.postValue(it)
    }

    if (!scope.isActive) return
    val giftCardsApplicable = if (currentViewState.showPaymentMethods) {
        getApplicableGiftCards(true)
    } else {
        null
    }

    if (!scope.isActive) return
    val showNewCard = if (currentViewState.showPaymentMethods) {
        getDefaultCreditCard()
    } else {
        null
    }

    // ADD_A_CARD replaces the posted view state only when payment methods show, no default card
    // exists and requiredFields needs nothing.
    if (showNewCard == null && currentViewState.showPaymentMethods && !requiredFields.requiresSomething()) {
        _qbBookingViewState.postValue(QuickBookContract.ViewState.ADD_A_CARD)
    }

    if (!scope.isActive) return
    if (currentViewState.showPaymentMethods) {
        getDefaultPurchaseOption()
        defaultPurchaseOption?.let { introOffer ->
            checkAndShowIntroOfferDialog(ServiceLocator.walletRepository.getPurchaseOption(introOffer))
        }
    }
    // This call runs even when payment methods are hidden, using whatever defaultPurchaseOption
    // holds.
    showPurchaseOption(defaultPurchaseOption)

    if (!scope.isActive) return
    val passToUse = if (currentViewState.showPasses) getDefaultPassToUse(true) else null

    if (!scope.isActive) return
    // A pass state is posted only when a pass id exists and its wallet pass has a name; otherwise
    // null.
    passToUse?.let {
        val pass = ServiceLocator.walletRepository.getPass(it)
        pass?.name?.let { name ->
            _qbPassViewState.postValue(QuickBookViewModelV2.QuickBookPassViewState(name))
        } ?: _qbPassViewState.postValue(null)
    } ?: _qbPassViewState.postValue(null)

  // The order is initialized only when forceRefresh is true and initialViewState exists, passing
  // each default only if initialViewState shows that section.
  if(forceRefresh == true) {
      initialViewState?.let { viewState ->
          ServiceLocator.orderRepository.initializeClassOrder(
              inventoryRef = quickBookInitializer.inventoryRefJson,
              locationReference = quickBookInitializer.locationReference,
              defaultPassToUse = passToUse.takeIf { viewState.showPasses },
              defaultPurchaseOption = defaultPurchaseOption.takeIf { viewState.showPaymentMethods },
              defaultCreditCard = showNewCard.takeIf { viewState.showPaymentMethods },
              allGiftCards = giftCardsApplicable.takeIf { viewState.showPaymentMethods },
              freeToEnroll = cto?.isFreeToEnroll() ?: false,
              isWaitlistable = cto?.isWaitlistable() ?: false
          )
      }
  }
    _thisLoadingState.postValue(false)
}
