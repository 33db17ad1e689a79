/*
 * Shows one booked appointment visit and lets the user rate it, cancel it, add it to a calendar,
 * share it or book a similar one. onCreate builds the view model, binds the views, registers
 * LiveData observers and then loads the visit whose id came in the launching intent. The visit
 * observer fills the screen by running setAppointmentTypeVisit, initListeners and updateView in
 * that order. The location observer fills the map and business card and keeps the location for the
 * share menu. Cancelling goes through a confirmation dialog to the view model, whose toast state
 * reports the outcome and may close the screen.
 */
package com.galrelor.connect.activities.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.details.viewmodels.AppointmentDetailsViewModel;
import com.galrelor.connect.activities.details.viewmodels.AppointmentDetailsViewModelFactory;
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.UtilsKt;
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker;
import com.galrelor.connect.analytics.cancel.CancelEventTracker;
import com.galrelor.connect.common.components.BusinessDetailCard;
import com.galrelor.connect.common.components.ClassDetailCard;
import com.galrelor.connect.common.components.ClassDetailViewModel;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.connect.common.components.TextCardViewModel;
import com.galrelor.connect.common.components.TimeDatePriceRow;
import com.galrelor.connect.common.components.TimeDatePriceViewModel;
import com.galrelor.connect.common.viewmodeladapters.BusinessDetailCardViewModelAdapter;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.ShareUtilsKt;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitbitViewModel;
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitViewModel;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.widgets.v3.WidgetUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentStatus;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.Location;
import com.galrelor.domain.Rating;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.views.FitnessActivityBadgeView;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.MiniLocationView;
import com.galrelor.views.RateClassView;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.RateReviewDialog;
import com.galrelor.views.staff.ClassTypeStaffView;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

public class AppointmentDetailsActivity extends MBCompatActivity {
    /**
     * Passed to the mini location view so the analytics events it sends carry this screen's name.
     */
    private static final String ANALYTICS_PREFIX = "Appointment Details";

    private LoadingOverlay mLoadingOverlay;
    private View studioDetailHeader;
    private ClassDetailCard classDetailCard;
    private BusinessDetailCard businessDetailCard;
    private FitnessActivityBadgeView fitnessActivityBadgeView;
    private RateClassView mRateAppointmentView;
    private ClassTypeStaffView staffView;
    private TextCard mApptDescription;
    private SeeAllSubHeader mApptDescriptionHeader;
    private MiniLocationView mApptLocationView;

    /**
     * Created in onCreate through the factory; its visit, location and toast LiveData drive every
     * UI update on this screen.
     */
    private AppointmentDetailsViewModel viewModel;

    private TimeDatePriceRow timeDatePriceRow;


    private TextView bottomContainerMessage;
    private TextView bottomContainerClearButton;
    private TextView bottomContainerOrangeButton;

    /**
     * Both listeners stay null until initListeners runs for a loaded visit; updateBottomContainer
     * and calendarSyncEnabledCallback only attach them, so they must run after initListeners.
     */
    private View.OnClickListener addToCalendarListener;
    private View.OnClickListener bookSimilarAppointmentListener;

    /**
     * Handed to CalendarUtils whenever the visit is added to the calendar; afterwards it re-reads
     * the sync preference, hides the button once sync is on and reattaches addToCalendarListener.
     */
    private TaskCallback<Void> calendarSyncEnabledCallback = new TaskCallback<Void>() {
        @Override
        public void onTaskComplete(Void o) {
            bottomContainerOrangeButton.setVisibility(SharedPreferencesUtils.isCalendarSyncEnabled() ? View.GONE : View.VISIBLE);
            bottomContainerOrangeButton.setOnClickListener(addToCalendarListener);
        }
    };

    /**
     * Fragment-manager tag under which the cancel confirmation dialog is shown.
     */
    public static final String CANCEL_APPOINTMENT_DIALOG_TAG = "CancelAppointmentDialog";

    /**
     * Stores the visit id under KEY_VISIT_ID, the same key onCreate reads; the origin view and
     * component extras read in setAppointmentTypeVisit are not set here, so callers that omit them
     * pass null to analytics.
     */
    public static Intent newInstance(Context context, String apptId) {
        Intent intent =  new Intent(context, AppointmentDetailsActivity.class);
        intent.putExtra("KEY_VISIT_ID", apptId);

        return intent;
    }

