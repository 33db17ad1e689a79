/*
 * Shows a liability waiver for one location and submits the user's agreement to it. The waiver
 * itself arrives through StaticInstance.liabilityRelease, which onCreate takes and clears. The
 * intent carries the location id, optional dependent names and JSON-encoded tracking data written
 * by the newIntent overloads. The location loads asynchronously, and the confirm button gets its
 * listener only inside that callback. Submission goes through the view model, whose accepted
 * LiveData drives handleReleaseAcceptedOrFailed, which ends with RESULT_OK, ends with
 * RESULT_UPLOAD_FAILED, or stays open when there is no data connection.
 */
package com.galrelor.connect.activities.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.SafeGson;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.workflow.viewmodels.LiabilityReleaseViewModel;
import com.galrelor.connect.activities.workflow.viewmodels.LiabilityReleaseViewModelFactory;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastType;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.LiabilityRelease;
import com.galrelor.domain.Location;
import com.galrelor.views.LoadingOverlay;

import kotlin.Unit;

public class LiabilityReleaseActivity extends MBCompatActivity {
    /**
     * Result code returned when submission fails while a data connection is available.
     */
    public final static int RESULT_UPLOAD_FAILED = 22;
    private LiabilityRelease liabilityRelease;
    private LoadingOverlay loadingOverlay;
    private Location location;
    private LiabilityReleaseViewModel viewModel;
    /**
     * Static, so it is looked up once when the class is loaded and shared by every instance of
     * this activity.
     */
    private static LocationRepository locationRepository = ServiceLocator.getLocationRepository();

    /**
     * Carries only the location id. The dependent-name and tracking extras are absent, so onCreate
     * reads null for them.
     */
    public static Intent newIntent(Context context, Location location) {
        return new Intent(context, LiabilityReleaseActivity.class)
                .putExtra("location_master_id", location.getId());
    }

    /**
     * Adds the dependent's names, which the view model uses to build the family-account
     * confirmation title.
     */
    public static Intent newIntent(Context context, Location location, String dependentUserFirstName, String dependentUserLastName) {
        return new Intent(context, LiabilityReleaseActivity.class)
                .putExtra("location_master_id", location.getId())
                .putExtra("dependent_user_firstname", dependentUserFirstName)
                .putExtra("dependent_user_lastname", dependentUserLastName);
    }

    /**
     * Tracking objects are serialized to JSON strings with SafeGson, and onCreate decodes them
     * back by the same keys.
     */
    public static Intent newIntent(Context context,
                                   Location location,
                                   OriginView originView,
                                   OriginComponent originComponent,
                                   AppointmentType appointmentType,
                                   ClassTypeObject classTypeObject) {
        return new Intent(context, LiabilityReleaseActivity.class)
                .putExtra("location_master_id", location.getId())
                .putExtra("KEY_BUNDLE_CLASS_TYPE_OBJECT", SafeGson.toJson(classTypeObject))
                .putExtra("KEY_BUNDLE_APPOINTMENT_TYPE", SafeGson.toJson(appointmentType))
                .putExtra("key_bundle_origin_view", SafeGson.toJson(originView))
                .putExtra("key_bundle_origin_component", SafeGson.toJson(originComponent));
    }

