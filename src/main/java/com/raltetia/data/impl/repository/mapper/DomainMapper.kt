/*
 * Translates between network-layer and core-layer models in both directions. `DomainMapper` turns
 * an experience response into either a layout experience (plugins with breakpoint-aware layout
 * trees) or a placement experience, and turns an init response into an init model; event and
 * diagnostic request models go the other way, into network requests. Layout experiences are built
 * in two passes: each plugin's outer schema and slots are mapped first, then every slot's inner
 * layout variant schema is appended to the first layout-variant container found in the outer tree.
 * The top-level functions build container styling: raw network style blocks are gathered into one
 * entry per breakpoint, each property list is converted, and the lists are joined by index into
 * container properties alongside the parsed breakpoints and the children ordered by `order`.
 */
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
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.BorderPropertiesModel
import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.ContainerOverflowModel
import com.raltetia.core.model.layout.ContainerPropertiesBlockState
import com.raltetia.core.model.layout.ContainerPropertiesModel
import com.raltetia.core.model.layout.ContainerPropertiesStateless
import com.raltetia.core.model.layout.ContainerShadowModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.GeneralPropertiesModel
import com.raltetia.core.model.layout.LayoutContainerModel
import com.raltetia.core.model.layout.StatelessStyleContainerModel
import com.raltetia.core.model.layout.TransitionStylingModel
import com.raltetia.network.model.BackgroundStylingProperties
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.ContainerStylingProperties
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.FlexAlignment
import com.raltetia.network.model.FlexChildStylingProperties
import com.raltetia.network.model.FlexJustification
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.Overflow
import com.raltetia.network.model.Shadow
import com.raltetia.network.model.SpacingStylingProperties
import com.raltetia.network.model.StatelessStylingBlock
import com.raltetia.network.model.TextStylingProperties

/**
 * Only the `get*` methods are public; every other member is a private extension that one of them
 * reaches. The single held dependency, `dataBinding`, is handed to both the outer (plugin root)
 * and the inner (layout variant) schema conversions, so both trees use the same binding.
 */
