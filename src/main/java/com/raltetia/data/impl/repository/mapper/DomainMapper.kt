package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.diagnostic.DiagnosticRequestModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventRequestModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.init.FontItemModel
import com.raltetia.core.model.init.FontItemStyleModel
import com.raltetia.core.model.init.InitResponseModel
import com.raltetia.core.model.layout.BottomSheetModel
import com.raltetia.core.model.layout.CarouselModel
import com.raltetia.core.model.layout.ColumnModel
import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.model.layout.GroupedModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.layout.LayoutVariantContainerModel
import com.raltetia.core.model.layout.OneByOneModel
import com.raltetia.core.model.layout.OverlayModel
import com.raltetia.core.model.layout.RootModel
import com.raltetia.core.model.layout.RowModel
import com.raltetia.core.model.layout.WhenModel
import com.raltetia.core.model.layout.ZStackModel
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.Creative
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.CreativeImage
import com.raltetia.core.model.placement.CreativeLayout
import com.raltetia.core.model.placement.CreativeLink
import com.raltetia.core.model.placement.LayoutVariantModel
import com.raltetia.core.model.placement.Offer
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.Placement
import com.raltetia.core.model.placement.PlacementContext
import com.raltetia.core.model.placement.PlacementLayoutCode
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import com.raltetia.core.model.placement.Slot
import com.raltetia.core.model.placement.SlotLayout
import com.raltetia.core.model.plugin.PluginModel
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.api.NetworkFontItem
import com.raltetia.network.api.NetworkFontItemStyle
import com.raltetia.network.api.NetworkInitResponse
import com.raltetia.network.model.LayoutDisplayPreset
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.LayoutSettings
import com.raltetia.network.model.NetworkAction
import com.raltetia.network.model.NetworkCreative
import com.raltetia.network.model.NetworkCreativeIcon
import com.raltetia.network.model.NetworkCreativeImage
import com.raltetia.network.model.NetworkCreativeLayout
import com.raltetia.network.model.NetworkCreativeLink
import com.raltetia.network.model.NetworkExperienceResponse
import com.raltetia.network.model.NetworkLayoutVariant
import com.raltetia.network.model.NetworkOffer
import com.raltetia.network.model.NetworkOfferLayout
import com.raltetia.network.model.NetworkPlacement
import com.raltetia.network.model.NetworkPlacementContext
import com.raltetia.network.model.NetworkPlacementLayoutCode
import com.raltetia.network.model.NetworkPlugin
import com.raltetia.network.model.NetworkResponseOption
import com.raltetia.network.model.NetworkSignalType
import com.raltetia.network.model.NetworkSlot
import com.raltetia.network.model.NetworkSlotLayout
import com.raltetia.network.model.RootSchemaModel
import com.raltetia.network.model.diagnostic.NetworkDiagnosticRequest
import com.raltetia.network.model.diagnostic.NetworkSeverity
import com.raltetia.network.model.event.NetworkEventNameValue
import com.raltetia.network.model.event.NetworkEventRequest
import com.raltetia.network.model.event.NetworkEventType
import com.raltetia.network.model.event.NetworkObjectData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton holding only the data binding, which is handed to every layout schema conversion.
 */