    /**
     * Rating edited through the rate view's click listener set in initListeners, which replaces
     * the listener set earlier for the same view.
     */
    private Rating appointmentRating;
    /**
     * Rating looked up and edited by the listener set in setAppointmentRatingViewVisibility.
     */
    private Rating rating;
    /**
     * Last value from the location observer; the options menu reads it to decide whether sharing
     * stays available.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);

        AppointmentDetailsViewModelFactory viewModelFactory = new AppointmentDetailsViewModelFactory(
                SwamisAPI.getInstance(),
                ServiceLocator.getUserRepository(),
                ServiceLocator.getLocationRepository(),
                ServiceLocator.getFavoriteStaffRepository(),
                this,
                null);

        // Scoped to this activity, so the view model outlives configuration changes, although
        // onCreate still asks it to load the visit again.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AppointmentDetailsViewModel.class);

        // The action bar can be absent under some themes; when present, its up button is handled
        // in onOptionsItemSelected by finishing.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setActionBarTitle(getString(R.string.title_activity_appointment_details));

        mLoadingOverlay = findViewById(R.id.appointment_details_loading_overlay);
        classDetailCard = findViewById(R.id.class_detail_card);
        studioDetailHeader = findViewById(R.id.about_this_studio_header);
        businessDetailCard = findViewById(R.id.business_detail_card);
        mRateAppointmentView = findViewById(R.id.rate_appointment_view);
        fitnessActivityBadgeView = findViewById(R.id.activity_appointment_details_fitbit_badge_view);
        staffView = findViewById(R.id.appt_type_staff_view);
        mApptDescription = findViewById(R.id.appt_type_details_description);
        mApptDescriptionHeader = findViewById(R.id.appt_type_details_description_header);
        mApptLocationView = findViewById(R.id.appt_type_details_map_view);
        mApptLocationView.setAnalyticsPrefix(ANALYTICS_PREFIX);
        bottomContainerMessage = findViewById(R.id.appt_type_status_message);
        bottomContainerClearButton = findViewById(R.id.appt_type_cancel_button);
        bottomContainerOrangeButton = findViewById(R.id.appt_type_book_button);

        mRateAppointmentView.setBookingTypeString(getString(R.string.appointment));
        // The inner rating control is disabled, so a rating can only change through the
        // RateReviewDialog opened by the view's click listener.
        mRateAppointmentView.findViewById(R.id.class_rating).setEnabled(false);

        // Observers are attached before loading starts; the overlay is hidden by the location
        // update, a toast state or updateBottomContainer.
        mLoadingOverlay.show();
        initObservers();

        mLoadingOverlay.show();
        viewModel.retrieveAppointmentVisit(getIntent().getStringExtra("KEY_VISIT_ID"));
    }

    /**
     * Observers are bound to this activity's lifecycle, so callbacks arrive only while it is
     * started and stop when it is destroyed.
     */
    private void initObservers() {
        viewModel.getAppointmentVisit().observe(this, this::handleAppointmentVisitChange);
        viewModel.getLocation().observe(this, this::handleLocationUpdate);
        viewModel.getToastMessage().observe(this, this::handleToastMessage);
    }

    /**
     * Every toast state hides the overlay, which ends the spinner shown while cancelling, then
     * optionally refreshes the home widget and optionally closes the screen.
     */
    private void handleToastMessage(AppointmentDetailsViewModel.ToastViewState state) {
        mLoadingOverlay.hide();
        ToastUtils.show(getString(state.getToastMessageId()));
        if (state.getUpdateWidget()) {
            WidgetUtils.refreshWidget(this, this);
        }
        if (state.getFinished()) {
            finish();
        }
    }

    /**
     * A null visit closes the screen. The first status entry decides the other case: status code 0
     * refreshes the data cached after booking and finishes, but finish only schedules the close,
     * so the visit is still rendered in the same call.
     */
    private void handleAppointmentVisitChange(AppointmentTypeVisit appointmentTypeVisit) {
        if (appointmentTypeVisit == null) {
            finish();
        } else {
            AppointmentStatus status = ArraysKt.firstOrNull(appointmentTypeVisit.getStatus());
            if (status != null && status.getStatusCodeId() == 0) {
                StaticInstance.refreshDataAfterBooking();
                finish();
            }

            finishLoadingSetVisit(appointmentTypeVisit);

        }
    }