@Singleton
internal class DomainMapper @Inject constructor(
    private val dataBinding: RoktDataBinding,
) {

    /**
     * Returns null when the response carries no plugin list, so a placement-style response yields
     * no layout model here. Each plugin is mapped first and then has its slot schemas grafted into
     * its outer tree, so the plugins in the result already hold their variant children.
     */
    private fun NetworkExperienceResponse.toLayoutsModel(): ExperienceModel? {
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

    /**
     * Mirrors `toLayoutsModel` but keys on `placements`: a null list gives null, and an empty list
     * gives a model with no placements. Which of the two shapes is produced depends only on which
     * public getter the caller uses.
     */
    private fun NetworkExperienceResponse.toPlacementsModel(): ExperienceModel? {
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

    /**
     * The outer schema's breakpoints are converted once per slot and passed to every slot, so the
     * inner layout variants resolve against the same breakpoint map as the outer tree. Each value
     * goes through Float to Int, which drops any fraction, e.g. 600.7 becomes 600.
     */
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

    /**
     * A missing `placementLayoutCode` stays null rather than getting a default layout; slots keep
     * their order.
     */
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
     * The `when` is used as an expression over every network value, so a new network layout code
     * will not compile until it is mapped here.
     */
    private fun NetworkPlacementLayoutCode.toModel(): PlacementLayoutCode = when (this) {
        NetworkPlacementLayoutCode.LightBoxLayout -> PlacementLayoutCode.LightBoxLayout
        NetworkPlacementLayoutCode.EmbeddedLayout -> PlacementLayoutCode.EmbeddedLayout
        NetworkPlacementLayoutCode.OverlayLayout -> PlacementLayoutCode.OverlayLayout
        NetworkPlacementLayoutCode.BottomSheetLayout -> PlacementLayoutCode.BottomSheetLayout
    }

    /**
     * A slot without an offer keeps a null offer; no placeholder offer is created.
     */
    private fun NetworkSlot.toModel(): Slot = Slot(
        instanceGuid = instanceGuid,
        token = token,
        offer = offer?.toModel(),
    )

    /**
     * The offer is mapped once, and that same `OfferLayout` instance is both stored on the slot
     * and given to the variant schema conversion, so the variant binds against exactly the offer
     * the slot exposes. With no offer, the variant is converted with a null offer, and a missing
     * variant leaves `layoutVariant` null.
     */
    private fun NetworkSlotLayout.toModel(breakpoints: Map<String, Int>): SlotLayout {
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

    /**
     * Unlike `Offer`, whose creative holds a response-option list, this uses the keyed
     * `CreativeLayout`, so the layout path looks up creative parts by key.
     */
    private fun NetworkOfferLayout.toModel(): OfferLayout = OfferLayout(
        campaignId = campaignId,
        creative = creative.toModel(),
    )

    /**
     * Variant schemas are converted as INNER layouts with the plugin's breakpoints and the slot's
     * offer. The outer root is the only place converted as OUTER, and always with a null offer.
     */
    private fun NetworkLayoutVariant.toModel(
        breakpoints: Map<String, Int>,
        offer: OfferLayout?,
    ): LayoutVariantModel = LayoutVariantModel(
        layoutVariantId = layoutVariantId,
        moduleName = moduleName,
        layoutVariantSchema = layoutVariantSchema.toModel(breakpoints = breakpoints, offer = offer, dataBinding = dataBinding, layoutType = LayoutType.INNER),
    )

    /**
     * Response options keep their server order because `map` preserves list order.
     */
    private fun NetworkCreative.toModel(): Creative = Creative(
        referralCreativeId = referralCreativeId,
        instanceGuid = instanceGuid,
        token = token,
        responseOptions = responseOptions.map { it.toModel() },
        copy = copy,
    )

    /**
     * `mapValues` keeps every original key, so layout schemas can look up response options,
     * images, links and icons by the same keys the server sent; only the values are converted.
     */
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

    /**
     * A missing `shortSuccessLabel` is replaced by an empty string so the domain field is never
     * null, while a missing `action` stays null.
     */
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

    /**
     * Exhaustive expression `when`: a new network action must be mapped here before the code
     * compiles.
     */
    private fun NetworkAction.toModel() = when (this) {
        NetworkAction.Url -> Action.Url
        NetworkAction.CaptureOnly -> Action.CaptureOnly
    }

    /**
     * Exhaustive expression `when` over signal types, kept in step with `NetworkSignalType`.
     */
    private fun NetworkSignalType.toModel() = when (this) {
        NetworkSignalType.SignalResponse -> SignalType.SignalResponse
        NetworkSignalType.SignalGatedResponse -> SignalType.SignalGatedResponse
    }

    /**
     * Converts the plugin's root schema as the OUTER layout with no offer, since the outer tree is
     * shared by all slots. Breakpoints are truncated to Int the same way as in
     * `NetworkPlugin.toModel`. `closeOnComplete` defaults to true when either the settings or that
     * field is absent.
     */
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
     * Mutates the found container in place by appending to its `children`, then returns the same
     * plugin instance. Slots without a layout variant are skipped, and the rest are appended in
     * slot order. If the outer tree has no matching container, the plugin comes back unchanged and
     * the slot schemas are attached nowhere. Running this twice on one plugin would append the
     * schemas a second time.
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
        // Depth-first search in child order: `return it` inside the inline `forEach` leaves
        // `iterateChildren` at once, so the first match found wins and later siblings are not
        // visited.
        fun iterateChildren(children: List<LayoutModel>): LayoutVariantContainerModel? {
            children.forEach { child ->
                child.findLayoutVariantContainerNode()?.let {
                    return it
                }
            }
            return null
        }

        // The six plain containers are searched but never returned themselves; the variant-holder
        // types end the search at that node without looking inside. Any other node type yields
        // null and is not descended into. The final safe cast yields null if the stopping node is
        // not a `LayoutVariantContainerModel`, and that branch then counts as no match.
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

    /**
     * `parentGuid` is sent as `parent`. A missing object-data model stays null instead of becoming
     * an empty object, and attributes and metadata become name/value pairs in their original
     * order.
     */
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
     * Exhaustive one-to-one mapping; every event type must have a network counterpart or the code
     * will not compile.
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

    /**
     * Field-for-field copy; only the severity needs translating.
     */
    private fun DiagnosticRequestModel.toNetworkDiagnosticRequest(): NetworkDiagnosticRequest = NetworkDiagnosticRequest(
        code = code,
        stackTrace = stackTrace,
        severity = severity.toNetworkSeverity(),
        additionalInformation = additionalInformation
    )

    /**
     * Exhaustive mapping of the three severities.
     */
    private fun SeverityModel.toNetworkSeverity(): NetworkSeverity {
        return when (this) {
            SeverityModel.INFO -> NetworkSeverity.INFO
            SeverityModel.WARNING -> NetworkSeverity.WARNING
            SeverityModel.ERROR -> NetworkSeverity.ERROR
        }
    }

    /**
     * Entry point for layout (plugin) experiences; returns null when the response has no plugins.
     */
    fun getLayoutModel(
        experienceResponse: NetworkExperienceResponse,
    ): ExperienceModel? = experienceResponse.toLayoutsModel()

    /**
     * Entry point for placement experiences; returns null when the response has no placements.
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

    /**
     * A null font list stays null, which keeps "no fonts sent" apart from an empty list. Feature
     * flags keep their names but are reduced to each flag's `match` value.
     */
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

    /**
     * A font with no style is treated as Normal, so `fontStyle` in the model is never null.
     */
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

/**
 * Keys that `BreakPointModel.from` does not recognise are dropped, and each kept key is parsed a
 * second time for the new key. That second call cannot give null because `filterKeys` kept only
 * keys it accepts. A null input map gives an empty map, never null.
 */
internal fun getBreakpoint(breakpoints: Map<String, Int>?): Map<BreakPointModel, Int>  =
    breakpoints?.filterKeys { BreakPointModel.from(it) != null }
            ?.mapKeys { BreakPointModel.from(it.key)!! }?.toMap() ?: mapOf()

/**
 * Builds the single-state styling used for transitions. General properties are null only when all
 * four of dimension, spacing, flexChild and background are null; the container properties model is
 * always built, even if every field inside it is null. Each container sub-property is converted
 * only when present.
 */
internal fun transformTransitionStylingModel(container: ContainerStylingProperties? = null,
                                             background: BackgroundStylingProperties?,
                                             border: BorderStylingProperties? = null,
                                             dimension: DimensionStylingProperties?,
                                             flexChild: FlexChildStylingProperties?,
                                             spacing: SpacingStylingProperties?,
                                             text: TextStylingProperties? = null): TransitionStylingModel {


    // With any one of the four groups present, the absent ones are still passed through as null.
    val generalProperties: GeneralPropertiesModel? =
        if (dimension == null && spacing == null && flexChild == null && background == null) null else
            toGeneralPropertiesModel(dimension, spacing, flexChild, background)

    val flexAlignmentModel = container?.alignItems?.let { getFlexAlignmentPosition(it) }
    val flexJustificationModel = container?.justifyContent?.let { getFlexJustificationPosition(it) }
    val containerShadowModel = container?.shadow?.let { toContainerShadow(it) }
    // Passes `true` as the second argument here, whereas the breakpoint paths pass the caller's
    // `useTopCornerRadius` instead.
    val borderPropertiesModel = border?.let { toBorderPropertiesModel(border, true) }
    val gap = container?.gap
    val blur = container?.blur
    val overflowModel = container?.overflow?.let { getOverflowProperty(it) }

    val containerPropertiesModel = ContainerPropertiesModel(
        flexAlignmentModel, flexJustificationModel, borderPropertiesModel, containerShadowModel, overflowModel,
        gap, blur
    )
    // The text styling is converted even when `text` is null, leaving the converter to decide what
    // an absent text block becomes.
    val textStyling = getStateTextStylingPropertiesModel(text)
    return TransitionStylingModel(generalProperties, containerPropertiesModel, textStyling)
}

/**
 * Stateless counterpart of `transformContainerModel`: each styling list is indexed by breakpoint
 * and only its `default` value is read. The loop gathers one raw block per breakpoint for every
 * property, each list is converted, and the results are joined by index into container properties.
 * `breakpoints` (the map) and `breakpointLength` (the count) are separate inputs and are not
 * checked against each other.
 */
internal fun transformContainerStatelessStyle(
    breakpoints: Map<String, Int>? = null,
    children: List<LayoutModel> = emptyList(),
    breakpointLength: Int,
    containers: List<StatelessStylingBlock<ContainerStylingProperties>>?,
    backgrounds: List<StatelessStylingBlock<BackgroundStylingProperties>>?,
    borders: List<StatelessStylingBlock<BorderStylingProperties>>? = null,
    dimensions: List<StatelessStylingBlock<DimensionStylingProperties>>? = null,
    flexChild: List<StatelessStylingBlock<FlexChildStylingProperties>>? = null,
    spacing: List<StatelessStylingBlock<SpacingStylingProperties>>? = null,
    defaultDimension: DimensionStylingProperties? = null,
    useTopCornerRadius: Boolean = false
): StatelessStyleContainerModel {
    // Each list gets exactly one entry per breakpoint, null-valued when a style list is shorter,
    // so index i means the same breakpoint across every list.
    val justifyContent: MutableList<StatelessStylingBlock<FlexJustification?>> = mutableListOf()
    val alignItems: MutableList<StatelessStylingBlock<FlexAlignment?>> = mutableListOf()
    val borderStylingProperties: MutableList<StatelessStylingBlock<BorderStylingProperties?>> = mutableListOf()
    val overflow: MutableList<StatelessStylingBlock<Overflow?>> = mutableListOf()
    val shadow: MutableList<StatelessStylingBlock<Shadow?>> = mutableListOf()
    val gap: MutableList<StatelessStylingBlock<Float?>> = mutableListOf()
    val blur: MutableList<StatelessStylingBlock<Float?>> = mutableListOf()
    val generalProperties: MutableList<StatelessStylingBlock<NetworkGeneralProperties>> =
        mutableListOf()
    // A zero or negative breakpoint count still builds one entry, so a layout without breakpoints
    // gets a single base style.
    val size: Int = if (breakpointLength > 0) breakpointLength else 1
    for (i in 0 until size) {
        // With `breakpointLength` 3 and a `containers` list of one block, breakpoints 1 and 2 read
        // null here, and every container-derived entry for them holds null.
        val containerStylingProperty: ContainerStylingProperties? = containers?.getOrNull(i)?.default

        // Unlike the stateful version, a missing justify or align value is kept as null here
        // instead of being set to FlexStart.
        justifyContent.add(StatelessStylingBlock(containerStylingProperty?.justifyContent))
        alignItems.add(StatelessStylingBlock(containerStylingProperty?.alignItems))

        val borderBlock: BorderStylingProperties? = borders?.getOrNull(i)?.default
        borderStylingProperties.add(StatelessStylingBlock(borderBlock))

        overflow.add(StatelessStylingBlock(containerStylingProperty?.overflow))

        shadow.add(StatelessStylingBlock(containerStylingProperty?.shadow))

        gap.add(StatelessStylingBlock(containerStylingProperty?.gap))
        blur.add(StatelessStylingBlock(containerStylingProperty?.blur))

        // The default dimension only replaces the first breakpoint's dimension
        val dimensionBlock: DimensionStylingProperties? = if (i == 0 && defaultDimension != null) {
            defaultDimension
        } else {
            dimensions?.getOrNull(i)?.default
        }
        val spacingBlock: SpacingStylingProperties? = spacing?.getOrNull(i)?.default
        val flexBlock: FlexChildStylingProperties? = flexChild?.getOrNull(i)?.default
        val backgroundBlock: BackgroundStylingProperties? = backgrounds?.getOrNull(i)?.default
        // The four general style groups for this breakpoint are bundled so that one converter
        // handles them together.
        val generalProperty = NetworkGeneralProperties(
            dimension = dimensionBlock,
            spacing = spacingBlock,
            flex = flexBlock,
            background = backgroundBlock
        )
        generalProperties.add(StatelessStylingBlock(generalProperty))

    }
    // Each raw list is converted separately, and the converted lists are read back by the same
    // breakpoint index below.
    val flexJustificationModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<FlexJustificationModel>?> =
        toFlexJustificationStatelessStyle(justifyContent)
    val flexAlignmentModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<FlexAlignmentModel>?> =
        toFlexAlignmentStatelessStyle(alignItems)
    val borderPropertiesModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<BorderPropertiesModel>?> =
        toBorderPropertiesStatelessStyle(
            borderStylingProperties,
            useTopCornerRadius
        )
    val containerShadowModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<ContainerShadowModel>?> =
        toContainerShadowStatelessStyle(shadow)
    val containerOverflowModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<ContainerOverflowModel>?> =
        toContainerOverflowStatelessStyle(overflow)
    val containerFloatGap: List<com.raltetia.core.model.layout.StatelessStylingBlock<Float>?> =  toContainerFloatStatelessStyle(gap)
    val containerFloatBlur: List<com.raltetia.core.model.layout.StatelessStylingBlock<Float>?> = toContainerFloatStatelessStyle(blur)

    val containerProperties: MutableList<ContainerPropertiesStateless?> = mutableListOf()
    // Alignment and justification are read with `[i]`, so their converters must return one entry
    // per breakpoint; the other lists use `getOrNull`, so a shorter list leaves later breakpoints
    // null.
    for (i in 0 until generalProperties.size) {
        containerProperties.add(
            ContainerPropertiesStateless(
                flexAlignmentModel[i],
                flexJustificationModel[i],
                borderPropertiesModel.getOrNull(i),
                containerShadowModel.getOrNull(i),
                containerOverflowModel.getOrNull(i),
                containerFloatGap.getOrNull(i),
                containerFloatBlur.getOrNull(i)
            )
        )
    }
    val generalPropertiesModel: List<com.raltetia.core.model.layout.StatelessStylingBlock<GeneralPropertiesModel?>?> =
         toGeneralPropertiesStatelessStyle(generalProperties)
    // Breakpoint keys are parsed here, apart from the style lists built from `breakpointLength`.
    val b = getBreakpoint(breakpoints)
    // `sortedBy` is stable, so children with equal `order` keep their incoming order.
    val childrenList = children.sortedBy { it.order }
    return StatelessStyleContainerModel(
        generalPropertiesModel,
        b,
        containerProperties,
        childrenList
    )
}

 /**
  * Stateful version: for each breakpoint it keeps the default, pressed, hovered, focussed and
  * disabled values, so the converted blocks can vary by interaction state. Gap and blur go through
  * `toContainerFloatStateModel`, which carries values forward across breakpoints and fills unset
  * states from the default. `scrollable` forces every breakpoint's overflow to Scroll.
  */
 fun transformContainerModel(
    breakpoints: Map<String, Int>? = null,
    children: List<LayoutModel> = emptyList(),
    breakpointLength: Int?,
    containers: List<BasicStateStylingBlock<ContainerStylingProperties>>?,
    backgrounds: List<BasicStateStylingBlock<BackgroundStylingProperties>>?,
    borders: List<BasicStateStylingBlock<BorderStylingProperties>>? = null,
    dimensions: List<BasicStateStylingBlock<DimensionStylingProperties>>? = null,
    flexChild: List<BasicStateStylingBlock<FlexChildStylingProperties>>? = null,
    spacing: List<BasicStateStylingBlock<SpacingStylingProperties>>? = null,
    defaultDimension: DimensionStylingProperties? = null,
    useTopCornerRadius: Boolean = false,
    scrollable: Boolean = false
): LayoutContainerModel {
    val justifyContent: MutableList<BasicStateStylingBlock<FlexJustification?>> = mutableListOf()
    val alignItems: MutableList<BasicStateStylingBlock<FlexAlignment?>> = mutableListOf()
    val borderStylingProperties: MutableList<BasicStateStylingBlock<BorderStylingProperties?>> = mutableListOf()
    val overflow: MutableList<BasicStateStylingBlock<Overflow?>> = mutableListOf()
    val shadow: MutableList<BasicStateStylingBlock<Shadow?>> = mutableListOf()
    val gap: MutableList<BasicStateStylingBlock<Float?>> = mutableListOf()
    val blur: MutableList<BasicStateStylingBlock<Float?>> = mutableListOf()
    val generalProperties: MutableList<BasicStateStylingBlock<NetworkGeneralProperties>> =
        mutableListOf()
    // A null, zero or negative count falls back to one breakpoint entry.
    val size: Int = if (breakpointLength != null && breakpointLength > 0) breakpointLength else 1
    for (i in 0 until size) {
        // Null when `containers` is shorter than the breakpoint count, which leaves that
        // breakpoint's container states unset, apart from the FlexStart defaults below.
        val containerBlock: BasicStateStylingBlock<ContainerStylingProperties>? = containers?.getOrNull(i)

        // Only the default state falls back to FlexStart; the other states stay null when missing.
        // Alignment below follows the same rule.
        justifyContent.add(
            BasicStateStylingBlock<FlexJustification?>(
                default = containerBlock?.default?.justifyContent ?: FlexJustification.FlexStart,
                pressed = containerBlock?.pressed?.justifyContent,
                hovered = containerBlock?.hovered?.justifyContent,
                focussed = containerBlock?.focussed?.justifyContent,
                disabled = containerBlock?.disabled?.justifyContent,
            )
        )

        alignItems.add(
            BasicStateStylingBlock<FlexAlignment?>(
                default = containerBlock?.default?.alignItems ?: FlexAlignment.FlexStart,
                pressed = containerBlock?.pressed?.alignItems,
                hovered = containerBlock?.hovered?.alignItems,
                focussed = containerBlock?.focussed?.alignItems,
                disabled = containerBlock?.disabled?.alignItems,
            )
        )

        // Borders are copied state by state with no fallback value, so a missing border block
        // gives an all-null entry for this breakpoint.
        val borderBlock: BasicStateStylingBlock<BorderStylingProperties>? = borders?.getOrNull(i)
        borderStylingProperties.add(
            BasicStateStylingBlock<BorderStylingProperties?>(
                default = borderBlock?.default,
                pressed = borderBlock?.pressed,
                hovered = borderBlock?.hovered,
                focussed = borderBlock?.focussed,
                disabled = borderBlock?.disabled,
            )
        )

        // Overflow, shadow, gap and blur are each pulled from the same container block, state by
        // state, with nulls left in place.
        overflow.add(
            BasicStateStylingBlock<Overflow?>(
                default = containerBlock?.default?.overflow,
                pressed = containerBlock?.pressed?.overflow,
                hovered = containerBlock?.hovered?.overflow,
                focussed = containerBlock?.focussed?.overflow,
                disabled = containerBlock?.disabled?.overflow,
            )
        )

        shadow.add(
            BasicStateStylingBlock<Shadow?>(
                default = containerBlock?.default?.shadow,
                pressed = containerBlock?.pressed?.shadow,
                hovered = containerBlock?.hovered?.shadow,
                focussed = containerBlock?.focussed?.shadow,
                disabled = containerBlock?.disabled?.shadow,
            )
        )

        gap.add(
            BasicStateStylingBlock<Float?>(
                default = containerBlock?.default?.gap,
                pressed = containerBlock?.pressed?.gap,
                hovered = containerBlock?.hovered?.gap,
                focussed = containerBlock?.focussed?.gap,
                disabled = containerBlock?.disabled?.gap,
            )
        )

        blur.add(
            BasicStateStylingBlock<Float?>(
                default = containerBlock?.default?.blur,
                pressed = containerBlock?.pressed?.blur,
                hovered = containerBlock?.hovered?.blur,
                focussed = containerBlock?.focussed?.blur,
                disabled = containerBlock?.disabled?.blur,
            )
        )

        // Null when a list has fewer entries than breakpoints, which leaves every state of that
        // group unset for this breakpoint.
        val dimensionsBlock: BasicStateStylingBlock<DimensionStylingProperties>? = dimensions?.getOrNull(i)
        val spacingBlock: BasicStateStylingBlock<SpacingStylingProperties>? = spacing?.getOrNull(i)
        val flexChildBlock: BasicStateStylingBlock<FlexChildStylingProperties>? = flexChild?.getOrNull(i)
        val backgroundBlock: BasicStateStylingBlock<BackgroundStylingProperties>? = backgrounds?.getOrNull(i)

        // The default dimension only replaces the first breakpoint's default state
        val defaultProperty = NetworkGeneralProperties(
            dimension = if (i == 0 && defaultDimension != null) defaultDimension else dimensionsBlock?.default,
            spacing = spacingBlock?.default,
            flex = flexChildBlock?.default,
            background = backgroundBlock?.default
        )

        // The non-default states never take `defaultDimension`; they use only the breakpoint's own
        // state values.
        val pressedProperty = NetworkGeneralProperties(
            dimension = dimensionsBlock?.pressed,
            spacing = spacingBlock?.pressed,
            flex = flexChildBlock?.pressed,
            background = backgroundBlock?.pressed
        )

        val hoveredProperty = NetworkGeneralProperties(
            dimension = dimensionsBlock?.hovered,
            spacing = spacingBlock?.hovered,
            flex = flexChildBlock?.hovered,
            background = backgroundBlock?.hovered
        )

        val focussedProperty = NetworkGeneralProperties(
            dimension = dimensionsBlock?.focussed,
            spacing = spacingBlock?.focussed,
            flex = flexChildBlock?.focussed,
            background = backgroundBlock?.focussed
        )

        val disabledProperty = NetworkGeneralProperties(
            dimension = dimensionsBlock?.disabled,
            spacing = spacingBlock?.disabled,
            flex = flexChildBlock?.disabled,
            background = backgroundBlock?.disabled
        )
        // Each breakpoint adds one five-state block, so `generalProperties.size` equals `size` and
        // drives the join loop below.
        generalProperties.add(
            BasicStateStylingBlock<NetworkGeneralProperties>(
                default = defaultProperty,
                pressed = pressedProperty,
                hovered = hoveredProperty,
                focussed = focussedProperty,
                disabled = disabledProperty
            )
        )
    }
    // Each per-breakpoint list is converted on its own; the results are lined up by index in the
    // join loop.
    val flexJustificationModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<FlexJustificationModel>?> =
        toFlexJustificationStateBlock(justifyContent)
    val flexAlignmentModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<FlexAlignmentModel>?> =
        toFlexAlignmentStateBlock(alignItems)
    val borderPropertiesModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<BorderPropertiesModel>?> =
        toBorderPropertiesStateModel(borderStylingProperties, useTopCornerRadius)
    val containerShadowModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<ContainerShadowModel>?> =
        toContainerShadowStateModel(shadow)
    // Scrollable containers always scroll, whatever overflow the styles ask for
    val containerOverflowModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<ContainerOverflowModel>?> =
        if (scrollable) List(size) {
            // One forced Scroll block per breakpoint, so this list has exactly `size` entries and
            // lines up with the others.
            com.raltetia.core.model.layout.BasicStateBlockModel<ContainerOverflowModel>(ContainerOverflowModel.Scroll)
        } else toContainerOverflowStateModel(overflow)

    // Gap and blur get breakpoint carry-forward and state fallback; see the worked example below.
    val containerFloatGap: List<com.raltetia.core.model.layout.BasicStateBlockModel<Float>?> =  toContainerFloatStateModel(gap)
    val containerFloatBlur: List<com.raltetia.core.model.layout.BasicStateBlockModel<Float>?> = toContainerFloatStateModel(blur)

    val containerProperties: MutableList<ContainerPropertiesBlockState?> = mutableListOf()
    // Alignment and justification are indexed directly and must hold an entry per breakpoint; the
    // rest tolerate shorter lists through `getOrNull`.
    for (i in 0 until generalProperties.size) {
        containerProperties.add(
            ContainerPropertiesBlockState(
                flexAlignmentModel[i],
                flexJustificationModel[i],
                borderPropertiesModel.getOrNull(i),
                containerShadowModel.getOrNull(i),
                containerOverflowModel.getOrNull(i),
                containerFloatGap.getOrNull(i),
                containerFloatBlur.getOrNull(i)
            )
        )
    }
    val generalPropertiesModel: List<com.raltetia.core.model.layout.BasicStateBlockModel<GeneralPropertiesModel?>?> =
        toGeneralPropertiesBlockStateModel(generalProperties)

    // The map is parsed apart from the count-driven style lists; keys that `BreakPointModel.from`
    // rejects are dropped.
    val b = getBreakpoint(breakpoints)
    // Stable sort by `order`; ties keep the caller's order.
    val childrenList = children.sortedBy { it.order }
    return LayoutContainerModel(
        generalPropertiesModel,
        b,
        containerProperties,
        childrenList
    )
}


// Values not set at a breakpoint are carried over from the previous breakpoints;
// unset states fall back to the default value.
internal fun toContainerFloatStateModel(
    properties: List<BasicStateStylingBlock<Float?>>
): List<com.raltetia.core.model.layout.BasicStateBlockModel<Float>?> {
    // Worked example: defaults [4, null, 8] with pressed [null, 6, null] give bp0 (4, pressed 4),
    // bp1 (4, pressed 6) and bp2 (8, pressed 6). A carried state value outlives a later default
    // change, and breakpoints before the first default come out null, e.g. defaults [null, 5] give
    // [null, block(5)].
    val containerFloatPropertyList: MutableList<com.raltetia.core.model.layout.BasicStateBlockModel<Float>?> =
        mutableListOf()
    var defaultBlock: com.raltetia.core.model.layout.BasicStateBlockModel<Float>? = null
    var prevDefault: Float? = null
    var prevPressed: Float? = null
    var prevHovered: Float? = null
    var prevFocussed: Float? = null
    var prevDisabled: Float? = null
    // Each state keeps its own carry variable, so every state carries forward on its own.
    for (breakpointBlock in properties) {
        if (breakpointBlock.default != null) {
            prevDefault = breakpointBlock.default
        }

        if (breakpointBlock.pressed != null) {
            prevPressed = breakpointBlock.pressed
        }

        if (breakpointBlock.hovered != null) {
            prevHovered = breakpointBlock.hovered
        }

        if (breakpointBlock.focussed != null) {
            prevFocussed = breakpointBlock.focussed
        }

        if (breakpointBlock.disabled != null) {
            prevDisabled = breakpointBlock.disabled
        }

        // The block is rebuilt only once some default exists; until then the previous value, null,
        // is added for that breakpoint.
        if (prevDefault != null) {
            defaultBlock = com.raltetia.core.model.layout.BasicStateBlockModel(
                default = prevDefault,
                pressed = prevPressed ?: prevDefault,
                hovered = prevHovered ?: prevDefault,
                focussed = prevFocussed ?: prevDefault,
                disabled = prevDisabled ?: prevDefault
            )
        }
        // Exactly one entry is added per input block, so the output length always matches the
        // number of breakpoints.
        containerFloatPropertyList.add(defaultBlock)
    }

    return containerFloatPropertyList
}

// Values not set at a breakpoint are carried over from the previous breakpoints.
internal fun toContainerFloatStatelessStyle(
    properties: List<StatelessStylingBlock<Float?>>
): List<com.raltetia.core.model.layout.StatelessStylingBlock<Float>?> {
    // Worked example: defaults [null, 2, null, 3] give [null, 2, 2, 3]. A gap before the first
    // value stays null, and later gaps repeat the last set value.
    val containerFloatPropertyList: MutableList<com.raltetia.core.model.layout.StatelessStylingBlock<Float>?> = mutableListOf()
    var defaultBlock: com.raltetia.core.model.layout.StatelessStylingBlock<Float>? = null
    var prevDefault: Float? = null

    for (breakpointBlock in properties) {
        if (breakpointBlock.default != null) {
            prevDefault = breakpointBlock.default
        }

        if (prevDefault != null) {
            defaultBlock = com.raltetia.core.model.layout.StatelessStylingBlock(default = prevDefault)
        }
        // Added on every pass, keeping output length equal to input length so index i stays
        // aligned with breakpoint i.
        containerFloatPropertyList.add(defaultBlock)
    }

    return containerFloatPropertyList
}
