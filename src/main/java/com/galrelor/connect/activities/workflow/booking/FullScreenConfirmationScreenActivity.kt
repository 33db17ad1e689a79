/*
 * Shows a full-screen confirmation after a booking or purchase, built from Intent extras that the
 * companion factories write, mostly as JSON strings. onCreate decodes those extras and passes them
 * to FullScreenConfirmationScreenViewModel.init. It then picks a branch on the view model's
 * confirmationFlow, builds a FullScreenConfirmationScreenState with click lambdas, and passes it
 * to setScreenData. The Compose tree renders whatever fullConfirmationScreenWithAd the view model
 * exposes, choosing an upcoming, ad-vendor or legacy layout. The view model's showLoadingIndicator
 * is shared state: it draws a skeleton over the screen, blocks back navigation, and is switched by
 * the legacy ad callback and the call-to-cancel path. The top-level functions at the end hold the
 * pure decisions that onCreate and getUITitle rely on.
 */
package com.galrelor.connect.activities.workflow.booking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.list.services.EventListActivity
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.activities.pas.PickASpotActivity
import com.galrelor.connect.activities.workflow.booking.model.AdUiState
import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.connect.activities.workflow.booking.viewmodels.CancellationDialogType
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel
import com.galrelor.connect.ads.DisplayAdInCompose
import com.galrelor.connect.ads.AdDisplayConfigurationFactory
import com.galrelor.connect.analytics.rokt.ConfirmationScreenTracker
import com.galrelor.connect.analytics.rokt.ConfirmationScreenTracker.ConfirmationScreenCTA
import com.galrelor.connect.analytics.rokt.TransactionType
import com.galrelor.connect.analytics.upcoming.UpcomingScheduleDetailsEventTracker
import com.galrelor.connect.appointments.AppointmentServiceListActivity
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.giftcards.GiftCardPickerActivity
import com.galrelor.connect.quickbook.QuickBookContract
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow
import com.galrelor.data.StaticInstance
import com.galrelor.domain.AppointmentType
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.AppointmentVisitState
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.LocationSmall
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.ui.component.SkeletonLoader
import com.galrelor.ui.screen.appointment.components.FullScreenConfirmationModal
import com.galrelor.ui.screen.appointment.components.FullScreenConfirmationModalV2
import com.galrelor.ui.screen.appointment.components.FullScreenConfirmationModalWithAds
import com.galrelor.ui.screen.appointment.components.UpcomingToFullScreenConfirmationModalWithAds
import com.galrelor.ui.screen.appointment.model.ConfirmationScreenServiceInfoData
import com.galrelor.ui.screen.appointment.model.FullConfirmationScreenWithAd
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.appointment.model.toUpcomingState
import com.galrelor.views.DisplayMode
import com.galrelor.views.dialog.MaterialOptionDialog
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.rokt.InteractionType
import com.galrelor.connect.analytics.rokt.RoktConfirmationFlow
import com.galrelor.connect.analytics.rokt.RoktEventTracker
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.Utils

/**
 * Hilt injects the two lateinit fields during super.onCreate, so they can be used anywhere after
 * that call, including in the click lambdas built in onCreate.
 */
@AndroidEntryPoint
class FullScreenConfirmationScreenActivity : Hilt_FullScreenConfirmationScreenActivity() {

    /**
     * Passed into the view model's calendar calls from the add-to-calendar lambdas, and again when
     * a calendar permission result arrives.
     */
    @Inject
    lateinit var addEventToUserCalendarWorkflow: AddEventToUserCalendarWorkflow

    /**
     * Read only by ExecuteAdOnVendor, which hands it to DisplayAdInCompose.
     */
    @Inject
    lateinit var adDisplayConfigurationFactory: AdDisplayConfigurationFactory

    /**
     * Scoped to this activity through viewModels, so the same instance survives a configuration
     * change; onCreate still runs init and setScreenData again on every creation.
     */
    internal val viewModel by viewModels<FullScreenConfirmationScreenViewModel>()

    /**
     * Comes from the KEY_BUNDLE_IS_UPCOMING extra, which none of the companion factories put, so
     * it stays false unless the caller adds that extra itself. It decides the layout, the waitlist
     * title, the service-info formatter and several tracking calls.
     */
    private var launchedFromUpcoming: Boolean = false
    /**
     * Both origin values must be non-blank, and launchedFromUpcoming true, before the viewed event
     * is tracked; upcomingOriginView also selects the business-schedule formatter.
     */
    private var upcomingOriginView: String? = null
    private var upcomingOriginComponent: String? = null

