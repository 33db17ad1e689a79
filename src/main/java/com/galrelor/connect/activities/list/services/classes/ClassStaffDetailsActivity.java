/*
 * Shows one instructor's profile for a location: name, photo, blurred header image, bio, a
 * favorite heart and up to four upcoming classes. Start-up is a chain. The intent gives either a
 * full Location or a master id used to fetch one, then the staff record is fetched for that site,
 * and only then are views bound, images and classes loaded and the collapsing header wired. A
 * failed fetch, or an empty staff result, shows a server error toast and closes the screen. Class
 * taps open either a confirmation or a details screen, and their results come back through
 * onActivityResult, which can re-render the kept class list.
 */
package com.galrelor.connect.activities.list.services.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.volley.Response;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.connect.R;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.favorites.staff.StaffDetailsTrackerKt;
import com.galrelor.connect.classes.ClassesRepository;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.AndroidUtils;
import com.galrelor.connect.utils.BookabilitySourceScreen;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.DialogUtilsKtKt;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.HtmlUtils;
import com.galrelor.connect.utils.ImageUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.Staff;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.ClassListRowView;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.GenericListView;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Hilt injects this activity through its Hilt_ superclass, so lifecycle calls must keep going
 * through super.
 */
@AndroidEntryPoint
public class ClassStaffDetailsActivity extends Hilt_ClassStaffDetailsActivity {
    static final String TAG = "ClassStaffDetailsActivity";
    /**
     * Intent extra keys; an intent carries either the location extra or the "location_master_id"
     * extra, never both.
     */
    private static final String KEY_BUNDLE_LOCATION = "KEY_BUNDLE_LOCATION";
    private static final String KEY_BUNDLE_STAFF_ID = "KEY_BUNDLE_STAFF_ID";
    /**
     * Request codes that let onActivityResult tell a booking-details result from an
     * upcoming-confirmation result.
     */
    private static final int CLASS_BOOKING = 101;
    private static final int UPCOMING_CONFIRMATION = 102;
    /**
     * Scroll percentages with a gap between them: the avatar and name grow back below 85 and
     * shrink above 90, and nothing changes from 85 to 90, so small scroll jitter cannot toggle
     * them.
     */
    private static final int PERCENT_SHOW = 85;
    private static final int PERCENT_HIDE = 90;
    /**
     * Most class rows shown inline; a longer list gets a "see all" header action instead.
     */
    private static final int DISPLAY_CLASSES_COUNT = 4;
    /**
     * Full filtered class list, not just the rows shown, kept so the list can be rebuilt after a
     * class is unbooked on the confirmation screen.
     */
    private final List<ClassTypeObject> displayedClasses = new ArrayList<>();
    private ClassesRepository classesRepository = ServiceLocator.getClassesRepository();
    private GenericListView classesList;
    private TextView staffName;
    private ImageView staffImage;
    private ImageView staffImageLarge;
    private View favoriteButton;
    private Location location;
    private Staff staff;
    private FavoriteStaff favoriteStaffObject;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Tints for the toolbar menu, both null until setUpScroll runs; setActionBarTheme is only
     * reached after that through the offset listener.
     */
    private ColorStateList darkColor;
    private ColorStateList lightColor;
    private OriginView originView;
    private OriginComponent originComponent;
    /**
     * Class whose confirmation screen is open, read when that screen returns and cleared after
     * every result.
     */
    private ClassTypeObject pendingConfirmationClassTypeObject;

    /**
     * Constructs a intent for launching the staff details page
     */
    public static Intent newIntent(Context context, long staffId, int locationMasterId,
                                   OriginView originView, OriginComponent originComponent) {
        // No Location is passed, so createIntent stores the master id and loadData fetches the
        // location later.
        return createIntent(context, staffId, locationMasterId, null, originView, originComponent);
    }

    public static Intent newIntent(Context context, long staffId, Location location,
                                   OriginView originView, OriginComponent originComponent) {
        // The -1 master id is never stored, because a non-null location takes the other branch in
        // createIntent.
        return createIntent(context, staffId, -1, location, originView, originComponent);
    }

