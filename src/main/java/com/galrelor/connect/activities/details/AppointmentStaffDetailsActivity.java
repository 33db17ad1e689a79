/*
 * Shows one staff member's profile while booking an appointment and lets the user favorite them or
 * open their availability. onCreate copies the location, appointment type id and staff id from the
 * launching intent into an AppointmentStaffDetailsViewModel, binds the views and then observes the
 * view model. Observed values drive the favorite heart, the name, photo and bio, and the intents
 * to launch. Clicks and read-more expansions go back to the view model as actions or tracking
 * events. When the booking flow returns success or an exit request, the result is passed up and
 * the screen closes.
 */
package com.galrelor.connect.activities.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.details.viewmodels.AppointmentStaffDetailsViewModel;
import com.galrelor.connect.activities.workflow.AppointmentTimeSlotActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.favorites.staff.StaffDetailsTrackerKt;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.connect.common.components.TextCardViewModel;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.squareup.picasso.Picasso;

public class AppointmentStaffDetailsActivity extends MBCompatActivity implements View.OnClickListener
{
    private TextCard bioTextCard;
    private TextView nameTextView;
    private ImageView staffImage;
    private View viewAvailabilityButton;
    private ImageView favoriteButton;

    private AppointmentStaffDetailsViewModel viewModel;

    /**
     * These extra keys must match the ones read in onCreate: the location travels as a Parcelable,
     * and the two ids travel as strings.
     */
    public static Intent newIntent(Context context, LocationReference location, String appointmentTypeId, String staffId)
    {
        return new Intent(context, AppointmentStaffDetailsActivity.class)
                .putExtra("KEY_BUNDLE_LOCATION", location)
                .putExtra("APPOINTMENT_TYPE_ID", appointmentTypeId)
                .putExtra("KEY_BUNDLE_STAFF_ID", staffId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details);

        // ViewModelProvider keeps the same view model across configuration changes, so initialize
        // runs again with the same extras each time the activity is recreated.
        viewModel = new ViewModelProvider(this).get(AppointmentStaffDetailsViewModel.class);
        Intent arguments = getIntent();
        viewModel.initialize(arguments.getParcelableExtra("KEY_BUNDLE_LOCATION"),
                arguments.getStringExtra("APPOINTMENT_TYPE_ID"),
                arguments.getStringExtra("KEY_BUNDLE_STAFF_ID"));

        // Views are bound before observers are registered because every observer callback writes
        // to these view fields.
        initViews();
        initObservers();

        viewAvailabilityButton.setOnClickListener(this);
    }

    private void initObservers()
    {
        // A null image resource hides the heart, each staff model fills the screen, and each
        // intent the view model emits is launched directly.
        viewModel.getStaffFavoriteImageRes().observe(this, this::setFavoriteImage);
        viewModel.getStaffModel().observe(this, this::populateData);
        viewModel.getIntentCreated().observe(this, this::startActivity);
    }