    /**
     * Every factory starts from newIntent, which writes the location, flow, survey flag and order
     * id; onCreate must read back the same key strings written here.
     */
    companion object {
        /**
         * Serializes the whole screen state as JSON. cartJson and paymentMethodJson are already
         * JSON and are stored unchanged, while paymentType is stored by its enum name and parsed
         * back with valueOf in onCreate.
         */
        @JvmStatic
        fun newAppointmentIntent(
            context: Context,
            data: FullScreenConfirmationScreenState,
            location: Location?,
            cartJson: String? = null,
            paymentMethodJson: String? = null,
            appointmentId: String?,
            appointmentType: String?,
            confirmationFlow: ConfirmationFlow,
            showAttributionSurvey: Boolean = false,
            orderId: Long = 0L,
            paymentType: Constants.CashlessPaymentType?
        ): Intent {
            return newIntent(context, location, confirmationFlow, showAttributionSurvey, orderId).apply {
                // onCreate decodes this extra only in the three appointment flows. It keeps just
                // iconResourceId, title, text, serviceInfoData and primaryButtonText, then
                // attaches its own click handlers, so any other field set by the caller is
                // dropped.
                putExtra("KEY_BUNDLE_FULL_SCREEN_CONFIRMATION_SCREEN_DATA", SafeGson.toJson(data))
                putExtra("KEY_BUNDLE_APPOINTMENT_ID", appointmentId)
                putExtra("KEY_BUNDLE_APPOINTMENT_TYPE", appointmentType)
                putExtra("KEY_BUNDLE_PAYMENT_METHOD", paymentMethodJson)
                putExtra("KEY_BUNDLE_CART", cartJson)
                putExtra("KEY_BUNDLE_PAYMENT_TYPE", paymentType?.name)
            }
        }

        /**
         * Picks the ConfirmationFlow from the class object itself rather than taking it from the
         * caller, then stores the object and its payment data as JSON extras.
         */
        @JvmStatic
        fun newCTOIntent(
            context: Context,
            classTypeObject: ClassTypeObject?,
            cart: Cart?,
            paymentMethod: PaymentMethod?,
            pricingReference: PricingReference?,
            location: Location?,
            showAttributionSurvey: Boolean = false,
            orderId: Long = 0L,
            viewState: QuickBookContract.ViewState?,
            paymentType: Constants.CashlessPaymentType?
        ): Intent {
            // True only when the first visit's programType equals "enrollment", ignoring case. For
            // example, visits null or empty makes takeIf return null and the comparison with true
            // yields false, so the flow is a class booking; a first visit of "Enrollment" yields
            // true.
            val eventBooking = classTypeObject?.takeIf { it.visits?.isNotEmpty() == true }
                ?.let { it.visits[0].programType.lowercase() == "ENROLLMENT".lowercase() } == true
            // A null classTypeObject counts as not waitlisted, because the comparison with true
            // turns the null into false.
            val onTheWaitlist = classTypeObject?.onTheWaitlist() == true
            // An Enrollment is serialized as its own type and anything else as FavoriteClass, but
            // onCreate decodes this extra as FavoriteClass in both cases.
            val ctoString = if (classTypeObject is Enrollment) {
                SafeGson.toJson(classTypeObject)
            } else {
                SafeGson.toJson(classTypeObject as FavoriteClass)
            }

            // Two flags give four flows; for example, an enrollment that is on the waitlist maps
            // to WAITLISTED_EVENT_BOOKING, and a plain class that is not waitlisted maps to
            // CLASS_BOOKING.
            val flow = if (eventBooking) {
                if (onTheWaitlist) {
                    ConfirmationFlow.WAITLISTED_EVENT_BOOKING
                } else {
                    ConfirmationFlow.EVENT_BOOKING
                }
            } else {
                if (onTheWaitlist) {
                    ConfirmationFlow.WAITLISTED_CLASS_BOOKING
                } else {
                    ConfirmationFlow.CLASS_BOOKING
                }
            }

            return newIntent(context, location, flow, showAttributionSurvey, orderId).apply {
                putExtra("KEY_BUNDLE_CLASS_TYPE_OBJECT", ctoString)
                // onCreate reads this flag and writes it back onto the decoded object, so it
                // overrides whatever isPASClass value the JSON carries.
                putExtra("KEY_BUNDLE_IS_PAS_CLASS", classTypeObject.isPASClass)
                putExtra("KEY_BUNDLE_PAYMENT_METHOD", SafeGson.toJson(paymentMethod))
                putExtra("KEY_BUNDLE_CART", SafeGson.toJson(cart))
                putExtra("KEY_BUNDLE_PRICING_REFERENCE", SafeGson.toJson(pricingReference))
                // onCreate decodes this into viewModel.qbViewState before init runs.
                putExtra("KEY_BUNDLE_QB_VIEW_STATE", SafeGson.toJson(viewState))
                putExtra("KEY_BUNDLE_PAYMENT_TYPE", paymentType?.name)
            }
        }

        /**
         * Maps the integer mode to a flow, and passes every optional object through as JSON even
         * when it is null.
         */
        @JvmStatic
        fun newPurchaseIntent(
            context: Context,
            mode: Int,
            catalogItem: CatalogItem? = null,
            catalogPackage: CatalogPackage? = null,
            location: Location?,
            pricingReference: PricingReference? = null,
            paymentMethod: PaymentMethod? = null,
            cart: Cart? = null,
            showAttributionSurvey: Boolean = false,
            orderId: Long = 0L,
            deal: Deal? = null,
            paymentType: Constants.CashlessPaymentType?
        ): Intent {
            // Only three modes are recognised. For example, mode 5 gives DEALS_PURCHASE, while
            // mode 4 falls to UNKNOWN and later leaves the secondary button with no destination.
            val flow = when (mode) {
                3 -> ConfirmationFlow.PASS_PURCHASE
                5 -> ConfirmationFlow.DEALS_PURCHASE
                8 -> ConfirmationFlow.PACKAGE_PURCHASE
                else -> ConfirmationFlow.UNKNOWN
            }
            return newIntent(context, location, flow, showAttributionSurvey, orderId).apply {
                // These raw JSON strings reach initPurchaseFlow and init undecoded; onCreate
                // itself never parses them.
                putExtra("KEY_BUNDLE_CATALOG_ITEM", SafeGson.toJson(catalogItem))
                putExtra("KEY_BUNDLE_CATALOG_PACKAGE", SafeGson.toJson(catalogPackage))
                putExtra("KEY_BUNDLE_PRICING_REFERENCE", SafeGson.toJson(pricingReference))
                putExtra("KEY_BUNDLE_PAYMENT_METHOD", SafeGson.toJson(paymentMethod))
                putExtra("KEY_BUNDLE_CART", SafeGson.toJson(cart))
                putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(deal))
                putExtra("KEY_BUNDLE_PAYMENT_TYPE", paymentType?.name)
            }
        }

        /**
         * Writes the extras every flow shares. The flow travels as its flow string and is turned
         * back into a ConfirmationFlow inside viewModel.init, and the order id defaults to 0 both
         * here and when onCreate reads it for the attribution survey.
         */
        @JvmStatic
        private fun newIntent(
            context: Context,
            location: Location?,
            confirmationFlow: ConfirmationFlow,
            showAttributionSurvey: Boolean = false,
            orderId: Long = 0L
        ): Intent {
            return Intent(context, FullScreenConfirmationScreenActivity::class.java).apply {
                // A location that decodes to null makes onCreate call finish and skip init and the
                // calendar observers.
                putExtra("KEY_BUNDLE_LOCATION", SafeGson.toJson(location))
                putExtra("key_bundle_confirmation_flow", confirmationFlow.flow)
                putExtra("key_bundle_show_attribution_survey", showAttributionSurvey)
                putExtra("key_bundle_order_id", orderId)
            }
        }