    private static Intent createIntent(Context context, long staffId, int locationMasterId, Location location,
                                       OriginView originView, OriginComponent originComponent) {
        Intent intent = new Intent(context, ClassStaffDetailsActivity.class);
        intent.putExtra(KEY_BUNDLE_STAFF_ID, staffId);
        if (location != null) {
            // The cast selects the Parcelable putExtra overload, matching the getParcelableExtra
            // read in loadData.
            intent.putExtra(KEY_BUNDLE_LOCATION, (Parcelable) location);
        } else {
            intent.putExtra("location_master_id", locationMasterId);
        }
        if (originView != null) {
            intent.putExtra("key_bundle_origin_view", originView);
        }
        if (originComponent != null) {
            intent.putExtra("key_bundle_origin_component", originComponent);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before the toolbar lookup, and toolbarLayout must
        // be set before loadData's callbacks reach initViews, which sets its title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_classes);
        moveToolbarBelowStatusBar();
        UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.StaffDetails.INSTANCE);
        setUpWindow();
        setUpToolbar();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        // Origin view and component are optional extras, used only for analytics in loadClasses.
        originView = AndroidUtils.extractSerializable(intent, "key_bundle_origin_view", OriginView.class);
        originComponent = AndroidUtils.extractSerializable(intent, "key_bundle_origin_component", OriginComponent.class);

        // Defaults to 0 when the extra is missing; that id then goes to the staff lookup as is.
        long staffId = intent.getLongExtra(KEY_BUNDLE_STAFF_ID, 0);
        // One listener serves three failures: location fetch error, staff fetch error and an empty
        // staff result. Each shows a toast and closes the activity, because the screen cannot
        // render without both records.
        Response.ErrorListener errorListener = e -> {
            ToastUtils.showServerErrorToast(SourceUtils.source(ClassStaffDetailsActivity.class, "onLocationReceived"), e);
            finish();
        };
        final Location location = intent.getParcelableExtra(KEY_BUNDLE_LOCATION);
        if (location != null) {
            onLocationReceived(location, staffId, errorListener);
        } else {
            int masterId = intent.getIntExtra("location_master_id", 0);
            ServiceLocator.getLocationRepository().getLocation(masterId,
                    loc -> {
                        onLocationReceived(loc, staffId, errorListener);
                        return Unit.INSTANCE;
                    },
                    error -> {
                        // The location error is not forwarded; null is passed, as the empty-staff
                        // case does too.
                        errorListener.onErrorResponse(null);
                        return Unit.INSTANCE;
                    }, false, false);
        }
    }

    private void onLocationReceived(Location location, long staffId, Response.ErrorListener errorListener) {
        // The location is stored before the staff request, because the success path and all later
        // callbacks read this.location.
        this.location = location;
        MbDataService.getServiceInstance().loadUserService().getStaffForSite(staffId,
                this.location.getSiteId(), staffs -> {
                    // No staff for the id and site is handled as an error, so the activity
                    // finishes.
                    if (staffs.length == 0) {
                        errorListener.onErrorResponse(null);
                    } else {
                        // Only the first returned record is used.
                        staff = DomainObjectUtils.convertToStaff(staffs[0]);
                        // Order matters: initViews finds staffImage, staffName and classesList,
                        // which loadImages, loadClasses and setUpScroll then use.
                        initViews();
                        loadImages();
                        loadClasses();
                        setUpScroll();
                    }
                }, errorListener
        );
    }

    protected void setUpWindow() {
        // Lets content draw under the status bar, so the header image reaches the top edge and the
        // toolbar is shown over it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    protected void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarLayout = findViewById(R.id.toolbar_layout);
    }

