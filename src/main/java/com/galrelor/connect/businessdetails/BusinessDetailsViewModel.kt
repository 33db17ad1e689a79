/*
 * Backs a business details screen by loading intro-offer deals, class and event pricing, a review
 * summary and pages of reviews, and publishing each result through a private MutableLiveData that
 * is exposed as read-only LiveData. Every fetch calls swamiApiDataSource with a success and an
 * error listener. Those listeners use postValue, so observers get results asynchronously on the
 * main thread. viewServicesClicked turns a deal into navigation to a list screen. For class and
 * enrollment deals it needs catalogItem to be assigned first, and getDeal reads back whichever
 * deals array was last delivered.
 */
package com.galrelor.connect.businessdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.analytics.deals.DealsEventTracker
import com.galrelor.connect.appointments.AppointmentServiceListActivity
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes
import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryData
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.gateway.serialization.mapToObject
import com.galrelor.connect.utils.api.gateway.util.GatewayModelUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.views.DisplayMode
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * Sends every network request through swamiApiDataSource; the other collaborators are reached
 * statically.
 */
class BusinessDetailsViewModel(val swamiApiDataSource: SwamiApiDataSource) : ViewModel() {

    /**
     * Used only as the log tag for the report-abuse results.
     */
    private val TAG = "BusinessDetailsViewMode"

    /**
     * Null when the search model has no master location, when the request fails, or when the
     * response carries no data. An empty array means data arrived but no deal could be mapped.
     */
    private val _deals: MutableLiveData<Array<Deal>?> = MutableLiveData()
    val deals: LiveData<Array<Deal>?> = _deals

    private val _classList = MutableLiveData<List<ClassTypeObject>>()
    val classList: LiveData<List<ClassTypeObject>> = _classList

    private val _eventList = MutableLiveData<List<ClassTypeObject>>()
    val eventList: LiveData<List<ClassTypeObject>> = _eventList

    /**
     * Set to true only after both enriched lists have been posted, and to false when the pricing
     * request fails.
     */
    private val _pricingInfoSuccess = MutableLiveData<Boolean>()
    val pricingInfoSuccess: LiveData<Boolean> = _pricingInfoSuccess

    /**
     * Null on failure or when the response has no primary attributes.
     */
    private val _reviewSummaryData: MutableLiveData<ReviewSummaryData?> = MutableLiveData()
    val reviewSummaryData: LiveData<ReviewSummaryData?> = _reviewSummaryData

    /**
     * An empty list on failure or when the page holds no reviews, so observers never receive null
     * here.
     */
    private val _reviewsListData = MutableLiveData<List<RatingCardViewModel>>()
    val reviewsListData: LiveData<List<RatingCardViewModel>> = _reviewsListData

    // Compose Access State
    val dealEligibilityStatusState: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Must be assigned before viewServicesClicked runs for a CLASS or ENROLLMENT deal, or reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var catalogItem: CatalogItem

    /**
     * Searches deals for the first master location only. top becomes the page size and
     * priceLow/priceHigh bound the price. Only qualified deals are requested unless
     * includeUnqualified is true: null gives true, false gives true, and true gives false.
     */
    fun searchDeals(model: ConnectSearchModel) {
        // With no master location ids there is nothing to query, so null is posted without making
        // a request.
        if (model.getMasterLocationIds().isNullOrEmpty()) {
            _deals.postValue(null)
            return
        }
        swamiApiDataSource.searchDealsByInventoryReference(
            pageSize = model.top,
            inventoryReference = InventoryRefJsonModel(
                mb_master_location_id = model.getMasterLocationIds().get(0),
            ),
            minPrice = model.priceLow,
            maxPrice = model.priceHigh,
            onlyQualifiedDeals = (model.includeUnqualified == null || !model.includeUnqualified),
            successListener = { response ->
                val dealsData = response.data?.map { resource ->
                    val locationAttributes: LocationAttributes? = resource.getRelationshipAttributes(
                        response,
                        "location",
                    )
                    // Resources whose attributes are missing, or that fail to map, give null here
                    // and are dropped by filterNotNull below.
                    val deal: Deal? = resource.attributes?.toDomainModel(locationAttributes)
                    deal?.let {
                        // Side effect on shared state: for each mapped deal, the location
                        // attributes found for it are cached under its master location id. A later
                        // deal with the same id replaces the earlier entry.
                        ServiceLocator.locationRepository.introOfferLocations.put(
                            deal.location.masterLocationId,
                            locationAttributes,
                        )
                    }
                    // Labelled return out of the map lambda; a null is kept until filterNotNull
                    // removes it.
                    return@map deal
                }?.filterNotNull()?.toTypedArray()

                _deals.postValue(dealsData)
            },
            errorListener = {
                _deals.postValue(null)
            },
        )
    }

