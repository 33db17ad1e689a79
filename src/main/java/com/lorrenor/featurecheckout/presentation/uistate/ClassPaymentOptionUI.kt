/*
 * Models a class payment choice as either a pass, with a name only, or a priced option with
 * locale.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Locale

sealed class ClassPaymentOptionUI(open val name: String) {
    data class Pass(
        override val name: String,
    ) : ClassPaymentOptionUI(name)

    data class PricingOption(
        override val name: String,
        val price: String,
        val locale: Locale,
    ) : ClassPaymentOptionUI(name)
}
