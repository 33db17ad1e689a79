/*
 * Holds optional display text for a service or contract summary on the confirmation screen, with
 * two sample instances: one filled in for a service booking and one for a contract.
 */
package com.galrelor.ui.screen.appointment.model

data class ConfirmationScreenServiceInfoData(
    val serviceInfoTitle: String? = null,
    val additionalServiceInfoTitle: String? = null,
    val serviceInfoStudio: String? = null,
    val serviceInfoDateText: String? = null,
    val serviceInfoAdditionalInfoList: List<String> = emptyList(),
    val contractsConfirmationScreenData: List<Pair<String, Any>>? = null
) {
    companion object {
        /**
         * Sample service values; additionalServiceInfoTitle and contractsConfirmationScreenData
         * are left null.
         */
        val default = ConfirmationScreenServiceInfoData(
            serviceInfoTitle = "Skin Quent w/ any Staff",
            serviceInfoStudio = "Bootcamp and brews | Fort Irwin",
            serviceInfoDateText = "Saturday, Oct 26",
            serviceInfoAdditionalInfoList = listOf("11:10am - 12:00pm PST")
        )
        /**
         * Contract sample built from ContractsConfirmationScreenData.default through toList(),
         * with the studio, date and extra info left at their defaults.
         */
        val defaultContractInfo = ConfirmationScreenServiceInfoData(
            serviceInfoTitle = "Dance fitness Contract",
            contractsConfirmationScreenData = ContractsConfirmationScreenData.default.toList(),
        )
    }

}