    /**
     * @param showDarkColors True to show dark colors. Otherwise, set it to false.
     */
    private void setActionBarTheme(boolean showDarkColors) {
        if (getSupportActionBar() == null) {
            return;
        }
        if (showDarkColors) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_gray);
            tintMenu(getToolbar().getMenu(), darkColor);
            ContextUtilKt.showLightStatusBarOverlay(this, true);
            setActionBarTitle(staff.getDisplayName());
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
            tintMenu(getToolbar().getMenu(), lightColor);
            ContextUtilKt.showLightStatusBarOverlay(this, false);
            setActionBarTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Back is handled here, but false is returned, so the event still counts as not
            // consumed.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds views and fills name, location and bio, then sets up the favorite heart, whose state
     * comes from the server for signed-in users.
     */
    private void initViews() {
        classesList = findViewById(R.id.staff_classes_list);
        staffName = findViewById(R.id.staff_name_title);
        staffImage = findViewById(R.id.staff_image);
        staffImageLarge = findViewById(R.id.staff_image_large);
        favoriteButton = findViewById(R.id.staff_favorite_heart);
        LinearLayout bioLayout = findViewById(R.id.staff_bio_section);
        SimpleExpandableTextView bioView = findViewById(R.id.staff_bio);
        SeeAllSubHeader bioHeader = findViewById(R.id.staff_bio_header);
        TextView locationName = findViewById(R.id.staff_location_name);
        toolbarLayout.setTitle(staff.getDisplayName());
        staffName.setText(staff.getDisplayName());
        locationName.setText(this.location.getCombinedSiteLocationName());

        // HTML is stripped first, so a bio made only of markup counts as empty and hides the whole
        // section.
        String staffBio = HtmlUtils.stripHtml(staff.getBio());
        if (TextUtils.isEmpty(staffBio)) {
            bioLayout.setVisibility(View.GONE);
        } else {
            bioView.setText(staffBio);
            bioHeader.setTitle(getString(R.string.about_phrase, staff.getDisplayName()));
        }

        // Signed-in users get a spinner while favorites load; the heart becomes visible on success
        // and on failure, and a failure leaves it not activated.
        if (!MBAuth.isGuestUser()) {
            View progressBar = findViewById(R.id.staff_favorite_loading_indicator);
            progressBar.setVisibility(View.VISIBLE);

            ServiceLocator.getFavoriteStaffRepository().getFavoriteStaff(favoriteStaffs -> {
                for (FavoriteStaff favoriteStaff : favoriteStaffs) {
                    // A favorite matches only when both staff id and master location id match, so
                    // the same instructor favorited at another location stays unfavorited here;
                    // the first match wins.
                    if ((favoriteStaff.getStaffId() == this.staff.getId()) && (favoriteStaff.getMasterLocationId() == this.location.getId())) {
                        this.favoriteStaffObject = favoriteStaff;
                        favoriteButton.setActivated(true);
                        break;
                    }
                }
                favoriteButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }, e -> {
                favoriteButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }, false);
        } else {
            favoriteButton.setVisibility(View.VISIBLE);
        }

        // Three branches. Guests get a login prompt whose deep link returns here. A favorited
        // instructor gets a removal confirmation. An unfavorited one is added optimistically. Any
        // other mix of favoriteStaffObject and heart state does nothing.
        favoriteButton.setOnClickListener((View v) -> {
            AnalyticsUtils.logEvent("(Staff Details) | User clicked favorites heart", "Action",
                    favoriteButton.isActivated() ? "Unfavorite" : "Favorite");

            if (MBAuth.isGuestUser()) {
                AccountWorkflow.showLoginRequiredDialog(this,
                        DeepLinkUtils.getStaffDetailsUri(location.getId(), staff.getId()),
                        "Staff detail");
            } else if (favoriteStaffObject != null && favoriteButton.isActivated()) {

                MaterialOptionDialog removeFavoriteConfirmationDialog = new MaterialOptionDialog();
                removeFavoriteConfirmationDialog.setText(
                        0,
                        R.string.remove_fav_staff_confirmation_title,
                        R.string.remove_caps,
                        R.string.cancel);
                removeFavoriteConfirmationDialog.setHorizontalButtonStyle(true);
                removeFavoriteConfirmationDialog.setButton1Callback(dialog -> {
                    // No callbacks are passed, so nothing here reacts to the server result; the
                    // heart and stored favorite are cleared at once.
                    ServiceLocator.getFavoriteStaffRepository().removeFavoriteStaff(favoriteStaffObject.getFavoriteUserStaffId(), null, null);
                    favoriteStaffObject = null;
                    favoriteButton.setActivated(false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                removeFavoriteConfirmationDialog.show(getSupportFragmentManager(), null);
            } else if (favoriteStaffObject == null && !favoriteButton.isActivated()) {
                // The heart turns on before the server answers and is disabled until the callback,
                // so repeated taps cannot send a second add; an error turns it off and enables it
                // again.
                favoriteButton.setEnabled(false);
                favoriteButton.setActivated(true);

                ServiceLocator.getFavoriteStaffRepository().addFavoriteStaff(staff.getId(), this.location.getId(),
                        favoriteStaffResponse -> {
                            favoriteStaffObject = favoriteStaffResponse;
                            this.favoriteButton.setEnabled(true);
                            return Unit.INSTANCE;
                        },
                        error -> {
                            ToastUtils.showServerErrorToast(SourceUtils.source(ClassStaffDetailsActivity.class, "addFavoriteStaff"));
                            this.favoriteButton.setActivated(false);
                            this.favoriteButton.setEnabled(true);
                            return Unit.INSTANCE;
                        });
            }
        });
    }

    private void loadImages() {
        // An empty URL becomes null, so Picasso falls back to the placeholder and error drawable
        // instead of loading an empty path.
        String imageUrl = TextUtils.isEmpty(staff.getImageUrl()) ? null : staff.getImageUrl();

        Picasso.get().load(imageUrl)
                .placeholder(R.drawable.ic_default_one_or_any_staff)
                .error(R.drawable.ic_default_one_or_any_staff)
                .tag(getClass())
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(staffImage);

        if (!TextUtils.isEmpty(staff.getImageUrl())) {
            // The blurred backdrop is only requested when a URL exists; otherwise the large image
            // keeps its layout default.
            loadLargeBlurredImage(staff.getImageUrl(), new WeakReference<>(staffImageLarge));
        }
    }

    /**
     * Static so the background task holds no reference to the activity; the target view is reached
     * only through a weak reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static void loadLargeBlurredImage(final String url, final WeakReference<ImageView> imageView) {
        final int blurRadius = 8;
        final int blurScalingFactor = 5;
        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... params) {
                // Download, resize and blur run on the background thread; only the finished
                // drawable reaches the UI thread.
                return ImageUtils.getResizedBlurredImageDrawable(url, blurRadius,
                        blurScalingFactor);
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                // The view may be collected if the activity went away while the task ran; the
                // result is then dropped.
                if (imageView.get() != null) {
                    imageView.get().setImageDrawable(drawable);
                }
            }
        }.execute();
    }

    /**
     * Puts the header in its expanded look (no title, white back arrow), resolves the two tint
     * colors, then reacts to each app bar offset change.
     */
    private void setUpScroll() {
        AppBarLayout appBarLayout = findViewById(R.id.business_details_app_bar_layout);
        final CharSequence staffName = staff.getDisplayName();
        setActionBarTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        }
        lightColor = ContextCompat.getColorStateList(this, R.color.white);
        darkColor = ContextUtilKt.getColorControlNormal(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Total scroll range, read on the first callback and reused after that.
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                boolean wasShow = isShow;
                // Collapsed only when the offset exactly cancels the range: with a range of 600,
                // an offset of -600 gives 0 and true, and -599 gives false.
                isShow = scrollRange + verticalOffset == 0;
                if (isShow != wasShow) {
                    // The theme switch runs only when the collapsed state flips, and it is posted
                    // to the toolbar instead of being applied inside the offset callback.
                    getToolbar().post(() -> setActionBarTheme(isShow));
                }

                // A zero range would divide by zero below and there is nothing to animate.
                if (scrollRange <= 0) {
                    return;
                }

                // Integer percent of the range scrolled: with a range of 600, an offset of -546
                // gives 91 and hides the avatar, -540 gives 90 and changes nothing, and -504 gives
                // 84 and shows it again.
                int scrollPercentage = (Math.abs(verticalOffset)) * 100 / scrollRange;
                if (isHidden() && scrollPercentage < PERCENT_SHOW) {
                    toolbarLayout.setTitle(null);
                    ViewCompat.animate(staffImage).scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
                    // The field is named in full because the local staffName CharSequence above
                    // shadows the TextView.
                    ViewCompat.animate(ClassStaffDetailsActivity.this.staffName).scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
                } else if (!isHidden() && scrollPercentage > PERCENT_HIDE) {
                    ViewCompat.animate(staffImage).scaleX(0.0F).scaleY(0.0F).start();
                    ViewCompat.animate(ClassStaffDetailsActivity.this.staffName).scaleX(0.0F).scaleY(0.0F).start();
                    // The local staffName, captured when the listener was set, becomes the
                    // collapsing title.
                    toolbarLayout.setTitle(staffName);
                }
            }

            private boolean isHidden() {
                // Hidden state is read from the name's scale, which the animations above set; only
                // an exact 0 counts as hidden.
                return ClassStaffDetailsActivity.this.staffName.getScaleX() == 0.0f;
            }
        });
    }