    /**
     * Combines the dependent names with the JSON tracking extras, using the same keys as the other
     * overloads.
     */
    public static Intent newIntent(Context context,
                                   Location location,
                                   String dependentUserFirstName,
                                   String dependentUserLastName,
                                   OriginView originView,
                                   OriginComponent originComponent,
                                   AppointmentType appointmentType,
                                   ClassTypeObject classTypeObject) {
        return new Intent(context, LiabilityReleaseActivity.class)
                .putExtra("location_master_id", location.getId())
                .putExtra("dependent_user_firstname", dependentUserFirstName)
                .putExtra("dependent_user_lastname", dependentUserLastName)
                .putExtra("KEY_BUNDLE_CLASS_TYPE_OBJECT", SafeGson.toJson(classTypeObject))
                .putExtra("KEY_BUNDLE_APPOINTMENT_TYPE", SafeGson.toJson(appointmentType))
                .putExtra("key_bundle_origin_view", SafeGson.toJson(originView))
                .putExtra("key_bundle_origin_component", SafeGson.toJson(originComponent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModelProvider is scoped to this activity, so the same view model is returned
        // after a configuration change.
        LiabilityReleaseViewModelFactory factory = new LiabilityReleaseViewModelFactory(
                SwamisAPI.getInstance(),
                ServiceLocator.getUserRepository(),
                this, null);
        viewModel = new ViewModelProvider(this, factory).get(LiabilityReleaseViewModel.class);

        setContentView(R.layout.activity_liability_release);

        initializeActionBar();

        // The waiver is read and the shared field cleared at once. Any later onCreate without a
        // fresh assignment, including a recreation, takes the null branch, shows the error toast
        // and finishes.
        liabilityRelease = StaticInstance.liabilityRelease;
        StaticInstance.liabilityRelease = null;
        if (liabilityRelease == null) {
            ToastUtils.show(getString(R.string.invalid_liability_release_error));
            finish();
            return;
        }

        // Names are set only when present, so a plain-location intent leaves the view model's own
        // values untouched.
        String dependentUserFirstName = getIntent().getStringExtra("dependent_user_firstname");
        if (dependentUserFirstName != null) {
            viewModel.setDependentUserFirstName(dependentUserFirstName);
        }
        String dependentUserLastName = getIntent().getStringExtra("dependent_user_lastname");
        if (dependentUserLastName != null) {
            viewModel.setDependentUserLastName(dependentUserLastName);
        }

        // Each extra is decoded from the JSON string the newIntent overloads wrote under the same
        // key.
        viewModel.setEventTrackingData(SafeGson.fromJson(getIntent().getStringExtra("key_bundle_origin_view"), OriginView.class),
                SafeGson.fromJson(getIntent().getStringExtra("key_bundle_origin_component"), OriginComponent.class),
                SafeGson.fromJson(getIntent().getStringExtra("KEY_BUNDLE_APPOINTMENT_TYPE"), AppointmentType.class),
                SafeGson.fromJson(getIntent().getStringExtra("KEY_BUNDLE_CLASS_TYPE_OBJECT"), FavoriteClass.class));

        // A missing extra yields id 0, which is still passed to the repository.
        int locationMasterId = getIntent().getIntExtra("location_master_id", 0);
        // The callbacks return Unit.INSTANCE because the repository takes Kotlin function types.
        locationRepository.getLocation(locationMasterId, location -> {
            LiabilityReleaseActivity.this.location = location;
            viewModel.trackLiabilityWaiverViewedEvent(location);
            findViewById(R.id.liability_release_confirm_button).setOnClickListener(view -> {
                // For a family account acting for a dependent, the user must first agree in a
                // dialog titled with the dependent's first name and last initial. For example,
                // "Sam" and "Lee" give "Sam L". Only Agree posts; Decline does nothing.
                if (FamilyAccountsUtilsKt.isFamilyAccountType() && FamilyAccountsUtilsKt.getUserIdForDependentUser() != null) {
                    String dialogMessage = viewModel.getDependentUserFirstName() + " ";
                    // The emptiness check guards charAt(0). With an empty last name the title text
                    // is "Sam " with a trailing space.
                    if (!viewModel.getDependentUserLastName().isEmpty()) {
                        dialogMessage += viewModel.getDependentUserLastName().charAt(0);
                    }
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.i_agree_on_behalf_of, dialogMessage))
                            .setPositiveButton(R.string.agree, (dialog, which) -> postLiabilityRelease())
                            .setNegativeButton(R.string.decline, (dialog, which) -> {
                            }).show();
                } else {
                    postLiabilityRelease();
                }
                // Tracked on every tap, before the dialog is answered, so it is also logged when
                // the user then declines.
                viewModel.trackLiabilityAgreeButtonInteractedEvent(location);
            });
            AnalyticsUtils.logBusinessEvent("(Booking Prerequisites) | Liability Waiver Viewed", location, "Liability required in consumer mode", Boolean.valueOf(liabilityRelease.isRequireInConsumerMode()));
            ((TextView)findViewById(R.id.liability_release_banner)).setText(getString(R.string.liability_release_banner, this.location.getStudioName()));
            return Unit.INSTANCE;
        }, error -> {
            ToastUtils.showAndTrack(getString(R.string.invalid_location_error), ToastType.SERVER, SourceUtils.source(LiabilityReleaseActivity.class, "getLocation"));
            finish();
            return Unit.INSTANCE;
        }, false, false);

        // The overlay is shown by postLiabilityRelease and hidden only on the offline failure
        // path; every other outcome finishes the activity.
        loadingOverlay = findViewById(R.id.liability_release_overlay);

        TextView text = findViewById(R.id.liability_release_text);
        // The release text may be HTML-escaped twice
        text.setText(Utils.unescapeAndStripHtml(Utils.unescapeAndStripHtml(liabilityRelease.getText())));

        // Observing with this activity as lifecycle owner means results are delivered only while
        // it is active and stop after it is destroyed.
        viewModel.getLiabiltyReleaseAccepted().observe(this, this::handleReleaseAcceptedOrFailed);
    }

    private void postLiabilityRelease() {
        loadingOverlay.show(R.string.submitting_text);
        viewModel.postLiabilityRelease(location);
    }

    private void initializeActionBar() {
        // Without an action bar there is no Up button or title to set.
        if (getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.liability_waiver_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up sets RESULT_CANCELED and finishes, then still falls through to the superclass and
            // returns its value.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleReleaseAcceptedOrFailed(Boolean accepted) {
        // A null value carries no outcome and is ignored.
        if (accepted == null) {
            return;
        }
        if (accepted) {
            // On success the site is added and RESULT_OK set right away, but finish happens only
            // when the confirmation dialog's callback fires.
            viewModel.addUserSiteFromSiteId(location.getSiteId());
            setResult(RESULT_OK);
            AnalyticsUtils.logBusinessEvent("(Booking Prerequisites) | Liability Waiver Signed", location, "Liability required in consumer mode", Boolean.valueOf(liabilityRelease.isRequireInConsumerMode()));

            DialogUtils.showConfirmationDialog(getSupportFragmentManager(), 0, getString(R.string.liability_waiver_accepted_text), (fragment) -> finish());
        } else {
            // Without a data connection the ignore-liability flag is set, the overlay hidden and a
            // toast shown; the activity stays open so the user can retry.
            if (!DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance())) {
                SharedPreferencesUtils.setIgnoreLiability(true);
                loadingOverlay.hide();
                ToastUtils.show(getString(R.string.liability_upload_failed));
            } else {
                // With a connection the site is still added and the flag cleared before finishing
                // with RESULT_UPLOAD_FAILED.
                viewModel.addUserSiteFromSiteId(location.getSiteId());
                SharedPreferencesUtils.setIgnoreLiability(false);
                setResult(RESULT_UPLOAD_FAILED);
                finish();
            }
        }
    }

}
