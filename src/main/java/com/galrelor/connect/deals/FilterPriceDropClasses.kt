/*
 * Keeps classes with a dynamic pricing token that are not surge, and not flex when the user is
 * flex; null stays null.
 */
package com.galrelor.connect.deals

import com.galrelor.domain.ClassTypeObject

class FilterPriceDropClasses(
  private val isFlexUser: () -> Boolean
) {
  operator fun invoke(input: List<ClassTypeObject>?): List<ClassTypeObject>? {
    return input?.filter {
      val isDspo = it.dynamicPricingToken != null
      val isFlex = it.isFlexClass && isFlexUser()
      val isSurge = it.isSurge
      isDspo && !isFlex && !isSurge
    }
  }
}