    private void loadClasses() {
        // Loading spinner stays up until setClassTypeObjects finishes.
        classesList.showLoadingView(true);

        // Requests the site location's classes from now through nextYear().
        classesRepository.getClasses(location.getSiteId(), location.getSiteLocationId(),
                new Pair<>(Calendar.getInstance(), nextYear()),
                classes -> {
                    // The tracked count is every class returned for the location, before filtering
                    // by instructor.
                    StaffDetailsTrackerKt.trackStaffScheduleViewedEvent(originView, originComponent, location, staff, classes.size());
                    // Keeps only this instructor's classes (matched by staff id) that have neither
                    // passed nor started; a class with no staff is dropped.
                    List filteredClassList = CollectionsKt.filter(classes, classTypeObject -> (classTypeObject.getStaff() != null
                            && (classTypeObject.getStaff().getId() == staff.getId())
                            && !classTypeObject.hasClassPassed()
                            && !classTypeObject.hasClassStarted()));
                    setClassTypeObjects(filteredClassList);
                    return Unit.INSTANCE;
                });
    }

    private void setClassTypeObjects(List<? extends ClassTypeObject> classTypeObjects) {
        // Copied before displayedClasses is cleared, because onActivityResult passes
        // displayedClasses itself; clearing first would leave nothing to copy.
        List<ClassTypeObject> classTypeObjectList = new ArrayList<>(classTypeObjects);
        displayedClasses.clear();
        displayedClasses.addAll(classTypeObjectList);
        classesList.removeAllViews();
        // Empty list shows the list's empty state and logs the analytics event with "Staff has
        // classes" false.
        if (Utils.isEmpty(classTypeObjectList)) {
            classesList.setAsEmpty(true);
            AnalyticsUtils.logBusinessEvent("(Staff Bio) | User viewed staff classes",
                    location, "Staff has classes", false, "Staff has picture",
                    !TextUtils.isEmpty(staff.getImageUrl()),
                    "Staff has description", !TextUtils.isEmpty(staff.getBio()));
        } else {
            // Header text follows the first element only: an Enrollment gives the events title,
            // anything else the classes title.
            classesList.setHeaderText(getString(classTypeObjectList.get(0) instanceof Enrollment ?
                    R.string.upcoming_events_title : R.string.upcoming_classes_title));

            AnalyticsUtils.logBusinessEvent("(Staff Bio) | User viewed staff classes",
                    location, "Staff has classes", true, "Staff has picture",
                    !TextUtils.isEmpty(staff.getImageUrl()), "Staff has description",
                    !TextUtils.isEmpty(staff.getBio()));

            // Builds at most DISPLAY_CLASSES_COUNT rows, in list order.
            for (int i = 0; i < classTypeObjectList.size() && i < DISPLAY_CLASSES_COUNT; i++) {
                ClassTypeObject classTypeObject = classTypeObjectList.get(i);
                ClassListRowView classListRowView = new ClassListRowView(this, DisplayMode.STAFF_CLASSES);
                classListRowView.setClass(classTypeObject);
                classListRowView.setOnClickListener((View v) -> {
                    // The helper, given the confirmation-screen A/B flag as a supplier, picks the
                    // confirmation screen; the class is remembered so an unbook result can update
                    // it.
                    if (StaffUpcomingNavigationHelperKt.shouldOpenUpcomingConfirmationScreen(
                            classTypeObject,
                            () -> ABHelperUtils.showConfirmationScreenForBookedClassesV2()
                    )) {
                        pendingConfirmationClassTypeObject = classTypeObject;
                        startActivityForResult(
                                StaffUpcomingNavigationHelperKt.buildUpcomingConfirmationIntent(
                                        this,
                                        classTypeObject,
                                        location
                                ),
                                UPCOMING_CONFIRMATION
                        );
                        return;
                    }

                    // Otherwise the class details screen opens; its result triggers the booking
                    // confirmation dialog.
                    startActivityForResult(
                            StaffUpcomingNavigationHelperKt.buildStaffClassDetailsIntent(this, classTypeObject),
                            CLASS_BOOKING
                    );
                });
                classListRowView.setActionListener(action -> {
                    // A null action is ignored; otherwise the blocker is logged as a breadcrumb
                    // and its explanation shown.
                    if (action == null) {
                        return;
                    }

                    BreadcrumbsUtils.INSTANCE.breadcrumbBookabilityBlocker(
                            action.getClassObject(),
                            BookabilitySourceScreen.FavoriteStaffClassList
                    );
                    DialogUtilsKtKt.launchBookabilityBlockedInformation(
                            getSupportFragmentManager(),
                            action.getClassObject(),
                            this
                    );
                });
                classListRowView.setOriginLocationForAnalytics("Instructor Details");
                classesList.addView(classListRowView, true);
            }
            // "See all" is wired only for more than four classes, and it opens a fragment given
            // the site, location and staff ids.
            if (classTypeObjectList.size() > DISPLAY_CLASSES_COUNT) {
                classesList.setHeaderSeeAllListener(v ->
                        getSupportFragmentManager().beginTransaction().add(
                                StaffsClassesFragment.newInstance(location.getSiteId(), location.getSiteLocationId(), staff.getId(), location), "StaffsClassesFragment").commit());
            }
        }
        // Runs after both branches, so the spinner always ends hidden.
        classesList.showLoadingView(false);
    }

    /**
     * One year ahead less one day, so the range ends the day before the same calendar day next
     * year.
     */
    private Calendar nextYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CLASS_BOOKING:
                // Shows the booking confirmation for the class stored in StaticInstance, passing
                // the returned result code along.
                DialogUtils.showClassOrEventConfirmationDialog(this, StaticInstance.selectedClassTypeObject,
                        null, null, null, location, resultCode, false, 0L, null, null);
                break;
            case UPCOMING_CONFIRMATION:
                // Result code returned when the class was unbooked from the confirmation screen
                if (resultCode == 47128) {
                    // The remembered class is marked unbooked, then the kept list is rebuilt so
                    // its row reflects the change without a new request.
                    StaffUpcomingNavigationHelperKt.markClassAsUnbooked(pendingConfirmationClassTypeObject);
                    setClassTypeObjects(displayedClasses);
                }
                break;
        }

        // Cleared after every result, including unknown request codes, so stale state never
        // reaches a later result.
        pendingConfirmationClassTypeObject = null;
        StaticInstance.selectedClassTypeObject = null;
    }
}