    /**
     * Guests are stopped with a login dialog, except on appointment deals. The deep link points at
     * this location's product details so the flow can come back to the deal after login.
     */
    fun viewServicesClicked(activity: FragmentActivity, location: Location, deal: Deal) {
        if (MBAuth.isGuestUser() && deal.getProgramType() != ProgramType.APPOINTMENT) {
            AccountWorkflow.showLoginRequiredDialog(
                activity,
                DeepLinkUtils.getProductDetailsUri(location.getId(), deal.getSubscriberProductId()),
                "Intro Offers",
            )
            return
        }

        // Each handled program type opens its list screen with request code 213. Any other type
        // falls through and does nothing.
        when (deal.getProgramType()) {
            // Records the qualifying-classes interaction before navigating.
            ProgramType.CLASS -> {
                trackDealDetailsQualifyingClassesInteracted(deal)
                // The catalog item reaches the next screen through static state rather than the
                // intent, so it has to be set before the activity starts.
                StaticInstance.selectedCatalogItem = catalogItem
                val intent = QualifiedClassesListActivity.newIntent(activity, location)
                    .putExtra("KEY_BUNDLE_CATALOG_ITEM_ID", deal.getSubscriberProductId())
                    .putExtra("QualifiedClassesActionBarTitle", activity.getString(R.string.qualified_classes_list_action_bar_title_intro_offers))
                    .putExtra("FinishOnceBooked", true)
                    .putExtra("KEY_BUNDLE_DISPLAY_MODE", DisplayMode.QUALIFIED_CLASSES_FOR_DEAL)
                // All three branches share request code 213, so a result handler cannot tell them
                // apart by the code alone.
                activity.startActivityForResult(intent, 213)
            }
            // Uses the same list screen as classes, with the events title and display mode. Unlike
            // the other two branches, it sends no tracking event.
            ProgramType.ENROLLMENT -> {
                StaticInstance.selectedCatalogItem = catalogItem
                val intent = QualifiedClassesListActivity.newIntent(activity, location)
                    .putExtra("KEY_BUNDLE_CATALOG_ITEM_ID", deal.getSubscriberProductId())
                    .putExtra("QualifiedClassesActionBarTitle", activity.getString(R.string.qualified_events_list_action_bar_title_intro_offers))
                    .putExtra("FinishOnceBooked", true)
                    .putExtra("KEY_BUNDLE_DISPLAY_MODE", DisplayMode.QUALIFIED_EVENTS_FOR_DEAL)
                activity.startActivityForResult(intent, 213)
            }
            // Appointments need no catalog item. They pass the service category taken from the
            // deal's metadata, which is null when the key is absent.
            ProgramType.APPOINTMENT -> {
                trackDealDetailsQualifyingAppointmentsInteracted(deal)
                val intent = AppointmentServiceListActivity.newIntent(
                    activity,
                    location.toLocationReference(),
                    deal.getMetadata()["ServiceCategoryName"] as String?,
                    null,
                )
                activity.startActivityForResult(intent, 213)
            }
            else -> {}
        }
    }

