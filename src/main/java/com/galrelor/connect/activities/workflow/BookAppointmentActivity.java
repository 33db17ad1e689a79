/*
 * Shows a calendar of appointment availability for the location, appointment type and staff member
 * taken from the launching intent, and opens a confirmation screen when a time is picked. onCreate
 * builds the view model, wires the calendar callbacks and LiveData observers, initializes the view
 * model and starts the first fetch; results come back through handleStaffAvailabilities and
 * setStaffRowNames. onResume swaps the content for a verification panel when the signed-in user is
 * unverified, and shows the content again if a refreshed user comes back verified. A successful
 * confirmation is passed back to the caller and closes this screen.
 */
package com.galrelor.connect.activities.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.viewmodels.BookAppointmentViewModel;
import com.galrelor.connect.activities.viewmodels.BookAppointmentViewModelFactory;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.User;
import com.galrelor.views.ServiceRowView;
import com.galrelor.views.dialog.GenericErrorDialog;
import com.galrelor.views.lib.AvailabilityCalendarView;

import java.util.Calendar;

import kotlin.Pair;
import kotlin.Unit;

public class BookAppointmentActivity extends MBCompatActivity {

    /**
     * Extra keys that onCreate reads back; newIntent is where all three are set.
     */
    public static final String KEY_BUNDLE_LOCATION = "KEY_BUNDLE_LOCATION";
    public static final String APPOINTMENT_TYPE_ID = "APPOINTMENT_TYPE_ID";
    public static final String KEY_BUNDLE_STAFF_ID = "KEY_BUNDLE_STAFF_ID";
    /**
     * Ties the confirmation screen's result back to onActivityResult.
     */
    private static final int REQUEST_CONFIRM_SERVICE_APPOINTMENT = 716;

    private AvailabilityCalendarView availabilityCalendarView;
    private ServiceRowView serviceInfoRow;
    private TextView mResendActivationEmailButton;
    private View mFeedbackLink;
    /**
     * Holds the ViewStub until it is inflated, then the inflated verification view;
     * setStaffRowNames tells the two apart by type.
     */
    private View stub;
    /**
     * The service row and the calendar, built only when staff row info arrives; until then it is
     * null, so the verification code checks it before hiding or showing them.
     */
    private View[] mAppointmentContent;
    private View availabilityCalendarLoadingView;

    private BookAppointmentViewModel viewModel;

