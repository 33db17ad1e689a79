/*
 * Builds request payloads that list referral attributions for one or more studios. The constructor
 * is private, so instances come only from the three companion factories. Each referral stores its
 * studio reference as a ReferralRefJson that is already serialized with toJson, along with an
 * attribution type string and an optional sale id.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.connect.common.utilities.toJson

class AttributionReference private constructor(var referrals: Array<AttributionReferral>? = null) {

    companion object {
        /**
         * Makes one referral per studio id, each with the default LINK type, the "MB" source and
         * no sale id. ["12","34"] gives two referrals, and an empty list gives an empty array.
         */
        @JvmStatic
        fun createAttributionsFromMBLinksOnly(studioIds: List<String>): AttributionReference {
            return AttributionReference(
                studioIds.map {
                    AttributionReferral(referral_ref_json = ReferralRefJson(it).toJson())
                }.toTypedArray()
            )
        }

        /**
         * Makes exactly one referral, carrying the given inventory source, the type's string value
         * and the sale id if there is one.
         */
        @JvmStatic
        fun createSingleAttribution(
            studioId: String,
            inventorySource: String,
            attributionType: AttributionType,
            saleId: Long? = null
        ): AttributionReference {
            val attribution = AttributionReferral(
                referral_ref_json = ReferralRefJson(studioId, inventorySource).toJson(),
                attribution_type = attributionType.value,
                sale_id = saleId
            )
            return AttributionReference(
                referrals = arrayOf(attribution)
            )
        }

        @JvmStatic
        fun createAttributionsFromReferrals(attributions: List<AttributionReferral>?) :AttributionReference {
            // A null list leaves referrals null instead of an empty array.
            return AttributionReference(attributions?.toTypedArray())
        }
    }

    class AttributionReferral(
        var referral_ref_json: String? = null,
        var attribution_type: String? = AttributionType.LINK.value,
        var sale_id: Long? = null
    )

    class ReferralRefJson(
        var business_id: String?,
        var inventory_source: String? = "MB"
    )
}