    /**
     * Tags the interaction with the qualifying_classes_card element name.
     */
    private fun trackDealDetailsQualifyingClassesInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted("qualifying_classes_card", deal)
    }

    /**
     * Tags the interaction with the qualifying_appointments_card element name.
     */
    private fun trackDealDetailsQualifyingAppointmentsInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted("qualifying_appointments_card", deal)
    }

    /**
     * Sends one pricing request covering the inventory identifiers of classes followed by events.
     * The same list instances that were passed in are then posted, so observers see whatever
     * GatewayModelUtils assigned to them from the response. Relevancy meta is saved to preferences
     * only when the response includes it.
     */
    fun fetchPricingInfo(tempClassList: List<ClassTypeObject>, tempEventList: List<ClassTypeObject>) {
        swamiApiDataSource.getClassPricingInformation(
            inventory = CloudSearchUtils.toInventoryIdentifiers(tempClassList) + CloudSearchUtils.toInventoryIdentifiers(tempEventList),
            successListener = { jsonApiDocument ->
                jsonApiDocument.meta?.let { it.saveClassTimesSearchRelevancyMetaToPreference() }
                GatewayModelUtils.assignGatewayPropertiesToClasses(
                    jsonApiDocument,
                    tempClassList,
                    MbCacheService.get().userSites,
                )
                GatewayModelUtils.assignGatewayPropertiesToClasses(
                    jsonApiDocument,
                    tempEventList,
                    MbCacheService.get().userSites,
                )
                _classList.postValue(tempClassList)
                _eventList.postValue(tempEventList)
                _pricingInfoSuccess.postValue(true)
            },
            errorListener = {
                _pricingInfoSuccess.postValue(false)
            },
        )
    }

    /**
     * Fetches the review summary for a location, identified by its site id, site location id and
     * master location id together.
     */
    fun fetchEnhanceReviewSummaryByLocation(location: Location) {
        swamiApiDataSource.getEnhanceReviewSummaryByLocationResponse(
            locationReference = LocationRefJson(
                mb_site_id = location.getSiteId(),
                mb_location_id = location.getSiteLocationId(),
                mb_master_location_id = location.getId(),
            ).toJson(),
            successListener = { response ->
                val domainModel: ReviewSummaryData? = response.data?.attributes?.let { attributes ->
                    val relationships = response.data?.relationships
                    // Included resources hold the full attributes that the relationship linkages
                    // refer to only by type and id.
                    val includedObjects = response.included
                    val objectMapping =
                        hashMapOf<String, ResponseSummaryAttributes>().apply {
                            // Maps each response_summaries linkage to its included resource,
                            // matched on both type and id, and keys it by id. A linkage with no
                            // matching resource is skipped, and a repeated id keeps the last
                            // mapping.
                            relationships?.get("response_summaries")?.data?.forEach { resourceLinkage ->
                                val id = resourceLinkage.id
                                includedObjects?.find { resource ->
                                    resource.type == resourceLinkage.type && resource.id == id
                                }?.attributes?.let { resourceAttributes ->
                                    this[id] = resourceAttributes.mapToObject(ResponseSummaryAttributes::class.java)
                                }
                            }
                        }
                    // The summary is built from the primary attributes together with the resolved
                    // response summaries.
                    attributes.toDomainModel(response, objectMapping)
                }
                _reviewSummaryData.postValue(domainModel)
            },
            errorListener = {
                _reviewSummaryData.postValue(null)
            },
        )
    }

    /**
     * Loads one page of reviews: size is the page size and number is the page index. Each review's
     * responses are resolved from the included resources before it is mapped to a card.
     */
    fun fetchEnhanceReviewsByLocation(size: Int, number: Int, location: Location) {
        swamiApiDataSource.getEnhanceReviewsResponse(
            size = size,
            number = number,
            referenceJson = LocationRefJson(
                mb_site_id = location.getSiteId(),
                mb_location_id = location.getSiteLocationId(),
                mb_master_location_id = location.getId(),
            ).toJson(),
            reviewRefType = ReviewRefType.REVIEW_BY_LOCATION,
            successListener = { response ->
                val domainModelList: MutableList<RatingCardViewModel> = mutableListOf()
                response.data?.takeIf { it.isNotEmpty() }?.forEach { review ->
                    val includedObjects = response.included
                    // Built afresh for each review, so responses never leak between reviews; keyed
                    // by response id.
                    val objectMapping = hashMapOf<String, QuestionAttributes>()
                    review.relationships.responses?.data?.forEach { resourceLinkage ->
                        val id = resourceLinkage.id
                        includedObjects?.find { resource ->
                            resource.type == resourceLinkage.type && resource.id == id
                        }?.let { responseResource ->
                            lateinit var parentMapping: QuestionAttributes
                            var childMapping: QuestionAttributes? = null
                            responseResource.attributes?.let {
                                parentMapping = it.mapToObject(QuestionAttributes::class.java)
                            }
                            // Each relationship key is matched as a resource type together with
                            // the linked id. If several relationships resolve, the last one
                            // becomes childMapping.
                            responseResource.relationships?.forEach { (key, relationship) ->
                                includedObjects?.find { resource ->
                                    resource.type == key && resource.id == relationship.data?.id
                                }?.attributes?.let { childAttributes ->
                                    // Carry the relationship id into the related object's attributes
                                    val attributesWithId = if (childAttributes is LinkedTreeMap<*, *>) {
                                        // "id" is put first and the attributes are copied after
                                        // it, so an attribute map that already has its own "id"
                                        // key overrides the relationship id.
                                        LinkedTreeMap<String, Any?>().apply {
                                            put("id", relationship.data?.id)
                                            @Suppress("UNCHECKED_CAST")
                                            putAll(childAttributes as Map<String, Any?>)
                                        }
                                    } else {
                                        // Attribute maps of any other type are used as they are,
                                        // without the id being added.
                                        childAttributes
                                    }
                                    childMapping = attributesWithId.mapToObject(QuestionAttributes::class.java)
                                }
                            }
                            val parent = parentMapping
                            val child = childMapping
                            // Build each constructor argument from the child mapping, falling back to the parent's value
                            val propertiesByName = QuestionAttributes::class.declaredMemberProperties.associateBy { it.name }
                            val constructor = QuestionAttributes::class.primaryConstructor
                            val arguments = constructor?.parameters?.associateWith { parameter ->
                                val property = propertiesByName[parameter.name]
                                child?.let { property?.get(it) } ?: property?.get(parent)
                            }
                            // Falls back to the parent mapping when no arguments could be built.
                            objectMapping[id] = arguments?.let { constructor?.callBy(it) } ?: parent
                        }
                    }
                    // Show responses in order
                    val orderedResponses = objectMapping.toList().sortedBy { (_, responseAttributes) -> responseAttributes.position }.toMap()
                    val domainModel: RatingCardViewModel? = review.attributes?.toDomainModel(
                        review.id,
                        location.getId(),
                        orderedResponses,
                    )
                    // Reviews whose attributes are missing or fail to map are left out, and the
                    // rest of the page is still posted.
                    if (domainModel != null) {
                        domainModelList.add(domainModel)
                    }
                }
                _reviewsListData.postValue(domainModelList)
            },
            errorListener = {
                _reviewsListData.postValue(emptyList())
            },
        )
    }

    /**
     * Only logs the outcome; no LiveData changes, so the UI gets no signal of success or failure.
     */
    fun reportAbuse(reviewId: Long) {
        swamiApiDataSource.reviewReportAbuse(
            reviewId = reviewId,
            successListener = {
                MBLog.d(TAG, "Report abuse success!!")
            },
            errorListener = {
                MBLog.d(TAG, "Report abuse error!!")
            },
        )
    }

    /**
     * Rebuilds the Deal by parsing the card's jsonTag before logging it, so the event carries the
     * deal's full fields. A null card passes a null JSON string.
     */
    fun trackIntroOfferCardTapped(deal: IntroOfferCardViewModel?) {
        AnalyticsUtils.logDealEvent(
            "Business Details",
            "Intro offer card tapped",
            SafeGson.fromJson(deal?.jsonTag, Deal::class.java),
        )
    }

    fun trackIntroOffersSeeAllTapped(business: Location) {
        AnalyticsUtils.logBusinessEvent(
            "Business Details",
            "See all intro offers tapped",
            business,
        )
    }

    /**
     * Not referenced anywhere in this class.
     */
    enum class ScreenType {
        BUSINESS_DETAILS, BUSINESS_FOCUSSED_DEAL_DETAILS
    }

    /**
     * Reads the value most recently delivered by postValue. It returns null before any deals
     * arrive or after a null post, and an index outside the array throws.
     */
    fun getDeal(index: Int): Deal? {
        return _deals.value?.get(index)
    }
}
