package com.galrelor.connect.contracts

import com.galrelor.android.api.sales.model.enums.CCatalogContract

/**
 * A contract template's StartType. datesAllowed lists the days of the month a member may pick as
 * the start date (31 stands for the month's last day); null means the date can't be changed.
 */
enum class ContractStartType(val typeString: String?, val datesAllowed: List<Int>?) {
    PURCHASE_DATE(CCatalogContract.PURCHASE_DATE, null),
    FIRST_OF_THE_MONTH(CCatalogContract.FIRST_OF_THE_MONTH, listOf(1)),
    FIRST_OR_FIFTEENTH_OF_THE_MONTH(CCatalogContract.FIRST_OR_FIFTEENTH_OF_THE_MONTH, listOf(1, 15)),
    FIRST_OR_SIXTEENTH_OF_THE_MONTH(CCatalogContract.FIRST_OR_SIXTEENTH_OF_THE_MONTH, listOf(1, 16)),
    FIFTEENTH_OF_THE_MONTH(CCatalogContract.FIFTEENTH_OF_THE_MONTH, listOf(15)),
    FIFTEENTH_OR_LAST_DAY_OF_THE_MONTH(CCatalogContract.FIFTEENTH_OR_LAST_DAY_OF_THE_MONTH, listOf(15, 31)),
    LAST_DAY_OF_THE_MONTH(CCatalogContract.LAST_DAY_OF_THE_MONTH, listOf(31)),
    SPECIFIC_DATE(CCatalogContract.SPECIFIC_DATE, null),
    UNKNOWN(null, null);

    companion object {
        @JvmStatic
        fun fromTypeString(type: String): ContractStartType =
            entries.firstOrNull { it.typeString == type } ?: UNKNOWN
    }
}