    /**
     * Order matters: initListeners creates the listeners that updateView attaches through
     * updateBottomContainer; running updateView first would attach null listeners.
     */
    private void finishLoadingSetVisit(AppointmentTypeVisit appt) {
        setAppointmentTypeVisit(appt);
        initListeners(appt);

        updateView(appt);
    }

    /**
     * Fills the title, class card, price row, staff view, description and rating from the visit,
     * then rebuilds the options menu.
     */
    public void setAppointmentTypeVisit(AppointmentTypeVisit appointment) {
        setActionBarTitle(appointment.getAppointmentName());

        // Null when the location LiveData has no value yet; the location observer does not
        // recompute it, so the card keeps no distance if the location arrives later.
        Double distance = getDistanceToAppointment();

        classDetailCard.setViewModel(new ClassDetailViewModel(
                appointment.getAppointmentName(),
                appointment.getLocationName(),
                distance,
                null,
                appointment.getCategoryType()));

        Intent intent = getIntent();

        // Origin extras are cast from the intent and are null when the caller did not set them.
        AppointmentEventTracker.trackAppointmentDetailsViewedEvent(
                (OriginView) intent.getSerializableExtra("key_bundle_origin_view"),
                (OriginComponent) intent.getSerializableExtra("key_bundle_origin_component"),
                appointment,
                viewModel.getLocation().getValue()
        );

        // Device locale and zone are fallbacks; each is replaced separately, so a location with a
        // timezone id but no locale formats times in its own zone with the device locale. An
        // unknown zone id makes TimeZone.getTimeZone return GMT.
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();
        if (viewModel.getLocation().getValue() != null) {
            if (viewModel.getLocation().getValue().getLocale() != null) {
                locale = viewModel.getLocation().getValue().getLocale();
            }
            if (viewModel.getLocation().getValue().getTimezoneId() != null) {
                timeZone = TimeZone.getTimeZone(viewModel.getLocation().getValue().getTimezoneId());
            }
        }
        classDetailCard.setPriceViewModel(new TimeDatePriceViewModel(
                appointment.getStartCal().getTime(),
                appointment.getEndCal().getTime(),
                null,
                null,
                locale,
                false,
                timeZone
        ));
        setAppointmentRatingViewVisibility(appointment);

        this.staffView.setStaffData(appointment.getStaffMember(), null, false, null);
        // Opens staff details with the staff id, or 0L without a staff member, and the location
        // id, or 0 before the location loads; CLEAR_TOP brings an existing instance forward and
        // drops activities above it.
        this.staffView.setOnClickListener(view -> {
            Intent staffDetailsIntent = ClassStaffDetailsActivity
                    .newIntent(
                            this,
                            appointment.getStaffMember() != null ? appointment.getStaffMember().getId() : 0L,
                            viewModel.getLocation().getValue() != null ? viewModel.getLocation().getValue().getId() : 0,
                            OriginView.APPOINTMENT_STAFF_SELECTION,
                            OriginComponent.STAFF_CARD);
            staffDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(staffDetailsIntent);
        });

        String desc = appointment.getAppointmentTypeDescription();
        // Blank or missing descriptions leave the text card untouched; otherwise HTML entities and
        // tags are removed before display.
        if (desc != null && !desc.trim().isEmpty()) {
            desc = Utils.unescapeAndStripHtml(desc);
            mApptDescription.setViewModel(new TextCardViewModel(getString(R.string.business_details_description_text), desc));
        }

        if (appointment.isCompleted()) {
            // Cached ratings are keyed by visit data id; an id of zero or below means nothing to
            // look up, so the rating stays null.
            appointmentRating = (appointment.getVisitDataId() <= 0)
                    ? null : MBStaticCache.getInstance().getRating(appointment.getVisitDataId());
            if (appointmentRating != null) mRateAppointmentView.setRating(appointmentRating);
        }

        // Forces onCreateOptionsMenu to run again so the share item reflects the location known by
        // now.
        supportInvalidateOptionsMenu();
    }

