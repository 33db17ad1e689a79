/*
 * Picks the injected interactor that matches a CheckoutParam subtype. The factory holds one
 * reference per kind, so repeated create calls for the same kind return the same instance, with
 * the same data and uiState. The result is widened to one common type so the caller can drive any
 * checkout kind through the CheckoutInteractor contract.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInteractor
import javax.inject.Inject

class CheckoutInteractorFactory @Inject constructor(
  private val contractInteractor: ContractInteractor,
  private val giftCardInteractor: GiftCardInteractor,
  private val passInteractor: PassInteractor,
  private val introOfferInteractor: IntroOfferInteractor,
  private val appointmentInteractor: AppointmentInteractor,
  private val classInteractor: ClassInteractor
) {
  /**
   * The casts are not checked at runtime. Each interactor is declared for its own param and state
   * types, so the caller must pass the returned interactor a param of the kind it was picked for.
   */
  @Suppress("UNCHECKED_CAST")
  fun create(
    param: CheckoutParam
  ): CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState> =
    when (param) {
      is CheckoutParam.Contract -> contractInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
      is CheckoutParam.GiftCard -> giftCardInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
      is CheckoutParam.Pass -> passInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
      is CheckoutParam.IntroOffer -> introOfferInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
      is CheckoutParam.Appointment -> appointmentInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
      is CheckoutParam.ClassBooking -> classInteractor as CheckoutInteractor<in CheckoutParam, in CheckoutInteractorState>
    }
}
