/*
 * Shows one class or event as a list row and decides what its action button does. setClass copies
 * a ClassTypeObject into the inflated child views: name, times in the class's zone, instructor,
 * duration, ratings, category header, location and distance, logo, prices and spots left. It then
 * picks a status and passes it to setClassStatus, which sets the button text and a click handler.
 * The handler calls the studio, reports a ClassBookingAction to the listener set through
 * setActionListener, opens a sign-in dialog, or starts quickBookClass, which sends guests,
 * unverified users and verified users to different dialogs. After a booking,
 * onBookingConfirmationDialogClosed binds the row again and notifies dataChangedCallback, while
 * displayMode, fixed at construction, decides which parts show.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.lorrenor.featurecheckout.CheckoutDialog;
import com.lorrenor.featurecheckout.CheckoutResult;
import com.lorrenor.featurecheckout.VirtualClassIapBlockedException;
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.galrelor.analytics.OriginInfo;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.commondomain.StudioLocation;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.list.ReviewListActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.UtilsKt;
import com.galrelor.connect.analytics.checkout.BookingEventTracker;
import com.galrelor.connect.checkout.ConvertersKt;
import com.galrelor.connect.common.repository.PerformanceName;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.quickbook.QuickBookDialog;
import com.galrelor.connect.quickbook.QuickBookViewModel;
import com.galrelor.connect.quickbook.QuickbookFailureReason;
import com.galrelor.connect.utils.AlarmUtils;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BookingUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.RecommenderType;
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt;
import com.galrelor.connect.utils.time.DateTimePattern;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.quickbook.CTOQuickBookResponse;
import com.galrelor.domain.user.action.ClassBookingAction;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.dialog.InAppPurchasesBlockedDialog;
import com.galrelor.views.dialog.SignIntoClassDialog;
import com.galrelor.views.dialog.VerifyAccountDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.galrelor.views.dialog.scheduleitempricing.GuestScheduleItemPricingDialog;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * A row is reused by calling setClass again with another object. Only the DisplayMode constructor
 * can set a mode other than NORMAL, because initialize reads the mode as soon as it runs.
 */
public class ClassListRowView extends FrameLayout {
    /**
     * The object bound by the last setClass call, or null before that. Click handlers read this
     * field when they fire, so a tap acts on whatever object is bound at that moment.
     */
    private ClassTypeObject cto;

    private TextView classTypes;
    private ImageView locationLogo;
    private TextView classTimeText;
    private TextView startTimeText;
    private TextView timezoneText;
    private TextView durationText;
    private TextView instructorText;
    private RatingBar ratingBar;
    private TextView ratingText;
    private TextView classDateText;
    private TextView classLocationText;
    private TextView actionButtonText;
    private View actionButtonLayout;
    private TextView originalPriceText;
    private TextView dynamicPriceText;
    private View flexBadge;
    private TextView numSpotsLeftText;
    private View ratingContainer;
    /**
     * Receives a ClassBookingAction before most button actions run. It may be null, and then only
     * the local part of each action runs.
     */
    private TaskCallback<ClassBookingAction> actionListener;

    /**
     * Created at most once per view in initLocationServices. Its connection callback binds the
     * current object again so the check-in test can use the device location.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set through adjustForTimezoneOffset. When true, setClass skips the time zone offset lookup
     * on later bindings.
     */
    private boolean adjustedForOffset;
    /**
     * When non-null, quickBookClass sends a quick book opened event tagged with this value. When
     * null, no event is sent.
     */
    private String originLocationForAnalytics;

    private TextView classNameText;

    /**
     * Receives the bound object after the row changes it itself, that is, after a cancelled
     * sign-in or after a booking confirmation, so the owner can store the new state.
     */
    private TaskCallback<ClassTypeObject> dataChangedCallback;
    /**
     * Field initializers run before constructor bodies, so every constructor except the
     * DisplayMode one leaves this at NORMAL when initialize reads it.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;

    /**
     * Compared without regard to case against recommender types in trackSeeAllOptimizelyEvent.
     * Null or empty means no home carousel event is tracked.
     */
    private String homeCarouselContext;

    /**
     * Every constructor ends in initialize, which must run after super because it inflates
     * children into this FrameLayout.
     */
    public ClassListRowView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Passes defStyleAttr 0, so inflation from XML goes through the three-argument constructor and
     * runs initialize once.
     */
    public ClassListRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ClassListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * The one constructor that sets a mode. The assignment comes before initialize because
     * initialize picks the initially visible views from it.
     */
    public ClassListRowView(Context context, DisplayMode displayMode) {
        super(context);
        this.displayMode = displayMode;
        initialize(context);
    }

    /**
     * Inflates the row, caches each child view in a field, applies the visibility that depends on
     * the mode, and starts the location client last so its callback finds every view already
     * cached.
     */
    private void initialize(Context context) {
        LayoutInflater vi = LayoutInflater.from(context);
        // attachToRoot true adds the inflated tree as children of this view, which is why the
        // findViewById calls below search this view itself.
        vi.inflate(R.layout.view_class_list_row, this, true);

        // The row fills its parent's width and wraps its content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        classTypes = findViewById(R.id.class_row_type);
        locationLogo = findViewById(R.id.business_logo);
        classTimeText = findViewById(R.id.class_time);
        startTimeText = findViewById(R.id.start_time_left);
        timezoneText = findViewById(R.id.time_zone_left);
        durationText = findViewById(R.id.duration_left);
        instructorText = findViewById(R.id.instructor_text);
        ratingBar = findViewById(R.id.rating_bar);
        ratingText =  findViewById(R.id.ratings_count);
        classDateText = findViewById(R.id.class_date);
        classNameText = findViewById(R.id.class_name);
        classLocationText = findViewById(R.id.class_location);
        actionButtonText = findViewById(R.id.action_button);
        actionButtonLayout = findViewById(R.id.action_button_layout);

        originalPriceText = findViewById(R.id.original_price);
        dynamicPriceText = findViewById(R.id.dynamic_price);
        flexBadge = findViewById(R.id.flex_badge);
        numSpotsLeftText = findViewById(R.id.num_spots_left);
        ratingContainer = findViewById(R.id.rating_container);

        // Stops this view from saving its own instance state. Row content is rebuilt by setClass,
        // not restored.
        setSaveEnabled(false);

        // FAVORITE shows the combined time text on up to two lines. The other modes show start
        // time and duration separately, plus the instructor except in STAFF_CLASSES.
        if (displayMode == DisplayMode.FAVORITE) {
            classTimeText.setMaxLines(2);
            classTimeText.setVisibility(VISIBLE);
        } else {
            startTimeText.setVisibility(VISIBLE);
            instructorText.setVisibility(displayMode == DisplayMode.STAFF_CLASSES ? GONE : VISIBLE);
            durationText.setVisibility(VISIBLE);
        }

        // connect is called from here. A connection that finishes before any setClass call meets a
        // null cto, and setClass then returns at once.
        initLocationServices();
    }