    /**
     * Shows the rating view only for a completed visit that has passed; with the
     * hide-booker-rating flag on, the visit's inventory source must also equal "MB". For example,
     * a completed past visit from another source stays hidden while the flag is on.
     */
    private void setAppointmentRatingViewVisibility(AppointmentTypeVisit appointment) {
        boolean shouldShowRatingView = appointment.isCompleted() && appointment.hasPassed();

        if (DevelopmentFlag.DEVELOPMENT_HIDE_BOOKER_RATING.isFeatureEnabled()) {
            shouldShowRatingView = shouldShowRatingView && Objects.equals(appointment.getBookingReferenceJsonModel().getInventory_source(), "MB");
        }

        if (shouldShowRatingView) {
            mRateAppointmentView.setVisibility(View.VISIBLE);
            rating = appointment.getVisitDataId() <= 0
                    ? null : MBStaticCache.getInstance().getRating(appointment.getVisitDataId());
            if (rating != null) mRateAppointmentView.setRating(rating);

            mRateAppointmentView.setOnClickListener(view -> {
                final RateReviewDialog rateDialog = new RateReviewDialog();
                rateDialog.setVisit(appointment);
                // A null review resets the shared Rating to 0 with empty text and id 0; otherwise
                // its score and text are copied. The Rating object is created lazily and reused
                // for later edits.
                rateDialog.setSuccessCallback(review -> {
                    KeyboardUtils.hideKeyboard(this, mRateAppointmentView);

                    if (rating == null) {
                        rating = new Rating();
                    }
                    rating.setRating(review != null ? review.getRating() : 0);
                    rating.setReviewText(review != null ? review.getReviewText() : "");
                    if (review == null) {
                        rating.setId(0L);
                    }
                    mRateAppointmentView.setRating(rating);
                });
                rateDialog.show(getSupportFragmentManager(), "ReviewDialog");
                AnalyticsUtils.logVisitEvent("(Visit details) | Rate review tapped", appointment);
            });
        } else {
            mRateAppointmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Miles from the device's best known position to the location's coordinates, or null until a
     * location has arrived.
     */
    private Double getDistanceToAppointment() {
        LatLng appointmentLocation = viewModel.getLocation().getValue() != null ? new LatLng(
                viewModel.getLocation().getValue().getLatitude(),
                viewModel.getLocation().getValue().getLongitude()
        ) : null;
        return appointmentLocation != null
                ? GeoLocationUtils.distanceBetweenLatLngsInMiles(
                GeoLocationUtils.toLatLng(GeoLocationUtils.getBestLocation(this)),
                appointmentLocation
        ) : null;
    }

    /**
     * A null location leaves the map and card unchanged, yet the card still gets a click listener,
     * which ignores taps until a location exists.
     */
    private void handleLocationUpdate(Location location) {
        this.location = location;

        if (location != null) {
            mApptLocationView.setLocation(location);
            businessDetailCard.setViewModel(BusinessDetailCardViewModelAdapter.adapt(location));
        }

        businessDetailCard.setOnClickListener(v -> {
            // Reads the lambda parameter, not the field, so each listener opens the business for
            // the location it was created with.
            if(location != null) {
                Intent businessDetailsIntent = BusinessDetailsActivity.newIntent(
                        this,
                        ModelTranslationKt.toLocationReference(location),
                        OriginView.APPOINTMENT_DETAILS,
                        OriginComponent.ABOUT_BUSINESS_CARD);
                startActivity(businessDetailsIntent);
            }
        });

        mLoadingOverlay.hide();
    }


    /**
     * A past visit shows only the book-similar button. An upcoming one shows a requested or booked
     * message, an add-to-calendar button only while calendar sync is off, and a cancel button
     * labelled for a request or a booking and shown only when the visit is cancellable.
     */
    private void updateBottomContainer(AppointmentTypeVisit appointment) {
        if (appointment.hasPassed()) {
            bottomContainerMessage.setVisibility(View.GONE);
            bottomContainerClearButton.setVisibility(View.GONE);

            bottomContainerOrangeButton.setVisibility(View.VISIBLE);
            bottomContainerOrangeButton.setText(R.string.book_similar_appointment_button_text);
            bottomContainerOrangeButton.setOnClickListener(bookSimilarAppointmentListener);

            // Both branches hide the overlay that updateView showed.
            mLoadingOverlay.hide();
        } else {
            if (appointment.isRequested()) {
                bottomContainerMessage.setVisibility(View.VISIBLE);
                bottomContainerMessage.setText(R.string.appointment_requested_message);
            } else {
                bottomContainerMessage.setVisibility(View.VISIBLE);
                bottomContainerMessage.setText(R.string.appointment_booked_message);
            }

            if (!SharedPreferencesUtils.isCalendarSyncEnabled()) {
                bottomContainerOrangeButton.setText(R.string.add_to_calendar);
                bottomContainerOrangeButton.setVisibility(View.VISIBLE);
                bottomContainerOrangeButton.setOnClickListener(addToCalendarListener);
            } else {
                bottomContainerOrangeButton.setVisibility(View.GONE);
            }

            bottomContainerClearButton.setText(getResources().getString(appointment.isRequested() ?
                    R.string.cancel_request_button : R.string.cancel_booking_button));

            bottomContainerClearButton.setVisibility(appointment.isCancellable() ? View.VISIBLE : View.GONE);

            mLoadingOverlay.hide();
        }
    }

    /**
     * Returns early on null; otherwise shows the overlay, sets each section's visibility and lets
     * updateBottomContainer hide the overlay at the end.
     */
    private void updateView(final AppointmentTypeVisit visit) {
        if (visit == null) {
            return;
        }

        mLoadingOverlay.show();

        setAppointmentDescriptionVisibility(visit);
        setLocationVisibility(visit);

        // Copies the map's visibility to the studio header and business card, so
        // setLocationVisibility must run before these lines.
        studioDetailHeader.setVisibility(mApptLocationView.getVisibility());
        businessDetailCard.setVisibility(mApptLocationView.getVisibility());

        // Runs after setAppointmentTypeVisit, so this rule sets the final visibility of the rating
        // view.
        setAppointmentRatingVisibility(visit);
        setFitnessTrackerVisibility(visit);

        updateBottomContainer(visit);
    }

    /**
     * Skipped entirely when the reordering flag is on; for past visits the stored tracker
     * preference picks the Fitbit or Google Fit view model, and any other value leaves the badge
     * as it was.
     */
    private void setFitnessTrackerVisibility(AppointmentTypeVisit visit) {
        if (DevelopmentFlag.DEVELOPMENT_APPOINTMENT_DETAILS_REORDERING.isFeatureEnabled()) return;
        if (visit.hasPassed()) {
            // Check the current fitness tracker
            if("fitbit_".equals(SharedPreferencesUtils.getCurrentFitnessTracker())) {
                configureTrackerViewModel(visit, FitbitViewModel.class);
            } else if("google_fit_".equals(SharedPreferencesUtils.getCurrentFitnessTracker())) {
                configureTrackerViewModel(visit, GoogleFitViewModel.class);
            }
        }
    }

    private void setAppointmentRatingVisibility(AppointmentTypeVisit appt) {

        if (DevelopmentFlag.DEVELOPMENT_HIDE_BOOKER_RATING.isFeatureEnabled()) {
            mRateAppointmentView.setVisibility(appt.isCompleted()
                    && appt.hasPassed()
                    && Objects.equals(appt.getBookingReferenceJsonModel().getInventory_source(), "MB")
                    ? View.VISIBLE
                    : View.GONE);
        } else {
            mRateAppointmentView.setVisibility(appt.isCompleted() && appt.hasPassed() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The reordering flag wins and always shows the map. Without it and without the
     * hide-booker-rating flag, completed visits hide the map; with that flag, only completed
     * visits whose inventory source is "MB" hide it.
     */
    private void setLocationVisibility(AppointmentTypeVisit appt) {
        if (DevelopmentFlag.DEVELOPMENT_APPOINTMENT_DETAILS_REORDERING.isFeatureEnabled()) {
            mApptLocationView.setVisibility(View.VISIBLE);
        } else if (!DevelopmentFlag.DEVELOPMENT_HIDE_BOOKER_RATING.isFeatureEnabled()) {
            mApptLocationView.setVisibility(appt.isCompleted() ? View.GONE : View.VISIBLE);
        } else {
            boolean shouldHideLocation = appt.isCompleted() && Objects.equals(appt.getBookingReferenceJsonModel().getInventory_source(), "MB");
            mApptLocationView.setVisibility(shouldHideLocation ? View.GONE : View.VISIBLE);
        }

    }

    private void setAppointmentDescriptionVisibility(AppointmentTypeVisit appt) {
        boolean shouldHide = shouldHideAppointmentDescription(appt);
        mApptDescriptionHeader.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        mApptDescription.setVisibility(mApptDescriptionHeader.getVisibility());
    }

    /**
     * A missing or blank description always hides the section; without the reordering flag,
     * completed visits hide it too, so a completed visit with a description shows it only under
     * that flag.
     */
    private boolean shouldHideAppointmentDescription(AppointmentTypeVisit appt) {
        Boolean shouldHide = appt.getAppointmentTypeDescription() == null || appt.getAppointmentTypeDescription().trim().isEmpty();
        if (DevelopmentFlag.DEVELOPMENT_APPOINTMENT_DETAILS_REORDERING.isFeatureEnabled()) {
            return shouldHide;
        } else {
            return  shouldHide || appt.isCompleted();
        }
    }

    /**
     * The view model is fetched by class from this activity's store, so repeated calls with the
     * same class reuse one instance. The badge gets callbacks to launch the tracker app, open
     * tracker settings without a prompt, refresh and share; fitness data flows from the view model
     * into the badge, and a first refresh starts loading.
     */
    private void configureTrackerViewModel(BaseVisit visit, Class<? extends FitnessActivityViewModel> modelClass) {
        FitnessActivityViewModel fitViewModel = new ViewModelProvider(this).get(modelClass);
        fitnessActivityBadgeView.setVisibility(View.VISIBLE);
        fitnessActivityBadgeView.setVisit(visit);
        fitnessActivityBadgeView.setOnLaunchFitnessTracker(() -> {
            IntentUtils.launchAppIntent(this, fitViewModel.getTrackerAppPackageName());
            return Unit.INSTANCE;
        });
        fitnessActivityBadgeView.setOnOpenFitnessTrackerSettings(() -> {
            Intent intent = new Intent(this, fitViewModel.getTrackerSettingsActivity());
            intent.putExtra("KEY_BUNDLE_SKIP_PROMPT", true);
            startActivity(intent);
            return Unit.INSTANCE;
        });
        fitViewModel.getAllFitnessData().observe(this, fitnessActivityBadgeView::setData);
        fitnessActivityBadgeView.setOnRefreshListener(() -> {
            fitViewModel.refreshData(visit);
            return Unit.INSTANCE;
        });
        fitnessActivityBadgeView.setShareCallback(bitmap -> IntentUtils.shareFitbitData(AppointmentDetailsActivity.this, visit, bitmap));

        fitViewModel.refreshData(visit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On first creation the location may still be null; supportInvalidateOptionsMenu after the
     * visit loads runs this again with the current location.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.appointment_details, menu);
        ShareUtilsKt.removeShareFunctionality(menu, R.id.action_share_appointment, location);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up finishes the screen; share lets the view model build and launch the share intent for the
     * loaded visit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share_appointment:
                viewModel.launchShareAppointmentBookingIntent(AppointmentDetailsActivity.this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns without a dialog until a visit has loaded. The cancellable id from the visit's
     * status chooses the text: 7 gives the late-cancel message, 10 the unpaid late-cancel message,
     * 6 or 9 an early-cancel message chosen by whether the visit is a request, with a confirm
     * label and no header. Any other id keeps the title with an empty message and empty button
     * text.
     */
    private void cancelAppointment() {
        String titleText = getString(R.string.cancel_appointment_dialog_title);
        String messageText = "";
        String cancelText = "";

        if (viewModel.getAppointmentVisit().getValue() == null) {
            // can't cancel
            return;
        }

        Integer currentStatus = viewModel.getAppointmentVisit().getValue() != null ?
                DomainObjectUtils.getCancellableIdFromStatus(viewModel.getAppointmentVisit().getValue().getStatus()) :
                8;

        // 7: late cancellable
        if (currentStatus == 7) {
            messageText = getString(R.string.late_cancel_appointment_message);
            cancelText = getString(R.string.yes_late_cancel);
        }

        // 10: unpaid late cancellable
        if (currentStatus == 10) {
            messageText = getString(R.string.unpaid_late_cancellation_message);
            cancelText = getString(R.string.yes_late_cancel);
        }

        if (currentStatus == 6 || currentStatus == 9) {
            if (viewModel.getAppointmentVisit().getValue().isRequested())
                messageText = getString(R.string.early_cancel_request_message);
            else
                messageText = getString(R.string.early_cancel_appointment_message);
            cancelText = getString(R.string.confirm);

            titleText = null;
        }

        final int finalCurrentStatus = currentStatus;
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        if(titleText != null) dialog.setHeaderText(titleText);
        dialog.setMessageText(messageText);
        dialog.setNegativeButton(getString(R.string.go_back_text), materialDialog -> dialog.dismiss());
        // Confirming logs the cancel tap with the status id's analytics text, shows the cancelling
        // overlay on the UI thread and asks the view model to cancel; the result comes back
        // through the toast observer, which hides the overlay.
        dialog.setPositiveButton(cancelText, materialDialog -> {
            CancelEventTracker.trackCancelAppointmentTap(
                    OriginView.APPOINTMENT_DETAILS,
                    UtilsKt.getAnalyticsTextForAppointmentStatusId(finalCurrentStatus),
                    viewModel.getAppointmentVisit().getValue(),
                    viewModel.getLocation().getValue()
            );

            runOnUiThread(() -> mLoadingOverlay.show(R.string.cancelling_appointment_text));
            viewModel.cancelAppointment();
        });

        dialog.setHorizontalButtonStyle(true);
        dialog.show(getSupportFragmentManager(), CANCEL_APPOINTMENT_DIALOG_TAG);
    }

    /**
     * Builds the click handlers that depend on the loaded visit; the rating handler reads the
     * current LiveData value each time and does nothing while it is null.
     */
    private void initListeners(AppointmentTypeVisit appt) {
        bottomContainerClearButton.setOnClickListener(view -> cancelAppointment());

        addToCalendarListener = view -> {
            // Without READ_CALENDAR, a pending rationale for WRITE_CALENDAR goes straight to
            // CalendarUtils; otherwise both calendar permissions are requested under code 65,
            // which onRequestPermissionsResult matches. With the permission granted the visit is
            // added directly.
            if (ContextCompat.checkSelfPermission(AppointmentDetailsActivity.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AppointmentDetailsActivity.this, Manifest.permission.WRITE_CALENDAR)) {
                    CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                            AppointmentDetailsActivity.this,
                            getSupportFragmentManager(),
                            viewModel.getAppointmentVisit().getValue(),
                            calendarSyncEnabledCallback,
                            viewModel.getLocation().getValue());
                } else {
                    final int CALENDAR_REQUEST_CODE = 65;
                    final String[] CALENDAR_PERMS = new String[] {
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                    };
                    ActivityCompat.requestPermissions(AppointmentDetailsActivity.this, CALENDAR_PERMS, CALENDAR_REQUEST_CODE);
                }
            } else {
                CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                        AppointmentDetailsActivity.this,
                        getSupportFragmentManager(),
                        viewModel.getAppointmentVisit().getValue(),
                        calendarSyncEnabledCallback,
                        viewModel.getLocation().getValue());
            }
        };

        // Opens the appointment type screen for this visit's location reference and service
        // reference, so the user can book the same service again.
        bookSimilarAppointmentListener =
                view -> startActivity(AppointmentTypeDetailsActivity.newIntent(
                        this,
                        appt.getLocationReference(),
                        appt.getAppointmentServiceRefJson()));

        mRateAppointmentView.setOnClickListener(view -> {
            if (viewModel.getAppointmentVisit().getValue() == null) return;
            final RateReviewDialog rateDialog = new RateReviewDialog();
            rateDialog.setVisit(viewModel.getAppointmentVisit().getValue());
            rateDialog.setSuccessCallback(review -> {
                KeyboardUtils.hideKeyboard(this, mRateAppointmentView);

                if (appointmentRating == null) {
                    appointmentRating = new Rating();
                }
                appointmentRating.setRating(review != null ? review.getRating() : 0);
                appointmentRating.setReviewText(review != null ? review.getReviewText() : "");
                if (review == null) {
                    appointmentRating.setId(0L);
                }
                mRateAppointmentView.setRating(appointmentRating);
            });
            rateDialog.show(getSupportFragmentManager(), "ReviewDialog");
            AnalyticsUtils.logVisitEvent("(Visit details) | Rate review tapped", viewModel.getAppointmentVisit().getValue());
        });
    }

    /**
     * For request code 65 the visit is handed to CalendarUtils whatever the grant results are,
     * using the visit and location current at that moment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 65) CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                AppointmentDetailsActivity.this,
                getSupportFragmentManager(),
                viewModel.getAppointmentVisit().getValue(),
                calendarSyncEnabledCallback,
                viewModel.getLocation().getValue());
    }
}
