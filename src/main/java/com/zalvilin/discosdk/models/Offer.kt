/*
 * Immutable value types for one offer: optional heading text, a required link, optional
 * call-to-action copy, image assets, metadata choosing promo-code handling and layout, and
 * optional disclosure.
 */
package com.zalvilin.discosdk.models

data class Offer(
    val id: String,
    val heading: String?,
    val subheading: String?,
    val targetUrl: String,
    val ctaDetails: CtaDetails?,
    val assets: List<Asset>,
    val metadata: Metadata,
    val disclosureDetails: DisclosureDetails?
) {
    data class CtaDetails(
        val acceptCopy: String,
        val declineCopy: String,
        val transitionCopy: String?
    )

    /**
     * Nothing here ties a non-null code to PROMO_CODE; code and type are set independently.
     */
    data class Metadata(
        val code: String?,
        val type: MetadataType,
        val layoutType: LayoutType
    )

    enum class MetadataType {
        PROMO_CODE,
        NO_PROMO_CODE
    }

    enum class LayoutType {
        BANNER_VISUAL,
        BRAND_VISUAL,
        FEATURED_IMAGE,
        TEXT_RICH,
        STACKED_TILE,
    }

    /**
     * An asset's targetUrl may be null, unlike the offer's required one.
     */
    data class Asset(
        val id: String,
        val imageUrl: String,
        val targetUrl: String?
    )

    data class DisclosureDetails(
        val copy: String,
        val targetUrl: String
    )
}
