/*
 * Supplies fixed sample recommendations, recommendation groups and a footer for previewing the
 * SDK's layouts. The nested Hero object holds a no-code and a promo-code sample of each hero
 * layout, plus brand visuals with fewer images. Each is built by a private builder that varies
 * only the code, the metadata type and, for brand visuals, the image count. Scrollable holds one
 * stacked-tile sample, and the hero and scrollable functions wrap any list into a group for the
 * matching slot. Every id is a random UUID generated when its object is first initialized, so ids
 * stay stable within a process but differ between runs.
 */
package com.zalvilin.discosdk.utils

import com.zalvilin.discosdk.models.Advertiser
import com.zalvilin.discosdk.models.Footer
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.models.RecommendationGroup
import java.util.UUID

/**
 * Kotlin objects are initialized on first access, so Hero, Scrollable and the footer are each
 * built once and then shared by every caller.
 */
object PreviewData {

    /**
     * Properties come in matched settings: a null code always goes with NO_PROMO_CODE and the
     * literal "code" with PROMO_CODE, so no sample mixes a code with the no-code type.
     */
    object Hero {

        /**
         * Featured image without a code; its one image asset links to its own target URL.
         */
        val featuredImage: Recommendation = baseFeaturedImage(
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * Same featured-image layout, but the metadata carries a promo code, for previewing the
         * code-showing variant.
         */
        val featuredImagePromoCode: Recommendation = baseFeaturedImage(
            code = "code",
            type = Offer.MetadataType.PROMO_CODE,
        )

        /**
         * Text-rich samples reuse the featured-image heading and subheading but carry an empty
         * asset list.
         */
        val textRich: Recommendation = baseTextRich(
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * Text-rich layout with the promo code set and the PROMO_CODE type.
         */
        val textRichPromoCode: Recommendation = baseTextRich(
            code = "code",
            type = Offer.MetadataType.PROMO_CODE,
        )

        /**
         * Banner visual: no heading, and its single asset has no target URL of its own.
         */
        val bannerVisual: Recommendation = baseBannerVisual(
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * Banner visual with the promo code; everything else matches bannerVisual except the
         * freshly generated ids.
         */
        val bannerVisualPromoCode: Recommendation = baseBannerVisual(
            code = "code",
            type = Offer.MetadataType.PROMO_CODE,
        )

        /**
         * Brand visuals differ only in asset count, and only the three-image one also has a
         * promo-code sample.
         */
        val brandVisual3: Recommendation = baseBrandVisual(
            imagesCount = 3,
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * Three-image brand visual with a code; same builder call as brandVisual3 apart from code
         * and type.
         */
        val brandVisual3PromoCode: Recommendation = baseBrandVisual(
            imagesCount = 3,
            code = "code",
            type = Offer.MetadataType.PROMO_CODE,
        )

        /**
         * Two assets, no code, for previewing a brand visual with fewer images.
         */
        val brandVisual2: Recommendation = baseBrandVisual(
            imagesCount = 2,
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        val brandVisual1: Recommendation = baseBrandVisual(
            imagesCount = 1,
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * imagesCount 0 yields an empty asset list, covering a brand visual with no images at all.
         */
        val brandVisual0: Recommendation = baseBrandVisual(
            imagesCount = 0,
            code = null,
            type = Offer.MetadataType.NO_PROMO_CODE,
        )

        /**
         * Builds a banner-visual recommendation. The recommendation, insertion, advertiser, offer
         * and asset each get a new random id on every call, so the no-code and promo-code samples
         * have distinct ids.
         */
        private fun baseBannerVisual(
            code: String?,
            type: Offer.MetadataType,
        ) = Recommendation(
            id = UUID.randomUUID().toString(),
            insertionId = UUID.randomUUID().toString(),
            advertiser = Advertiser(
                id = UUID.randomUUID().toString(),
                name = "",
                logoUrl = "",
            ),
            offer = Offer(
                id = UUID.randomUUID().toString(),
                heading = null,
                subheading = "[Name], Get 20% off at Sunfield Nutrition - the daily foundational nutrition supplement trusted by athletes worldwide.",
                targetUrl = "https://www.mealcraft.example",
                ctaDetails = Offer.CtaDetails(
                    acceptCopy = "Claim now",
                    declineCopy = "No, thanks",
                    transitionCopy = "Taking you to promo",
                ),
                assets = listOf(
                    Offer.Asset(
                        id = UUID.randomUUID().toString(),
                        imageUrl = "https://assets.example/0ae6f598-fe8c-453d-bdbb-3c5f043c7151/c13b-4c5c/ScreenShot2020-09-08at6.06.56PM.png",
                        targetUrl = null,
                    ),
                ),
                metadata = Offer.Metadata(
                    code = code,
                    type = type,
                    layoutType = Offer.LayoutType.BANNER_VISUAL,
                ),
                disclosureDetails = Offer.DisclosureDetails(
                    copy = "Terms and Conditions",
                    targetUrl = "https://www.adpartner.example/privacy-policy",
                )
            ),
        )

        /**
         * Builds a brand-visual recommendation whose heading, copy and disclosure are the same for
         * every image count; only the asset list and the code metadata change.
         */
        private fun baseBrandVisual(
            imagesCount: Int,
            code: String?,
            type: Offer.MetadataType,
        ) = Recommendation(
            id = UUID.randomUUID().toString(),
            insertionId = UUID.randomUUID().toString(),
            advertiser = Advertiser(
                id = UUID.randomUUID().toString(),
                name = "",
                logoUrl = "",
            ),
            offer = Offer(
                id = UUID.randomUUID().toString(),
                heading = "Glow Now, With Love from Verana",
                subheading = "Glowing skin starts with clean beauty. Enjoy 15% off Verana Cosmetics as a thank you for your order",
                targetUrl = "https://www.mealcraft.example",
                ctaDetails = Offer.CtaDetails(
                    acceptCopy = "Claim now",
                    declineCopy = "No, thanks",
                    transitionCopy = "Taking you to promo",
                ),
                assets = buildList {
                    // repeat runs imagesCount times, so 3 gives three assets with distinct UUIDs
                    // but the same image and target URL; 0 or a negative count adds none.
                    repeat(imagesCount) {
                        add(
                            Offer.Asset(
                                id = UUID.randomUUID().toString(),
                                imageUrl = "https://assets.example/0ae6f598-fe8c-453d-bdbb-3c5f043c7151/c13b-4c5c/ScreenShot2020-09-08at6.06.56PM.png",
                                targetUrl = "https://www.adpartner.example/",
                            )
                        )
                    }
                },
                metadata = Offer.Metadata(
                    code = code,
                    type = type,
                    layoutType = Offer.LayoutType.BRAND_VISUAL,
                ),
                disclosureDetails = Offer.DisclosureDetails(
                    copy = "Terms and Conditions",
                    targetUrl = "https://www.adpartner.example/privacy-policy",
                )
            )
        )

        /**
         * Builds a featured-image recommendation with exactly one asset whose targetUrl is set,
         * unlike the banner visual's null asset target.
         */
        private fun baseFeaturedImage(
            code: String?,
            type: Offer.MetadataType,
        ) = Recommendation(
            id = UUID.randomUUID().toString(),
            insertionId = UUID.randomUUID().toString(),
            advertiser = Advertiser(
                id = UUID.randomUUID().toString(),
                name = "",
                logoUrl = "",
            ),
            offer = Offer(
                id = UUID.randomUUID().toString(),
                heading = "Get 50% off clean, nutrient-dense meals!",
                subheading = "Treat yourself to clean, delicious, macro-balanced, fully prepared meals with Mealcraft.",
                targetUrl = "https://www.mealcraft.example",
                ctaDetails = Offer.CtaDetails(
                    acceptCopy = "Claim now",
                    declineCopy = "No, thanks",
                    transitionCopy = "Taking you to promo",
                ),
                assets = listOf(
                    Offer.Asset(
                        id = UUID.randomUUID().toString(),
                        imageUrl = "https://assets.example/0ae6f598-fe8c-453d-bdbb-3c5f043c7151/c13b-4c5c/ScreenShot2020-09-08at6.06.56PM.png",
                        targetUrl = "https://www.adpartner.example/",
                    ),
                ),
                metadata = Offer.Metadata(
                    code = code,
                    type = type,
                    layoutType = Offer.LayoutType.FEATURED_IMAGE,
                ),
                disclosureDetails = Offer.DisclosureDetails(
                    copy = "Terms and Conditions",
                    targetUrl = "https://www.adpartner.example/privacy-policy",
                )
            ),
        )

        /**
         * Builds a text-rich recommendation: the featured-image copy, emptyList for assets and the
         * TEXT_RICH layout type.
         */
        private fun baseTextRich(
            code: String?,
            type: Offer.MetadataType,
        ) = Recommendation(
            id = UUID.randomUUID().toString(),
            insertionId = UUID.randomUUID().toString(),
            advertiser = Advertiser(
                id = UUID.randomUUID().toString(),
                name = "",
                logoUrl = "",
            ),
            offer = Offer(
                id = UUID.randomUUID().toString(),
                heading = "Get 50% off clean, nutrient-dense meals!",
                subheading = "Treat yourself to clean, delicious, macro-balanced, fully prepared meals with Mealcraft.",
                targetUrl = "https://www.mealcraft.example",
                ctaDetails = Offer.CtaDetails(
                    acceptCopy = "Claim now",
                    declineCopy = "No, thanks",
                    transitionCopy = "Taking you to promo",
                ),
                assets = emptyList(),
                metadata = Offer.Metadata(
                    code = code,
                    type = type,
                    layoutType = Offer.LayoutType.TEXT_RICH,
                ),
                disclosureDetails = Offer.DisclosureDetails(
                    copy = "Terms and Conditions",
                    targetUrl = "https://www.adpartner.example/privacy-policy",
                )
            ),
        )

    }

    /**
     * Samples for the scrollable slot; only stackedTile is defined here.
     */
    object Scrollable {

        /**
         * Unlike the hero samples, the advertiser has a logo URL, the accept and decline copy are
         * empty strings, transitionCopy is null, and the metadata has no code.
         */
        val stackedTile: Recommendation = Recommendation(
            id = UUID.randomUUID().toString(),
            insertionId = UUID.randomUUID().toString(),
            advertiser = Advertiser(
                id = UUID.randomUUID().toString(),
                name = "",
                logoUrl = "https://assets-staging.example/70841081-1c8d-41e5-8b6f-4ee93cf7f388_1751994012709_c13b-4c5c.png",
            ),
            offer = Offer(
                id = UUID.randomUUID().toString(),
                heading = "Lumen Bay Lumen Bay",
                subheading = "$30 off",
                targetUrl = "https://www.adpartner.example/",
                ctaDetails = Offer.CtaDetails(
                    acceptCopy = "",
                    declineCopy = "",
                    transitionCopy = null,
                ),
                assets = listOf(
                    Offer.Asset(
                        id = UUID.randomUUID().toString(),
                        imageUrl = "https://assets.example/0ae6f598-fe8c-453d-bdbb-3c5f043c7151/c13b-4c5c/ScreenShot2020-09-08at6.06.56PM.png",
                        targetUrl = null,
                    ),
                ),
                metadata = Offer.Metadata(
                    code = null,
                    type = Offer.MetadataType.NO_PROMO_CODE,
                    layoutType = Offer.LayoutType.STACKED_TILE,
                ),
                disclosureDetails = Offer.DisclosureDetails(
                    copy = "Terms and Conditions",
                    targetUrl = "https://www.adpartner.example/privacy-policy",
                )
            ),
        )

    }

    /**
     * Hero groups carry no heading, while scrollable groups always get the fixed heading.
     */
    fun hero(recommendations: List<Recommendation>) = RecommendationGroup(
        recommendations = recommendations,
        slotContext = RecommendationGroup.SlotContext.HERO,
        heading = null,
    )

    /**
     * Takes the list as given, empty lists included, and does not check that each recommendation's
     * layout suits the SCROLLABLE slot.
     */
    fun scrollable(recommendations: List<Recommendation>) = RecommendationGroup(
        recommendations = recommendations,
        slotContext = RecommendationGroup.SlotContext.SCROLLABLE,
        heading = "Exclusive picks for you",
    )

    /**
     * A single footer, created when PreviewData is first accessed and reused by every preview; its
     * attribution logo URL is left empty.
     */
    val footer = Footer(
        attributionDetails = Footer.AttributionDetails(
            copy = "Powered by",
            discoLogoUrl = "",
            targetUrl = "https://adpartner.example/",
        ),
        privacyPolicy = Footer.PrivacyPolicy(
            copy = "Privacy Policy",
            targetUrl = "https://www.adpartner.example/privacy-policy",
        )
    )

}
