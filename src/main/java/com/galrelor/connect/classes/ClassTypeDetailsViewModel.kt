/*
 * Backs the class or event details screen by loading class, location and required-field data and
 * publishing every result through LiveData that the screen observes. Loading starts in one of the
 * runInitialize methods. Each one fetches the class or the location, writes booked visits to the
 * device calendar when calendar sync is on, then asks APIWorkflowUtil for the site's
 * required-field status before it posts. Later calls refresh the class, fetch pricing,
 * cancellation, payment and review data, and cancel bookings, each posting its result or a null,
 * false or empty fallback on failure. The classInformation value feeds both analytics events and
 * the derived livestream view state, and it re-arms a timer until the livestream window opens.
 */
package com.galrelor.connect.classes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.classorenrollmentdetails.ClassOrEnrollmentDetailsEventTracker
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.connv1.adjustedEndCal
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingToken
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes
import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryData
import com.galrelor.connect.utils.api.gateway.serialization.mapToObject
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.widgets.v3.refreshWidget
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.domain.Rating
import com.galrelor.domain.Visit
import com.galrelor.domain.apiModels.VisitCancelModel
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ClassTypeDetailsViewModel @Inject constructor(
        private val classBookingAutoSync: ClassBookingAutoSync
) : ViewModel() {

    /**
     * Log tag passed to MBLog by reportAbuse.
     */
    private val TAG = "ClassTypeDetailsViewMod"
    /**
     * Taken from ServiceLocator once, when the ViewModel is built, and used by the callback-based
     * location lookups.
     */
    private val locationRepository: LocationRepository = ServiceLocator.locationRepository

    private val _initializeFromClass = MutableLiveData<InitializeFromClassData?>()
    val initializeFromClass: LiveData<InitializeFromClassData?> = _initializeFromClass

    private val _initializeFromLocation = MutableLiveData<InitializeFromLocationData?>()
    val initializeFromLocation: LiveData<InitializeFromLocationData?> = _initializeFromLocation

    private val _location = MutableLiveData<Location?>()
    val location: LiveData<Location?> = _location

    private val _requiredFields = MutableLiveData<APIWorkflowUtil.RequiredFieldsStatus>()
    val requiredFields: LiveData<APIWorkflowUtil.RequiredFieldsStatus> = _requiredFields

    private val _pricingToken = MutableLiveData<DynamicPricingToken?>()
    val pricingToken: LiveData<DynamicPricingToken?> = _pricingToken

    private val _visitCancelStatus = MutableLiveData<VisitCancelModel?>()
    val visitCancelStatus: LiveData<VisitCancelModel?> = _visitCancelStatus

    private val _classInformation = MutableLiveData<ClassTypeObject?>()
    val classInformation: LiveData<ClassTypeObject?> = _classInformation

    private val _waitlistCanceled = MutableLiveData<Boolean>()
    val waitlistCanceled: LiveData<Boolean> = _waitlistCanceled

    private val _rosterCanceled = MutableLiveData<Boolean>()
    val rosterCanceled: LiveData<Boolean> = _rosterCanceled

    private val _paymentStatus = MutableLiveData<ClassPaymentStatus?>()
    val paymentStatus: LiveData<ClassPaymentStatus?> = _paymentStatus

    private val _studioReviews = MutableLiveData<Array<Rating>>()
    val studioReviews: LiveData<Array<Rating>> = _studioReviews

    private val _liveStreamUrl = MutableLiveData<String?>()
    val livestreamUrl: LiveData<String?> = _liveStreamUrl

    private val _reviewSummaryData = MutableLiveData<ReviewSummaryData?>()
    val reviewSummaryData: LiveData<ReviewSummaryData?> = _reviewSummaryData

    private val _reviewsListData = MutableLiveData<List<RatingCardViewModel>>()
    /**
     * Exposed with the same object as the private backing field, so observers read exactly what
     * fetchEnhanceReviewsByCourse posts.
     */
    val reviewsList: MutableLiveData<List<RatingCardViewModel>> = _reviewsListData

    @JvmField
    var selectedUserId: String = ""
    /**
     * Snapshot of classInformation, refreshed on every sendClassDetailsEvent call and read only by
     * that method.
     */
    private var classTypeObject: ClassTypeObject? = null
    /**
     * Set only after the screen-view event is actually tracked, so a ClassDetailsShown call made
     * before class data arrives does not block a later one.
     */
    private var shownEventAlreadySent = false
    @JvmField
    var originView: String = ""
    @JvmField
    var originComponent: String = ""
    @JvmField
    var isNavigatedFromProfile = false
    /**
     * Resolved on first access and then cached. If there is no signed-in user or no first name, it
     * is an empty string.
     */
    val userName: String by lazy { MBAuth.getUser()?.firstName ?: "" }


    /**
     * Bundle posted once class, location and required-field status are all known, so the screen
     * can set itself up from a single value.
     */
    class InitializeFromClassData(
            val classTypeObject: ClassTypeObject,
            val location: com.galrelor.domain.Location?,
            val requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus?
    )

    /**
     * Loads the class from a serialized class reference and an inventory source, then its
     * location. It posts null to initializeFromClass when either the class or the location cannot
     * be found.
     */
    fun runInitializeFromClassRefJson(classRefJson: String, inventorySource: String) {
        viewModelScope.launch {
            val repo = ServiceLocator.classesRepository
            val classTypeObject = repo.getClassDetails(classRefJson, inventorySource, false)
            if (classTypeObject != null) {
                if (classTypeObject.hasVisits() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                    CalendarUtils.addUpdateClassVisit(ConnectApp.getInstance(),
                            DomainObjectUtils.convertToClassTypeVisit(classTypeObject), classTypeObject.location)
                }
                // The calendar write above can take time, so the coroutine stops here if the
                // ViewModel scope was cancelled meanwhile, before the location lookup starts.
                if (!isActive) return@launch
                val locationRepository = ServiceLocator.locationRepository
                val reference = classTypeObject.location.toLocationReference()
                val location = locationRepository.getLocation(reference)

                if (location != null) {
                    // Both values are posted from the required-fields callback, with
                    // initializeFromClass first and classInformation second, so neither is
                    // published until the status lookup answers.
                    APIWorkflowUtil.getRequiredFieldsStatus(location.siteId) {
                        _initializeFromClass.postValue(InitializeFromClassData(classTypeObject, location, it))
                        _classInformation.postValue(classTypeObject)
                    }
                } else {
                    _initializeFromClass.postValue(null)
                }
            } else {
                _initializeFromClass.postValue(null)
            }

        }
    }

    /**
     * Same flow as runInitializeFromClassRefJson, but the class is looked up by site and instance
     * id. The calendar write happens after the cancellation check rather than before it.
     */
    fun runInitializeFromClass(siteId: Int, classInstanceId: Long) {
        viewModelScope.launch {
            val repo = ServiceLocator.classesRepository

            // The repository receives viewModelScope, so any work it launches there is cancelled
            // together with this ViewModel.
            val classTypeObject = repo.getClassDetails(siteId, classInstanceId, false, scope = viewModelScope)
            if (classTypeObject == null) {
                _initializeFromClass.postValue(null)
                return@launch
            }
            if (!isActive) return@launch

            if (classTypeObject.hasVisits() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                CalendarUtils.addUpdateClassVisit(ConnectApp.getInstance(),
                        DomainObjectUtils.convertToClassTypeVisit(classTypeObject), classTypeObject.location)
            }

            val locationRepository = ServiceLocator.locationRepository
            val reference = classTypeObject.location.toLocationReference()
            val location = locationRepository.getLocation(reference)

            if (location != null) {
                APIWorkflowUtil.getRequiredFieldsStatus(location.siteId) {
                    _initializeFromClass.postValue(InitializeFromClassData(classTypeObject, location, it))
                    // Copies the fetched location's gateway id onto the class's own location
                    // before classInformation is posted, so observers of that value see the
                    // filled-in id.
                    classTypeObject.location.gatewayId = location.gatewayId
                    _classInformation.postValue(classTypeObject)

                }
            } else {
                _initializeFromClass.postValue(null)
            }
        }
    }

    /**
     * Result of starting from a location. It carries classInstanceId through unchanged so the
     * observer knows which class to load next.
     */
    class InitializeFromLocationData(
            val location: Location,
            val requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus?,
            val classInstanceId: Long
    )

    /**
     * Callback-based. On success it chains the required-fields lookup for the location's site and
     * posts the bundle; on failure it posts null.
     */
    fun runInitializeFromLocation(masterLocationId: Int, classInstanceId: Long) {
        locationRepository
                .getLocation(masterLocationId, { location ->
                    APIWorkflowUtil.getRequiredFieldsStatus(location.siteId) {
                        _initializeFromLocation.postValue(InitializeFromLocationData(location, it, classInstanceId))
                    }
                }, { _initializeFromLocation.postValue(null) })
    }

    /**
     * Posts the location for sendClassDetailsEvent and the screen, or null on failure.
     */
    fun fetchLocation(masterLocationId: Int) {
        locationRepository.getLocation(masterLocationId, { location ->
            _location.postValue(location)
        }, { _location.postValue(null) })
    }

    /**
     * Posts the required-field status for a site, for example after the user edits their profile,
     * without reloading the class.
     */
    fun updateRequiredFields(siteId: Int) {
        APIWorkflowUtil.getRequiredFieldsStatus(siteId) {
            _requiredFields.postValue(it)
        }
    }

    fun checkAndSyncCalendar(context: Context, classTypeObject: ClassTypeObject) {
        // Delegates to the injected ClassBookingAutoSync by invoking it directly with the context
        // and class.
        classBookingAutoSync(context, classTypeObject)
    }

    /**
     * Refreshes the user only to record verification. Nothing is posted, and the error callback
     * does nothing.
     */
    fun updateUser() {
        ServiceLocator.userRepository.getUser({
            if (it.isVerified) {
                LoginTrackingUtils.logUserVerified()
            }
        }, {}, true)
    }

    fun fetchPricingToken(siteId: Int, classTypeId: Int) {
        DynamicPricingApi.getPricingToken(siteId, classTypeId,
                { _pricingToken.postValue(it) },
                { _pricingToken.postValue(null) })
    }

    /**
     * Posts the cancellable state of the visit, mapped to the domain model. It posts null if the
     * response has no data or attributes, or if the request fails.
     */
    fun fetchVisitCancelStatus(visit: Visit, location: Location) {
        SwamisAPI.getInstance().getScheduleCancellable("MB",
                BookingRefJsonModel(visit.siteVisitId, location.siteId),
                {
                    _visitCancelStatus.postValue(it.data?.attributes?.toDomainModel())
                }, {
            _visitCancelStatus.postValue(null)
        })
    }

    /**
     * Reloads the class by instance id and posts it even when the reload returns null, so
     * observers also see a failed refresh. Calendar sync here uses the passed location, not the
     * class's own.
     */
    fun refreshClassInformation(classInstanceId: Long, location: Location) {
        viewModelScope.launch {
            var classTypeObject = ServiceLocator.classesRepository.getClassDetails(location.siteId, classInstanceId,
                    false, scope = viewModelScope)
            if (classTypeObject != null) {
                if (classTypeObject.hasVisits() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                    CalendarUtils.addUpdateClassVisit(ConnectApp.getInstance(),
                            DomainObjectUtils.convertToClassTypeVisit(classTypeObject), location)
                }
            }
            _classInformation.postValue(classTypeObject)
        }
    }

    /**
     * Loads enrollments for a single event instance and treats the first one as the class
     * information. An empty list posts null just like a failure does.
     */
    fun refreshEventInformation(siteId: Int, siteLocationId: Int, eventInstanceId: Long) {
        MbDataService.getServiceInstance().loadEnrollmentService().getSingleDayEnrollments(siteId,
                siteLocationId, null, eventInstanceId, null, null, null,
                {
                    it.firstOrNull()?.let { enrollment ->
                        if (enrollment.hasVisits() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                            CalendarUtils.addUpdateClassVisit(ConnectApp.getInstance(),
                                    DomainObjectUtils.convertToClassTypeVisit(enrollment), enrollment.location)
                        }
                    }
                    _classInformation.postValue(it.firstOrNull())
                },
                {
                    _classInformation.postValue(null)
                })
    }

    /**
     * On success the stored booking total is adjusted by passing false, and true is posted. Any
     * failure posts false.
     */
    fun cancelFromWaitlist(waitlistId: Int, location: Location) {
        MbDataService.getServiceInstance().loadClassService().removeClientFromWaitlist(waitlistId,
                location.siteId, { clientWaitlistEntry ->
            SharedPreferencesUtils.incrementOrDecrementTotalBookings(false)
            _waitlistCanceled.postValue(true)
        }, { _waitlistCanceled.postValue(false) })
    }

    /**
     * Deletes the roster booking through the gateway using the visit's program type. The success
     * and failure paths post true or false to rosterCanceled.
     */
    fun cancelFromRoster(siteVisitId: Long, location: Location, visit: ClassTypeVisit) {
        SwamisAPI.getInstance().deleteBooking(
                BookingRefJsonModel(siteVisitId, location.siteId, "MB", visit.ProgramType_2).toJson(),
                {
                    // The cached booking and the home-screen widget are updated before success is
                    // posted, so a screen reacting to rosterCanceled already sees the booking
                    // gone.
                    visit.removeBookingFromCache()
                    refreshWidget(ConnectApp.getInstance())
                    _rosterCanceled.postValue(true)
                    // Cancels every coroutine still running in viewModelScope, including pending
                    // class reloads and the livestream timer, once the booking is gone. The scope
                    // itself stays usable.
                    viewModelScope.coroutineContext.cancelChildren()
                }, { _rosterCanceled.postValue(false) })
    }

    /**
     * Posts the payment status for the class's id and site, or null when the request fails.
     */
    fun fetchClassPaymentStatus(classTypeObject: ClassTypeObject) {
        MbDataService.getServiceInstance().loadClassService()
                .getPaymentStatus(classTypeObject.id, classTypeObject.location.siteId,
                        { _paymentStatus.postValue(it) }, { _paymentStatus.postValue(null) })
    }

    /**
     * Requests the review summary for one class description at this location and posts it, or null
     * when the request fails or the response has no attributes.
     */
    fun fetchEnhanceReviewSummary(classDescriptionId: Int, location: Location) {
        SwamisAPI.getInstance().getEnhanceReviewSummaryByCourseResponse(InventoryRefJsonModel(
                mb_site_id = location.siteId,
                mb_location_id = location.siteLocationId, mb_class_description_id = classDescriptionId,
                mb_master_location_id = location.id, inventory_source = "MB").toJson(),
                {
                    // Builds a map from response-summary id to its parsed attributes before
                    // converting. Each id listed under the response_summaries relationship is
                    // resolved against the included resources by matching both type and id. Ids
                    // with no matching resource, or whose attributes do not parse, are left out of
                    // the map.
                    val summaryData = it.data?.attributes?.let { attributes ->
                        val dataMap: HashMap<String, ResponseSummaryAttributes> = hashMapOf()
                        it.data.relationships?.get("response_summaries")?.data?.forEach { resourceData ->
                            resourceData.id.let { responseSummaryId ->
                                it.included?.firstOrNull { res ->
                                    res.type == resourceData.type && res.id == responseSummaryId
                                }?.let {
                                    it.attributes?.mapToObject(ResponseSummaryAttributes::class.java)?.let { responseSummary ->
                                        dataMap[responseSummaryId] = responseSummary
                                    }
                                }
                            }
                        }
                        attributes.toDomainModel(it, dataMap)
                    }
                    _reviewSummaryData.postValue(summaryData)
                },
                {
                    _reviewSummaryData.postValue(null)
                })
    }

    /**
     * Fetches one page of reviews, with size items on page number, for a class description. Each
     * review becomes a RatingCardViewModel carrying its answered questions. A failed request posts
     * an empty list.
     */
    fun fetchEnhanceReviewsByCourse(size: Int, number: Int, classDescriptionId: Int, location: Location) {
        SwamisAPI.getInstance().getEnhanceReviewsResponse(null, null, size, number, InventoryRefJsonModel(
                mb_site_id = location.siteId,
                mb_location_id = location.siteLocationId,
                mb_class_description_id = classDescriptionId,
                mb_master_location_id = location.id,
                inventory_source = "MB").toJson(), ReviewRefType.REVIEW_BY_COURSE, {
            val reviewCardList: ArrayList<RatingCardViewModel> = arrayListOf()
            // A missing or empty data list skips the loop, so an empty list is posted as a
            // success.
            it.data?.takeIf { reviews -> reviews.isNotEmpty() }?.forEach { review ->
                val dataMap: HashMap<String, Any> = hashMapOf()
                it.included.let { included ->
                    val resources =
                            if ("response" == "response") {
                                review.relationships.responses?.data
                            } else if ("response" == "questions") {
                                review.relationships.questions?.data
                            } else {
                                null
                            }
                    resources?.forEach { resourceData ->
                        resourceData.id.let { questionId ->
                            included?.firstOrNull { res ->
                                res.type == resourceData.type && res.id == questionId
                            }?.let { resource ->
                                var parentMapping: QuestionAttributes? = null
                                var childMapping: QuestionAttributes? = null
                                resource.attributes?.let { attributes ->
                                    parentMapping = attributes.mapToObject(QuestionAttributes::class.java)
                                }
                                // Each relationship of the question resource is looked up among
                                // the included resources. When several match, the last parsed one
                                // becomes childMapping.
                                resource.relationships?.forEach { (key, value) ->
                                    included.firstOrNull { inc ->
                                        inc.type == key && inc.id == value.data?.id
                                    }?.attributes?.let { inc ->
                                        val childObject = (inc as? LinkedTreeMap<*, *>)?.let { linkedTreeMap ->
                                            val newMap = LinkedTreeMap<String, Any?>()
                                            // The relationship's id goes in first and putAll then
                                            // copies the included attributes. If those attributes
                                            // already hold an id key, that value replaces the
                                            // relationship id.
                                            newMap["id"] = value.data?.id
                                            newMap.putAll(linkedTreeMap as Map<out String, Any?>)
                                            newMap
                                        } ?: inc
                                        childMapping = childObject.mapToObject(QuestionAttributes::class.java)
                                    }
                                }
                                // When both mappings were assigned above they are merged. If only
                                // one was assigned it is used as is, and with neither the question
                                // is skipped.
                                val parent = parentMapping
                                val child = childMapping
                                if (parent != null && child != null) {
                                    dataMap[questionId] = mergeTwoDataClassObjects(parent, child)
                                } else {
                                    (child ?: parent)?.let { mapping -> dataMap[questionId] = mapping }
                                }
                            }
                        }
                    }
                }
                // Orders the questions by their position field. toMap keeps that insertion order,
                // so questions at positions 2, 0 and 1 reach the domain model ordered 0, 1, 2.
                val sortedQuestions = dataMap.toList().sortedBy { (_, value) -> (value as QuestionAttributes).position }.toMap()
                // Reviews whose attributes are missing, or whose conversion gives null, are left
                // out of the card list.
                review.attributes?.toDomainModel(review.id, location.id, sortedQuestions.mapValues { it.value as QuestionAttributes })?.let { response ->
                    reviewCardList.add(response)
                }
            }
            _reviewsListData.postValue(reviewCardList)
        }, {
            _reviewsListData.postValue(listOf())
        })
    }

    // Builds a new instance whose constructor properties come from childMapping, falling back to parentMapping.
    private inline fun <reified T: Any> mergeTwoDataClassObjects(parentMapping: T, childMapping: T): T {
        // Uses Kotlin reflection, so T needs a primary constructor whose parameter names match its
        // declared properties. For each parameter, the child's value is used when it is not null,
        // otherwise the parent's. For example, a parent with position 3 and a child with a null
        // position yields position 3 together with the child's other non-null values.
        val properties = T::class.declaredMemberProperties.associateBy { it.name }
        val primaryCons = T::class.primaryConstructor
        val primaryConsParams = primaryCons?.parameters
        val consArgsParamsMap = primaryConsParams?.associateWith { parameter ->
            properties[parameter.name]?.get(childMapping) ?: properties[parameter.name]?.get(parentMapping)
        }
        // If T has no primary constructor, the parent object is returned unchanged.
        return consArgsParamsMap?.let { primaryCons?.callBy(it) } ?: parentMapping
    }

    /**
     * Reports a review as abusive. The result is only logged and nothing is posted for the screen.
     */
    fun reportAbuse(reviewId: Long) {
        SwamisAPI.getInstance().reviewReportAbuse(reviewId, {
            MBLog.d(TAG, "Report abuse success!!")
        }, {
            MBLog.d(TAG, "Report abuse error!!")
        })
    }

    /**
     * Analytics events for the details screen. Each event carries its logged name, and
     * selectedIndex is set only for per-item taps.
     */
    sealed class ClassDetailsEvents(val eventName: String, var selectedIndex: Int? = null) {

        object ClassDetailsShown : ClassDetailsEvents("class_details_screen_view")

        object BusinessDetailsSelected : ClassDetailsEvents("class_details_screen_business_details_tap")
        object ClassDetailsShareSelected : ClassDetailsEvents("class_details_screen_share_tap")
        object ClassDetailsStaffBioSelected : ClassDetailsEvents("class_details_screen_staff_bio_tap")
        object NextSelected : ClassDetailsEvents("class_details_screen_next_tap")
        object MapSelected : ClassDetailsEvents("class_details_screen_map_tap")
        object AddressSelected : ClassDetailsEvents("class_details_screen_address_tap")
        object ReadMoreSelected : ClassDetailsEvents("class_details_screen_read_more_tap")
        object ReviewsSeeAllSelected : ClassDetailsEvents("class_details_screen_reviews_see_all_tap")

        /**
         * A class rather than an object because every tap carries its own index.
         * sendClassDetailsEvent therefore matches it with an is check.
         */
        open class ReviewsReadMoreSelected(selectedIndex: Int) : ClassDetailsEvents("class_details_screen_reviews_read_more_tap", selectedIndex)
    }

    /**
     * Location is taken from whichever source is filled first: the class bundle, then the location
     * bundle, then fetchLocation's result.
     */
    fun sendClassDetailsEvent(event: ClassDetailsEvents) {
        val location = _initializeFromClass.value?.location ?: _initializeFromLocation.value?.location
        ?: _location.value
        // The screen-view event is sent at most once per ViewModel instance. Once it has been
        // tracked, later ClassDetailsShown calls return before any tracking.
        if (event == ClassDetailsEvents.ClassDetailsShown) {
            if (shownEventAlreadySent) {
                return
            }
        }
        val eventDetails = mutableMapOf<String, Any>().apply {
            location?.siteId?.let { put("studio_id", it) }
            location?.id?.let { put("location_id", it) }
            location?.inventorySource?.let { put("inventory_source", it) }
            _classInformation.value?.id?.let { put("class_id", it) }
            _classInformation.value?.name?.let { put("class_name", it) }
            // The index is sent one-based, so a tap on the first review (index 0) is logged as
            // selection_index 1.
            event.selectedIndex?.let { put("selection_index", it + 1) }
        }
        classTypeObject = _classInformation.value
        when (event) {
            ClassDetailsEvents.ClassDetailsShown -> {
                // The screen-view event needs the origin view, origin component and class data to
                // be present. If any is missing, nothing is tracked and the flag stays false, so a
                // later call can still send it.
                if (originView.isNotBlank() && originComponent.isNotBlank() && classTypeObject != null) {
                    ClassOrEnrollmentDetailsEventTracker.trackClassOrEnrollmentDetailsViewedEvent(originView, originComponent, classTypeObject!!)
                    shownEventAlreadySent = true
                }
            }
            ClassDetailsEvents.NextSelected -> {
                if (classTypeObject != null) {
                    // Enrollments are reported under the event-details origin and all other
                    // classes under class details.
                    val view = if (classTypeObject is Enrollment) OriginView.EVENT_DETAILS else OriginView.CLASS_DETAILS
                    ClassOrEnrollmentDetailsEventTracker.trackClassOrEnrollmentDetailsInteractedEvent("book_button", view, classTypeObject!!)
                }
            }
            // Plain tap events go to the general analytics logger with the details map built
            // above, and not to the class event tracker.
            ClassDetailsEvents.BusinessDetailsSelected, ClassDetailsEvents.ClassDetailsShareSelected,
            ClassDetailsEvents.ClassDetailsStaffBioSelected, ClassDetailsEvents.MapSelected,
            ClassDetailsEvents.AddressSelected, ClassDetailsEvents.ReadMoreSelected,
            ClassDetailsEvents.ReviewsSeeAllSelected -> {
                AnalyticsUtils.logEvent(event.eventName, eventDetails)
            }
            is ClassDetailsEvents.ReviewsReadMoreSelected -> {
                AnalyticsUtils.logEvent(event.eventName, eventDetails)
            }
        }
    }

    /**
     * enabled means the join window is open. showLiveStreamState controls whether the livestream
     * section appears at all, and it defaults to shown.
     */
    class LiveStreamViewState(
            val enabled: Boolean = false,
            val showLiveStreamState: Boolean = true // this is true only  if the class is booked, not available,  live stream is possible
    )

    /**
     * Sleeps until 60 minutes before the adjusted start and then re-posts the current class value,
     * which makes liveStreamViewstate run again. For a start 3 hours away, the delay is 2 hours. A
     * delay that is zero or negative returns immediately.
     */
    private fun startTimerForLivestreamSwitch(cto: ClassTypeObject) {
        viewModelScope.launch {
            val now = Calendar.getInstance()
            val delayMillis = (cto.adjustedStartCal().timeInMillis - now.timeInMillis) - TimeUnit.MINUTES.toMillis(60L)
            delay(delayMillis)
            if (isActive) {
                _classInformation.postValue(_classInformation.value)
            }
        }
    }

    /**
     * The window opens 60 minutes before the adjusted start and closes at the adjusted end. For an
     * 18:00 to 19:00 class, 17:30 gives true, while 16:59 and 19:05 give false.
     */
    private fun isInLivestreamWindow(cto: ClassTypeObject): Boolean {
        val now = Calendar.getInstance()
        if (cto.adjustedEndCal().after(now)) {
            val windowStart = cto.adjustedStartCal().cloneCast()
            // Works on a clone so the class's own start time is left unchanged. Calendar is
            // lenient by default, so setting minute 15 minus 60 (that is, -45) on a 10:15 start
            // rolls back to 09:15.
            windowStart.set(Calendar.MINUTE, windowStart.get(Calendar.MINUTE) - 60)
            return now.after(windowStart)
        }
        return false
    }

    private fun shouldShowLiveStream(cto: ClassTypeObject): Boolean {
        // Only booked, not yet finished livestream classes qualify. Family accounts also need the
        // screen to have been opened from the profile, a signed-in visit, or the flex option.
        return cto.isBooked
                && cto.isMBLivestream()
                && !cto.hasClassPassed()
                && (!isFamilyAccountType()
                || (isFamilyAccountType() && (isNavigatedFromProfile || cto.isSignedIn || cto.isFlexOptionEnabled)))
    }

    /**
     * Recomputed on every classInformation post. When the livestream qualifies but its window is
     * not yet open, a timer is started that re-posts later so that enabled can turn true.
     */
    val liveStreamViewstate = _classInformation.map { cto ->
        cto?.let {
            if (shouldShowLiveStream(it)) {
                if (!isInLivestreamWindow(it))
                    startTimerForLivestreamSwitch(it)
                return@map LiveStreamViewState(
                        isInLivestreamWindow(it)
                        , it.isBooked
                )
            }
        }
        // Reached for a null class or a class that does not qualify, and hides the livestream
        // section.
        return@map LiveStreamViewState(showLiveStreamState = false)
    }


    /**
     * Posts the first visit's meeting link when the window is open and the link is not blank. In
     * every other case it posts null.
     */
    fun joinLiveStreamSelected(classTypeObject: ClassTypeObject) {
        val url: String? =
                if (isInLivestreamWindow(classTypeObject)) {
                    classTypeObject.visits
                            ?.firstOrNull()?.livestreamMeetingLink?.takeIf { it.isNotBlank() }
                } else null
        _liveStreamUrl.postValue(url)
    }

}