    public static Intent newIntent(Context context, LocationReference locationReference, String appointmentTypeId, String staffId) {
        return new Intent(context, BookAppointmentActivity.class)
                .putExtra(KEY_BUNDLE_LOCATION, locationReference)
                .putExtra(APPOINTMENT_TYPE_ID, appointmentTypeId)
                .putExtra(KEY_BUNDLE_STAFF_ID, staffId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BookAppointmentViewModelFactory factory = new BookAppointmentViewModelFactory(
                getApplicationContext(),
                ServiceLocator.getLocationRepository(),
                ServiceLocator.getAppointmentRepository(),
                SwamisAPI.getInstance(),
                this,
                null
        );

        viewModel = new ViewModelProvider(this, factory).get(BookAppointmentViewModel.class);

        setContentView(R.layout.activity_book_appointment);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            setActionBarTitle(getString(R.string.choose_date_header));
        }

        availabilityCalendarLoadingView = findViewById(R.id.availability_calendar_loading);
        availabilityCalendarView = findViewById(R.id.availability_calendar);
        serviceInfoRow = findViewById(R.id.book_appointment_service_row);

        // Listeners and observers are attached only after the three views are found, because their
        // callbacks use those views directly.
        setCalendarClickListeners();
        initObservers();

        // A missing extra reaches the view model as null for any of the three values.
        viewModel.initialize(
                getIntent().getParcelableExtra(KEY_BUNDLE_LOCATION),
                getIntent().getStringExtra(APPOINTMENT_TYPE_ID),
                getIntent().getStringExtra(KEY_BUNDLE_STAFF_ID)
        );

        fetchAvailabilities();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up again on every resume: the first time it finds the ViewStub, but once inflated
        // the stub is gone from the layout, so this returns null and the else branch finds the
        // verification view by its own id.
        stub = findViewById(R.id.stub);

        User user = MBAuth.getUser();
        // Only a signed-in, unverified user gets the panel; with no user or a verified one the
        // screen is left as it is.
        if (user != null && !user.isVerified()) {
            if (stub != null) {
                stub = ((ViewStub) stub).inflate();
                mResendActivationEmailButton = stub.findViewById(R.id.resend_activation_email);
                mFeedbackLink = stub.findViewById(R.id.verify_feedback_link);
            } else {
                stub = findViewById(R.id.verify_account_view);
            }

            stub.setVisibility(View.VISIBLE);
            addUnverifiedClickHandlers();

            // The content can still be null if the staff row info has not arrived; in that case
            // setStaffRowNames hides it itself by checking the panel's visibility.
            if (mAppointmentContent != null) {
                for (View view : mAppointmentContent) {
                    view.setVisibility(View.GONE);
                }
            }

            // Fetches the user again and, if the result is verified, hides the panel and shows the
            // content; an error is ignored, so the panel stays up.
            ServiceLocator.getUserRepository().getUser(
                    user1 -> {
                        if (user1.isVerified()) {
                            if (stub != null) stub.setVisibility(View.GONE);
                            if (mAppointmentContent != null) {
                                for (View view : mAppointmentContent) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    },
                    apiError -> Unit.INSTANCE,
                    true,
                    false,
                    false
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the confirmation screen closes this screen, forwarding its data to
        // the caller; a cancel keeps the calendar open.
        if (requestCode == REQUEST_CONFIRM_SERVICE_APPOINTMENT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the calendar's day view by flipping it, and only leaves the screen
        // when no day view is shown.
        if(availabilityCalendarView != null && availabilityCalendarView.dayViewShown()) {
            availabilityCalendarView.flip();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes the service name as first and the staff name as second; because the content array is
     * built here, it exists only after this first runs.
     */
    private void setStaffRowNames(Pair<String, String> staffRowInfo) {
        serviceInfoRow.setServiceName(staffRowInfo.getFirst());
        serviceInfoRow.setStaffName(staffRowInfo.getSecond());
        mAppointmentContent = new View[] {
                serviceInfoRow,
                availabilityCalendarView
        };
        // A stub that is no longer a ViewStub means the verification panel was inflated; if that
        // panel is visible, the newly listed content is hidden to match.
        if (stub != null && !(stub instanceof ViewStub) && stub.getVisibility() == View.VISIBLE) {
            for (View view : mAppointmentContent) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs twice during onCreate, once directly and once through fetchAvailabilities.
     */
    private void setCalendarClickListeners() {
        availabilityCalendarView.setOnAvailabilityDateClicked(date ->
                viewModel.logDateTappedEvent(TimeUtils.CALENDAR_DATE_FORMAT.format(date)));
        availabilityCalendarView.setOnViewTabChange(apptState -> setActionBarTitle(getString(getPageTitle(apptState))));
        // Load more logs the tap, puts the calendar in its loading state, and fetches from the
        // adjusted start with false, where the first fetch passes true.
        availabilityCalendarView.setLoadButtonClickCallback(updateValues -> {
            viewModel.logViewMoreEvent();
            availabilityCalendarView.setLoading(true);

            // Move the start date back to the Sunday of its week
            updateValues.getStartDate().add(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SUNDAY - updateValues.getStartDate().get(Calendar.DAY_OF_WEEK)
            );

            // The start Calendar is changed in place before being passed on: with a Wednesday
            // start, DAY_OF_WEEK is 4 and SUNDAY is 1, so it moves back 3 days; a Sunday start
            // moves 0.
            viewModel.fetchAvailableBookingTimes(updateValues.getStartDate(), false);
        });
        // Picking a time logs it and opens the confirmation screen for a result, which
        // onActivityResult matches by the request code.
        availabilityCalendarView.setOnAvailabilitySelected(date -> {
                    viewModel.logTimeTappedEvent(FastDateFormat.getInstance().format(date));

                    startActivityForResult(
                            viewModel.getConfirmAppointmentIntent(this, date),
                            REQUEST_CONFIRM_SERVICE_APPOINTMENT
                    );
                }
        );
    }

    private void initObservers() {
        viewModel.getStaffAvailabilities().observe(this, this::handleStaffAvailabilities);
        viewModel.getStaffRowInformation().observe(this, this::setStaffRowNames);
    }

    /**
     * Hides the calendar behind its loading view until a result arrives, then fetches starting
     * from the current time.
     */
    private void fetchAvailabilities() {
        setCalendarClickListeners();

        availabilityCalendarView.setVisibility(View.GONE);
        availabilityCalendarLoadingView.setVisibility(View.VISIBLE);

        viewModel.fetchAvailableBookingTimes(Calendar.getInstance(), true);
    }

    /**
     * Initial data sets up the calendar with its date range and tab state, while later pages are
     * added from their start date; null availabilities skip both, but the calendar is still shown
     * and loading still ends.
     */
    private void handleStaffAvailabilities(BookAppointmentViewModel.AvailabilitiesModel model) {
        if(model.getAvailabilities() != null) {
            if(model.isInitialData()) {
                availabilityCalendarView.setInitialData(
                        getSupportFragmentManager(),
                        model.getStartDate(),
                        model.getEndDate(),
                        model.getAvailabilities(),
                        model.getApptState()
                );
            } else {
                availabilityCalendarView.addData(model.getStartDate(), model.getAvailabilities());
            }
        }

        availabilityCalendarView.setVisibility(View.VISIBLE);
        availabilityCalendarView.setLoading(false);
        availabilityCalendarLoadingView.setVisibility(View.GONE);
    }

    /**
     * Uses views that are set only when onResume inflates the stub, so it has to run after that
     * inflation.
     */
    private void addUnverifiedClickHandlers() {
        mResendActivationEmailButton.setOnClickListener(view -> {

            // Disabled to stop repeat sends. It is re-enabled when the dialog is cancelled or
            // the send fails.
            mResendActivationEmailButton.setEnabled(false);
            MbDataService.getServiceInstance().loadUserService().resendUserVerificationEmail(response -> {
                String message = String.format(getString(R.string.activation_email_sent_message), MBAuth.getUser().getUsername());
                GenericErrorDialog genericErrorDialog = GenericErrorDialog.getInstance(getResources().getString(R.string.verify_account_header), message, getString(R.string.check_email_button_text_fragment), getString(R.string.later_button_text));
                // Choosing the check-email action opens an email intent and leaves the button
                // disabled.
                genericErrorDialog.setFinishedCallback(view1 -> IntentUtils.emailIntent(BookAppointmentActivity.this));
                genericErrorDialog.setCancelledCallback(view12 -> mResendActivationEmailButton.setEnabled(true));

                genericErrorDialog.show(getSupportFragmentManager(), GenericErrorDialog.class.getName());
            }, error -> mResendActivationEmailButton.setEnabled(true));
        });
        // The feedback link opens a feedback intent and is not disabled between taps.
        mFeedbackLink.setOnClickListener(view -> IntentUtils.feedbackIntent(BookAppointmentActivity.this));
    }

    /**
     * Maps the calendar's tab state to a title string id; any other state yields 0.
     */
    private int getPageTitle(AvailabilityCalendarView.AvailabilityViewTabState apptState) {
        switch (apptState) {
            case DATE : return R.string.choose_date_header;
            case TIME : return R.string.choose_time_header;
        }
        return 0;
    }
}
