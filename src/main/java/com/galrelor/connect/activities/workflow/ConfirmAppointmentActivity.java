/*
 * Shows the details of an appointment about to be booked, collects optional special notes and
 * drives the booking through a view model. Intent extras written by newIntent are read in onCreate
 * and passed to ConfirmAppointmentViewModel.initialize. The view model's LiveData streams are
 * observed, and each handler updates a view or opens a dialog or activity. A booking runs through
 * one of three paths: a no-payment confirmation dialog, the CheckoutDialog, or the
 * QuickBookDialog. The last two report back through the shared success and failure callbacks. A
 * booking intent either ends the screen with RESULT_OK or shows an error, and extra requirement
 * screens report back through onActivityResult.
 */
package com.galrelor.connect.activities.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.lorrenor.featurecheckout.CheckoutDialog;
import com.lorrenor.featurecheckout.CheckoutResult;
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.galrelor.analytics.OriginInfo;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.appointment.Appointment;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.workflow.viewmodels.ConfirmAppointmentViewModel;
import com.galrelor.connect.analytics.AnalyticsDataModelKt;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.checkout.ConvertersKt;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.quickbook.QuickBookDialog;
import com.galrelor.connect.quickbook.QuickbookFailureReason;
import com.galrelor.connect.utils.Constants;
import com.galrelor.connect.utils.DialogUtilsKtKt;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.quickbook.AppointmentQuickBookResponse;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.InfoRowItem;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.dialog.GenericErrorDialog;
import com.galrelor.views.dialog.GenericVerticalCtaDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.Calendar;
import java.util.HashMap;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Activity to confirm booking an appointment.
 *
 * @see ConfirmAppointmentViewModel
 */
@AndroidEntryPoint
public class ConfirmAppointmentActivity extends Hilt_ConfirmAppointmentActivity {

    /**
     * Its click listener is attached in handleBookButtonViewState, and it is the anchor used to
     * hide the keyboard.
     */
    private TextView mBookButton;
    /**
     * Free-text notes that are trimmed and sent with a booking on every path; an empty field is
     * sent as an empty string, not null.
     */
    private EditText mSpecialNotesAndInstructionsField;
    private LoadingOverlay mLoadingOverlay;
    /**
     * Visibility and text are set only from PaymentOptionViewState.
     */
    private TextView paymentBookingStatus;

    private ConfirmAppointmentViewModel viewModel;

    /**
     * Shared failure handler for both checkout dialogs; the reason it receives is not read, so the
     * checkout path passes null.
     */
    private final TaskCallback<QuickbookFailureReason> checkoutFailedCallback = new TaskCallback<QuickbookFailureReason>() {
        @Override
        public void onTaskComplete(final QuickbookFailureReason input) {
            Toast.makeText(getApplicationContext(), R.string.server_error_dialog_message, Toast
                    .LENGTH_SHORT).show();
            // Refreshes bookability so a retry works from the current state, logs the attempt with
            // the flag set to true (the success path passes false), then asks the view model to
            // post the booking error intent.
            viewModel.fetchBookabilityStatus();
            viewModel.logAppointmentTypeBooking(true);
            viewModel.postBookingErrorIntent();
        }
    };

