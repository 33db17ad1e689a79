/*
 * Vendor configuration holding optional experiment variables, read from the exp_variables key.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class AdPartnerVendorConfiguration(
    @SerializedName("exp_variables")
    var expVariables: ExperimentalVariables? = null
)