    /**
     * Optional. When null, the row still updates itself after a sign-in cancel or a booking, but
     * no one else is told.
     */
    public void setDataChangedCallback(TaskCallback<ClassTypeObject> dataChangedCallback) {
        this.dataChangedCallback = dataChangedCallback;
    }

    public ClassTypeObject getClassTypeObject() {
        return cto;
    }

    /**
     * Binds the object into every section of the row. Callbacks in this class call it again with
     * the same object to refresh the row, and most sections set visibility as well as text so a
     * reused row drops state from a prior binding.
     */
    public void setClass(ClassTypeObject cto) {
        this.cto = cto;
        // A null object is stored, but all views keep their previous content because nothing below
        // runs.
        if (cto == null) {
            return;
        }

        // Class Name (Rebook screen only): class name
        if(displayMode == DisplayMode.REBOOK) {
            // In REBOOK mode the title view holds the short date instead of the name. The other
            // modes render the name as HTML.
            classNameText.setText(cto.getShortDate());
        } else {
            classNameText.setText(Html.fromHtml(cto.getName()));
        }

        // Stays null in STAFF_CLASSES, so there the combined time text below gets no instructor
        // added.
        String classInstructor = null;

        if (displayMode == DisplayMode.STAFF_CLASSES) {
            classLocationText.setVisibility(GONE);
            classDateText.setVisibility(VISIBLE);
            classDateText.setText(cto.getShortDate());
        } else {
            if (cto.getStaff() != null) {
                classInstructor = cto.getStaff().toString();
            } else {
                // default instructor string
                classInstructor = getContext().getString(R.string.default_staff_name);
            }
            classDateText.setVisibility(GONE);
        }

        // Class Time Text
        String classTimeString = "";
        // Equal start and end times stand for a time not yet set. The start view then shows the
        // short "to be determined" string and the zone label is cleared, which later hides it.
        if (cto.getStartTime().equals(cto.getEndTime())) {
            classTimeString = getResources().getString(R.string.to_be_determined_short);
            startTimeText.setText(classTimeString);
            timezoneText.setText(null);
        }
        else {
            // Stays null when the location or its zone id is missing, which turns off both the
            // zone label and the offset lookup below.
            TimeZone locationTz = null;
            String timeZoneDisplayName = null;
            if (cto.getLocation() != null) {
                if(cto.getLocation().getTimezoneId() != null) {
                    // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an
                    // unknown id still gives a zone to compare with the phone's.
                    locationTz = TimeZone.getTimeZone(cto.getLocation().getTimezoneId());
                }
            }
            TimeZone phoneTz = TimeZone.getDefault();


            // Time Zone is a text view, it is only visible in certain circumstances.
            // - The class location's time zone needs to be different from the user's time zone.
            // - It is also only visible (regardless of time zone difference) when we're not in FAVORITE mode
            if (locationTz != null && !phoneTz.equals(locationTz)) {
                // The short name follows daylight time at the class start. For example, a July
                // class in America/New_York gives EDT, and a January one gives EST.
                timeZoneDisplayName = locationTz.getDisplayName(locationTz.inDaylightTime(cto.getStartDate()), TimeZone.SHORT);
            }

            // Time Zone offset is only looked at if it hasn't been adjusted yet.
            if (locationTz != null && !adjustedForOffset) {
                TimeUtils.getTimeZoneOffset(locationTz, phoneTz, cto.getStartDate().getTime());
            }

            // Calculate Class Time
            long startMillis = cto.getStartDate().getTime();
            long endMillis = cto.getEndDate().getTime();
            int flags = DateUtils.FORMAT_SHOW_TIME;
            // In the zone that the start time below is formatted in, so that the two agree.
            String rangeTz = (cto.getTimeZone() != null ? cto.getTimeZone() : phoneTz).getID();
            // With only FORMAT_SHOW_TIME, formatDateRange produces a time range such as "6:00 –
            // 7:30 PM" in the chosen zone id. The new Formatter keeps no text from earlier calls.
            classTimeString = DateUtils.formatDateRange(getContext(), new Formatter(new StringBuilder(), Locale.getDefault()), startMillis, endMillis, flags, rangeTz).toString();
            // Drops every ":00", so "6:00 – 7:30 PM" becomes "6 – 7:30 PM" and whole hours lose
            // their minutes.
            classTimeString = classTimeString.replaceAll(":00", "");
            // Lowercasing must come before the regex below, which only matches a lowercase a or p.
            // So "6 – 7:30 PM" becomes "6 – 7:30 pm" and then "6 – 7:30pm".
            classTimeString = classTimeString.toLowerCase(Locale.getDefault());
            // Join the am/pm marker to the time by dropping the space before it.
            classTimeString = classTimeString.replaceAll(" ([ap])", "$1");

            // Set Start Time text
            String shortStartTime = DateTimeFormatUtilsKt.INSTANCE
                    .formatDateWithTimeZone(cto.getStartDate(),
                            DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN,
                            cto.getTimeZone() != null ? cto.getTimeZone() : TimeZone.getDefault(),
                            cto.getLocation() != null ? cto.getLocation().getLocale() : Locale.getDefault()
            );

            // The start time is formatted in the same zone as the range above (the class zone, or
            // else the device zone) but in the location's locale. It is then lowercased with the
            // device locale.
            shortStartTime = shortStartTime.toLowerCase(Locale.getDefault());
            startTimeText.setText(shortStartTime);

            // The zone name is appended only when the class zone differs from the phone's, for
            // example "6 – 7:30pm" with "EST" passed into the time_zone_append format.
            if (!Utils.isNullOrBlank(timeZoneDisplayName)) {
                classTimeString = getResources().getString(R.string.time_zone_append, classTimeString, timeZoneDisplayName);
            }

            // A null name clears the label. The visibility rule further down reads this text back
            // to decide whether the label shows.
            timezoneText.setText(timeZoneDisplayName);
        }

        // Class Time Text
        if (!TextUtils.isEmpty(classInstructor)) {
            // FAVORITE uses the multiline variant, which fits the two lines that initialize allows
            // for classTimeText.
            int resource = displayMode == DisplayMode.FAVORITE ? R.string.time_with_instructor_multiline
                                                               : R.string.time_with_instructor;
            // Example: time "6 – 7pm" and instructor "Sam" are both passed into the chosen format,
            // so the same view carries both.
            classTimeString = getResources().getString(resource, classTimeString, classInstructor);
        }
        
        classTimeText.setText(classTimeString);

        // Class Instructor Text
        instructorText.setText(getResources().getString(R.string.with, classInstructor));

        // Duration String
        long duration = CalendarUtils.minutesBetween(cto.getStartDate(), cto.getEndDate());
        // minutesBetween gives whole minutes. A 6:00 to 7:30 class gives 90, which fills the
        // minutes string, while zero or a negative result clears the duration text.
        if (duration > 0) {
            String numMinuteString = getResources().getString(R.string.num_min_parentheses, duration);
            durationText.setText(numMinuteString);
        } else {
            durationText.setText(null);
        }

        // The zone label shows only outside FAVORITE and only when the text set above is not
        // blank. Rows with no time set and classes in the phone's own zone therefore hide it.
        timezoneText.setVisibility(displayMode != DisplayMode.FAVORITE && !Utils.isNullOrBlank(timezoneText.getText().toString()) ? VISIBLE : GONE);

        // Set up Rating bar and Rating text
        if(cto.getLocation() != null) {
            // The raw average goes through applyRating before it reaches the bar. The content
            // description joins the review count with a spoken star description for screen
            // readers.
            float rating = ViewUtils.applyRating(cto.getLocation().getAverageConnectRating());
            ratingBar.setRating(rating);
            String ratingsCountText = getResources().getString(R.string.num_total_studio_reviews_plain, cto.getLocation().getTotalConnectRatings());
            ratingText.setText(ratingsCountText);
            String categoryText = ratingsCountText + "," + getContext().getString(R.string.stars_ada_description, ViewUtils.adaRatingDescription(cto.getLocation().getAverageConnectRating()));
            ratingText.setContentDescription(categoryText);
        }

        // Ratings are hidden in some display modes and when the location has no ratings.
        boolean displayRating = cto.getLocation() != null
                && !(displayMode == DisplayMode.REBOOK
                    || displayMode == DisplayMode.EVENTS
                    || displayMode == DisplayMode.LOCATIONSCHEDULE
                    || displayMode == DisplayMode.BUSINESS_DETAILS
                    || displayMode == DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS)
                && cto.getLocation().getTotalConnectRatings() > 0;

        // Ratings hide with no location, in the listed business-focused modes, or with zero
        // reviews. When hidden without a location, their text from a prior binding stays but is
        // not shown.
        ratingBar.setVisibility(displayRating ? VISIBLE : GONE);
        ratingText.setVisibility(displayRating ? VISIBLE : GONE);

        // Class Type Header Text
        String classType1 = "";
        // Virtual classes get an icon at the start of the header. A drawable id of 0 removes any
        // icon a previous binding left on this reused view.
        Integer paddingStartLeft = cto.isVirtual() ? R.drawable.ic_virtual_icon : null;
        classTypes.setCompoundDrawablesWithIntrinsicBounds(paddingStartLeft == null ? 0 : paddingStartLeft, 0, 0, 0);
        // 8dp, converted to pixels, separates the icon from the text. Without the icon the padding
        // goes back to 0.
        classTypes.setCompoundDrawablePadding(paddingStartLeft == null ? 0 : ViewUtils.dpToPx(8, getContext()));

        // Only the first class type and the first secondary category feed the header. The other
        // entries matter only when the first type is blank.
        if (!Utils.isEmpty(cto.getClassTypes())) {
            // Cached Class Type
            classType1 = cto.getClassTypes().get(0);
        }
        String category1 = cto.getCategory();
        String category2 = "";
        if (!Utils.isEmpty(cto.getSecondaryCategories())) {
            category2 = cto.getSecondaryCategories()[0];
        }

        // Header order: events get the event tag, then class types, then categories or a virtual
        // class, and otherwise the header hides. FAVORITE hides it unless the object is an
        // Enrollment.
        if (cto instanceof Enrollment) {
            classTypes.setText(R.string.event_tag);
            classTypes.setVisibility(VISIBLE);
        } else if (displayMode != DisplayMode.FAVORITE && !Utils.isEmpty(cto.getClassTypes())) {

            // A blank first type falls back to all types joined with "/", and category2 is then
            // ignored.
            if (!Utils.isNullOrBlank(classType1)) {
                if (!Utils.isNullOrBlank(category2)) {
                    classTypes.setText(getContext().getString(R.string.categories_text, classType1, category2));
                } else {
                    classTypes.setText(classType1);
                }
            } else {
                classTypes.setText(TextUtils.join("/", cto.getClassTypes()));
            }
            classTypes.setVisibility(VISIBLE);
        } else if (displayMode != DisplayMode.FAVORITE && (cto.isVirtual() || !Utils.isNullOrBlank(category1))) {

            // A virtual class enters this branch even with a blank category1, and then the
            // header's text comes from category1 as it stands next to the virtual icon.
            if (!Utils.isNullOrBlank(category2)) {
                classTypes.setText(getContext().getString(R.string.categories_text, category1, category2));
            } else {
                classTypes.setText(category1);
            }
            classTypes.setVisibility(VISIBLE);
        } else {
            classTypes.setVisibility(GONE);
        }

        // Get Studio Location info, which we'll use for logo and Address Text
        Location location = cto.getLocation();

        // Class Location Text
        // Only display in some display modes and only if we actually have a location
        boolean displayClassLocText = !(displayMode == DisplayMode.REBOOK
                || displayMode == DisplayMode.EVENTS
                || displayMode == DisplayMode.STAFF_CLASSES
                || displayMode == DisplayMode.LOCATIONSCHEDULE
                || displayMode == DisplayMode.BUSINESS_DETAILS
                || displayMode == DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS)
                    && location != null && !location.getCombinedSiteLocationName().isEmpty();
        // The location line shows outside the listed modes, and only when a location exists whose
        // combined name is not empty.
        if (displayClassLocText) {
            // FAVORITE replaces the name and distance with the location's subtext, and hides the
            // view when that subtext is empty.
            if (displayMode == DisplayMode.FAVORITE) {
                // Favorite View mode requires subhead to display the host if it exists
                if (TextUtils.isEmpty(location.getLocationNameSubtext())) {
                    classLocationText.setVisibility(GONE);
                }
                else {
                    classLocationText.setVisibility(VISIBLE);
                    classLocationText.setText(location.getLocationNameSubtext());
                }
            }
            else {
                classLocationText.setVisibility(VISIBLE);
                StringBuilder textBuilder = new StringBuilder(location.getCombinedSiteLocationName().trim());
                String distanceString;

                // A distance sent with the class, in kilometres, is used first. Otherwise a
                // nonzero latitude leads to a local estimate in miles, so rows in one list can
                // show different units.
                if (cto.getDistanceInKm() != null) {
                    distanceString = GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, cto.getDistanceInKm().doubleValue(), 1, true);
                } else if (location.getLatitude() != 0) {
                    // No distance given, so compute it from the device's current location.
                    android.location.Location currentLocation = GeoLocationUtils.getCurrentLocation(getContext());
                    // With no current device location the distance stays empty, and only the name
                    // is shown.
                    if (currentLocation != null) {
                        LatLng studioLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        // Straight-line distance in miles between the studio's coordinates and the
                        // device's, formatted by the same helper as the kilometre case.
                        String decimalDistance = GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, GeoLocationUtils.distanceBetweenLatLngsInMiles(studioLocation, currentLatLng), 1, true);
                        distanceString = decimalDistance;
                    } else {
                        distanceString = "";
                    }
                } else {
                    distanceString = "";
                }

                // The separator goes in only when both parts are non-empty. "Main St" and "1.2"
                // give "Main St - 1.2", while "Main St" with no distance stays "Main St".
                textBuilder.append(textBuilder.length() > 0 && !distanceString.isEmpty() ? " - " : "");
                textBuilder.append(distanceString);
                classLocationText.setText(textBuilder.toString());
            }
        }
        else {
            classLocationText.setVisibility(GONE);
        }

        // Studio Logo
        boolean displayStudioLogo = !(displayMode == DisplayMode.STAFF_CLASSES
                || displayMode == DisplayMode.SEARCH
                || displayMode == DisplayMode.REBOOK
                || displayMode == DisplayMode.EVENTS
                || displayMode == DisplayMode.LOCATIONSCHEDULE
                || displayMode == DisplayMode.BUSINESS_DETAILS
                || displayMode == DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS
                || displayMode == DisplayMode.QUALIFIED_CLASSES_FROM_PASS
                || displayMode == DisplayMode.QUALIFIED_EVENTS_FROM_PASS
                || displayMode == DisplayMode.QUALIFIED_CLASSES_FOR_DEAL
                || displayMode == DisplayMode.QUALIFIED_EVENTS_FOR_DEAL
                || displayMode == DisplayMode.QUALIFIED_CLASSES_FROM_PRICING
                || displayMode == DisplayMode.QUALIFIED_EVENTS_FROM_PRICING);
        // The logo shows only in the modes not listed above. Picasso fills it when a location is
        // present.
        if (displayStudioLogo) {
            String logoUrl = "";
            locationLogo.setVisibility(VISIBLE);
            if (location != null) {
                logoUrl = location.getStudioImageUrl();

                // Picasso scales the image to fit inside the view and shows the no-logo drawable
                // while loading and on failure. It tags the request with the activity class so
                // requests can be paused or cancelled by tag, and decodes in RGB_565 at two bytes
                // per pixel.
                Picasso.get()
                    .load(logoUrl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .tag(this.getContext().getClass())
                    .config(Bitmap.Config.RGB_565)
                    .into(locationLogo);

            }
        } else {
            locationLogo.setVisibility(GONE);
        }


        // Example: an unbooked, non-flex class with drop-in price 20 that requires payment gives
        // isFree false, isFlex false and isCTO true, so the row shows a price. A free unbooked
        // class gives isFree true, which blocks both isFlex and isCTO.
        boolean isFree = !cto.isBooked() && cto.isFreeToEnroll();
        boolean isFlex = cto.isFlexClass() && MBAuth.getUser() != null && MBAuth.getUser().isFlexSubscriber() && !isFree;
        boolean isCTO = (isFlex && !cto.isBooked()) || (!isFree && !cto.isBooked() && cto.getDropInPrice() != null && cto.requiresPayment());
        // && binds tighter than ||. The original price shows for unbooked flex classes, or for
        // priced classes that are not surge, so a surge row with isCTO true hides it.
        boolean shouldDisplayOriginalPrice = isFlex && !cto.isBooked() || (isCTO && !cto.isSurge());

        // Prices are formatted in the location's locale, or in the device locale when there is no
        // location, so the currency format follows the studio.
        Locale locale = cto.getLocation() != null ? cto.getLocation().getLocale() : Locale.getDefault();

        // Unbooked flex rows show a zero price in the brand colour, with the flex suffix in the
        // slot normally used for the original price.
        if (isFlex && !cto.isBooked()) {
            String currencyFree = PaymentUtils.getFormattedCurrency(BigDecimal.ZERO, locale, true);
            dynamicPriceText.setText(currencyFree);
            dynamicPriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_text_color));
            originalPriceText.setText(getResources().getString(R.string.flex_price_suffix));
            originalPriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.neutral_dark_grey));
        } else if (isCTO) {
            boolean isIntroOffer = cto.getPricingReference() != null && cto.getPricingReference().isIntroOffer();
            boolean isSingleSession = cto.getPricingReference() != null && cto.getPricingReference().isSingleSession();

            // With no DSPO price, the drop-in price is the main price and the slot holds an offer
            // or drop-in label. With one, the drop-in price becomes the old price and the DSPO
            // price becomes the main one.
            if (cto.getDspoPrice() == null) {
                // compareTo treats 0 and 0.00 as equal, unlike BigDecimal.equals, so a zero
                // drop-in price shows the free text whatever its scale.
                boolean isNormalPriceFree = cto.getDropInPrice().compareTo(BigDecimal.ZERO) == 0;
                String normalPrice = isNormalPriceFree ? getResources().getString(R.string.free_price) : PaymentUtils.getFormattedCurrency(cto.getDropInPrice().doubleValue(), locale, true);
                dynamicPriceText.setText(normalPrice);
                dynamicPriceText.setTextColor(ContextCompat.getColor(getContext(), isNormalPriceFree ? R.color.brand_text_color : R.color.text_black));
                setOriginalPriceText(isIntroOffer, isSingleSession);
            } else {
                String formattedOldPrice = PaymentUtils.getFormattedCurrency(cto.getDropInPrice().doubleValue(), locale);

                String formattedOldPriceTag = getResources().getString(R.string.old_price, formattedOldPrice);
                originalPriceText.setText(formattedOldPriceTag);

                String formattedSurgePrice = PaymentUtils.getFormattedCurrency(cto.getDspoPrice().doubleValue(), locale, true);
                dynamicPriceText.setText(formattedSurgePrice);
                dynamicPriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_text_color));
            }

            // Intro offers colour the slot in the brand colour. This also colours the old price
            // text in the DSPO case.
            originalPriceText.setTextColor(ContextCompat.getColor(getContext(), isIntroOffer ? R.color.brand_text_color : R.color.neutral_dark_grey));
        } else if (isFree) {
            // Only the main text is set here. The slot keeps its old text but ends up INVISIBLE,
            // because shouldDisplayOriginalPrice is false whenever isFree is true.
            dynamicPriceText.setText(getResources().getString(R.string.free_price));
            dynamicPriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_text_color));
        }

        boolean showSpotsLeft = false;

        if (isCTO) {
            // The plural form is picked by the openings count. The text shows only for 1 or 2
            // openings, so 0 or 3 hide it.
            numSpotsLeftText.setText(getResources().getQuantityString(R.plurals.num_spots_left, cto.getDynamicPricingOpenings(), cto.getDynamicPricingOpenings()));
            showSpotsLeft = cto.getDynamicPricingOpenings() > 0 && cto.getDynamicPricingOpenings() <= 2;
        }

        // Visibility is set after all the text, so each binding alone decides which price parts
        // show. INVISIBLE on the original price keeps its space so the layout does not shift.
        flexBadge.setVisibility(isFlex ? VISIBLE : GONE);
        originalPriceText.setVisibility(shouldDisplayOriginalPrice ? VISIBLE : INVISIBLE);
        dynamicPriceText.setVisibility(isFree || isCTO ? VISIBLE : GONE);
        numSpotsLeftText.setVisibility(showSpotsLeft ? VISIBLE : GONE);

        // Show the sign-in button when:
        // 1. Location services are enabled and Connect sign-ins are enabled
        // 2. The class hasn't passed and has visits
        // 3. The class starts within the next 15 minutes (or has already started)
        // 4. The studio allows geofence check-ins and the user is within range
        // 5. The user is not on the waitlist
        boolean enableCheckin = GeoLocationUtils.locationServicesEnabled(getContext()) && SharedPreferencesUtils.isConnectSignInsEnabled();
        // 900000 ms is 15 minutes. Any start before that point passes this test, including one
        // already past, while hasClassPassed limits the other end.
        Date soon = new Date(System.currentTimeMillis() + 900000L);

        // && short-circuits in order, so isInRadius, which looks up the device location, runs only
        // when every earlier condition holds.
        boolean canCheckIn = !cto.hasClassPassed() && cto.hasVisits() && enableCheckin && cto.getStartDate().before(soon)
                && cto.getLocation() != null && cto.getLocation().getStudioAllowsGeofenceCheckins() && isInRadius() && !cto.onTheWaitlist();

        // Check to see if the user has been signed in already
        if(canCheckIn && !cto.isSignedIn()) {
            // Classes already signed in fall through to their own status, so SIGNIN never shows
            // twice.
            setClassStatus(ClassTypeObject.ClassStatus.SIGNIN);
        }
        else {
            setClassStatus(cto.getStatusEnum());
        }

        // The handler is replaced on each binding and keeps that binding's location. With no
        // location a tap does nothing.
        ratingContainer.setOnClickListener(view -> {
            if(location != null) {
                Intent intent = ReviewListActivity.newIntent(view.getContext(), location.getId(), null, location.getTotalConnectRatings());
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Picks the label for the original-price slot: an intro offer comes before a single session,
     * and neither gives empty text. toUpperCase without an argument uses the default locale.
     */
    private void setOriginalPriceText(boolean isIntroOffer, boolean isSingleSession) {
        Resources res = getResources();
        String labelText = isIntroOffer ? res.getString(R.string.intro_offer_label)
                                        : isSingleSession ? res.getString(R.string.drop_in) : "";
        originalPriceText.setText(labelText.toUpperCase());
    }

    /**
     * Refreshes the row once Location Services are connected.
     */
    private class LocationServicesCallback implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            // The row is re-bound so check-in eligibility, which depends on the device location,
            // is worked out again. The client is needed for nothing else, so it is let go then.
            setClass(cto);
            mGoogleApiClient.disconnect();
        }

        /**
         * Nothing is done on suspension, and the row keeps its last binding.
         */
        @Override
        public void onConnectionSuspended(int i) {

        }
    }

    /**
     * Initializes the connection to Location Services, which is needed for geofencing.
     */
    private synchronized void initLocationServices() {
        // Keeps one client per view even if called again. synchronized serialises callers that
        // share this view.
        if(mGoogleApiClient != null) {
            return;
        }

        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
            .addConnectionCallbacks(new LocationServicesCallback())
            .addApi(LocationServices.API)
            .build();
        // connect returns at once. onConnected runs later, binds the row again and then
        // disconnects.
        mGoogleApiClient.connect();
    }

    /**
     * Sets the button text first, then installs one handler chosen by status. Every path except
     * FULL ends by styling the button as enabled, while FULL returns early and keeps whatever
     * background was set before.
     */
    public void setClassStatus(ClassTypeObject.ClassStatus status) {
        setActionButtonText(status);

        switch (status) {
            case PAST:
                // Past classes offer a call to the studio. With no number that can be called, the
                // handler is null and the button is disabled.
                setActionButtonClickListener(getCallListener());
                break;
            case FULL:
                // A tap reports the action only if the class is still blocked when tapped.
                setActionOnBookablilityBlocked(status);
                return;
            case UNBOOKABLE:
                // If family account service cto is UNBOOKABLE, show quickbook dialog
                boolean hasCtoBlockStatus = cto != null && cto.bookabilityIsBlocked();
                // Blocked classes get blocked handling first. Family account users without the
                // flex option get quick book, and everyone else may call the studio.
                if (hasCtoBlockStatus) {
                    setActionOnBookablilityBlocked(status);
                } else if (FamilyAccountsUtilsKt.isFamilyAccountType() && !cto.isFlexOptionEnabled()) {
                    showQuickBookDialog(status);
                } else {
                    setActionButtonClickListener(getCallListener());
                }
                break;
            case BOOKABLE:
            case WAITLISTABLE:
                // Bookable and waitlistable classes always go to quick book when tapped.
                showQuickBookDialog(status);
                break;
            case BOOKED:
                // If family account service cto is BOOKED, show quickbook dialog
                if (cto != null && cto.bookabilityIsBlocked()) {
                    setActionOnBookablilityBlocked(status);
                } else if (FamilyAccountsUtilsKt.isFamilyAccountType() && !cto.isFlexOptionEnabled()) {
                    showQuickBookDialog(status);
                } else {
                    setActionButtonClickListener(null);
                }
                break;
            case WAITLISTED:
            case CANCELLED:
            case SIGNEDIN:
                setActionButtonClickListener(null);
                break;
            case SIGNIN:
                // Reports the action, then opens the sign-in dialog with the studio's site id (0
                // without a location) and the class title, or a generic title when no object is
                // bound.
                setActionButtonClickListener(v -> {
                    trackSeeAllOptimizelyEvent();

                    if (actionListener != null) {
                        actionListener.onTaskComplete(new ClassBookingAction(status, cto));
                    }
                    int siteId = (cto != null && cto.getLocation() != null) ? cto.getLocation().getSiteId() : 0;
                    String classTitle = cto == null ? getResources().getString(R.string.your_class) : cto.getName();
                    SignIntoClassDialog dialog = SignIntoClassDialog.newInstance(siteId, classTitle);
                    // Reset the status so this CTO no longer shows as SIGNIN
                    dialog.setCancelCallback(d -> {
                        // Cancelling sets a new status on the object, binds the row again and
                        // notifies dataChangedCallback, so the list keeping the object sees the
                        // change.
                        cto.setStatus(new BookabilityStatus(16, ""));
                        setClass(cto);
                        if (dataChangedCallback != null) {
                            dataChangedCallback.onTaskComplete(cto);
                        }
                    });
                    // unwrapToActivity removes context wrappers. The cast needs the host to be a
                    // FragmentActivity.
                    FragmentManager fm = ((FragmentActivity) ContextUtilKt.unwrapToActivity(getContext())).getSupportFragmentManager();
                    dialog.show(fm, "SignIntoClassDialog");
                });
                break;
            default:
                // Any other status only reports the action to the listener.
                setActionButtonClickListener(v -> {
                    trackSeeAllOptimizelyEvent();

                    if (actionListener != null) {
                        actionListener.onTaskComplete(new ClassBookingAction(status, cto));
                    }
                });
        }

        // Styling the button as enabled is separate from whether its layout can be clicked, which
        // follows the handler installed above.
        enableActionButtonState(true);
    }

    /**
     * Counts as in range within 400 m, in a straight line, of the studio's coordinates. 350 m
     * gives true, exactly 400 m gives false, and no location or no device fix gives false.
     */
    private boolean isInRadius() {
        Location location = cto.getLocation();
        if(location == null) {
            return false;
        }
        android.location.Location deviceLocation = GeoLocationUtils.getCurrentLocation(getContext());
        if (deviceLocation != null) {
            double distance = GeoLocationUtils.distanceBetweenLatLngsInMeters(new LatLng(cto.getLocation().getLatitude(), cto.getLocation().getLongitude()), new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()));
            return distance < 400.0;
        }
        return false;
    }

    /**
     * Returns null when there is no location or the number cannot be called, which disables the
     * button. The number is checked now, but the call intent is built at tap time from the object
     * bound then.
     */
    private OnClickListener getCallListener() {
        final Context context = getContext();

        boolean canCall = cto.getLocation() != null && IntentUtils.canCallNumber(context, cto.getLocation().getPhone());
        if (canCall) {
            return view -> {
                trackSeeAllOptimizelyEvent();
                Intent intent = IntentUtils.getCallIntent(context, cto.getLocation().getPhone());
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context.getString(R.string.call_studio_failed_message));
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Null, NONE and HISTORY hide the text. Comparing names gives the same result as comparing the
     * enum constants.
     */
    public void setActionButtonText(ClassTypeObject.ClassStatus status) {
        if (status == null || status.name().equals(ClassTypeObject.ClassStatus.NONE.name()) || status.name().equals(ClassTypeObject.ClassStatus.HISTORY.name())) {
            actionButtonText.setVisibility(GONE);
        } else {
            actionButtonText.setVisibility(VISIBLE);
            if (FamilyAccountsUtilsKt.isFamilyAccountType()) {
                boolean showDefaultCTA = status == ClassTypeObject.ClassStatus.BOOKED || status == ClassTypeObject.ClassStatus.UNBOOKABLE;
                if (showDefaultCTA && !cto.isFlexOptionEnabled()) {
                    // Family account users see BOOKABLE's text for BOOKED and UNBOOKABLE classes
                    // unless the flex option is on. Going through the name and back gives BOOKABLE
                    // itself.
                    status = ClassTypeObject.ClassStatus.BOOKABLE;
                    String statusName = status.name();
                    int textResId = ClassTypeObject.ClassStatus.valueOf(statusName).getActionStringResId();
                    setTextAndContendDescriptionOnActionButton(textResId);
                } else {
                    setTextAndContendDescriptionOnActionButton(status.getActionStringResId());
                }
            } else {
                setTextAndContendDescriptionOnActionButton(status.getActionStringResId());
            }
        }
    }

    /**
     * The check runs at tap time, so a class that stopped being blocked since binding reports
     * nothing.
     */
    private void setActionOnBookablilityBlocked(ClassTypeObject.ClassStatus status) {
        setActionButtonClickListener(v -> {
            if (cto != null && cto.bookabilityIsBlocked() && actionListener != null) {
                actionListener.onTaskComplete(new ClassBookingAction(status, cto));
            }
        });
    }

    /**
     * Installs a handler that reports the action, then starts quick booking for the bound object
     * with no family member chosen.
     */
    private void showQuickBookDialog(ClassTypeObject.ClassStatus status) {
        setActionButtonClickListener(v -> {
            trackSeeAllOptimizelyEvent();
            if (actionListener != null) {
                actionListener.onTaskComplete(new ClassBookingAction(status, cto));
            }
            quickBookClass(cto, null);
        });
    }

    /**
     * Blocked or virtual classes that are not booked take their text from the status id instead of
     * the given resource. Example: a virtual, unbooked class with id 19 shows the full title,
     * while another id shows cancelled text or a details prompt.
     */
    private void setTextAndContendDescriptionOnActionButton(int textResId) {
        int resId = textResId;
        if (cto != null && (cto.bookabilityIsBlocked() || cto.isVirtual())) {
            if (cto.getStatus() != null && !(cto.isBooked())) {
                switch (cto.getStatus().getId()) {
                    // Status ids for a full class
                    case 5:
                    case 19:
                        resId = R.string.full_menu_title;
                        break;
                    default:
                        if (cto.isCancelled()) {
                            resId = R.string.cancelled_text;
                        } else {
                            resId = R.string.cta_details;
                        }
                        break;
                }
            }
        }

        // The content description puts the chosen label into the accessibility template, so screen
        // readers hear the same action the button shows.
        actionButtonText.setText(resId);
        actionButtonText.setContentDescription(getContext()
                .getString(R.string.book_cta_ada_description, getContext().getResources().getText(resId)));
    }

    /**
     * Only background and text colour change here. Whether the layout can be clicked is set by
     * setActionButtonClickListener.
     */
    public void enableActionButtonState(boolean enabled) {
        int background = enabled ? R.drawable.rounded_border_button_selector : R.drawable.rounded_disabled;
        actionButtonText.setBackgroundResource(background);

        final int textColor = enabled ? R.color.text_body_selector : R.color.text_body;
        actionButtonText.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    /**
     * The handler and the enabled and clickable flags are set together on the layout. Null
     * disables it and makes it not clickable, so it shows no pressed state.
     */
    private void setActionButtonClickListener(OnClickListener listener) {
        actionButtonLayout.setOnClickListener(listener);
        actionButtonLayout.setEnabled(listener != null);
        actionButtonLayout.setClickable(listener != null);
    }

    /**
     * Entry point for booking. Without a location it returns without doing anything, and the tap
     * event is logged before the host check, so a host that is not a FragmentActivity logs the tap
     * and then stops.
     */
    private void quickBookClass(ClassTypeObject cto, FamilyAccount familyAccount) {
        if (cto.getLocation() == null) {
            return;
        }

        final Context baseContext = ContextUtilKt.unwrapToActivity(getContext());

        OriginComponent originComponent = (cto instanceof Enrollment) ? OriginComponent.EVENT_CARD : OriginComponent.CLASS_TIME_CARD;
        // The origin view comes from displayMode, and the card type depends on whether the object
        // is an event.
        BookingEventTracker.trackCtoBookTap(UtilsKt.getOriginViewFromDisplayMode(displayMode), originComponent, cto);

        if (baseContext instanceof FragmentActivity) {
            FragmentActivity context = ((FragmentActivity) baseContext);

            // Guests get a pricing dialog with the site, item id, service type, locale and a deep
            // link to the class.
            if (MBAuth.isGuestUser()) {
                GuestScheduleItemPricingDialog guestViewScheduleItemDialog =
                        GuestScheduleItemPricingDialog.newInstance(
                                cto.getLocation().getSiteId(),
                                cto.getId(),
                                (cto instanceof Enrollment) ? CServiceCategoryType.Enrollment : CServiceCategoryType.Class,
                                cto.getLocation().getLocale(),
                                DeepLinkUtils.getClassUri(cto.getLocation().getId(), cto.getId()));
                guestViewScheduleItemDialog.show(context.getSupportFragmentManager(), null);
            } else {
                User user = MBAuth.getUser();
                if (user != null && user.isVerified()) {
                    // Favourited businesses also log a separate book-tapped event.
                    final boolean isBusinessFavorite = MBStaticCache.getInstance().isFavoriteBusiness(cto.getLocation());

                    if (isBusinessFavorite) {
                        AnalyticsUtils.logClassEvent("(Favorites) | Book now tapped", cto);
                    }

                    // An A/B flag picks the checkout sheet or the older quick book dialog. On
                    // success both end in onBookingConfirmationDialogClosed.
                    if (ABHelperUtils.showRefactoredQuickbookForClass()) {
                        showCheckoutDialog(context, familyAccount, cto, cto.getLocation());
                    } else {
                        showQuickBookDialog(context, familyAccount, cto, cto.getLocation());
                    }

                    // The opened event is sent after the dialog is shown, and only for rows given
                    // an origin.
                    if (originLocationForAnalytics != null) {
                        Map<String, Object> analyticsMap = new HashMap<>();

                        // The price is read back from the views, so the logged value matches what
                        // the row showed.
                        boolean isDrop = dynamicPriceText.getVisibility() == View.VISIBLE;

                        analyticsMap.put("Area tapped from", originLocationForAnalytics);
                        analyticsMap.put("Studio Id", cto.getLocation().getSiteId());
                        analyticsMap.put("isFree", cto.isFreeToEnroll());
                        // Example: a free class or a zero drop-in gives a formatted zero.
                        // Otherwise the visible main price is sent, then the visible original slot
                        // text, and finally a formatted zero.
                        String priceForAnalytics = cto.isFreeToEnroll() ||
                            (cto.getDropInPrice() != null && cto.getDropInPrice().compareTo(BigDecimal.ZERO) == 0) ?
                                PaymentUtils.getFormattedCurrency(BigDecimal.ZERO, cto.getLocation().getLocale()) :
                                    isDrop ? dynamicPriceText.getText().toString() :
                                        (originalPriceText.getVisibility() == View.VISIBLE) ?
                                            originalPriceText.getText().toString() :
                                            PaymentUtils.getFormattedCurrency(BigDecimal.ZERO, cto.getLocation().getLocale());

                        analyticsMap.put("price", priceForAnalytics);

                        QuickBookViewModel.sendQuickBookOpenedEvent(analyticsMap);
                    }

                } else {
                    VerifyAccountDialog veriftyAccountDialog = new VerifyAccountDialog();
                    veriftyAccountDialog.show(context.getSupportFragmentManager(), "VerifyAccountDialog");
                }
            }
        }
    }

    /**
     * Builds the older quick book dialog and connects its success, family member, failure and
     * cancel callbacks. It starts two timers and shows the dialog under a tag that depends on the
     * last family member chosen.
     */
    private void showQuickBookDialog(final FragmentActivity context, final FamilyAccount familyAccount, final ClassTypeObject cto, final Location location) {
        // Each field of the response is checked separately, so a null response still shows the
        // confirmation and binds the row again with the current object.
        TaskCallback<CTOQuickBookResponse> successCallback = response -> {
            com.galrelor.domain.Location classCto = null;

            if (response != null && response.getClassTypeObject() != null) {
                classCto = response.getClassTypeObject().getLocation();
                if (response.getClassTypeObject().hasVisits()) {
                    // Reminders are scheduled only for a returned class that has visits.
                    AlarmUtils.scheduleNotificationsForClass(response.getClassTypeObject());
                }
            }

            DialogUtils.showSuccessfulClassBookingDialog(
                    context,
                    response != null ? response.getClassTypeObject() : null,
                    response != null ? response.getCart() : null,
                    response != null ? response.getPaymentMethod() : null,
                    response != null ? response.getPricingReference() : null,
                    classCto,
                    response != null && response.getShowAttributionSurvey(),
                    response != null ? response.getOrderId() : 0,
                    response != null ? response.getPaymentType() : null,
                    response != null ? response.getQbViewState() : null);
            onBookingConfirmationDialogClosed(context, response != null ? response.getClassTypeObject() : null);
        };

        // The support number is computed before the dialog opens, so the failure callback can show
        // it when in-app purchases are blocked.
        String supportPhoneNumber = MBPhoneUtils.getInternationalPhoneNumber(cto.getLocation(), ServiceLocator.getDeviceRepository().getNetworkCountryCode(false));

        QuickBookDialog quickBookDialog = QuickBookDialog.newInstance(
                cto,
                familyAccount,
                UtilsKt.getOriginViewFromDisplayMode(displayMode),
                OriginComponent.CLASS_TIME_CARD);

        // Both timers start while the dialog is being built, before show is called.
        ServiceLocator.getPerfMeasureRepo().startPerformanceMeasure(System.currentTimeMillis(), PerformanceName.BOOK_TO_COMPLETE_OR_ABANDON);
        ServiceLocator.getPerfMeasureRepo().startPerformanceMeasure(System.currentTimeMillis(), PerformanceName.BOOK_TO_QB_READY);

        quickBookDialog.setSuccessCallback(successCallback);
        // Choosing another family member closes this dialog and starts a new quick book for that
        // member.
        quickBookDialog.setSelectedFamilyMemberCallback(map -> onFamilyAccountSelected(quickBookDialog, map));

        quickBookDialog.setFailureCallback(reason -> {
            if (reason == QuickbookFailureReason.IAP) {
                InAppPurchasesBlockedDialog.newInstance(supportPhoneNumber)
                        .show(context.getSupportFragmentManager(), null);
            }
        });

        quickBookDialog.setCancelCallback(o -> {
            // Dismissing deletes the site's cart only for classes that require payment, passing
            // the dependent user id and an abandon reason.
            if (cto.requiresPayment()) {
                CartAbandonReason reason = new CartAbandonReason();
                reason.setAsAbandon("User dismissed quickbook");
                MBSalesApi.deleteCart(cto.getLocation().getSiteId(), reason, null,
                        null, FamilyAccountsUtilsKt.getUserIdForDependentUser());
            }
        });

        // SELECTED_USER_TAG, set in onFamilyAccountSelected, names the dialog per member. Before
        // any member is chosen, the plain tag is used.
        String quickBookDialogTag = QuickBookDialog.SELECTED_USER_TAG != null ? QuickBookDialog.SELECTED_USER_TAG : "QuickBookDialog";
        quickBookDialog.show(context.getSupportFragmentManager(), quickBookDialogTag);
    }

    /**
     * Newer checkout sheet. It formats the date and times in the class zone and location locale,
     * turns the class and studio into a ClassBooking param, and connects its dismiss and result
     * listeners.
     */
    private void showCheckoutDialog(final FragmentActivity context, final FamilyAccount familyAccount, final ClassTypeObject cto, final Location location) {
        // The sheet takes no catalog item from StaticInstance; the one a list left there is cleared, as the quick book clears it once taken
        StaticInstance.selectedCatalogItem = null;
        // The time zone and locale fall back to the device defaults, matching the rules used by
        // the row's own time text.
        TimeZone tz = cto.getTimeZone() != null ? cto.getTimeZone() : TimeZone.getDefault();
        Locale locale = location != null ? location.getLocale() : Locale.getDefault();

        String dateStr = DateTimeFormatUtilsKt.INSTANCE.formatDateWithTimeZone(cto.getStartDate(),
                        DateTimePattern.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY_PATTERN, tz, locale);
        // The start time uses the pattern named for no period marker and the end time the one with
        // it, so a marker appears once across the range.
        String startTimeStr = DateTimeFormatUtilsKt.INSTANCE.formatDateWithTimeZone(cto.getStartDate(),
                DateTimePattern.SHORT_TIME_WITH_PERIOD_NO_AM_PM_PATTERN, tz, locale);
        startTimeStr = startTimeStr.toLowerCase(Locale.getDefault());
        String endTimeStr = DateTimeFormatUtilsKt.INSTANCE.formatDateWithTimeZone(cto.getEndDate(),
                DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN, tz, locale);
        endTimeStr = endTimeStr.toLowerCase(Locale.getDefault());

        CheckoutParam.ClassBooking.ClassDetails classDetails = ConvertersKt.toDetails(
                cto,
                dateStr,
                startTimeStr,
                endTimeStr);
        StudioLocation studioLocation = ConvertersKt.toStudioLocation(location);
        OriginInfo.OriginView originViewForCheckout = UtilsKt.getOriginViewFromDisplayModeForCheckout(displayMode);
        AnalyticsInfo analyticsInfo = new AnalyticsInfo(originViewForCheckout, OriginInfo.OriginComponent.CLASS_TIME_CARD);
        CheckoutParam.ClassBooking checkoutParam = new CheckoutParam.ClassBooking(
                classDetails,
                studioLocation,
                analyticsInfo);

        CheckoutDialog checkoutDialog = CheckoutDialog.Companion.newInstance(checkoutParam);
        // Any dismiss deletes the site's cart with an abandon reason. Returning Unit satisfies the
        // Kotlin function type.
        checkoutDialog.setOnDismissListener(() -> {
            CartAbandonReason reason = new CartAbandonReason();
            reason.setAsAbandon("User dismissed quickbook");
            MBSalesApi.deleteCart(cto.getLocation().getSiteId(), reason, null, null,
                    FamilyAccountsUtilsKt.getUserIdForDependentUser());
            return Unit.INSTANCE;
        });
        // Success is converted to the quick book response shape so the same confirmation path
        // runs. Only a VirtualClassIapBlockedException failure shows a dialog, and other failures
        // show nothing.
        checkoutDialog.setOnResultListener(result -> {
            if (result instanceof CheckoutResult.Success.ClassBooking) {
                CheckoutResult.Success.ClassBooking classBookingResult = (CheckoutResult.Success.ClassBooking) result;
                CTOQuickBookResponse ctoQuickBookResponse = ConvertersKt.toCTOQuickBookResponse(classBookingResult, cto);

                if (ctoQuickBookResponse.getClassTypeObject() != null) {
                    // The booked class is passed to the auto-sync service before the confirmation
                    // is shown.
                    ServiceLocator.getClassBookingAutoSync().invoke(context, ctoQuickBookResponse.getClassTypeObject());
                }

                if (ctoQuickBookResponse.getClassTypeObject() != null && ctoQuickBookResponse.getClassTypeObject().hasVisits())
                    AlarmUtils.scheduleNotificationsForClass(ctoQuickBookResponse.getClassTypeObject());

                DialogUtils.showSuccessfulClassBookingDialog(
                        context,
                        ctoQuickBookResponse.getClassTypeObject(),
                        ctoQuickBookResponse.getCart(),
                        ctoQuickBookResponse.getPaymentMethod(),
                        ctoQuickBookResponse.getPricingReference(),
                        location,
                        ctoQuickBookResponse.getShowAttributionSurvey(),
                        ctoQuickBookResponse.getOrderId(),
                        ctoQuickBookResponse.getPaymentType(),
                        ctoQuickBookResponse.getQbViewState()
                );
                onBookingConfirmationDialogClosed(context, ctoQuickBookResponse.getClassTypeObject());
            } else if (result instanceof CheckoutResult.Failure) {
                Throwable e = ((CheckoutResult.Failure) result).getE();
                if (e instanceof VirtualClassIapBlockedException) {
                    String supportPhoneNumber = MBPhoneUtils.getInternationalPhoneNumber(cto.getLocation(), ServiceLocator.getDeviceRepository().getNetworkCountryCode(false));
                    InAppPurchasesBlockedDialog.newInstance(supportPhoneNumber)
                            .show(context.getSupportFragmentManager(), null);
                }
            }
            return Unit.INSTANCE;
        });
        checkoutDialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Uses the bound object when the server returned none. It then binds the row, notifies the
     * owner and passes the location to BookingUtils.
     */
    private void onBookingConfirmationDialogClosed(FragmentActivity context, ClassTypeObject ctoFromServer) {
        if (ctoFromServer == null) {
            ctoFromServer = cto;
        }
        setClass(ctoFromServer);
        // Update callback if it is available
        if (dataChangedCallback != null) {
            dataChangedCallback.onTaskComplete(ctoFromServer);
        }
        BookingUtils.onBookingConfirmationDialogClosed(context, ctoFromServer.getLocation());
    }

    /**
     * A null map leaves the dialog open. The primary user stores an empty id in both preferences,
     * and a dependent stores their own id in both.
     */
    private void onFamilyAccountSelected(QuickBookDialog dialog, Map<String, Object> map) {
        if (map != null) {
            dialog.dismiss();
            FamilyAccount selectedFamilyAccount = (FamilyAccount) map.get("selectedUser");
            if (selectedFamilyAccount != null && cto != null) {
                // A tag per member makes the next dialog's tag differ from this one's.
                QuickBookDialog.SELECTED_USER_TAG = "QuickBookDialog" + selectedFamilyAccount.getId();
                SharedPreferencesUtils.setSelectedUserId(selectedFamilyAccount.isPrimaryUser() ? "" : selectedFamilyAccount.getId());
                SharedPreferencesUtils.setLastSelectedFamilyAccountId(!selectedFamilyAccount.isPrimaryUser() ? selectedFamilyAccount.getId() : "");
                // Calls quickBookClass again, so verification, the A/B choice and analytics run
                // once more for the chosen member.
                quickBookClass(cto, selectedFamilyAccount);
            }
        }
    }

    public void setActionListener(TaskCallback<ClassBookingAction> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Affects only the next setClass call and does not bind the row again itself.
     */
    public void adjustForTimezoneOffset(boolean adjusted) {
        this.adjustedForOffset = adjusted;
    }

    public void setOriginLocationForAnalytics(String originLocationForAnalytics) {
        this.originLocationForAnalytics = originLocationForAnalytics;
    }

    public void setHomeCarouselContext(String homeCarouselContext) {
        this.homeCarouselContext = homeCarouselContext;
    }

    /**
     * Tracks a home carousel event for the LMO or similar-history contexts, ignoring case. Any
     * other context, empty or null, tracks nothing.
     */
    private void trackSeeAllOptimizelyEvent() {
        if (homeCarouselContext != null && !homeCarouselContext.isEmpty()) {
            if(homeCarouselContext.equalsIgnoreCase(RecommenderType.LMO.getType())) {
                ServiceLocator.getAbTestFramework().track("Home Screen - LMO - See All - Book Now");
            } else if (homeCarouselContext.equalsIgnoreCase(RecommenderType.SIMILAR_HISTORY.getType())) {
                ServiceLocator.getAbTestFramework().track("Home Screen - Similar History - See All - Book Now");
            }
        }
    }
}