    /**
     * Shared success handler: logs the booking, hands the response to the view model, removes the
     * overlay and then may offer an app feedback dialog.
     */
    private final TaskCallback<AppointmentQuickBookResponse> checkoutCompleteCallback = new TaskCallback<AppointmentQuickBookResponse>() {
        @Override
        public void onTaskComplete(AppointmentQuickBookResponse response) {
            viewModel.logAppointmentTypeBooking(false);
            viewModel.handleSuccessfulBooking(response);
            mLoadingOverlay.hide();

            if(SharedPreferencesUtils.userCanBeAskedForAppFeedback()) {
                // The location comes from the launching intent under the same lowercase key that
                // newIntent writes.
                LocationReference locationRef = getIntent().getParcelableExtra("key_bundle_locationReference");
                DialogUtilsKtKt.createApplicationFeedbackDialog(ConfirmAppointmentActivity.this, locationRef, new Function1<GenericVerticalCtaDialog, Unit>() {
                    @Override
                    public Unit invoke(GenericVerticalCtaDialog dialog) {
                        // The show call is posted to the UI thread, so the fragment transaction
                        // runs there whichever thread invokes this callback.
                        runOnUiThread(() -> dialog.show(getSupportFragmentManager(), null));
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    };

    /**
     * Intent to open Confirm Appointment Activity
     */
    public static Intent newIntent(final Context context, final Calendar calendarStartTime, final int duration,
                                          final LocationReference locationRef, final String apptServiceRef, final String staffRef,
                                          final String staffDisplayRefsJsonString) {
        // Keys here must match the reads in onCreate. The Calendar goes in as a Serializable and
        // is read back with getSerializableExtra. The location key is lowercase, unlike the
        // others.
        return new Intent(context, ConfirmAppointmentActivity.class)
                .putExtra("KEY_BUNDLE_CALENDAR_START_TIME", calendarStartTime)
                .putExtra("KEY_BUNDLE_DURATION", duration)
                .putExtra("key_bundle_locationReference", locationRef)
                .putExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF", apptServiceRef)
                .putExtra("KEY_BUNDLE_STAFF_DISPLAY_REF_JSON", staffDisplayRefsJsonString)
                .putExtra("KEY_BUNDLE_STAFF_REF", staffRef);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_confirm_appointment);
        // The view model is scoped to this activity, so its state survives configuration changes.
        viewModel = new ViewModelProvider(this).get(ConfirmAppointmentViewModel.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setActionBarTitle(getString(R.string.confirm_appointment_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mSpecialNotesAndInstructionsField = findViewById(R.id.special_instructions_field);
        mBookButton = findViewById(R.id.book_button);
        paymentBookingStatus = findViewById(R.id.appointment_booking_status);
        mLoadingOverlay = findViewById(R.id.confirm_appt_loading_overlay);

        // The start time extra is the gate: without it no observers are attached, an error toast
        // is shown and the screen closes.
        if (getIntent() != null && getIntent().hasExtra("KEY_BUNDLE_CALENDAR_START_TIME")) {
            // Observers are attached before initialize, so the views are wired up before the view
            // model starts publishing state.
            initObservers();
            viewModel.initialize(
                    getIntent().getStringExtra("KEY_BUNDLE_STAFF_REF"),
                    getIntent().getStringExtra("KEY_BUNDLE_STAFF_DISPLAY_REF_JSON"),
                    getIntent().getStringExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF"),
                    getIntent().getParcelableExtra("key_bundle_locationReference"),
                    (Calendar) getIntent().getSerializableExtra("KEY_BUNDLE_CALENDAR_START_TIME"),
                    getIntent().getIntExtra("KEY_BUNDLE_DURATION", 0));
        } else {
            ToastUtils.showServerErrorToast(SourceUtils.source(ConfirmAppointmentActivity.class, "onCreate"));
            finish();
        }
    }

    private void initObservers() {
        viewModel.getBookingIntent().observe(this, this::handleBookingIntent);
        viewModel.getInfoRowData().observe(this, this::handleInfoRowDataChange);
        viewModel.getPaymentOptionViewState().observe(this, this::handlePaymentOptionViewStateChange);
        viewModel.getBookButtonViewState().observe(this, this::handleBookButtonViewState);
        viewModel.getShowLoading().observe(this, this::handleShowLoaderChange);
        viewModel.getMoreInfoRequiredIntent().observe(this, this::handleMoreInfoRequiredIntent);
        // A feature flag picks the flow for each quick book emission: true opens the
        // CheckoutDialog, false opens the QuickBookDialog.
        viewModel.getQuickBookData().observe(this, quickBookData -> {
            if (ABHelperUtils.showRefactoredQuickbookForAppointment()) {
                showCheckoutDialogForAppointments(quickBookData);
            } else {
                handleQuickBookData(quickBookData);
            }
        });
        viewModel.getSurfaceLoginPrompt().observe(this, this::surfaceLoginPrompt);
        viewModel.getSurfaceMessage().observe(this, this::surfaceMessage);
        viewModel.getSuccessMessage().observe(this, this::showSuccessfulBooking);
        viewModel.getShowConfirmMessage().observe(this, this::showConfirmMessage);
    }

    /**
     * On failure only the overlay is removed; on success the shared completion callback runs.
     */
    private void showSuccessfulBooking(Boolean isSuccess) {
        if (isSuccess) {
            checkoutCompleteCallback.onTaskComplete();
        } else {
            mLoadingOverlay.hide();
        }
    }

    private void surfaceLoginPrompt(Uri redirectionIntent) {
        AccountWorkflow.showLoginRequiredDialog(this, redirectionIntent, "Appointment Staff Selection");
    }

    /**
     * True opens a non-cancelable confirm or go-back dialog for bookings that need no payment;
     * false only hides the overlay.
     */
    private void showConfirmMessage(Boolean isNoPaymentConfirmation) {
        if (isNoPaymentConfirmation) {
            MaterialOptionDialog dialog = new MaterialOptionDialog();
            dialog.setCancelable(false);
            dialog.setText(0, R.string.appointment_booking_confirmation_text,
                    R.string.confirm, R.string.go_back_text);
            dialog.setHorizontalButtonStyle(true);
            dialog.setButton1Callback((fragment) -> {
                // The note is trimmed and becomes null only when the field has no text object.
                String note = mSpecialNotesAndInstructionsField.getText() == null ? null : mSpecialNotesAndInstructionsField.getText().toString().trim();
                viewModel.bookAppointmentNoPayment(note);
                dialog.dismiss();
            });
            dialog.setButton2Callback((fragment) -> dialog.dismiss());
            dialog.show(getSupportFragmentManager(), "ConfirmBookAppointmentDialog");
        } else {
            mLoadingOverlay.hide();
        }
    }

    /**
     * Passes the Editable from the notes field itself, not a trimmed copy, and wires the dialog to
     * the shared callbacks.
     */
    private void handleQuickBookData(ConfirmAppointmentViewModel.QuickBookData quickBookData) {
        QuickBookDialog
                .newInstance(quickBookData.getLocation(),
                        null,
                        viewModel.getBookabilityStatus(),
                        quickBookData.getAppointmentType(),
                        quickBookData.getInstructorString(),
                        quickBookData.isRequest(),
                        mSpecialNotesAndInstructionsField.getText(),
                        quickBookData.getStartCalendarObject(),
                        quickBookData.getDurationInMinutes(),
                        OriginView.APPOINTMENT_BOOKING,
                        viewModel.getOriginComponent()
                )
                .setAppointmentSuccessCallback(checkoutCompleteCallback)
                .setFailureCallback(checkoutFailedCallback)
                .show(getSupportFragmentManager(), null);
    }

    private void showCheckoutDialogForAppointments(ConfirmAppointmentViewModel.QuickBookData quickBookData) {
        // Same trimming rule as the no-payment path, so notes reach the view model and the
        // checkout flow in the same form.
        String specialNotesAndInstructionsField =
                (mSpecialNotesAndInstructionsField.getText() != null) ? mSpecialNotesAndInstructionsField.getText().toString().trim() : null;

        Appointment appointment = ConvertersKt.toAppointment(quickBookData.getAppointmentType());
        // Builds the checkout request from the quick book data, using the appointment type id as a
        // string, the start time in milliseconds and the analytics origin of this screen.
        CheckoutParam checkoutParam = new CheckoutParam.Appointment(
                String.valueOf(quickBookData.getAppointmentType().getId()),
                appointment,
                ConvertersKt.toStudioLocation(quickBookData.getLocation()),
                ConvertersKt.toBookingDetails(
                        quickBookData.getAppointmentType(),
                        quickBookData.getInstructorString(),
                        quickBookData.getStartCalendarObject().getTimeInMillis(),
                        quickBookData.getDurationInMinutes(),
                        quickBookData.isRequest(),
                        specialNotesAndInstructionsField),
                new AnalyticsInfo(OriginInfo.OriginView.APPOINTMENT_BOOKING, AnalyticsDataModelKt.toDomain(viewModel.getOriginComponent())));

        CheckoutDialog checkoutDialog = CheckoutDialog.Companion.newInstance(checkoutParam);
        // Only two result kinds are handled: an appointment success and a failure. Any other
        // result does nothing here.
        checkoutDialog.setOnResultListener(checkoutResult -> {
            if (checkoutResult instanceof CheckoutResult.Success.Appointment) {
                CheckoutResult.Success.Appointment success = (CheckoutResult.Success.Appointment) checkoutResult;
                // The checkout success is reshaped into the older response type that the success
                // callback expects: the new appointment id is set on a fresh Appointment, and that
                // object is stored under the key "appointment".
                HashMap<String, com.galrelor.domain.apiModels.Appointment> appointmentMap = new HashMap<>();
                com.galrelor.domain.apiModels.Appointment legacyAppointment = new com.galrelor.domain.apiModels.Appointment();
                legacyAppointment.setId(success.getResponse().getAppointmentId());
                appointmentMap.put("appointment", legacyAppointment);

                AppointmentBookedResponse appointmentBookedResponse = new AppointmentBookedResponse();
                appointmentBookedResponse.appointments = appointmentMap;
                // The payment method and the cashless type each become null when the checkout
                // result carries no payment method or no item.
                PaymentMethod paymentMethod = (success.getPaymentMethod() != null) ? success.getPaymentMethod().getLegacy() : null;
                Constants.CashlessPaymentType cashlessPaymentType = (success.getItem() != null) ? ConvertersKt.toCashlessPaymentType(success.getItem().getPaymentType()) : null;

                // The order is read twice, once for the order object and once for its id, so it
                // must be non-null here.
                AppointmentQuickBookResponse appointmentQuickBookResponse = new AppointmentQuickBookResponse(appointmentBookedResponse,
                        success.getOrder().getLegacy(), paymentMethod, success.isFirstTimePurchase(), success.getOrder().getLegacy().getOrderId(),
                        cashlessPaymentType);
                checkoutCompleteCallback.onTaskComplete(appointmentQuickBookResponse);
            } else if (checkoutResult instanceof CheckoutResult.Failure) {
                checkoutFailedCallback.onTaskComplete(null);
            }
            return null;
        });
        checkoutDialog.show(getSupportFragmentManager(),"CheckoutDialog");
    }

    private void handleMoreInfoRequiredIntent(@Nullable Intent intent) {
        // A null intent means there is nothing to open: the overlay is hidden and the keyboard is
        // dismissed.
        if(intent == null) {
            mLoadingOverlay.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(getApplicationContext(), mBookButton);
            return;
        }

        // A dial intent is started without expecting a result. Every other intent uses request
        // code 54545, which onActivityResult matches to report the outcome back to the view model.
        if(Intent.ACTION_DIAL.equals(intent.getAction())) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, 54545);
        }
    }

    /**
     * The overlay message comes from the state, so the view model controls both visibility and
     * text.
     */
    private void handleShowLoaderChange(ConfirmAppointmentViewModel.LoaderViewState loaderViewState) {
        if(loaderViewState.getShowLoading()) {
            mLoadingOverlay.show(loaderViewState.getMessage());
        } else {
            mLoadingOverlay.hide();
        }
    }

    private void handleBookButtonViewState(ConfirmAppointmentViewModel.BookButtonViewState bookButtonViewState) {
        mBookButton.setClickable(bookButtonViewState.getClickable());
        mBookButton.setEnabled(bookButtonViewState.getEnabled());
        // The listener is attached only while the state is clickable, because setOnClickListener
        // itself makes a view clickable.
        if (mBookButton.isClickable()) {
            mBookButton.setOnClickListener(view -> viewModel.bookButtonClickAction());
        }
        mBookButton.setText(bookButtonViewState.getButtonTextStringId());
    }

    private void handlePaymentOptionViewStateChange(ConfirmAppointmentViewModel.PaymentOptionViewState paymentOptionViewState) {
        paymentBookingStatus.setVisibility(paymentOptionViewState.getVisibility());
        paymentBookingStatus.setText(paymentOptionViewState.getStringId());
    }

    /**
     * Intents without extras are ignored. A missing response code falls back to 47129, which is
     * not 9, so this screen finishes with RESULT_OK.
     */
    private void handleBookingIntent(Intent bookingIntent) {
        if (bookingIntent != null && bookingIntent.getExtras() != null) {
            // Any response code other than 9 finishes with the booking result; 9 shows the booking error
            int responseCode = bookingIntent.getExtras().getInt("KEY_BUNDLE_APPT_RESPONSE", 47129);
            if(responseCode != 9) {
                this.setResult(Activity.RESULT_OK, bookingIntent);
                this.finish();
            } else if (bookingIntent.getExtras().getInt("KEY_BUNDLE_APPT_RESPONSE") == 9) {
                handleBookingError(bookingIntent);
            }
        }
    }

    /**
     * The OK button only dismisses the dialog. Canceling it with back or an outside tap starts the
     * booking intent as an activity.
     */
    private void handleBookingError(@NonNull Intent bookingIntent) {
        mLoadingOverlay.hide();
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setText(0, R.string.appointment_not_booked, R.string.ok_button_text, 0);
        dialog.setButton1Callback((fragment) -> fragment.dismiss());
        dialog.setCancelCallback((fragment) -> {
            this.startActivity(bookingIntent);
        });
        dialog.show(getSupportFragmentManager(), GenericErrorDialog.class.getName());
    }

    /**
     * Snackbar text is placed inside the required-fields string and anchored to the window decor
     * view. Message types other than toast and snackbar show nothing but still respect the finish
     * flag.
     */
    private void surfaceMessage(ConfirmAppointmentViewModel.UserMessageData userMessageData) {
        switch (userMessageData.getMessageType()) {
            case TOAST: {
                ToastUtils.show(userMessageData.getMessage(), userMessageData.getLongDisplay() ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                break;
            }
            case SNACK: {
                Snackbar.make(getWindow().getDecorView(), getString(R.string.required_fields_error, userMessageData.getMessage()),
                        userMessageData.getLongDisplay() ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
                break;
            }
            default: {
                break;
            }
        }

        // Finishing after the toast or snackbar is shown closes the screen once the message has
        // been surfaced.
        if (userMessageData.getFinishOnDisplay()) {
            finish();
        }
    }

    /**
     * The rows are looked up again on each emission rather than cached in fields.
     */
    private void handleInfoRowDataChange(ConfirmAppointmentViewModel.InfoRowData infoRowData) {
        final InfoRowItem infoRowItemApptType = findViewById(R.id.info_row_item);
        infoRowItemApptType.setLeftText(infoRowData.getApptTypeString());
        // One staff member shows that person's name; zero or more than one shows the "any staff"
        // text. For example, a size of 1 gives the first staff name, and a size of 3 gives the
        // any-staff string.
        infoRowItemApptType.setRightText(getString(R.string.with,
                infoRowData.getStaffSize() == 0 || infoRowData.getStaffSize() > 1 ? getString(R.string.any_staff) : infoRowData.getFirstStaffName()));

        InfoRowItem infoRowItemDate = findViewById(R.id.date_row_item);
        infoRowItemDate.setLeftText(getString(R.string.date_row_header));
        infoRowItemDate.setRightText(DateUtils
                .formatDateTime(this, infoRowData.getStartTime(), DateUtils.FORMAT_SHOW_DATE));

        final InfoRowItem infoRowItemTime = findViewById(R.id.time_row_item);
        infoRowItemTime.setLeftText(getString(R.string.time_row_header));
        // The time range is lowercased and followed by the time zone string. For example, a range
        // of "10:00 AM – 11:00 AM" becomes "10:00 am – 11:00 am" with the zone text appended after
        // a space.
        infoRowItemTime.setRightText(String.format("%s %s",
                DateUtils.formatDateRange(this, infoRowData.getStartTime(), infoRowData.getEndTime(),
                        DateUtils.FORMAT_SHOW_TIME).toLowerCase(), infoRowData.getTimeZoneString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from requirement screens started in handleMoreInfoRequiredIntent are
        // forwarded, with their result code, so the view model can continue.
        if (requestCode == 54545) {
            viewModel.previousRequirementHasReturned(resultCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button closes the screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
