/*
 * Decodes a recommendations API reply into a session id, an ordered list of recommendation groups
 * and a footer. Serializer first decodes the JSON into the nested Raw* classes. It then walks the
 * group keys in numeric order, resolves each slot's offer id against the recommendations map, and
 * builds the public model objects. Free-text type, layout and slot values are turned into enums
 * along the way. Decoding is the only direction supported.
 */
package com.zalvilin.discosdk.api.responses

import com.zalvilin.discosdk.models.Advertiser
import com.zalvilin.discosdk.models.Footer
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.models.RecommendationGroup
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = RecommendationsResponse.Serializer::class)
data class RecommendationsResponse(
    val sessionId: String,
    val recommendationGroups: List<RecommendationGroup>,
    val footer: Footer
) {
    /**
     * Custom deserializer for RecommendationsResponse that transforms the flat JSON structure into grouped recommendations.
     * 
     * The API returns a flat structure:
     * - recommendations: Map of offers keyed by offer ID
     * - recommendation_groups: Map of group key -> [{insertion_order, insertion_id, offer_id, advertiser_id}]
     * - recommendation_group_properties: Map of group key -> {heading?, slot_context: "HERO"/"SCROLLABLE"}
     * 
     * This is turned into List<RecommendationGroup> where:
     * - Each group has associatedOffers (List<Recommendation>)
     * - Each Recommendation has offerId (content) and insertionId (slot)
     * - Groups are sorted by their key; groups without a known slot context are dropped
     * 
     * Serialization is not supported.
     */
    object Serializer : KSerializer<RecommendationsResponse> {
        /**
         * The descriptor is taken from RawResponse, so the format sees the flat wire shape rather
         * than the grouped model this serializer returns.
         */
        override val descriptor: SerialDescriptor = RawResponse.serializer().descriptor
        
        override fun deserialize(decoder: Decoder): RecommendationsResponse {
            // Everything below reads from this raw copy. A missing required field fails here,
            // before any grouping is done.
            val raw = RawResponse.serializer().deserialize(decoder)
            
            // Sort group keys numerically
            val sortedOrders = raw.groupMap.keys.sortedBy { it.toInt() }
            
            // Keys are compared as numbers, so keys "10", "2" and "1" are visited as 1, 2, 10, not
            // 1, 10, 2. A key that is not an integer makes toInt throw NumberFormatException and
            // aborts the whole decode.
            val groups = sortedOrders.mapNotNull { order ->
                val entries = raw.groupMap[order] ?: return@mapNotNull null
                // When recommendation_group_properties is absent, props is null for every key, so
                // every group falls to the else branch below and the result has no groups.
                val props = raw.groupProps?.get(order)
                // Matching is case-insensitive, so "hero" and "Hero" both map to HERO. Any other
                // or missing value drops the group entirely, along with its entries.
                val context = when (props?.slotContext?.uppercase()) {
                    "HERO" -> RecommendationGroup.SlotContext.HERO
                    "SCROLLABLE" -> RecommendationGroup.SlotContext.SCROLLABLE
                    else -> return@mapNotNull null
                }
                // props is known to be non-null here, because a null props would already have
                // returned from the when above.
                val heading = props.heading
                
                // Entries keep the order of the group's list. An entry whose offer id has no match
                // in the recommendations map is skipped silently, not reported.
                val associatedOffers = entries.mapNotNull { entry ->
                    val rawRecommendation = raw.recommendations[entry.offerId] ?: return@mapNotNull null
                    // The recommendation id is the offer id. The same offer placed in two slots
                    // yields two recommendations with equal ids that differ only by insertionId.
                    Recommendation(
                        id = rawRecommendation.offer.id, // Use offer.id directly
                        insertionId = entry.insertionId,
                        advertiser = Advertiser(
                            id = rawRecommendation.advertiser.id,
                            name = rawRecommendation.advertiser.name,
                            logoUrl = rawRecommendation.advertiser.logoUrl
                        ),
                        offer = Offer(
                            id = rawRecommendation.offer.id,
                            heading = rawRecommendation.offer.heading,
                            subheading = rawRecommendation.offer.subheading,
                            targetUrl = rawRecommendation.offer.targetUrl,
                            ctaDetails = rawRecommendation.offer.ctaDetails?.let {
                                // Built only when the raw offer carries cta_details; otherwise
                                // ctaDetails stays null.
                                Offer.CtaDetails(
                                    acceptCopy = it.acceptCopy,
                                    declineCopy = it.declineCopy,
                                    transitionCopy = it.transitionCopy
                                )
                            },
                            assets = rawRecommendation.offer.assets?.map { asset ->
                                Offer.Asset(
                                    id = asset.id,
                                    imageUrl = asset.imageUrl,
                                    targetUrl = asset.targetUrl
                                )
                            } ?: emptyList(),
                            metadata = Offer.Metadata(
                                code = rawRecommendation.offer.metadata.code,
                                type = parseMetadataType(rawRecommendation.offer.metadata.type),
                                layoutType = parseLayoutType(rawRecommendation.offer.metadata.layoutType)
                            ),
                            disclosureDetails = rawRecommendation.offer.disclosureDetails?.let {
                                // Disclosure details are carried across only when present in the
                                // raw offer; otherwise the field is null.
                                Offer.DisclosureDetails(
                                    copy = it.copy,
                                    targetUrl = it.targetUrl
                                )
                            }
                        )
                    )
                }
                
                // A group whose entries all failed to resolve is still kept, with an empty
                // recommendations list.
                RecommendationGroup(
                    recommendations = associatedOffers,
                    slotContext = context,
                    heading = heading
                )
            }
            
            // The footer is copied field by field from the raw footer, which is required, so this
            // step cannot meet a null.
            return RecommendationsResponse(
                sessionId = raw.sessionId,
                recommendationGroups = groups,
                footer = Footer(
                    attributionDetails = Footer.AttributionDetails(
                        copy = raw.footer.attributionDetails.copy,
                        discoLogoUrl = raw.footer.attributionDetails.discoLogoUrl,
                        targetUrl = raw.footer.attributionDetails.targetUrl
                    ),
                    privacyPolicy = Footer.PrivacyPolicy(
                        copy = raw.footer.privacyPolicy.copy,
                        targetUrl = raw.footer.privacyPolicy.targetUrl
                    )
                )
            )
        }
        
        /**
         * Any attempt to encode a RecommendationsResponse fails at runtime with this exception.
         */
        override fun serialize(encoder: Encoder, value: RecommendationsResponse) {
            // Callers that need to persist or resend the data must work with the decoded fields or
            // the raw types instead.
            throw UnsupportedOperationException("RecommendationsResponse serialization not supported")
        }
        
        /**
         * Matching is case-insensitive, so "promo_code" gives PROMO_CODE. Any value other than the
         * two known ones falls back to NO_PROMO_CODE rather than failing.
         */
        private fun parseMetadataType(value: String): Offer.MetadataType {
            return when (value.uppercase()) {
                "PROMO_CODE" -> Offer.MetadataType.PROMO_CODE
                "NO_PROMO_CODE" -> Offer.MetadataType.NO_PROMO_CODE
                else -> Offer.MetadataType.NO_PROMO_CODE
            }
        }
        
        /**
         * Case-insensitive, like parseMetadataType. An unrecognised layout such as "CAROUSEL"
         * yields STACKED_TILE instead of an error.
         */
        private fun parseLayoutType(value: String): Offer.LayoutType {
            return when (value.uppercase()) {
                "BANNER_VISUAL" -> Offer.LayoutType.BANNER_VISUAL
                "STACKED_TILE" -> Offer.LayoutType.STACKED_TILE
                "BRAND_VISUAL" -> Offer.LayoutType.BRAND_VISUAL
                "FEATURED_IMAGE" -> Offer.LayoutType.FEATURED_IMAGE
                "TEXT_RICH" -> Offer.LayoutType.TEXT_RICH
                else -> Offer.LayoutType.STACKED_TILE
            }
        }
    }
    
    // Raw API response types (for parsing JSON)
    @Serializable
    data class RawResponse(
        @SerialName("session_id") val sessionId: String,
        @SerialName("recommendations") val recommendations: Map<String, RawRecommendation>,
        @SerialName("recommendation_groups") val groupMap: Map<String, List<RawGroupEntry>>,
        @SerialName("recommendation_group_properties") val groupProps: Map<String, RawGroupProperties>? = null,
        val footer: RawFooter
    )
    
    /**
     * One value of the recommendations map, which is keyed by offer id. deserialize finds it
     * through RawGroupEntry.offerId.
     */
    @Serializable
    data class RawRecommendation(
        val advertiser: RawAdvertiser,
        val offer: RawOffer
    )
    
    @Serializable
    data class RawAdvertiser(
        val id: String,
        val name: String,
        @SerialName("logo_url") val logoUrl: String
    )

    /**
     * Fields with defaults may be absent from the JSON. target_url and metadata are required, so
     * an offer without them fails the whole response.
     */
    @Serializable
    data class RawOffer(
        val id: String,
        val heading: String? = null,
        val subheading: String? = null,
        @SerialName("target_url") val targetUrl: String,
        @SerialName("cta_details") val ctaDetails: RawCtaDetails? = null,
        val assets: List<RawAsset>? = null,
        val metadata: RawMetadata,
        @SerialName("disclosure_details") val disclosureDetails: RawDisclosureDetails? = null
    )
    
    /**
     * Both parts are required, so a reply without a complete footer cannot be decoded.
     */
    @Serializable
    data class RawFooter(
        @SerialName("privacy_policy") val privacyPolicy: RawPrivacyPolicy,
        @SerialName("attribution_details") val attributionDetails: RawAttributionDetails
    )
    
    /**
     * One slot within a group. Only insertionId and offerId are read when the model is built.
     */
    @Serializable
    data class RawGroupEntry(
        @SerialName("insertion_order") val insertionOrder: Int,
        @SerialName("insertion_id") val insertionId: String,
        @SerialName("offer_id") val offerId: String,
        @SerialName("advertiser_id") val advertiserId: String
    )
    
    /**
     * slot_context is required here, so a group properties entry lacking it fails the decode
     * rather than just dropping that group.
     */
    @Serializable
    data class RawGroupProperties(
        val heading: String? = null,
        @SerialName("slot_context") val slotContext: String
    )
    
    /**
     * Only acceptCopy, declineCopy and transitionCopy are copied into Offer.CtaDetails.
     */
    @Serializable
    data class RawCtaDetails(
        @SerialName("accept_copy") val acceptCopy: String,
        @SerialName("decline_copy") val declineCopy: String,
        @SerialName("transition_copy") val transitionCopy: String? = null,
        @SerialName("claimed_accept_copy") val claimedAcceptCopy: String? = null,
        @SerialName("claimed_decline_copy") val claimedDeclineCopy: String? = null
    )
    
    /**
     * Feeds Footer.AttributionDetails one to one.
     */
    @Serializable
    data class RawAttributionDetails(
        val copy: String,
        @SerialName("disco_logo_url") val discoLogoUrl: String,
        @SerialName("target_url") val targetUrl: String
    )
    
    /**
     * Feeds Footer.PrivacyPolicy one to one.
     */
    @Serializable
    data class RawPrivacyPolicy(
        val copy: String,
        @SerialName("target_url") val targetUrl: String
    )

    /**
     * Present only when the raw offer has disclosure_details.
     */
    @Serializable
    data class RawDisclosureDetails(
        val copy: String,
        @SerialName("target_url") val targetUrl: String
    )

    /**
     * type and layoutType stay plain strings here so that unknown values decode; the parse helpers
     * map them to enums with defaults.
     */
    @Serializable
    data class RawMetadata(
        val code: String? = null,
        val type: String,
        @SerialName("layout_type") val layoutType: String
    )

    /**
     * An asset may omit target_url, but id and image_url must be present.
     */
    @Serializable
    data class RawAsset(
        val id: String,
        @SerialName("image_url") val imageUrl: String,
        @SerialName("target_url") val targetUrl: String? = null
    )

}