    private void initActionBar(String title)
    {
        // A selected appointment type in the shared static state replaces the staff name, so the
        // bar shows the type's name instead of the person's.
        if (StaticInstance.selectedAppointmentType != null)
            title = StaticInstance.selectedAppointmentType.getName();

        ActionBar ab = getSupportActionBar();
        // Without a support action bar, neither the title nor the up button is set.
        if (ab != null) {
            setActionBarTitle(title);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    private void initViews()
    {
        staffImage = findViewById(R.id.staff_image);
        nameTextView = findViewById(R.id.staff_name_text_view);
        bioTextCard = findViewById(R.id.staff_details);
        viewAvailabilityButton = findViewById(R.id.view_availability_button);
        bioTextCard.setOnExpandedListener(this::onDescriptionExpanded);

        favoriteButton = findViewById(R.id.staff_favorite_heart);
        // The tap is tracked before any branching, so guests and signed-in users alike log
        // StaffFavoriteSelected.
        favoriteButton.setOnClickListener((v) -> {
            viewModel.sendApptStaffDetailsEvent(AppointmentStaffDetailsViewModel.AppointmentStaffDetailsEvents.StaffFavoriteSelected.INSTANCE);
            // Guests cannot change favorites; they get a login prompt carrying a deep link back to
            // this staff page.
            if (MBAuth.isGuestUser()) {
                AccountWorkflow.showLoginRequiredDialog(this, viewModel.createDeepLinkUri(), "Staff detail");
            } else {
                // Removing a favorite asks for confirmation first, while adding one happens at
                // once with no dialog.
                if (viewModel.isStaffFavorited()) {
                    MaterialOptionDialog materialOptionDialog = new MaterialOptionDialog();
                    materialOptionDialog.setText(0, R.string.remove_fav_staff_confirmation_title, R.string.remove_caps, R.string.cancel);
                    materialOptionDialog.setButton1Callback(dialog -> {
                        viewModel.removeFavoriteStaff();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    materialOptionDialog.show(getSupportFragmentManager(), null);
                } else {
                    viewModel.addFavoriteStaff();
                }
            }

        });
    }

    /**
     * Null means there is no favorite state to show, so the heart is taken out of the layout with
     * GONE; any other value is a drawable resource id.
     */
    private void setFavoriteImage(Integer image) {
        if (image == null) {
            favoriteButton.setVisibility(View.GONE);
        }
        else {
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setImageResource(image);
        }
    }

    private void populateData(AppointmentStaffDetailsViewModel.StaffModel staffModel)
    {
        // The full name feeds both the title, unless an appointment type overrides it, and the
        // name label.
        initActionBar(staffModel.getFullName());
        initImages(staffModel.getImageUrl());
        nameTextView.setText(staffModel.getFullName());

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bio-unavailable
        // text.
        String bio = TextUtils.isEmpty(staffModel.getBio())
                ? getString(R.string.biography_unavailable)
                : staffModel.getBio();
        bioTextCard.setViewModel(new TextCardViewModel(getString(R.string.staff_bio_title), bio));
        // This fires each time the observer receives a staff model, so any re-emission of the
        // model logs another bio view.
        StaffDetailsTrackerKt.trackStaffBioViewedEvent(OriginView.APPOINTMENT_STAFF_SELECTION,
                OriginComponent.STAFFS_LIST,
                viewModel.getLocation(),
                viewModel.getStaff(),
                0);
    }

    private void initImages(String imageUrl)
    {
        // The default staff drawable is shown while loading and when the load fails. RGB_565 drops
        // alpha to use two bytes per pixel instead of four. The class tag groups these requests
        // under this activity.
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.ic_default_one_or_any_staff)
            .error(R.drawable.ic_default_one_or_any_staff)
            .tag(getClass())
            .fit()
            .centerCrop()
            .config(Bitmap.Config.RGB_565)
            .into(staffImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up navigation acts like back, and every item, whether home or not, is reported as
        // handled.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();

        return true;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.view_availability_button)
            viewModel.navigateToBookAvailability(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 716: appointment booking request, 986432: calendar asked to go home
        if(FeatureFlag.UPDATED_APPT_CALENDAR.isFeatureEnabled() && requestCode == 716
                && (resultCode == Activity.RESULT_OK || resultCode == AppointmentTimeSlotActivity.RESULT_APPT_EXIT_FLOW)) {
            if ((resultCode == Activity.RESULT_OK) || (resultCode == AppointmentTimeSlotActivity.RESULT_APPT_EXIT_FLOW)) {
                // The result code and data are forwarded unchanged before finishing, so the screen
                // that opened this one also learns the booking outcome.
                setResult(resultCode, data);
                finish();
            }
        } else {
            // Any other request code or result code, or a disabled calendar flag, falls through to
            // the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only expanding the bio is tracked; collapsing it sends nothing.
     */
    private void onDescriptionExpanded(boolean isExpanded) {
        if(isExpanded)
            viewModel.sendApptStaffDetailsEvent(AppointmentStaffDetailsViewModel.AppointmentStaffDetailsEvents.StaffDetailsReadMore.INSTANCE);
    }

}
