/*
 * Shows one class or event with booking, cancelling, joining a livestream, and reviews, backed by
 * ClassTypeDetailsViewModel. load picks one source: a class object held in StaticInstance, the
 * site and instance ids, the master location and instance ids, or, for a bare visit id, the user's
 * schedule fetched again. Results arrive through LiveData observers registered before load runs.
 * showClass and showLocation store the current class and location that the listeners, booking and
 * cancelling read. The "type" extra, or receiving an Enrollment, switches the refresh call and the
 * origin views to event variants.
 */
package com.galrelor.connect.activities.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity
import com.galrelor.connect.classes.ClassTypeDetailsViewModel
import com.galrelor.connect.classes.ClassTypeDetailsViewModel.ClassDetailsEvents
import com.galrelor.connect.common.components.AverageRatingView
import com.galrelor.connect.common.components.ClassDetailViewModel
import com.galrelor.connect.common.components.RatingCard
import com.galrelor.connect.common.components.TextCardViewModel
import com.galrelor.connect.common.utilities.fetchSummaryAttributesByType
import com.galrelor.connect.common.viewmodeladapters.BusinessDetailCardViewModelAdapter
import com.galrelor.connect.common.viewmodeladapters.TimeDatePriceViewModelAdapter
import com.galrelor.connect.databinding.ActivityClassTypeDetailsBinding
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.getAverageRatingModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.widgets.v3.ApiClient
import com.galrelor.data.StaticInstance
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.views.dialog.nonceredirect.NonceRedirectDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * One class or event: the object handed over in StaticInstance.selectedClassTypeObject (where the
 * instance id extra alone names a visit, only that visit's; else the widget's visit of that id, else
 * the user's upcoming visit of that id as the widget fetches them), or
 * the class named by the site id and instance id extras (a link gives the master location id
 * instead). A booking or cancellation made here is returned as RESULT_OK.
 */
@AndroidEntryPoint
class ClassTypeDetailsActivity : Hilt_ClassTypeDetailsActivity() {

    /** Passed as its ordinal in the "type" extra. */
    enum class Type { CLASS, ENROLLMENT }

    /**
     * Set in onCreate; initObservers and initListeners depend on it.
     */
    private lateinit var binding: ActivityClassTypeDetailsBinding
    private lateinit var viewModel: ClassTypeDetailsViewModel
    /**
     * Picks the event or class variant of refresh calls and origin views.
     */
    private var type = Type.CLASS
    /**
     * Both stay null until showClass or showLocation runs; listeners check them, so early taps do
     * nothing.
     */
    private var classTypeObject: ClassTypeObject? = null
    private var location: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassTypeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this)[ClassTypeDetailsViewModel::class.java]
        // Missing origin extras become empty strings rather than null.
        viewModel.originView = intent.getStringExtra(KEY_BUNDLE_ORIGIN_VIEW) ?: ""
        viewModel.originComponent = getOriginComponent() ?: ""
        viewModel.isNavigatedFromProfile = intent.getBooleanExtra("KEY_BUNDLE_FROM_SCHEDULE", false)
        intent.getStringExtra("KEY_USER_ID")?.let { viewModel.selectedUserId = it }
        // An out-of-range ordinal falls back to CLASS. For example, "type" = 1 gives ENROLLMENT,
        // while 5 gives CLASS.
        type = Type.values().getOrElse(intent.getIntExtra("type", Type.CLASS.ordinal)) { Type.CLASS }

        // Observers are registered before load starts any request.
        initObservers()
        initListeners()
        load()
    }

    private fun getOriginComponent(): String? =
        when (val component = intent.extras?.get(KEY_BUNDLE_ORIGIN_COMPONENT)) {
            is OriginComponent -> component.componentName
            else -> component as? String
        }

    private fun load() {
        binding.classTypeDetailsFullPageLoader.show()
        // A missing instance id is 0, which no branch of load treats as a class.
        val classInstanceId = intent.getLongExtra(KEY_BUNDLE_CLASS_INSTANCE_ID, 0L)
        // Read through extras.get so that only an Int counts; any other stored type gives 0.
        val siteId = intent.extras?.get(KEY_SITE_ID) as? Int ?: 0
        val masterLocationId = intent.getIntExtra("location_master_id", 0)
        // an id alone names a booked visit (a schedule or widget row); each widget row drawn hands its class over,
        // so the class handed over is taken only as that visit's, else the widget's visit of that id
        val visitId = if (siteId == 0 && masterLocationId == 0) classInstanceId else 0L
        // the class of that visit among the user's visits (as the widget has them)
        fun classOfVisit(visits: List<BaseVisit>?) = visits?.filterIsInstance<ClassTypeVisit>()?.firstOrNull { visitId != 0L && it.siteVisitId == visitId }
            ?.let { DomainObjectUtils.convertVisitToClassTypeObject(it) }
        // With only instance id 9876 in the extras, visitId is 9876, and the held object is kept
        // only if its first visit's siteVisitId is 9876; otherwise the widget's visit with that id
        // is converted. With a site id present, visitId is 0 and any held object is kept.
        val selected = StaticInstance.selectedClassTypeObject?.takeIf { visitId == 0L || it.visits?.firstOrNull()?.siteVisitId == visitId }
            ?: classOfVisit(StaticInstance.widgetVisits)
        // The order is memory first, then site plus instance, then master location plus instance,
        // then a schedule fetch. For example, site id 12 with instance 0 and nothing held makes
        // visitId 0 and falls through to failure.
        when {
            selected != null -> showSelected(selected)
            siteId != 0 && classInstanceId != 0L -> viewModel.runInitializeFromClass(siteId, classInstanceId)
            masterLocationId != 0 && classInstanceId != 0L ->
                viewModel.runInitializeFromLocation(masterLocationId, classInstanceId)
            // nothing in memory holds the visit (the app's process ended): the user's visits are fetched as the widget fetched them
            visitId != 0L -> lifecycleScope.launch {
                // Launched in lifecycleScope, so it is cancelled when the activity is destroyed;
                // no matching visit ends the screen.
                classOfVisit(ApiClient.fetchScheduleData())?.let { showSelected(it) } ?: onLoadFailed()
            }
            else -> onLoadFailed()
        }
    }

    /**
     * The held copy draws at once; the location and class are then fetched again from the server.
     * A class with no location is shown but never refreshed and gets no reviews.
     */
    private fun showSelected(selected: ClassTypeObject) {
        // A held Enrollment overrides the "type" extra, so refresh and origins use the event
        // variants.
        if (selected is Enrollment) type = Type.ENROLLMENT
        showClass(selected)
        selected.location?.let { classLocation ->
            showLocation(classLocation)
            viewModel.fetchLocation(classLocation.id)
            viewModel.updateRequiredFields(classLocation.siteId)
            refresh(selected, classLocation)
            // a schedule row's class may name no class description: its reviews wait for the refreshed class
            if (selected.classDescriptionId != 0) fetchReviews(selected, classLocation)
        }
    }

    /**
     * Events refresh by site, site location and id; classes refresh by id and location.
     */
    private fun refresh(cto: ClassTypeObject, classLocation: Location) {
        if (type == Type.ENROLLMENT) {
            viewModel.refreshEventInformation(classLocation.siteId, classLocation.siteLocationId, cto.id.toLong())
        } else {
            viewModel.refreshClassInformation(cto.id.toLong(), classLocation)
        }
    }

    private fun initObservers() {
        // A null result ends the screen; otherwise the class's location is shown and its reviews
        // are fetched.
        viewModel.initializeFromClass.observe(this) { data ->
            if (data == null) {
                onLoadFailed()
                return@observe
            }
            data.location?.let {
                showLocation(it)
                fetchReviews(data.classTypeObject, it)
            }
        }
        // Two steps: the location is resolved first, then the class is loaded by that location's
        // site id.
        viewModel.initializeFromLocation.observe(this) { data ->
            if (data == null) {
                onLoadFailed()
                return@observe
            }
            showLocation(data.location)
            viewModel.runInitializeFromClass(data.location.siteId, data.classInstanceId)
        }
        viewModel.location.observe(this) { it?.let { showLocation(it) } }
        viewModel.classInformation.observe(this) { cto ->
            if (cto == null) {
                // A null class ends the screen only when nothing has been shown yet, so a failed
                // refresh keeps the held copy.
                if (classTypeObject == null) onLoadFailed()
                return@observe
            }
            // Compared before showClass replaces classTypeObject: reviews that showSelected
            // deferred are fetched once the refreshed class has a description id.
            if (classTypeObject?.classDescriptionId == 0 && cto.classDescriptionId != 0) location?.let { fetchReviews(cto, it) }
            showClass(cto)
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.ClassDetailsShown)
        }
        viewModel.liveStreamViewstate.observe(this) { state ->
            binding.bottomButtonContainer.joinLivestreamButton.visibility =
                if (state.showLiveStreamState) View.VISIBLE else View.GONE
            binding.bottomButtonContainer.joinLivestreamButton.isEnabled = state.enabled
        }
        viewModel.livestreamUrl.observe(this) { url ->
            if (url.isNullOrBlank()) return@observe
            // the meeting opens with a nonce from the content API, as from the schedule
            NonceRedirectDialog.newInstance(url).show(supportFragmentManager, null)
        }
        viewModel.reviewSummaryData.observe(this) { summary ->
            summary?.reviewSummaryAttributes?.fetchSummaryAttributesByType("range_stars")?.firstOrNull()?.let {
                binding.averageRatingsContainer.addView(AverageRatingView(this).apply { setAverageRatingData(getAverageRatingModel(it), true) })
            }
        }
        viewModel.reviewsList.observe(this) { reviews ->
            binding.ratingCardTitle.visibility = if (reviews.isEmpty()) View.GONE else View.VISIBLE
            reviews.forEach { review -> binding.ratingsContainer.addView(RatingCard(this).apply { viewModel = review }) }
        }
        // Roster and waitlist cancellations share one handler.
        viewModel.rosterCanceled.observe(this) { onCancelled(it) }
        viewModel.waitlistCanceled.observe(this) { onCancelled(it) }
    }

    private fun fetchReviews(cto: ClassTypeObject, classLocation: Location) {
        // Fetches the summary and the first page (offset 0) of at most NUM_REVIEWS_TO_RETURN = 3
        // reviews, both keyed by the class description id.
        viewModel.fetchEnhanceReviewSummary(cto.classDescriptionId, classLocation)
        viewModel.fetchEnhanceReviewsByCourse(NUM_REVIEWS_TO_RETURN, 0, cto.classDescriptionId, classLocation)
    }

    private fun initListeners() {
        val bottom = binding.bottomButtonContainer
        bottom.classEventTypeBookButton.setOnClickListener {
            // The event is sent even before a class loads; booking waits for one.
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.NextSelected)
            classTypeObject?.let { bookClass(it) }
        }
        bottom.classEventTypeCancelButton.setOnClickListener { cancelClass() }
        bottom.joinLivestreamButton.setOnClickListener {
            classTypeObject?.let { viewModel.joinLiveStreamSelected(it) }
        }
        binding.businessDetailCard.setOnClickListener {
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.BusinessDetailsSelected)
            location?.let {
                startActivity(BusinessDetailsActivity.newIntent(this, it.toLocationReference(),
                    if (type == Type.ENROLLMENT) OriginView.EVENT_DETAILS else OriginView.CLASS_DETAILS, null))
            }
        }
        binding.classTypeStaffView.setOnClickListener {
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.ClassDetailsStaffBioSelected)
            // A missing staff or location becomes id 0, and CLEAR_TOP is set on the staff screen's
            // intent.
            classTypeObject?.let { cto ->
                startActivity(ClassStaffDetailsActivity.newIntent(this, cto.staff?.id?.toLong() ?: 0L, location?.id ?: 0,
                    OriginView.CLASS_DETAILS, OriginComponent.STAFF_CARD).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }
        binding.classTypeDetailsMapView.setMapPassThroughClickListener {
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.MapSelected)
        }
        binding.classTypeDetailsMapView.setAddressPassThroughClickListener {
            viewModel.sendClassDetailsEvent(ClassDetailsEvents.AddressSelected)
        }
    }

    private fun showClass(cto: ClassTypeObject) {
        // Stored first so that the listeners, booking and cancelling act on the class shown.
        classTypeObject = cto
        binding.classTypeDetailsFullPageLoader.hide()
        setActionBarTitle(cto.name)
        binding.classDetailCard.setViewModel(ClassDetailViewModel(
            cto.name ?: "",
            cto.location?.studioName ?: cto.location?.name,
            null,
            cto.room?.name,
            cto.category,
            isVirtual = cto.isVirtual,
            isFlexClass = cto.isFlexOptionEnabled
        ).apply { neighborhood = cto.location?.neighborhood })
        // a dynamic price (the class's pricing token) other than the drop-in price shows with the drop-in price as the old one
        val dynamicPrice = cto.dspoPrice?.takeIf { cto.dropInPrice == null || it.compareTo(cto.dropInPrice) != 0 }
        // The price shows the dynamic price with drop-in as the old one. For example, dynamic 15
        // with drop-in 20 shows 15 and 20; dynamic 20 with drop-in 20 leaves dynamicPrice null and
        // shows 20 alone; no dynamic price shows the drop-in price alone.
        binding.classDetailCard.setPriceViewModel(TimeDatePriceViewModelAdapter.adapt(cto, dynamicPrice ?: cto.dropInPrice, cto.dropInPrice.takeIf { dynamicPrice != null }))
        binding.classTypeStaffView.setStaffData(cto.staff, cto.assistants, false, null)
        setTextCard(binding.classDescriptionCard, R.string.business_details_description_text, cto.description)
        setTextCard(binding.classPrerequisitesCard, R.string.prerequisites_not_met_message, cto.prerequisiteNotes)
        setTextCard(binding.classCancellationCard, R.string.cancellation_policy_header, cto.cancellationPolicy)
        updateBottomContainer(cto)
    }

    private fun setTextCard(card: com.galrelor.connect.common.components.TextCard, headerRes: Int, text: String?) {
        // Blank text hides the card; other text is unescaped and stripped of HTML.
        if (text.isNullOrBlank()) {
            card.visibility = View.GONE
        } else {
            card.visibility = View.VISIBLE
            card.setViewModel(TextCardViewModel(getString(headerRes), Utils.unescapeAndStripHtml(text)))
        }
    }

    private fun showLocation(newLocation: Location) {
        location = newLocation
        binding.classTypeDetailsMapView.setLocation(newLocation)
        binding.businessDetailCard.setViewModel(BusinessDetailCardViewModelAdapter.adapt(newLocation))
    }

    private fun updateBottomContainer(cto: ClassTypeObject) {
        val bottom = binding.bottomButtonContainer
        bottom.classTypeDetailsLoading.visibility = View.GONE
        // A past class or blocked bookability rules out booking even when it is bookable or
        // waitlistable. For example, a past booked class shows neither button, and the status
        // message appears.
        val canBook = !cto.hasClassPassed() && !cto.bookabilityIsBlocked() && (cto.isBookable || cto.isWaitlistable)
        val canCancel = !cto.hasClassPassed() && (cto.isBooked || cto.onTheWaitlist())
        bottom.classEventTypeBookButton.visibility = if (canBook) View.VISIBLE else View.GONE
        // The label reads book for bookable classes and waitlist otherwise.
        bottom.classEventTypeBookButton.setText(if (cto.isBookable) R.string.book else R.string.book_waitlist_text)
        bottom.classEventTypeCancelButton.visibility = if (canCancel) View.VISIBLE else View.GONE
        bottom.classTypeStatusMessage.visibility = if (canBook || canCancel) View.GONE else View.VISIBLE
        bottom.classTypeStatusMessage.text = cto.status?.bookabilityStatus
    }

    private fun bookClass(cto: ClassTypeObject) {
        val originView = if (type == Type.ENROLLMENT) OriginView.EVENT_DETAILS else OriginView.CLASS_DETAILS
        val dialog = QuickBookDialog.newInstance(cto, null, originView, OriginComponent.BOOK_BUTTON)
        // On success, the screen stays open: the calendar syncs, shared data refreshes, RESULT_OK
        // is set, and the class is refreshed so the bottom buttons match the booking.
        dialog.setSuccessCallback { response ->
            val booked = response?.classTypeObject
            DialogUtils.showSuccessfulClassBookingDialog(this, booked, response?.cart, response?.paymentMethod,
                response?.pricingReference, booked?.location, response?.showAttributionSurvey == true,
                response?.orderId ?: 0L, response?.paymentType, response?.qbViewState)
            booked?.let { viewModel.checkAndSyncCalendar(this, it) }
            StaticInstance.refreshDataAfterBooking()
            setResult(RESULT_OK)
            location?.let { refresh(cto, it) }
        }
        dialog.show(supportFragmentManager, QuickBookDialog.TAG)
    }

    private fun cancelClass() {
        val cto = classTypeObject ?: return
        // The screen's location falls back to the class's own; if both are missing, nothing
        // happens.
        val classLocation = location ?: cto.location ?: return
        binding.bottomButtonContainer.classTypeDetailsLoading.visibility = View.VISIBLE
        if (cto.onTheWaitlist()) {
            viewModel.cancelFromWaitlist(cto.waitlistID, classLocation)
        } else {
            val visit = DomainObjectUtils.convertToClassTypeVisit(cto)
            // The roster cancel uses the first visit's siteVisitId, else the converted visit's.
            val siteVisitId = cto.visits?.firstOrNull()?.siteVisitId ?: visit.siteVisitId
            viewModel.cancelFromRoster(siteVisitId, classLocation, visit)
        }
    }

    private fun onCancelled(success: Boolean) {
        binding.bottomButtonContainer.classTypeDetailsLoading.visibility = View.GONE
        // Success closes the screen with RESULT_OK after refreshing shared data; failure toasts
        // and keeps the screen open.
        if (success) {
            StaticInstance.refreshDataAfterBooking()
            setResult(RESULT_OK)
            finish()
        } else {
            ToastUtils.showServerErrorToast(TAG)
        }
    }

    private fun onLoadFailed() {
        // Every load failure ends here: the loader is hidden, a toast is shown, and the screen
        // closes.
        MBLog.w(TAG, "No class for the given extras")
        binding.classTypeDetailsFullPageLoader.hide()
        ToastUtils.show(getString(R.string.class_details_error_message))
        finish()
    }

    companion object {
        private const val TAG = "ClassTypeDetailsActivity"
        private const val NUM_REVIEWS_TO_RETURN = 3
        const val KEY_SITE_ID = "KEY_SITE_ID"
        const val KEY_BUNDLE_CLASS_INSTANCE_ID = "KEY_BUNDLE_CLASS_INSTANCE_ID"
        const val KEY_BUNDLE_ORIGIN_VIEW = "key_bundle_origin_view"
        const val KEY_BUNDLE_ORIGIN_COMPONENT = "key_bundle_origin_component"
    }
}
