/*
 * Links each card-type code to an icon and turns a code string back into its type.
 */
package com.galrelor.connect.utils

import androidx.annotation.DrawableRes
import com.galrelor.connect.R

enum class CreditCardTypes(val cardType: String,
                      @DrawableRes val iconResourceInt: Int) {

    UNKNOWN("", R.drawable.cc_icon),
    VISA("Visa", R.drawable.cc_visa),

    AMEX("AmericanExpress", R.drawable.cc_amex),

    MASTERCARD("MasterCard", R.drawable.cc_mastercard),

    DISCOVER("Discover", R.drawable.cc_discover),


    EXCHANGE("Exchange", R.drawable.mb_card);



    companion object {
        private val map = values().associateBy(CreditCardTypes::cardType)
        @JvmStatic
        fun fromCode(retrievedCode: String?) = if (retrievedCode in map) map[retrievedCode]!! else UNKNOWN
    }

}
