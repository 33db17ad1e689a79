/*
 * Turns a domain Location into the view model for a business detail card, with the second address
 * line and the localized phone number built by extension properties on Location. The localized
 * number depends on the network country code, which the service locator's device repository
 * reports at the time of the call.
 */
package com.galrelor.connect.common.viewmodeladapters

import com.galrelor.connect.common.components.BusinessDetailCardViewModel
import com.galrelor.connect.common.repository.DeviceEnvironmentDataSource
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location

object BusinessDetailCardViewModelAdapter {
  @JvmStatic
  fun adapt(location: Location): BusinessDetailCardViewModel =
    BusinessDetailCardViewModel(
      businessImageUrl = location.studioImageUrl,
      studioName = location.studioName,
      address = listOf(location.address, location.addressLine2),
      averageRating = location.averageConnectRating,
      numRatings = location.totalConnectRatings,
      formattedPhoneNumber = location.localizedPhone,
      unformattedPhoneNumber = location.phone
    )

  // City, followed by the state/province code and postal code, skipping blank parts
  @JvmStatic
  val Location.addressLine2: String
    get() = listOf(stateProvCode, postalCode)
      .filter { !it.isNullOrBlank() }
      .joinToString(POSTAL_CODE_DIVIDER)
      .let { listOf(city, it) }
      .filter { !it.isNullOrBlank() }
      .joinToString()

  /**
   * Reads the network country code each time the property is read, so the result follows the
   * device's current network and not the moment the Location was loaded.
   */
  @JvmStatic
  val Location.localizedPhone: String
    get() = MBPhoneUtils.getInternationalPhoneNumber(
      this,
      ServiceLocator.deviceRepository.getNetworkCountryCode()
    )

  /**
   * Joins state code and postal code, so "TX" and "78701" become "TX 78701". The getter then adds
   * the city using the default ", " separator. If both parts are blank, the empty result is
   * filtered out and only the city remains.
   */
  private const val POSTAL_CODE_DIVIDER = " "
}