@Singleton
internal class DomainMapper @Inject constructor(
    private val dataBinding: RoktDataBinding,
) {

    private fun NetworkExperienceResponse.toLayoutsModel(): ExperienceModel? {
        // A response without plugins is not a layout experience. The caller gets null rather than
        // an empty plugin list.
        val plugins = plugins ?: return null
        return ExperienceModel.LayoutExperienceModel(
            sessionId = sessionId,
            token = token,
            pageId = page?.pageId,
            placementContext = placementContext.toPlacementContext(),
            plugins = plugins.map { container ->
                container.plugin.toModel().transformOuterLayoutSchemaAndAddChildren()
            },
            fromCache = fromCache,
        )
    }

    private fun NetworkExperienceResponse.toPlacementsModel(): ExperienceModel? {
        // A response without placements yields null, mirroring the plugin case, so one response
        // can be tried as either kind.
        val placements = placements ?: return null
        return ExperienceModel.PlacementExperienceModel(
            sessionId = sessionId,
            token = token,
            pageId = page?.pageId,
            placementContext = placementContext.toPlacementContext(),
            placements = placements.map { it.toModel() },
        )
    }

    private fun NetworkPlacementContext.toPlacementContext(): PlacementContext = PlacementContext(
        roktTagId = roktTagId,
        pageInstanceGuid = pageInstanceGuid,
        token = token,
    )

    private fun NetworkPlugin.toModel(): PluginModel {
        val outerLayoutSchema = config.outerLayoutSchema
        return PluginModel(
            pluginId = id,
            name = name,
            targetElementSelector = targetElementSelector,
            configInstanceGuid = config.instanceGuid,
            configToken = config.token,
            outerLayoutSchema = outerLayoutSchema.toModel(),
            slots = config.slots.map { slot ->
                slot.toModel(outerLayoutSchema.breakpoints.mapValues { it.value.toFloat().toInt() })
            },
        )
    }

    private fun NetworkPlacement.toModel(): Placement = Placement(
        id = id,
        instanceGuid = instanceGuid,
        token = token,
        placementLayoutCode = placementLayoutCode?.toModel(),
        offerLayoutCode = offerLayoutCode,
        targetElementSelector = targetElementSelector,
        placementConfigurables = placementConfigurables,
        slots = slots.map { it.toModel() },
    )

    /**
     * An exhaustive when over the enum, so a new network layout code fails to compile until it is
     * mapped here. The same holds for the other enum mappings below.
     */
    private fun NetworkPlacementLayoutCode.toModel(): PlacementLayoutCode = when (this) {
        NetworkPlacementLayoutCode.LightBoxLayout -> PlacementLayoutCode.LightBoxLayout
        NetworkPlacementLayoutCode.EmbeddedLayout -> PlacementLayoutCode.EmbeddedLayout
        NetworkPlacementLayoutCode.OverlayLayout -> PlacementLayoutCode.OverlayLayout
        NetworkPlacementLayoutCode.BottomSheetLayout -> PlacementLayoutCode.BottomSheetLayout
    }

    private fun NetworkSlot.toModel(): Slot = Slot(
        instanceGuid = instanceGuid,
        token = token,
        offer = offer?.toModel(),
    )

    private fun NetworkSlotLayout.toModel(breakpoints: Map<String, Int>): SlotLayout {
        // Mapped once and shared, so the slot and its layout variant schema refer to the same
        // offer instance when binding data.
        val offerLayout = offer?.toModel()
        return SlotLayout(
            instanceGuid = instanceGuid,
            token = token,
            offer = offerLayout,
            layoutVariant = layoutVariant?.toModel(
                breakpoints = breakpoints,
                offer = offerLayout,
            ),
        )
    }

    private fun NetworkOffer.toModel(): Offer = Offer(
        campaignId = campaignId,
        creative = creative.toModel(),
    )

    private fun NetworkOfferLayout.toModel(): OfferLayout = OfferLayout(
        campaignId = campaignId,
        creative = creative.toModel(),
    )

    /**
     * Inner schemas are built as LayoutType.INNER, with the slot's offer and breakpoints passed
     * down from the outer plugin.
     */
    private fun NetworkLayoutVariant.toModel(
        breakpoints: Map<String, Int>,
        offer: OfferLayout?,
    ): LayoutVariantModel = LayoutVariantModel(
        layoutVariantId = layoutVariantId,
        moduleName = moduleName,
        layoutVariantSchema = layoutVariantSchema.toModel(breakpoints = breakpoints, offer = offer, dataBinding = dataBinding, layoutType = LayoutType.INNER),
    )

    private fun NetworkCreative.toModel(): Creative = Creative(
        referralCreativeId = referralCreativeId,
        instanceGuid = instanceGuid,
        token = token,
        responseOptions = responseOptions.map { it.toModel() },
        copy = copy,
    )

    private fun NetworkCreativeLayout.toModel(): CreativeLayout = CreativeLayout(
        referralCreativeId = referralCreativeId,
        instanceGuid = instanceGuid,
        token = token,
        responseOptions = responseOptions.mapValues { (_, value) -> value.toModel() },
        copy = copy,
        images = images.mapValues { (_, value) -> value.toModel() },
        links = links.mapValues { (_, value) -> value.toModel() },
        icons = icons.mapValues { (_, value) -> value.toModel() },
    )

    private fun NetworkResponseOption.toModel(): ResponseOption = ResponseOption(
        id = id,
        action = action?.toModel(),
        instanceGuid = instanceGuid,
        token = token,
        signalType = signalType.toModel(),
        shortLabel = shortLabel,
        longLabel = longLabel,
        shortSuccessLabel = shortSuccessLabel ?: "",
        isPositive = isPositive,
        url = url,
        ignoreBranch = ignoreBranch,
    )

    private fun NetworkCreativeImage.toModel() = CreativeImage(
        light = light,
        dark = dark,
        alt = alt,
        title = title,
    )

    private fun NetworkCreativeIcon.toModel(): CreativeIcon = CreativeIcon(
        name = name,
    )

    private fun NetworkCreativeLink.toModel(): CreativeLink = CreativeLink(
        url = url,
        title = title,
    )

    private fun NetworkAction.toModel() = when (this) {
        NetworkAction.Url -> Action.Url
        NetworkAction.CaptureOnly -> Action.CaptureOnly
    }

    private fun NetworkSignalType.toModel() = when (this) {
        NetworkSignalType.SignalResponse -> SignalType.SignalResponse
        NetworkSignalType.SignalGatedResponse -> SignalType.SignalGatedResponse
    }

    private fun RootSchemaModel<LayoutSchemaModel, LayoutDisplayPreset, LayoutSettings>.toModel(): RootModel {
        val layoutModel = layout.toModel(
            breakpoints = breakpoints.mapValues { it.value.toFloat().toInt() },
            offer = null,
            dataBinding = dataBinding,
            layoutType = LayoutType.OUTER,
        )

        return RootModel(
            layoutModel, settings?.closeOnComplete ?: true,
        )
    }

    /**
     * Mutates the plugin in place and returns the same instance. The slots' inner layout variant
     * schemas are appended, in slot order, to the children of the first container found in the
     * outer layout. Slots without a layout variant are skipped. If the outer layout has no such
     * container, nothing is attached and the variants are not reachable from the outer tree.
     */
    private fun PluginModel.transformOuterLayoutSchemaAndAddChildren(): PluginModel {
        // Finding and transforming LayoutVariantContainerModel
        outerLayoutSchema.layout.findLayoutVariantContainerNode()?.let { layoutVariantContainerModel ->
            layoutVariantContainerModel.children.addAll(
                slots.mapNotNull{ slotLayout ->
                    slotLayout.layoutVariant?.layoutVariantSchema
                }
            )
        }

        return this
    }

    // Returns a LayoutModel which is an instance of LayoutVariantContainerModel
    private fun LayoutModel.findLayoutVariantContainerNode(): LayoutVariantContainerModel? {
        // Depth-first, in child order; the first match ends the whole search, so later containers
        // in the tree are never filled.
        fun iterateChildren(children: List<LayoutModel>): LayoutVariantContainerModel? {
            children.forEach { child ->
                child.findLayoutVariantContainerNode()?.let {
                    return it
                }
            }
            return null
        }

        // Only the listed composite types are searched; any other node ends that branch with null.
        // OneByOne, Carousel and Grouped nodes are returned as the match, and the safe cast turns
        // any result that is not a LayoutVariantContainerModel into null.
        return when (this) {
            is ZStackModel -> iterateChildren(children)
            is ColumnModel -> iterateChildren(children)
            is BottomSheetModel -> iterateChildren(children)
            is OverlayModel -> iterateChildren(children)
            is RowModel -> iterateChildren(children)
            is WhenModel -> iterateChildren(children)
            is OneByOneModel, is CarouselModel, is GroupedModel -> this
            else -> null
        } as? LayoutVariantContainerModel
    }

    private fun EventRequestModel.toNetworkEventRequest(): NetworkEventRequest = NetworkEventRequest(
        sessionId = sessionId,
        eventType = eventType.toNetworkEventType(),
        parent = parentGuid,
        token = token,
        pageInstanceGuid = pageInstanceGuid,
        instanceGuid = instanceGuid,
        objectData = objectDataModel?.let { NetworkObjectData(it.durationMs, it.isSupported, it.trigger, it.browserType) },
        attributes = attributes.map { NetworkEventNameValue(it.name, it.value) },
        metadata = metadata.map { NetworkEventNameValue(it.name, it.value) }
    )

    /**
     * Every domain event type must have a network counterpart; adding one to the model breaks
     * compilation here until it is mapped.
     */
    private fun EventTypeModel.toNetworkEventType(): NetworkEventType = when (this) {
        EventTypeModel.SignalImpression -> NetworkEventType.SignalImpression
        EventTypeModel.SignalViewed -> NetworkEventType.SignalViewed
        EventTypeModel.SignalInitialize -> NetworkEventType.SignalInitialize
        EventTypeModel.SignalLoadStart -> NetworkEventType.SignalLoadStart
        EventTypeModel.SignalLoadComplete -> NetworkEventType.SignalLoadComplete
        EventTypeModel.SignalGatedResponse -> NetworkEventType.SignalGatedResponse
        EventTypeModel.SignalResponse -> NetworkEventType.SignalResponse
        EventTypeModel.SignalDismissal -> NetworkEventType.SignalDismissal
        EventTypeModel.SignalActivation -> NetworkEventType.SignalActivation
        EventTypeModel.CaptureAttributes -> NetworkEventType.CaptureAttributes
        EventTypeModel.SignalTimeOnSite -> NetworkEventType.SignalTimeOnSite
    }

    private fun DiagnosticRequestModel.toNetworkDiagnosticRequest(): NetworkDiagnosticRequest = NetworkDiagnosticRequest(
        code = code,
        stackTrace = stackTrace,
        severity = severity.toNetworkSeverity(),
        additionalInformation = additionalInformation
    )

    private fun SeverityModel.toNetworkSeverity(): NetworkSeverity {
        return when (this) {
            SeverityModel.INFO -> NetworkSeverity.INFO
            SeverityModel.WARNING -> NetworkSeverity.WARNING
            SeverityModel.ERROR -> NetworkSeverity.ERROR
        }
    }

    /**
     * Returns null when the response has no plugins.
     */
    fun getLayoutModel(
        experienceResponse: NetworkExperienceResponse,
    ): ExperienceModel? = experienceResponse.toLayoutsModel()

    /**
     * Returns null when the response has no placements.
     */
    fun getPlacementsModel(
        experienceResponse: NetworkExperienceResponse,
    ): ExperienceModel? = experienceResponse.toPlacementsModel()

    fun getNetworkEventRequest(
        eventRequestModel: EventRequestModel
    ): NetworkEventRequest = eventRequestModel.toNetworkEventRequest()

	fun getNetworkDiagnosticRequest(
		diagnosticRequestModel: DiagnosticRequestModel
	): NetworkDiagnosticRequest = diagnosticRequestModel.toNetworkDiagnosticRequest()

    fun getInitModel(
        initResponse: NetworkInitResponse
    ): InitResponseModel {
        return InitResponseModel(
            defaultLaunchDelayMilliseconds = initResponse.defaultLaunchDelayMilliseconds,
            clientTimeoutMilliseconds = initResponse.clientTimeoutMilliseconds,
            clientSessionTimeoutMilliseconds = initResponse.clientSessionTimeoutMilliseconds,
            fonts = initResponse.fonts?.map { it.toFontItemModel() },
            featureFlags = initResponse.featureFlags.mapValues { it.value.match }
        )
    }

    private fun NetworkFontItem.toFontItemModel(): FontItemModel {
        return FontItemModel(
            fontName = fontName,
            fontUrl = fontUrl,
            fontStyle = fontStyle?.toFontStyle() ?: FontItemStyleModel.Normal,
            fontWeight = fontWeight,
            fontPostScriptName = fontPostScriptName
        )
    }

    private fun NetworkFontItemStyle.toFontStyle(): FontItemStyleModel {
        return when (this) {
            NetworkFontItemStyle.Normal -> FontItemStyleModel.Normal
            NetworkFontItemStyle.Italic -> FontItemStyleModel.Italic
            NetworkFontItemStyle.Bold -> FontItemStyleModel.Bold
        }
    }
}