        /**
         * The date is stored as a Serializable Calendar rather than JSON, and onCreate reads it
         * with getSerializableExtra; no payment type or method is written for this flow.
         */
        fun newGiftCardIntent(
            context: Context,
            location: Location,
            emailAddress: String,
            date: Calendar,
            cart: Cart?,
            showAttributionSurvey: Boolean = false,
            orderId: Long = 0L
        ): Intent {
            return newIntent(context, location, ConfirmationFlow.GIFT_CARD_PURCHASE, showAttributionSurvey, orderId).apply {
                putExtra("BUNDLE_EMAIL_ADDRESS", emailAddress)
                putExtra("KEY_BUNDLE_CALENDAR_DATE", date)
                putExtra("KEY_BUNDLE_CART", SafeGson.toJson(cart))
            }
        }
    }

    /**
     * Order matters here: back handling is registered first, init runs before the when that reads
     * viewModel.confirmationFlow, setScreenData comes before setContent, and the attribution
     * dialog is shown only after the content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleBackPress()

        val location = SafeGson.fromJson(
            intent.getStringExtra("KEY_BUNDLE_LOCATION"),
            Location::class.java
        )
        val appointmentId = intent.getStringExtra("KEY_BUNDLE_APPOINTMENT_ID")
        // Decoded before init and kept on the view model; the visit-based share listener later
        // falls back to its name when no visit has loaded.
        viewModel.appointmentType = SafeGson.fromJson(
            intent.getStringExtra("KEY_BUNDLE_APPOINTMENT_TYPE"),
            AppointmentType::class.java
        )
        // The apply block runs only when decoding returns an object, so a missing extra leaves
        // classTypeObject null without reading the PAS flag.
        val classTypeObject = SafeGson.fromJson(
            intent.getStringExtra("KEY_BUNDLE_CLASS_TYPE_OBJECT"),
            FavoriteClass::class.java
        )?.apply {
            isPASClass = intent.getBooleanExtra("KEY_BUNDLE_IS_PAS_CLASS", false)
        }
        val showAttributionSurvey = intent.getBooleanExtra("key_bundle_show_attribution_survey", false)
        launchedFromUpcoming = intent.getBooleanExtra("KEY_BUNDLE_IS_UPCOMING", false)
        upcomingOriginView = intent.getStringExtra("key_bundle_origin_view")
        upcomingOriginComponent = intent.getStringExtra("key_bundle_origin_component")
        // Set before init so that init and later steps can read the quick-book state from the view
        // model.
        viewModel.qbViewState = SafeGson.fromJson(
            intent.getStringExtra("KEY_BUNDLE_QB_VIEW_STATE"),
            QuickBookContract.ViewState::class.java
        )
        // init and the calendar observers run only when the location extra decoded successfully.
        if (location != null) {
            val typeName = intent.getStringExtra("KEY_BUNDLE_PAYMENT_TYPE")
            val paymentType = typeName?.let {
                // An unknown name does not crash onCreate: for example, "FOO" makes valueOf throw
                // IllegalArgumentException, and the payment type becomes null.
                try {
                    Constants.CashlessPaymentType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }

            // Arguments go in this order: flow string, location, class object, survey flag, then
            // the cart, pricing-reference and payment-method JSON strings, and the parsed payment
            // type.
            viewModel.init(
                intent.getStringExtra("key_bundle_confirmation_flow"),
                location,
                @Suppress("ktlint:standard:max-line-length")
                classTypeObject, showAttributionSurvey, intent.getStringExtra(
                    "KEY_BUNDLE_CART"
                ), intent.getStringExtra(
                    "KEY_BUNDLE_PRICING_REFERENCE"
                ), intent.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD"), paymentType
            )
            viewModel.clearRemoteUserCache()
            // The permission-request and sync-status flows are collected only on this path, so a
            // screen without a location never reacts to them.
            observeCalendarPermissionRequests()
        } else {
            // finish only schedules the close; the rest of onCreate still runs, using whatever
            // confirmationFlow the view model already holds.
            finish()
        }

        // Assigned exactly once in each branch of the when below, so the compiler guarantees it is
        // set before setScreenData.
        val fullScreenConfirmationData: FullScreenConfirmationScreenState

        when (viewModel.confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> {
                // Rebuilds the state from the decoded copy, which leaves all click handlers unset
                // until the lines below attach them.
                fullScreenConfirmationData = SafeGson.fromJson(
                    intent.getStringExtra(
                        "KEY_BUNDLE_FULL_SCREEN_CONFIRMATION_SCREEN_DATA"
                    ),
                    FullScreenConfirmationScreenState::class.java
                ).let {
                    FullScreenConfirmationScreenState(
                        it.iconResourceId,
                        it.title,
                        text = it.text,
                        serviceInfoData = it.serviceInfoData,
                        primaryButtonText = it.primaryButtonText
                    )
                }

                // Without an appointment id, no visit is loaded and the calendar and cancel
                // handlers stay unset, although share, directions and the primary button are still
                // wired.
                appointmentId?.let {

                    viewModel.initAppointmentVisit(location, it)

                    // Read once from preferences while the screen is built, so a setting changed
                    // later is not reflected.
                    fullScreenConfirmationData.calendarSyncingEnabled =
                        SharedPreferencesUtils.isCalendarSyncEnabled()

                    // Reads the visit state at click time, so a visit that finished loading after
                    // onCreate is still used; while the state is not an AppointmentVisitState, the
                    // click does nothing.
                    fullScreenConfirmationData.onAddToCalendarClick = {
                        ((viewModel.appointmentVisitState.value as? AppointmentVisitState)?.appointmentVisit
                            ?.let { visit -> DomainObjectUtils.convertToBaseVisit(visit) } as AppointmentTypeVisit?)
                            ?.let { currentAppointmentTypeVisit ->
                                viewModel.onAddAppointmentToCalendarClicked(
                                    this,
                                    addEventToUserCalendarWorkflow,
                                    currentAppointmentTypeVisit,
                                    showAttributionSurvey
                                )
                            }
                    }
                    fullScreenConfirmationData.onCancelBookingClick = {
                        viewModel.cancelBooking()
                    }
                }

                // This overload takes no class object, so sharing goes through the appointment
                // visit.
                setShareListenerIfApplicable(location, fullScreenConfirmationData, showAttributionSurvey)
                setDirectionsListener(location, fullScreenConfirmationData, showAttributionSurvey)

                // In this branch the flow is always one of the three appointment flows, so the
                // check passes and RESULT_OK is set before finish.
                fullScreenConfirmationData.onPrimaryButtonClick = {
                    if (shouldSetSuccessResultOnPrimaryButton(viewModel.confirmationFlow)) {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                }
            }

            // The purchase date is formatted with the pattern "EEE, MMM d, yyyy" in the device
            // locale and placed into the confirmation text together with the email address.
            ConfirmationFlow.GIFT_CARD_PURCHASE -> {
                val emailAddress = intent.getStringExtra("BUNDLE_EMAIL_ADDRESS")
                val calendar = intent.getSerializableExtra("KEY_BUNDLE_CALENDAR_DATE") as Calendar
                val dateFormat = SimpleDateFormat(
                    "EEE, MMM d, yyyy",
                    Locale.getDefault()
                )

                val formattedDate = dateFormat.format(calendar.time)

                // The flag swaps the buttons: with it on, primary is Done and secondary buys
                // another gift card, and with it off, the legacy state reverses them.
                fullScreenConfirmationData = if (DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()) {
                    fullScreenStateWithAds(
                        emailAddress,
                        formattedDate,
                        location
                    )
                } else {
                    legacyScreenStateWithAds(
                        emailAddress,
                        formattedDate,
                        location
                    )
                }
            }

            else -> {
                // Covers class and event bookings, pass, deal and package purchases, and UNKNOWN.
                // The catalog, package and deal extras reach the view model as raw JSON strings.
                val catalogItem = intent.getStringExtra("KEY_BUNDLE_CATALOG_ITEM")
                val catalogPackage = intent.getStringExtra("KEY_BUNDLE_CATALOG_PACKAGE")
                val deal = intent.getStringExtra("KEY_BUNDLE_DEAL")

                viewModel.initPurchaseFlow(
                    catalogItem,
                    catalogPackage,
                    deal,
                    classTypeObject
                )
                val iconId = viewModel.iconResourceId
                val title = getUITitle()
                // A resource id of -1 or null means the field is absent. For example,
                // additionalTitleResourceId -1 fails takeIf and gives a null additional title,
                // while a real id is resolved with getString.
                val additionalTitle = viewModel.additionalTitleResourceId
                    ?.takeIf { it != -1 }
                    ?.let { getString(it) }
                val text = viewModel.textResourceId
                    ?.takeIf { it != -1 }
                    ?.let { getString(it) }
                val serviceInfo = setPurchaseServiceInfoData()
                // Unlike the optional texts, the primary button id is passed to getString without
                // a -1 check, so it must always hold a real resource.
                val primaryButtonText = getString(viewModel.primaryButtonResourceId)
                val secondaryButtonText = viewModel.secondaryButtonResourceId
                    ?.takeIf { it != -1 }
                    ?.let { getString(it) }

                // Both lambdas set RESULT_OK first and then check the development flag at click
                // time, not at creation time, to pick the new or legacy handler.
                fullScreenConfirmationData = FullScreenConfirmationScreenState(
                    iconId,
                    title,
                    additionalTitle = additionalTitle,
                    text = text,
                    serviceInfoData = serviceInfo,
                    primaryButtonText = primaryButtonText,
                    secondaryButtonText = secondaryButtonText,
                    onPrimaryButtonClick = {
                        setResult(Activity.RESULT_OK)
                        if (DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()) {
                            onPrimaryButtonClick(classTypeObject, showAttributionSurvey)
                        } else {
                            onLegacyPrimaryButtonClick(classTypeObject, showAttributionSurvey)
                        }
                    },
                    onSecondaryButtonClick = {
                        setResult(Activity.RESULT_OK)
                        if (DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()) {
                            onSecondaryButtonClick(showAttributionSurvey)
                        } else {
                            onLegacySecondaryButtonClick()
                        }
                    }
                )

                // Only bookings carry a class object, because the purchase factories never write
                // KEY_BUNDLE_CLASS_TYPE_OBJECT. So for purchases no Rokt attributes, calendar,
                // cancel, share or directions handlers are added.
                classTypeObject?.let {
                    viewModel.addClassCartItemsRoktAttributes(it)

                    fullScreenConfirmationData.onAddToCalendarClick = {
                        viewModel.onAddClassToCalendarClicked(
                            this,
                            addEventToUserCalendarWorkflow,
                            it,
                            showAttributionSurvey
                        )
                    }
                    fullScreenConfirmationData.onCancelBookingClick = {
                        viewModel.cancelBooking()
                    }
                    setShareListenerIfApplicable(location, fullScreenConfirmationData, showAttributionSurvey, it)
                    // Directions are wired here for class bookings too, but setDirectionsListener
                    // leaves the handler unset when there is no location or no navigation intent.
                    setDirectionsListener(location, fullScreenConfirmationData, showAttributionSurvey)
                }
            }
        }
        // Set before setScreenData so the view model already knows the launch origin when it
        // receives the screen state.
        viewModel.setLaunchedFromUpcoming(launchedFromUpcoming)
        viewModel.setScreenData(fullScreenConfirmationData)

        trackUpcomingScheduleDetailsViewedEvent(location)

        // The composable reads launchedFromUpcoming as a plain parameter captured now, so it must
        // already be read from the intent before this call.
        setContent {
            FullScreenConfirmationScreen(
                viewModel = viewModel,
                showAttributionSurvey = showAttributionSurvey,
                launchedFromUpcoming = launchedFromUpcoming
            )
        }

        // waitForAttributionSurvey is set before the dialog appears; the ad layouts use it to hide
        // or delay ads while the survey is pending.
        if (showAttributionSurvey) {
            viewModel.setWaitForAttributionSurvey(true)
            // The order id falls back to 0 when the extra is missing, matching the default the
            // factories write.
            val attributionSurveyDialog = viewModel.getAttributionSurveyDialog(
                intent.getLongExtra(
                    "key_bundle_order_id",
                    0L
                )
            )
            attributionSurveyDialog.show(supportFragmentManager, "AttributionSurveyDialog")
        }

        // Registered on every path, including when the location was missing and finish was called.
        observeCancellationResult()
    }

    /**
     * Each collector is suspended whenever the activity drops below STARTED and restarts when it
     * returns, so no dialog or permission request is started while the activity is in the
     * background.
     */
    private fun observeCalendarPermissionRequests() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.calendarPermissionRequests.collect(CalendarPermissionRequestCollector(this@FullScreenConfirmationScreenActivity))
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.calendarSyncStatus.collect(CalendarSyncStatusCollector)
            }
        }
    }

    /**
     * A waitlist position title from the upcoming path takes precedence; otherwise the view
     * model's title resource is used. For example, from upcoming with waitlistPosition 3 the title
     * is built from position_in_line_text with 3 and its number suffix.
     */
    private fun getUITitle(): String {
        val upcomingWaitlistTitle = resolveUpcomingWaitlistTitle(
            context = this,
            launchedFromUpcoming = launchedFromUpcoming,
            classTypeObject = viewModel.classTypeObject
        )
        return if (upcomingWaitlistTitle != null) {
            upcomingWaitlistTitle
        } else {
            getString(viewModel.titleResourceId)
        }
    }

    /**
     * Each result is handled by CancellationResultCollector while the activity is started.
     */
    private fun observeCancellationResult() {
        // Uses the activity's lifecycleScope, so collection ends when the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cancellationResult.collect(CancellationResultCollector(this@FullScreenConfirmationScreenActivity))
            }
        }
    }

    /**
     * Builds the gift-card state used when the ad-vendor flag is on: Done closes the screen, and
     * buy-another opens the gift card picker, if a location exists, before closing.
     */
    private fun fullScreenStateWithAds(
        emailAddress: String?,
        formattedDate: String,
        location: Location?
    ): FullScreenConfirmationScreenState {
        return FullScreenConfirmationScreenState(
            iconResourceId = R.drawable.purchase_confirmation_icon,
            title = getString(R.string.gift_card_confirmation_header),
            text = getString(
                R.string.gift_card_purchase_confirmation_text,
                emailAddress,
                formattedDate
            ),
            primaryButtonText = getString(R.string.done),
            secondaryButtonText = getString(R.string.buy_another_gift_card),
            onPrimaryButtonClick = {
                finish()
            },
            onSecondaryButtonClick = {
                if (location != null) {
                    startActivity(GiftCardPickerActivity.newIntent(this, location.toLocationReference()))
                }
                finish()
            },
            serviceInfoData = ConfirmationScreenServiceInfoData(
                null,
                getString(R.string.gift_card_confirmation_title)
            )
        )
    }

    /**
     * Same content as fullScreenStateWithAds, but primary buys another gift card and secondary is
     * Done.
     */
    private fun legacyScreenStateWithAds(
        emailAddress: String?,
        formattedDate: String,
        location: Location?
    ): FullScreenConfirmationScreenState {
        return FullScreenConfirmationScreenState(
            iconResourceId = R.drawable.purchase_confirmation_icon,
            title = getString(R.string.gift_card_confirmation_header),
            text = getString(
                R.string.gift_card_purchase_confirmation_text,
                emailAddress,
                formattedDate
            ),
            primaryButtonText = getString(R.string.buy_another_gift_card),
            secondaryButtonText = getString(R.string.done),
            onPrimaryButtonClick = {
                if (location != null) {
                    startActivity(GiftCardPickerActivity.newIntent(this, location.toLocationReference()))
                }
                finish()
            },
            onSecondaryButtonClick = {
                //just finish the screen
                finish()
            },
            serviceInfoData = ConfirmationScreenServiceInfoData(
                null,
                getString(R.string.gift_card_confirmation_title)
            )
        )
    }

    /**
     * Only on API 33 and above is an OnBackInvokedCallback registered, with 1000 passed as its
     * priority. It forwards to onBackPressedDispatcher only while loading is off; older devices
     * rely on the onBackPressed override below.
     */
    private fun handleBackPress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                1000
            ) {
                if (isBackButtonEnabled()) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Swallows back presses while the loading indicator is on, so the user cannot leave during
        // a cancellation or a call lookup.
        if (isBackButtonEnabled()) {
            super.onBackPressed()
        }
    }

    /**
     * Reads the current value of the shared loading StateFlow, so back is allowed exactly when
     * showLoadingIndicator is false.
     */
    private fun isBackButtonEnabled() =
        viewModel.showLoadingIndicator.value.not()

    /**
     * Draws nothing until the view model publishes a non-null fullConfirmationScreenWithAd. The
     * loading overlay is drawn on top independently of it.
     */
    @Composable
    fun FullScreenConfirmationScreen(
        viewModel: FullScreenConfirmationScreenViewModel,
        showAttributionSurvey: Boolean,
        launchedFromUpcoming: Boolean
    ) {
        val isLoading by viewModel.showLoadingIndicator.collectAsState()
        val fullConfirmationScreenWithAd by viewModel.fullConfirmationScreenWithAd.collectAsState()

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            fullConfirmationScreenWithAd?.let { screenWithAd ->
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The upcoming layout wins over the development flag, and the legacy layout is
                    // used only when neither applies.
                    when {
                        launchedFromUpcoming -> {
                            DisplayAdUIFromUpcoming(screenWithAd, showAttributionSurvey)
                        }

                        DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled() -> {
                            DisplayAdUI(screenWithAd, showAttributionSurvey)
                        }

                        else -> {
                            LegacyAdUI(screenWithAd, showAttributionSurvey)
                        }
                    }
                }
            }

            if (isLoading) {
                val interactionSource = remember { MutableInteractionSource() }
                // zIndex 1 keeps the skeleton above the modal, and the opaque white background
                // hides it. The clickable with no indication and an empty onClick takes every tap
                // so the buttons underneath cannot be pressed while loading.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(1f)
                        .background(Color.White)
                        .windowInsetsPadding(WindowInsets.safeDrawing)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {}
                        )
                ) {
                    SkeletonLoader(Modifier.fillMaxSize())
                }
            }
        }
    }

    /**
     * Ads are shown only when the view model's adUiState is present and its expVariables report
     * enabled; otherwise the modal renders with showAds false and an empty ad slot.
     */
    @Composable
    private fun DisplayAdUI(
        fullConfirmationScreenWithAd: FullConfirmationScreenWithAd,
        showAttributionSurvey: Boolean
    ) {
        val adUiState = viewModel.adUiState.collectAsState().value
        val isFeatureEnabled = adUiState?.expVariables?.enabled == true
        val waitForAttributionSurvey = viewModel.waitForAttributionSurvey

        FullScreenConfirmationModalWithAds(
            uiState = fullConfirmationScreenWithAd.fullScreenConfirmationScreenState,
            adLayout = {
                if (isFeatureEnabled && adUiState != null) {
                    ExecuteAdOnVendor(adUiState)
                }
            },
            showAds = isFeatureEnabled,
            waitForAttributionSurvey = waitForAttributionSurvey
        )
    }

    /**
     * Same ad logic as DisplayAdUI, but the state is converted with toUpcomingState and the modal
     * gets a cancel callback that opens a confirmation dialog first.
     */
    @Composable
    private fun DisplayAdUIFromUpcoming(
        fullConfirmationScreenWithAd: FullConfirmationScreenWithAd,
        showAttributionSurvey: Boolean
    ) {
        val adUiState = viewModel.adUiState.collectAsState().value
        val isFeatureEnabled = adUiState?.expVariables?.enabled == true
        val upcomingSectionState = fullConfirmationScreenWithAd.fullScreenConfirmationScreenState
            .toUpcomingState()
        val waitForAttributionSurvey = viewModel.waitForAttributionSurvey
        // Keyed on the survey flag, so recomposition reuses the same lambda. It tracks the cancel
        // CTA, then shows the dialog that matches the current cancellation status, passing the
        // modal's confirm action through.
        val onCancel = remember(showAttributionSurvey) {
            { onConfirmCancellation: () -> Unit ->
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenCTA.CANCEL_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )
                showCancellationDialogForCurrentStatus(
                    onConfirmCancellation = onConfirmCancellation
                )
            }
        }

        UpcomingToFullScreenConfirmationModalWithAds(
            uiState = upcomingSectionState,
            adLayout = {
                if (isFeatureEnabled && adUiState != null) {
                    ExecuteAdOnVendor(adUiState)
                }
            },
            showAds = isFeatureEnabled,
            waitForAttributionSurvey = waitForAttributionSurvey,
            showEarlyCancelConfirmationDialog = onCancel
        )
    }

    /**
     * An A/B helper picks the V2 or older modal. In both, the Rokt loaded callback switches the
     * loading indicator off, which is what removes the skeleton on this path.
     */
    @Composable
    private fun LegacyAdUI(
        fullConfirmationScreenWithAd: FullConfirmationScreenWithAd,
        showAttributionSurvey: Boolean
    ) {
        if (ABHelperUtils.showConfirmationScreenNewUI()) {
            FullScreenConfirmationModalV2(
                uiState = fullConfirmationScreenWithAd.fullScreenConfirmationScreenState,
                roktData = viewModel.getRoktData(showAttributionSurvey),
                onRoktLoaded = {
                    viewModel.showLoadingIndicator.value = false
                },
                showRokt = fullConfirmationScreenWithAd.showAds,
                isRoktDismissed = viewModel.waitForAttributionSurvey
            )
        } else {
            FullScreenConfirmationModal(
                uiState = fullConfirmationScreenWithAd.fullScreenConfirmationScreenState,
                roktData = viewModel.getRoktData(showAttributionSurvey),
                onRoktLoaded = {
                    viewModel.showLoadingIndicator.value = false
                },
                showRokt = fullConfirmationScreenWithAd.showAds,
                roktHidden = viewModel.waitForAttributionSurvey
            )
        }

        // Rokt event tracking starts only when ads are shown and the temporary-tracking flag is
        // on.
        if (fullConfirmationScreenWithAd.showAds == true && ABHelperUtils.trackTemporaryRoktEvents()) {
            // Keyed on showAds, so the effect runs again only when that value changes or the
            // composable re-enters composition. observeRoktEvents launches in viewModelScope, so
            // its collector is not cancelled when this effect leaves composition.
            LaunchedEffect(fullConfirmationScreenWithAd.showAds) {
                observeRoktEvents(
                    viewName = viewModel.getRoktViewName().viewName,
                    transactionType = viewModel.transactionType,
                    confirmationFlow = viewModel.confirmationFlow
                )
            }
        }
    }

    /**
     * Used for bookings. The share handler stays unset when hideShareButton is true; otherwise a
     * click tracks the share CTA and then shares the class booking.
     */
    private fun setShareListenerIfApplicable(
        location: Location?,
        screenData: FullScreenConfirmationScreenState,
        showAttributionSurvey: Boolean,
        classTypeObject: FavoriteClass
    ) {
        val hideShareButton = hideShareButton(location)
        if (!hideShareButton) {
            screenData.onShareClick = {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.SHARE_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                IntentUtils.shareClassBookingIntent(this, classTypeObject)
            }
        }
    }

    /**
     * Used for appointments. If no visit has loaded yet, a minimal Visit named after the
     * appointment type and the studio is built so that sharing still works; here the share happens
     * before tracking.
     */
    private fun setShareListenerIfApplicable(
        location: Location?,
        screenData: FullScreenConfirmationScreenState,
        showAttributionSurvey: Boolean
    ) {
        val hideShareButton = hideShareButton(location)
        if (!hideShareButton) {
            screenData.onShareClick = {
                var visit = (viewModel.appointmentVisitState.value as? AppointmentVisitState)?.appointmentVisit
                if (visit == null) {
                    val type = viewModel.appointmentType?.name
                    val studioName = viewModel.location?.studioName
                    visit = Visit(
                        "appointment",
                        name = type,
                        location = LocationSmall(locationName = studioName)
                    )
                }

                IntentUtil.shareVisit(this, visit, true)
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.SHARE_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )
            }
        }
    }

    /**
     * The navigation intent is computed once when the screen is built. With no location or no
     * intent, onDirectionsClick stays unset, and a click is tracked only when launched from
     * upcoming.
     */
    private fun setDirectionsListener(
        location: Location?,
        screenData: FullScreenConfirmationScreenState,
        showAttributionSurvey: Boolean
    ) {
        if (location == null) return
        val directionsIntent = IntentUtils.getNavigationIntent(this, location) ?: return

        screenData.onDirectionsClick = {
            if (launchedFromUpcoming) {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenCTA.DIRECTIONS,
                    showAttributionSurvey = showAttributionSurvey
                )
            }
            startActivity(directionsIntent)
        }
    }

    /**
     * Chooses the service-info formatter by flow. For example, a DEALS_PURCHASE uses the
     * catalog-item formatter with the view model's location, and UNKNOWN gets null, so no service
     * info block is shown.
     */
    private fun setPurchaseServiceInfoData(): ConfirmationScreenServiceInfoData? {
        return when (viewModel.confirmationFlow) {
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {

                // Bookings opened from the business schedule use a dedicated formatter
                if (shouldUseBusinessScheduleCtoServiceInfoFormatter(
                        launchedFromUpcoming = launchedFromUpcoming,
                        upcomingOriginView = upcomingOriginView,
                        confirmationFlow = viewModel.confirmationFlow
                    )
                ) {
                    FullScreenConfirmationUtils.formatCtoServiceInfoTextForBusinessSchedule(
                        context = this,
                        classTypeObject = viewModel.classTypeObject
                    )
                } else {
                    FullScreenConfirmationUtils.formatCtoServiceInfoText(
                        context = this,
                        classTypeObject = viewModel.classTypeObject
                    )
                }
            }

            ConfirmationFlow.PASS_PURCHASE,
            ConfirmationFlow.DEALS_PURCHASE -> {
                // Pass and deal purchases both describe viewModel.catalogItem; the deal object
                // itself is not used for this text.
                FullScreenConfirmationUtils.formatCatalogItemServiceInfoText(
                    context = this,
                    catalogItem = viewModel.catalogItem,
                    location = viewModel.location
                )
            }

            ConfirmationFlow.PACKAGE_PURCHASE -> {
                FullScreenConfirmationUtils.formatCatalogPackageServiceInfoText(
                    context = this,
                    catalogPackage = viewModel.catalogPackage,
                    location = viewModel.location
                )
            }

            else -> null
        }
    }

    /**
     * Only a CLASS_BOOKING whose class is a PAS class opens another screen, PickASpotActivity.
     * Every other flow just closes, and finish always runs after any startActivity.
     */
    private fun onPrimaryButtonClick(classTypeObject: ClassTypeObject?, showAttributionSurvey: Boolean) {
        if (viewModel.confirmationFlow == ConfirmationFlow.UNKNOWN) {
            finish()
        }

        var intentToStart: Intent? = null

        when (viewModel.confirmationFlow) {
            ConfirmationFlow.CLASS_BOOKING -> {
                if (classTypeObject?.isPASClass == true) {
                    viewModel.trackConfirmationScreenInteractedEvent(
                        ConfirmationScreenTracker.ConfirmationScreenCTA.PICK_A_SPOT_BUTTON,
                        showAttributionSurvey = showAttributionSurvey
                    )
                    // Missing nested values become empty strings. For example, a class with no
                    // location sends "" for both site ids, and null visits send "" for the site
                    // visit id.
                    val classInstanceId: String = classTypeObject.id.toString()
                    val siteLocationId: String = classTypeObject.location?.siteLocationId?.toString() ?: ""
                    val siteId: String = classTypeObject.location?.siteId?.toString() ?: ""
                    val siteVisitId: String = classTypeObject.visits?.get(0)?.siteVisitId?.toString() ?: ""
                    // Can be null when no user is signed in, and is passed through as is.
                    val clientId = MBAuth.getUser()?.identityUserId

                    intentToStart = PickASpotActivity.newIntent(
                        this,
                        classInstanceId,
                        siteLocationId,
                        siteId,
                        siteVisitId,
                        clientId
                    )
                }
            }

            else -> Unit
        }
        intentToStart?.let { startActivity(it) }
        finish()
    }

    /**
     * Each known flow tracks its CTA and builds a destination; when the view model has no
     * location, event, pass and deal flows just close without navigating.
     */
    private fun onSecondaryButtonClick(showAttributionSurvey: Boolean) {
        if (viewModel.confirmationFlow == ConfirmationFlow.UNKNOWN) {
            finish()
        }
        var intentToStart: Intent? = null

        when (viewModel.confirmationFlow) {
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING,
            ConfirmationFlow.EVENT_BOOKING -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_EVENTS_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    intentToStart = EventListActivity.newIntent(this, location.id)
                }
            }

            ConfirmationFlow.PASS_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_CLASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    StaticInstance.selectedSession = viewModel.convertToSession()
                    intentToStart =
                        QualifiedClassesListActivity.newIntent(
                            this,
                            location
                        ).apply {
                            // The action bar title and banner travel as extras; the banner is the
                            // catalog item's name and may be null.
                            putExtra(
                                "QualifiedClassesActionBarTitle",
                                getString(
                                    R.string.banner_classes
                                )
                            )
                            putExtra("QualifiedClassesActionBanner", viewModel.catalogItem?.name)
                        }
                }
            }

            ConfirmationFlow.DEALS_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_CLASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    intentToStart = getQualifiedServiceIntent(location)
                }
            }

            ConfirmationFlow.PACKAGE_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_PASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                // The passes deep link is stored globally before MainActivity starts.
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in
                // the task.
                StaticInstance.setDeepLinkedData(DeepLinkUtils.buildPassesDeepLink())
                intentToStart = Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }

            else -> Unit
        }
        intentToStart?.let { startActivity(it) }
        finish()
    }

    /**
     * The legacy layout puts every destination on the primary button: PAS classes go to the
     * schedule deep link instead of PickASpotActivity, and pass, deal, package and event flows go
     * where the new layout's secondary button goes.
     */
    private fun onLegacyPrimaryButtonClick(classTypeObject: ClassTypeObject?, showAttributionSurvey: Boolean) {
        if (viewModel.confirmationFlow == ConfirmationFlow.UNKNOWN) {
            finish()
        }
        var intentToStart: Intent? = null

        when (viewModel.confirmationFlow) {
            ConfirmationFlow.CLASS_BOOKING -> {
                if (classTypeObject?.isPASClass == true) {
                    viewModel.trackConfirmationScreenInteractedEvent(
                        ConfirmationScreenTracker.ConfirmationScreenCTA.PICK_A_SPOT_BUTTON,
                        showAttributionSurvey = showAttributionSurvey
                    )

                    val scheduleIntent = Intent(this, MainActivity::class.java)
                    // Stored globally before MainActivity starts, with the same clear-top handling
                    // as the passes deep link.
                    StaticInstance.setDeepLinkedData(DeepLinkUtils.buildScheduleDeepLink(0))
                    scheduleIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intentToStart = scheduleIntent
                }
            }

            ConfirmationFlow.PASS_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_CLASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    StaticInstance.selectedSession = viewModel.convertToSession()
                    intentToStart =
                        QualifiedClassesListActivity.newIntent(
                            this,
                            location
                        ).apply {
                            putExtra(
                                "QualifiedClassesActionBarTitle",
                                getString(
                                    R.string.banner_classes
                                )
                            )
                            putExtra("QualifiedClassesActionBanner", viewModel.catalogItem?.name)
                        }
                }
            }

            ConfirmationFlow.DEALS_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_CLASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    intentToStart = getQualifiedServiceIntent(location)
                }
            }

            ConfirmationFlow.PACKAGE_PURCHASE -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_PASSES_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                StaticInstance.setDeepLinkedData(DeepLinkUtils.buildPassesDeepLink())
                intentToStart = Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }

            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                viewModel.trackConfirmationScreenInteractedEvent(
                    ConfirmationScreenTracker.ConfirmationScreenCTA.VIEW_EVENTS_BUTTON,
                    showAttributionSurvey = showAttributionSurvey
                )

                viewModel.location?.let { location ->
                    intentToStart = EventListActivity.newIntent(this, location.id)
                }
            }

            else -> Unit
        }

        intentToStart?.let { startActivity(it) }
        finish()
    }

    /**
     * The caller's lambda has already set RESULT_OK; setting it again here has the same effect,
     * and then the screen closes.
     */
    private fun onLegacySecondaryButtonClick() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Chooses the target from the deal's programType. A null deal or an unmatched type returns
     * null, so the secondary button then only closes the screen.
     */
    private fun getQualifiedServiceIntent(location: Location): Intent? {
        var intent: Intent? = null
        when (viewModel.deal?.programType) {
            ProgramType.CLASS -> {
                // Class and enrollment deals store the catalog item globally before building the
                // list intent, and differ only in the title and the display mode.
                StaticInstance.selectedCatalogItem = viewModel.catalogItem
                intent = QualifiedClassesListActivity
                    .newIntent(
                        this,
                        location
                    )
                    .putExtra(
                        "QualifiedClassesActionBarTitle",
                        getString(R.string.qualified_classes_list_action_bar_title_intro_offers)
                    )
                    .putExtra(
                        "FinishOnceBooked",
                        true
                    )
                    .putExtra(
                        "KEY_BUNDLE_DISPLAY_MODE",
                        DisplayMode.QUALIFIED_CLASSES_FOR_DEAL
                    )
            }

            ProgramType.ENROLLMENT -> {
                StaticInstance.selectedCatalogItem = viewModel.catalogItem
                intent = QualifiedClassesListActivity
                    .newIntent(
                        this,
                        location
                    )
                    .putExtra(
                        "QualifiedClassesActionBarTitle",
                        getString(R.string.qualified_events_list_action_bar_title_intro_offers)
                    )
                    .putExtra(
                        "FinishOnceBooked",
                        true
                    )
                    .putExtra(
                        "KEY_BUNDLE_DISPLAY_MODE",
                        DisplayMode.QUALIFIED_EVENTS_FOR_DEAL
                    )
            }

            ProgramType.APPOINTMENT -> {
                // The service category name is read from the deal's metadata map under
                // "ServiceCategoryName"; a missing key passes null.
                intent = AppointmentServiceListActivity.newIntent(
                    this,
                    location.toLocationReference(),
                    viewModel.deal?.metadata?.get("ServiceCategoryName") as String?,
                    null
                )
            }

            else -> {}
        }
        return intent
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 65 is handled here; all other results go only to the superclass.
        if (requestCode == 65) {
            if (ABHelperUtils.enableCalendarSyncFixes()) {
                // Counts as granted only if the array is non-empty and every entry is granted. For
                // example, [GRANTED, DENIED] gives false, and an empty array from a cancelled
                // request also gives false.
                val permissionsGranted = grantResults.isNotEmpty() &&
                        grantResults.none { it != PackageManager.PERMISSION_GRANTED }

                viewModel.retryCalendarAddAfterCalendarPermissionsState(
                    permissionsGranted,
                    addEventToUserCalendarWorkflow
                )
            } else {
                // The legacy path retries the add to calendar directly: an appointment visit is
                // tried first, and only without one does it fall back to the class object.
                val currentAppointmentTypeVisit = (viewModel.appointmentVisitState.value as? AppointmentVisitState)?.appointmentVisit
                    ?.let { DomainObjectUtils.convertToBaseVisit(it) } as AppointmentTypeVisit?

                if (currentAppointmentTypeVisit != null) {
                    CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                        actionBarContext,
                        supportFragmentManager,
                        currentAppointmentTypeVisit,
                        viewModel.calendarSyncEnabledCallback,
                        viewModel.location
                    )
                } else {
                    viewModel.classTypeObject?.let { classTypeObject ->
                        CalendarUtils.addClassToCalendarCheckSyncFirst(
                            actionBarContext,
                            supportFragmentManager,
                            classTypeObject
                        ) { classTypeObject ->
                            CalendarUtils.addClassToCalendar(actionBarContext, classTypeObject)
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes Rokt events for [viewName] on the view model's scope while this activity
     * is at least [Lifecycle.State.CREATED].
     */
    private fun observeRoktEvents(
        viewName: String,
        transactionType: TransactionType?,
        confirmationFlow: ConfirmationFlow?
    ) {
        viewModel.viewModelScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectRoktEvents(viewName, transactionType, confirmationFlow)
            }
        }
    }

    /**
     * Renders the vendor ad full width for the given state, using the injected configuration
     * factory and this activity as context.
     */
    @Composable
    internal fun ExecuteAdOnVendor(adUiState: AdUiState) {
        DisplayAdInCompose(
            adVendor = adUiState.adVendor,
            modifier = Modifier.fillMaxWidth(),
            adDisplayConfigurationFactory = adDisplayConfigurationFactory,
            context = this,
            adUiState = adUiState
        )
    }

    /**
     * Button 1 confirms: it dismisses the dialog, tracks the confirmation when launched from
     * upcoming, with the survey flag read again from the intent, and then runs
     * onConfirmCancellation. Button 2 only dismisses.
     */
    private fun showCancelConfirmationDialog(
        @StringRes messageResId: Int,
        @StringRes positiveButtonResId: Int,
        onConfirmCancellation: () -> Unit,
        @StringRes headerResId: Int = 0,
    ) {
        if (launchedFromUpcoming) {
            // The alert-viewed event is sent before the dialog is shown, and only for the upcoming
            // launch.
            UpcomingScheduleDetailsEventTracker.trackCancelAlertViewed(viewModel.location)
        }
        val materialDialog = MaterialOptionDialog().apply {
            setText(headerResId, messageResId, positiveButtonResId, R.string.go_back_text)
            setHorizontalButtonStyle(true)
            setButton1Callback {
                dismiss()
                if (launchedFromUpcoming) {
                    viewModel.trackConfirmationScreenInteractedEvent(
                        ConfirmationScreenCTA.CANCEL_CONFIRMATION_BUTTON,
                        showAttributionSurvey = intent.getBooleanExtra(
                            "key_bundle_show_attribution_survey",
                            false
                        )
                    )
                }
                onConfirmCancellation()
            }
            setButton2Callback {
                dismiss()
            }
        }
        materialDialog.show(
            supportFragmentManager,
            MaterialOptionDialog::class.java.canonicalName
        )
    }

    /**
     * Tracks the viewed event only when all three upcoming values are present; missing origins are
     * sent as empty strings only after that check has passed.
     */
    private fun trackUpcomingScheduleDetailsViewedEvent(location: Location?) {
        val shouldTrack = shouldTrackUpcomingScheduleDetailsViewedEvent(
            launchedFromUpcoming = launchedFromUpcoming,
            upcomingOriginView = upcomingOriginView,
            upcomingOriginComponent = upcomingOriginComponent
        )

        if (shouldTrack) {
            UpcomingScheduleDetailsEventTracker.trackViewed(
                location = location,
                originView = upcomingOriginView.orEmpty(),
                originComponent = upcomingOriginComponent.orEmpty()
            )
        }
    }

    /**
     * Resolves the dialog type in a coroutine on lifecycleScope, then maps each type to its
     * message and button texts. For example, AppointmentLate uses yes_late_cancel and a header,
     * while CallToCancel shows the call dialog and never runs onConfirmCancellation.
     */
    private fun showCancellationDialogForCurrentStatus(onConfirmCancellation: () -> Unit) {
        lifecycleScope.launch {
            when (viewModel.resolveCancellationDialogType()) {
                CancellationDialogType.ClassEarly -> showCancelConfirmationDialog(
                    messageResId = R.string.cancel_dialog_message,
                    positiveButtonResId = R.string.confirm,
                    onConfirmCancellation = onConfirmCancellation
                )

                CancellationDialogType.ClassLate -> showCancelConfirmationDialog(
                    messageResId = R.string.late_cancel_dialog_message,
                    positiveButtonResId = R.string.confirm,
                    onConfirmCancellation = onConfirmCancellation
                )

                CancellationDialogType.AppointmentEarly -> showCancelConfirmationDialog(
                    messageResId = R.string.early_cancel_appointment_message,
                    positiveButtonResId = R.string.confirm,
                    onConfirmCancellation = onConfirmCancellation
                )

                CancellationDialogType.AppointmentRequested -> showCancelConfirmationDialog(
                    messageResId = R.string.early_cancel_request_message,
                    positiveButtonResId = R.string.confirm,
                    onConfirmCancellation = onConfirmCancellation
                )

                CancellationDialogType.AppointmentLate -> showCancelConfirmationDialog(
                    messageResId = R.string.late_cancel_appointment_message,
                    positiveButtonResId = R.string.yes_late_cancel,
                    onConfirmCancellation = onConfirmCancellation,
                    headerResId = R.string.cancel_appointment_dialog_title
                )

                CancellationDialogType.AppointmentUnpaidLate -> showCancelConfirmationDialog(
                    messageResId = R.string.unpaid_late_cancellation_message,
                    positiveButtonResId = R.string.yes_late_cancel,
                    onConfirmCancellation = onConfirmCancellation,
                    headerResId = R.string.cancel_appointment_dialog_title
                )

                CancellationDialogType.CallToCancel -> showCallToCancelDialog()
            }
        }
    }

    @VisibleForTesting
    internal fun showCallToCancelDialog() {
        // Passes 0 as the header resource, the same value showCancelConfirmationDialog uses by
        // default.
        val callToCancelDialog = MaterialOptionDialog().apply {
            setText(
                0,
                R.string.call_to_cancel_dialog_message,
                R.string.call_to_cancel_dialog_call_action,
                R.string.go_back_text
            )
            setHorizontalButtonStyle(true)
            setButton1Callback {
                // callStudio dismisses the dialog when it hands off to the dialer. this@apply
                // refers to the dialog, not the activity.
                this@FullScreenConfirmationScreenActivity.lifecycleScope.launch {
                    callStudio(this@apply)
                }
            }
            setButton2Callback {
                dismiss()
            }
        }

        callToCancelDialog.show(
            supportFragmentManager,
            "CallToCancelDialog"
        )
    }

    /**
     * Compares the state code to "WA" ignoring case. For example, "wa" hides sharing. A null
     * location gives a null receiver, and the nullable equals returns false, so sharing stays
     * visible.
     */
    private fun hideShareButton(location: Location?) =
        location?.stateProvCode.equals("WA", ignoreCase = true)

    /**
     * Collects Rokt events for the view name until the calling coroutine is cancelled. Events that
     * arrive while the view model has no location are logged but not tracked.
     */
    private suspend fun collectRoktEvents(viewName : String, transactionType: TransactionType?, confirmationFlow: ConfirmationFlow?) {
        Rokt.events(viewName).collect { event ->
            MBLog.d("Rokt", "Event received: $event")
            viewModel.location?.let { location ->
                val finalTransactionType = transactionType ?: TransactionType.NONE
                // Missing values are replaced before tracking: a null transaction type becomes
                // NONE and a null flow becomes RoktConfirmationFlow.UNKNOWN.
                val finalConfirmationFlow = confirmationFlow?.toRoktConfirmationFlow() ?: RoktConfirmationFlow.UNKNOWN
                // Only read when an event is actually tracked
                val locationClassification by lazy { viewModel.locationDetailsAttributes.value?.locationClassification }
                // Combines the location's showAds with the remote flag, while
                // isAdRemoteConfigEnabled reports the flag alone. For example, showAds false with
                // the flag on gives isRoktAdEnabled false and isRoktAdEnabledForConsumer true.
                val isAdEnabled by lazy {
                    viewModel.locationDetailsAttributes.value?.showAds == true
                            && ABHelperUtils.showAdsOnFullScreenConfirmation()
                }
                val isAdRemoteConfigEnabled by lazy { ABHelperUtils.showAdsOnFullScreenConfirmation() }
                // PlacementClosed and PlacementCompleted both record an action-completed event.
                // Failure is tracked without a placement id, the three engagement events map to
                // their InteractionType values, and the remaining events are ignored.
                when (event) {
                    is RoktEvent.PlacementInteractive -> {
                        // Do nothing
                    }
                    is RoktEvent.PlacementReady -> {
                        RoktEventTracker.trackRoktAdViewedEvent(
                            location = location,
                            confirmationFlow = finalConfirmationFlow,
                            transactionType = finalTransactionType,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PlacementClosed -> {
                        RoktEventTracker.trackRoktAdActionCompletedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PlacementFailure -> {
                        RoktEventTracker.trackRoktAdActionFailedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.FirstPositiveEngagement -> {
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.FIRST_TIME_POSITIVELY_ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PositiveEngagement -> {
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.POSITIVELY_ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.InitComplete -> {
                        // Do nothing
                    }
                    is RoktEvent.PlacementCompleted -> {
                        RoktEventTracker.trackRoktAdActionCompletedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.HideLoadingIndicator -> {
                        // Do nothing
                    }
                    is RoktEvent.ShowLoadingIndicator -> {
                        // Do nothing
                    }
                    is RoktEvent.OfferEngagement -> {
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isRoktAdEnabled = isAdEnabled,
                            isRoktAdEnabledForConsumer = isAdRemoteConfigEnabled
                        )
                    }
                }
            }
        }
    }

    /**
     * The loading indicator blocks back and taps while the phone number is fetched. With no number
     * or no call intent, a server error toast appears and the dialog stays open.
     */
    private suspend fun callStudio(dialog: MaterialOptionDialog) {
        viewModel.showLoadingIndicator.value = true
        val phoneNumber = viewModel.studioPhoneNumber()
        viewModel.showLoadingIndicator.value = false
        val intent = phoneNumber?.let { IntentUtils.getCallIntent(this@FullScreenConfirmationScreenActivity, it) }
        if (intent != null) {
            dialog.dismiss()
            startActivity(intent)
        } else {
            ToastUtils.showServerErrorToast(
                SourceUtils.source(FullScreenConfirmationScreenActivity::class.java, "showCallToCancelDialog")
            )
        }
    }
}

/**
 * All three conditions are required. For example, launched from upcoming with an origin view of "
 * " is blank, so nothing is tracked.
 */
internal fun shouldTrackUpcomingScheduleDetailsViewedEvent(
    launchedFromUpcoming: Boolean,
    upcomingOriginView: String?,
    upcomingOriginComponent: String?
): Boolean {
    return launchedFromUpcoming &&
        !upcomingOriginView.isNullOrBlank() &&
        !upcomingOriginComponent.isNullOrBlank()
}

/**
 * Needs the upcoming launch, the business-schedule origin view and a class flow. For example, an
 * EVENT_BOOKING opened from that origin still uses the regular formatter.
 */
internal fun shouldUseBusinessScheduleCtoServiceInfoFormatter(
    launchedFromUpcoming: Boolean,
    upcomingOriginView: String?,
    confirmationFlow: ConfirmationFlow?
): Boolean {
    return launchedFromUpcoming &&
        upcomingOriginView == OriginView.BUSINESS_SCHEDULE_CLASSES.viewName &&
        (confirmationFlow == ConfirmationFlow.CLASS_BOOKING ||
            confirmationFlow == ConfirmationFlow.WAITLISTED_CLASS_BOOKING)
}

/**
 * RESULT_OK is set on the primary button only for the three appointment flows; a null flow returns
 * false.
 */
internal fun shouldSetSuccessResultOnPrimaryButton(
    confirmationFlow: ConfirmationFlow?
): Boolean {
    return confirmationFlow == ConfirmationFlow.APPOINTMENT_BOOKING ||
        confirmationFlow == ConfirmationFlow.APPOINTMENT_PAY_NOW ||
        confirmationFlow == ConfirmationFlow.APPOINTMENT_REQUESTED
}

/**
 * Returns null unless the screen was launched from upcoming and the class is on the waitlist with
 * a positive position. For example, position 2 gives position_in_line_text formatted with 2 and
 * the suffix from Utils.getNumberSuffix.
 */
internal fun resolveUpcomingWaitlistTitle(
    context: Context,
    launchedFromUpcoming: Boolean,
    classTypeObject: ClassTypeObject?
): String? {
    if (!launchedFromUpcoming
        || classTypeObject?.onTheWaitlist() != true) {
        return null
    }
    val position = classTypeObject.waitlistPosition
    // A missing, zero or negative position falls back to the normal title resource in getUITitle.
    if (position == null || position <= 0) {
        return null
    }

    return context.getString(
        R.string.position_in_line_text,
        position,
        Utils.getNumberSuffix(position)
    )
}
