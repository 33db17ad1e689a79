/*
 * Turns app deep-link URIs into navigation, and builds URIs of the same shape for sharing.
 * deepLink takes the pending URI from StaticInstance, clears it, and branches on its host (the
 * controller) and its path segments. Some branches only record a fragment and tab choice in
 * StaticInstance and return. Others queue intents in one list, which is started as a back stack
 * through ContextCompat.startActivities, and a few open system settings or a login dialog instead.
 * Query parameters reach intents through the private IntentBuilder, which skips values that are
 * absent or fail to parse; the static builders write URIs that deepLink reads back.
 */
package com.galrelor.connect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.DateParser;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.SettingsActivity;
import com.galrelor.connect.activities.details.AppointmentDetailsActivity;
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.activities.details.DealDetailsActivity;
import com.galrelor.connect.activities.details.ReviewDetailsActivity;
import com.galrelor.connect.activities.list.ReviewListActivity;
import com.galrelor.connect.activities.list.search.BusinessListActivity;
import com.galrelor.connect.activities.list.search.SearchDealsListActivity;
import com.galrelor.connect.activities.list.services.BusinessDealsListActivity;
import com.galrelor.connect.activities.list.services.EventListActivity;
import com.galrelor.connect.activities.list.services.PricingListActivity;
import com.galrelor.connect.activities.list.services.RoutineServicesActivity;
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity;
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity;
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity;
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity;
import com.galrelor.connect.activities.workflow.StravaAccessTokenActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.appointments.AppointmentCategoryListActivity;
import com.galrelor.connect.giftcards.GiftCardPickerActivity;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.profile.schedule.ScheduleFragment;
import com.galrelor.connect.utils.api.GatewayWorkflowUtilsKt;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.framework.abvariant.ABHelperUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

public class DeepLinkUtils {
    /**
     * Controller constants are matched against the URI host and subcontroller constants against
     * path segments. deepLink compares most of them ignoring case, but chat, passes and
     * notifications are compared with equals, so "Chat" would not match. Some values serve twice:
     * "class" is both CLASS_SUBCONTROLLER and CLASS_ACTION, "appointment" is both
     * APPT_SUBCONTROLLER and APPOINTMENT_ACTION, and "deal" is a host on its own and also a
     * segment under location.
     */
    public static final String DEEP_LINK_URI_KEY             = "uri";
    public static final String FAVORITE_CONTROLLER           = "favorite";
    public static final String EXPLORE_CONTROLLER            = "explore";
    public static final String EXPLORE_FITNESS_SUBCONTROLLER = "fitness";
    public static final String EXPLORE_BEAUTY_SUBCONTROLLER  = "beauty";
    public static final String EXPLORE_WELLNESS_SUBCONTROLLER = "wellness";
    public static final String GIFTCARD_SUBCONTROLLER        = "giftcards";
    public static final String DEALS_CONTROLLER              = "deals";
    public static final String DEAL_CONTROLLER               = "deal";
    public static final String SETTINGS_CONTROLLER           = "settings";
    public static final String NOTIFICATIONS_SUBCONTROLLER   = "notifications";
    public static final String LOCATION_CONTROLLER           = "location";
    public static final String PRICING_SUBCONTROLLER         = "pricing";
    public static final String SCHEDULE_SUBCONTROLLER        = "schedule";
    public static final String REVIEW_SUBCONTROLLER          = "review";
    public static final String CHAT_SUBCONTROLLER            = "chat";
    public static final String PROFILE_SUBCONTROLLER         = "profile";
    public static final String ACTIVITY_DASHBOARD_SUBCONTROLLER = "activity";
    public static final String FITBIT_CONTROLLER             = "fitbit";
    public static final String GOOGLEFIT_CONTROLLER          = "googlefit";
    public static final String SEARCH_CONTROLLER             = "search";
    public static final String STRAVA_CONTROLLER             = "strava";
    public static final String HISTORY_SUBCONTROLLER         = "history";
    public static final String UPCOMING_SUBCONTROLLER        = "upcoming";
    public static final String EVENT_SUBCONTROLLER           = "event";
    public static final String STAFF_SUBCONTROLLER           = "staff";
    public static final String CLASS_SUBCONTROLLER           = "class";
    public static final String SUPPORT_CONTROLLER            = "support";
    public static final String APPOINTMENT_TYPE_SUBCONTROLLER = "appointmenttype";
    public static final String OPEN_APP_SETTINGS_CONTROLLER  = "openAppSettings";
    public static final String OPEN_APP_NOTIFICATION_SETTINGS_CONTROLLER = "openAppNotificationSettings";
    public static final String APPT_SUBCONTROLLER            = "appointment";
    public static final String USER_CONTROLLER               = "user";
    public static final String CLASS_ACTION                  = "class";
    public static final String APPOINTMENT_ACTION            = "appointment";
    public static final String PASSES_ACTION                 = "passes";
    /**
     * Positions in the path segment list; three of the names below share index 2, so they name the
     * same position read in different ways.
     */
    public static final int    CONTROLLER_ID_INDEX           = 0;
    public static final int    ACTION_INDEX                  = 1;

    /**
     * Favorites tab indexes. deepLink stores one of them for the favorite controller, and
     * buildFavoritesDeepLink turns one back into a path segment, with TAB_BUSINESSES written as no
     * segment at all.
     */
    public static final int TAB_BUSINESSES = 0;
    public static final int TAB_CLASSES = 1;
    public static final int TAB_STAFF = 2;
    /**
     * Prefix on a location id segment that selects the non-"MB" subdomain; deepLink strips it
     * before parsing the id, and getLocationShareUri and getAppointmentShareUri add it back.
     */
    public static final String BOOKER_ID_PREFIX = "b_";

    public static final int    SUBCONTROLLER_INDEX           = 2;
    public static final int    ACTION_ID_INDEX               = 2;
    public static final int    SUBCONTROLLER_ID_INDEX        = 2;
    /**
     * Ends in "//", so Uri.parse of the scheme plus a controller puts the controller in the host,
     * which is the part deepLink reads as the controller.
     */
    public static final String DEEPLINK_SCHEME               = "mindbodyconnect://";
    public static final String USER_ACTION_LINK_CONTROLLER    = "useractionlink";

    /**
     * Kept only in source, so it has no effect at run time; it marks the tab argument of
     * buildFavoritesDeepLink.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoritesTab {
    }

    /**
     * Acts at most once on the URI stored in StaticInstance. Each matching branch adds intents in
     * the order they should stack, and the final block starts them together, so the last one is on
     * top and Back walks down the list. Branches that only set fragment state, or that meet
     * unparsable input, return early and start nothing. If no intent was added, nothing starts.
     */
    public static void deepLink(Context context) throws NumberFormatException {
        // Ignore deep links whose data or host is missing
        if (StaticInstance.getDeepLinkedData() == null || StaticInstance.getDeepLinkedData().getHost() == null) {
            return;
        }

        MBLog.d("MBDeepLink", "Acting on deep link: " + StaticInstance.getDeepLinkedData().toString());
        BreadcrumbsUtils.INSTANCE.breadcrumbDeeplink(StaticInstance.getDeepLinkedData().toString());
        Uri uri = StaticInstance.getDeepLinkedData();
        // Cleared before dispatch, so a repeated call stops at the null check instead of
        // navigating twice, even when a branch below returns early or throws.
        StaticInstance.setDeepLinkedData(null);
        // The host is the controller, and the path segments carry subcontrollers, ids and actions.
        // Query parameters are read separately by the attach helpers.
        String controller = uri.getHost();
        List<String> subControllers = uri.getPathSegments();
        List<Intent> intentsToStart = new ArrayList<>();

        // favorite only records the fragment and tab. The last path segment picks staff or class,
        // and anything else, including no segment, gives TAB_BUSINESSES. Example: favorite/class
        // selects TAB_CLASSES.
        if (controller.equalsIgnoreCase(FAVORITE_CONTROLLER)) {
            StaticInstance.setSelectedFragment("com.galrelor.connect.fragments.FavoritesFragment");

            if (uri.getLastPathSegment() != null && uri.getLastPathSegment().equalsIgnoreCase(STAFF_SUBCONTROLLER)) {
                StaticInstance.setSelectedFragmentTabIndex(TAB_STAFF);
            }
            else if (uri.getLastPathSegment() != null && uri.getLastPathSegment().equalsIgnoreCase(CLASS_SUBCONTROLLER)) {
                StaticInstance.setSelectedFragmentTabIndex(TAB_CLASSES);
            }
            else {
                StaticInstance.setSelectedFragmentTabIndex(TAB_BUSINESSES);
            }
            return;
        }
        else if (controller.equalsIgnoreCase(SUPPORT_CONTROLLER)) {
            // Opens the support page only for chat and only when a user is signed in. This branch
            // has no return, so control runs on through the remaining controller checks, none of
            // which match, and ends with an empty intent list.
            if (!Utils.isEmpty(uri.getPathSegments()) && uri.getPathSegments().get(0).equals(CHAT_SUBCONTROLLER) && MBAuth.getUser() != null) {
                IntentUtils.launchWebsite(context,"https://support.example/s/contactsupport");
            }

        }
        if (controller.equalsIgnoreCase(USER_CONTROLLER)) {
            // With no segments only the container fragment is chosen, and the tab index stays as
            // it was.
            if (Utils.isEmpty(uri.getPathSegments())) {
                StaticInstance.setSelectedFragment("com.galrelor.connect.profile.ScheduleProfileContainerFragment");
                return;
            }

            String action = uri.getPathSegments().get(0);

            // schedule always lands on tab 0; a second segment of upcoming or history also sets
            // the ScheduleType. Example: user/schedule/history gives tab 0 with HISTORY.
            if (action.equalsIgnoreCase(SCHEDULE_SUBCONTROLLER)) {
                StaticInstance.setSelectedFragment("com.galrelor.connect.profile.ScheduleProfileContainerFragment");
                StaticInstance.setSelectedFragmentTabIndex(0);

                if (uri.getPathSegments().size() > 1) {
                    String scheduleAction = uri.getPathSegments().get(1);
                    if (scheduleAction.equalsIgnoreCase(UPCOMING_SUBCONTROLLER)) {
                        StaticInstance.setScheduleType(ScheduleFragment.ScheduleType.UPCOMING);
                    }
                    else if (scheduleAction.equalsIgnoreCase(HISTORY_SUBCONTROLLER)) {
                        StaticInstance.setScheduleType(ScheduleFragment.ScheduleType.HISTORY);
                    }
                    else {
                        StaticInstance.setSelectedFragmentTabIndex(0);
                    }
                }
                else {
                    StaticInstance.setSelectedFragmentTabIndex(0);
                }
            }
            else if (action.equalsIgnoreCase(PROFILE_SUBCONTROLLER)) {
                // profile leaves the tab index unchanged unless the second segment is exactly
                // "passes", which selects tab 1; buildPassesDeepLink writes that link.
                StaticInstance.setSelectedFragment("com.galrelor.connect.profile.ScheduleProfileContainerFragment");

                if (uri.getPathSegments().size() > 1 &&
                        uri.getPathSegments().get(1).equals(PASSES_ACTION)) {
                    StaticInstance.setSelectedFragmentTabIndex(1);
                }
            }
            else if (action.equalsIgnoreCase(ACTIVITY_DASHBOARD_SUBCONTROLLER)) {
                // activity selects tab 2 and returns, the link getActivityDashboardDeepLink
                // writes.
                StaticInstance.setSelectedFragment("com.galrelor.connect.profile.ScheduleProfileContainerFragment");
                StaticInstance.setSelectedFragmentTabIndex(2);
                return;
            }
            else if (action.equalsIgnoreCase(UPCOMING_SUBCONTROLLER) && uri.getPathSegments().size() > 2) {
                try {
                    String upcomingAction = uri.getPathSegments().get(1);
                    if (upcomingAction.equalsIgnoreCase(CLASS_ACTION)) {
                        long serviceInstanceId = Long.parseLong(uri.getPathSegments().get(2));
                        Intent intent = new Intent(context, ClassTypeDetailsActivity.class);
                        intent.putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", serviceInstanceId);
                        intentsToStart.add(intent);
                    }
                    if (upcomingAction.equalsIgnoreCase(APPOINTMENT_ACTION)) {
                        if (!MBAuth.isGuestUser()) {
                            String visitId = uri.getPathSegments().get(2);
                            Intent i = new Intent(context, AppointmentDetailsActivity.class);
                            i.putExtra("KEY_VISIT_ID", visitId);
                            i.putExtra("key_bundle_origin_component", OriginComponent.USER_ACTION_LINK);
                            intentsToStart.add(i);
                        }
                    }
                }
                catch (NumberFormatException e) {
                    // We caught the exception, don't do anything extra
                }
            }
        }

        // Only fitness copies query parameters, and only when the context is an Activity. They go
        // onto that activity's current intent rather than a new one. beauty selects tab 2 and
        // wellness tab 1; an unknown first segment selects the fragment but leaves the tab index
        // as it was.
        if (controller.equalsIgnoreCase(EXPLORE_CONTROLLER)) {
            StaticInstance.setSelectedFragment("com.galrelor.connect.fragments.ExploreFragment");
            if (!Utils.isEmpty(uri.getPathSegments())) {
                String beauty = uri.getPathSegments().get(0);
                if (beauty.equalsIgnoreCase(EXPLORE_FITNESS_SUBCONTROLLER)) {
                    StaticInstance.setSelectedFragmentTabIndex(0);
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent intent = activity.getIntent();
                        attachExploreFitnessQueryParams(uri, intent);
                    }
                }

                else if (beauty.equalsIgnoreCase(EXPLORE_BEAUTY_SUBCONTROLLER)) {
                    StaticInstance.setSelectedFragmentTabIndex(2);
                }

                else if (beauty.equalsIgnoreCase(EXPLORE_WELLNESS_SUBCONTROLLER)) {
                    StaticInstance.setSelectedFragmentTabIndex(1);
                }
            }
            return;
        }

        // Both helpers write to the same intent. attachDealsV2SearchQueryParams runs second, so
        // when both are given its searchText overwrites the deal search text that
        // attachSearchQueryParams took from q.
        if (controller.equalsIgnoreCase(DEAL_CONTROLLER)) {
            Intent i = new Intent(context, SearchDealsListActivity.class);
            attachSearchQueryParams(uri, i);
            attachDealsV2SearchQueryParams(uri, i);
            intentsToStart.add(i);
        }
        if (controller.equalsIgnoreCase(LOCATION_CONTROLLER)) {
            // With no segments this acts like explore/fitness, and also sets the shared
            // selectedFragmentShowSecondTab flag, which the explore branch does not set.
            if(subControllers.size() < 1) {
                StaticInstance.setSelectedFragment("com.galrelor.connect.fragments.ExploreFragment");
                StaticInstance.setSelectedFragmentTabIndex(0);
                StaticInstance.selectedFragmentShowSecondTab = true;
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = activity.getIntent();
                    attachExploreFitnessQueryParams(uri, intent);
                }
            } else {
                // The business page is queued first, so any list or detail screen added below sits
                // above it in the started stack.
                Intent i = new Intent(context, BusinessDetailsActivity.class);
                String idString = subControllers.get(0);
                String subDomain = "MB";

                // Example: the segment "b_42" becomes id string "42" with the alternate subdomain,
                // while "42" stays on "MB". replace removes every occurrence of the prefix, not
                // just the leading one.
                if (idString.startsWith(BOOKER_ID_PREFIX)) {
                    idString = idString.replace(BOOKER_ID_PREFIX, "");
                    subDomain = "BOOKER";
                }

                int id;
                try {
                    // A non-numeric id, or one outside int range, ends the link with nothing
                    // started, because the queued business page is dropped on return.
                    id = Integer.parseInt(idString);
                }
                catch (NumberFormatException e) {
                    // An invalid value is provided, do nothing
                    return;
                }

                i.putExtra("key_bundle_origin_component", OriginComponent.USER_ACTION_LINK.getComponentName());
                i.putExtra("key_bundle_locationReference", GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain));
                intentsToStart.add(i);

                if (subControllers.size() > 1) {
                    String subcontroller = subControllers.get(1);
                    // Guests are stopped here only for pricing and gift cards, before any list or
                    // detail intent is built. The business page already queued is cleared, and the
                    // login dialog is shown instead.
                    if (MBAuth.isGuestUser()) {
                        String sub = subcontroller.toLowerCase();
                        switch (sub) {
                            case PRICING_SUBCONTROLLER:
                            case GIFTCARD_SUBCONTROLLER:
                                showLoginDialog(context, uri);
                                intentsToStart.clear();
                                return;
                        }
                    }
                    // Exactly two segments always mean a list screen. An unknown subcontroller
                    // gets null back, which leaves only the business page.
                    if(subControllers.size() == 2) {
                        Intent listIntent = getListIntentForSubcontroller(context, subcontroller, id, subDomain);
                        if(listIntent != null) {
                            intentsToStart.add(listIntent);
                        }
                    } else {
                        // A third segment that is zero or not a number leaves secondaryId at 0 and
                        // falls back to the same list screen as the two-segment case. Example:
                        // location/42/review/abc opens the business page with ReviewListActivity
                        // above it.
                        long secondaryId = 0L;
                        try {
                            secondaryId = Long.parseLong(subControllers.get(2));
                        }
                        catch (NumberFormatException e) {
                            //Do nothing
                        }
                        if (secondaryId != 0) {
                            Intent aptIntent = null;

                            // Lower-casing lets mixed-case segments match, since every case label
                            // here is a lowercase constant.
                            switch (subcontroller.toLowerCase()) {
                                case CLASS_SUBCONTROLLER:
                                    // Clears any class-type object left in the shared
                                    // StaticInstance before queuing a details screen that is given
                                    // only the instance id.
                                    StaticInstance.selectedClassTypeObject = null;
                                    aptIntent = new Intent(context, ClassTypeDetailsActivity.class);
                                    aptIntent.putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal());
                                    aptIntent.putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", secondaryId);
                                    break;
                                // Both appointment spellings build a three-screen stack: the
                                // business page, the appointment category list, then the
                                // appointment type details on top. Example:
                                // location/b_42/appointment/7 builds all three from id 42 on the
                                // alternate subdomain, and the top one also from appointment 7.
                                case APPOINTMENT_TYPE_SUBCONTROLLER: //Yes, there are two variations
                                case APPT_SUBCONTROLLER:
                                    intentsToStart.add(AppointmentCategoryListActivity.newIntent(context,
                                            GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain)));

                                    aptIntent=new Intent(context, AppointmentTypeDetailsActivity.class);
                                    aptIntent.putExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF",
                                            GatewayWorkflowUtilsKt.buildAppointmentRefById((int) secondaryId, id, subDomain));
                                    aptIntent.putExtra("key_bundle_locationReference",
                                            GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain));
                                    break;
                                case REVIEW_SUBCONTROLLER:
                                    aptIntent=new Intent(context, ReviewDetailsActivity.class);
                                    aptIntent.putExtra("KEY_BUNDLE_REVIEW_ID", (int) secondaryId);
                                    break;
                                case DEAL_CONTROLLER:
                                    // For a guest the whole stack is cleared and aptIntent stays
                                    // null. Nothing is added, the final start finds an empty list,
                                    // and only the login dialog shows.
                                    if (MBAuth.isGuestUser()) {
                                        intentsToStart.clear();
                                        showLoginDialog(context, uri);
                                        break;
                                    }
                                    // Under this variant flag the business page queued earlier is
                                    // dropped, and a business details screen opened on the product
                                    // becomes the only entry. When no Location is found for the
                                    // master id, a details intent with a null reference is used
                                    // instead.
                                    if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()){
                                        intentsToStart.clear();
                                        Location location = DealDetailsUtils.getLocationFromMasterLocationId(id);
                                        if (location != null) {
                                            aptIntent = BusinessDetailsActivity
                                                    .newIntent(context, ModelTranslationKt.toLocationReference(location), (int) secondaryId,
                                                            OriginComponent.USER_ACTION_LINK);
                                        } else {
                                            aptIntent = BusinessDetailsActivity.newIntent(context, null);
                                            aptIntent.putExtra("key_bundle_origin_component",
                                                    OriginComponent.USER_ACTION_LINK);
                                        }
                                    } else {
                                        aptIntent = new Intent(context, DealDetailsActivity.class);
                                        aptIntent.putExtra("key_bundle_origin_component",
                                                OriginComponent.USER_ACTION_LINK);
                                    }
                                    // Set after either branch, so every deal detail intent carries
                                    // the product id as an int.
                                    aptIntent.putExtra("KEY_BUNDLE_PRODUCT_ID", (int) secondaryId);
                                    break;
                                case EVENT_SUBCONTROLLER:
                                    aptIntent = new Intent(context, ClassTypeDetailsActivity.class);
                                    aptIntent.putExtra("type", ClassTypeDetailsActivity.Type.ENROLLMENT.ordinal());
                                    aptIntent.putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", secondaryId);
                                    break;
                                case STAFF_SUBCONTROLLER:
                                    // Staff details get the staff id and the master location id,
                                    // and no location reference.
                                    aptIntent = ClassStaffDetailsActivity
                                            .newIntent(context, secondaryId, id, null,
                                                    OriginComponent.USER_ACTION_LINK);
                                    // For this shortcode to work for business, we need businessID (master location id)
                                    break;

                            }
                            // Each detail intent also gets the master location id as an int. An
                            // unknown subcontroller leaves aptIntent null, so nothing is added
                            // above the business page.
                            if(aptIntent != null) {
                                aptIntent.putExtra("location_master_id", id);
                                intentsToStart.add(aptIntent);
                            }
                        } else {
                            Intent listIntent = getListIntentForSubcontroller(context, subcontroller, id, subDomain);
                            if(listIntent != null) {
                                intentsToStart.add(listIntent);
                            }
                        }
                    }
                }
            }
        }
        if (controller.equalsIgnoreCase(SETTINGS_CONTROLLER)) {
            // The plain settings screen is always queued. For notifications a second settings
            // intent with the notification preference action goes on top, so Back returns to the
            // base settings.
            intentsToStart.add(new Intent(context, SettingsActivity.class));

            if (!Utils.isEmpty(uri.getPathSegments()) && uri.getPathSegments().get(0).equals(NOTIFICATIONS_SUBCONTROLLER)) {
                Intent i = new Intent(context, SettingsActivity.class);
                i.setAction("pref_key_notifications");
                intentsToStart.add(i);
            }
        }
        if (controller.equalsIgnoreCase(OPEN_APP_SETTINGS_CONTROLLER)) {
            // System settings open straight away and the method returns, so the intent list is not
            // used.
            navigateToAppSettings(context);
            return;
        }
        if (controller.equalsIgnoreCase(OPEN_APP_NOTIFICATION_SETTINGS_CONTROLLER)) {
            navigateToDeviceNotificationSettings(context);
            return;
        }
        if (controller.equalsIgnoreCase(FITBIT_CONTROLLER)) {
            // Each of the three tracker links shows the login dialog to guests instead of queuing
            // its token activity.
            if (MBAuth.isGuestUser()) {
                showLoginDialog(context, uri);
            } else {
                intentsToStart.add(new Intent(context, FitbitAccessTokenActivity.class));
            }
        }
        if (controller.equalsIgnoreCase(GOOGLEFIT_CONTROLLER)) {
            if (MBAuth.isGuestUser()) {
                showLoginDialog(context, uri);
            } else {
                intentsToStart.add(new Intent(context, GoogleFitAccessTokenActivity.class));
            }
        }

        if (controller.equalsIgnoreCase(STRAVA_CONTROLLER)) {
            if (MBAuth.isGuestUser()) {
                showLoginDialog(context, uri);
            } else {
                intentsToStart.add(new Intent(context, StravaAccessTokenActivity.class));
            }
        }
        if (controller.equalsIgnoreCase(DEALS_CONTROLLER)) {
            // Only records the deals fragment; no activity is started here.
            StaticInstance.setSelectedFragment("com.galrelor.connect.deals.DealsFragment");
            return;
        }
        // Search opens MainActivity on the Explore fragment's Fitness tab (index 0, as explore/fitness
        // gives it), carrying the explore parameters, which are Fitness's, on that new intent.
        if(controller.equalsIgnoreCase(SEARCH_CONTROLLER)) {
            Intent exploreTab = new Intent(context, MainActivity.class);
            exploreTab.putExtra("KEY_BUNDLE_EXPLORE_PARAMETER_FRAGMENT_TAG", "com.galrelor.connect.fragments.ExploreFragment");
            exploreTab.putExtra("selectedTab", 0);
            attachExploreFitnessQueryParams(uri, exploreTab);
            intentsToStart.add(exploreTab);
        }
        if (controller.equalsIgnoreCase(USER_ACTION_LINK_CONTROLLER)
                && (uri.getQueryParameter("studioID") != null || uri.getQueryParameter("studioId") != null)) {
            String studioIdString = uri.getQueryParameter("studioID") != null ? uri.getQueryParameter("studioID") : uri.getQueryParameter("studioId");
            try {
                int studioId = Integer.parseInt(studioIdString.trim());
                // The lookup is asynchronous, so this branch returns at once and the activities
                // start later from the callback with the context passed to deepLink. The return
                // after it keeps the final block from starting the list before the result arrives.
                ServiceLocator.getLocationRepository().getAllLocationsForSite(
                        studioId,
                        allLocationsForSite -> {
                            // One location opens its business page directly; more than one opens a
                            // business list for the site id. A null or empty result starts
                            // nothing.
                            if (allLocationsForSite != null) {
                                if (allLocationsForSite.size() == 1) {
                                    Intent i = new Intent(context, BusinessDetailsActivity.class);
                                    i.putExtra("key_bundle_locationReference", new LocationReference("MB",
                                            SafeGson.toJson(new LocationRefJson(null,studioId, null,null, "MB"))));
                                    i.putExtra("key_bundle_origin_component", OriginComponent.USER_ACTION_LINK.getComponentName());
                                    intentsToStart.add(i);
                                } else if (allLocationsForSite.size() > 1) {
                                    Intent i = new Intent(context, BusinessListActivity.class);
                                    i.putExtra("KEY_SITE_ID", studioId);
                                    intentsToStart.add(i);
                                }

                            }
                            if (!Utils.isEmpty(intentsToStart)) {
                                ContextCompat.startActivities(context, intentsToStart.toArray( new Intent[intentsToStart.size()]));
                            }
                            return Unit.INSTANCE;
                        },
                        throwable -> {
                            // A failed fetch only leaves a breadcrumb; no screen opens.
                            BreadcrumbsUtils.INSTANCE.breadcrumbDeeplink(
                                    "Failed to fetch locations for deeplink studio id: " + studioId);
                            return Unit.INSTANCE;
                        });
            }
            catch (NumberFormatException e) {
                // Failed to parse the passed in studio id
                BreadcrumbsUtils.INSTANCE.breadcrumbDeeplink(
                        "Failed to parse deeplink studio id: " + studioIdString);
            }
            return;
        }
        if (!Utils.isEmpty(intentsToStart)) {
            ContextCompat.startActivities(context, intentsToStart.toArray(new Intent[intentsToStart.size()]));
        }
    }

    /**
     * Does nothing when the context is not a FragmentActivity, so a guest link that needs login
     * then ends without any visible result.
     */
    private static void showLoginDialog(Context context, Uri uri) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            AccountWorkflow.showLoginRequiredDialog(activity, uri, "Deep link");
        }
    }

    /**
     * Copies general search parameters. KEY_BUNDLE_DEFAULT_SEARCH is set to true whenever both
     * arguments are non-null, even when the URI has no query at all.
     */
    public static void attachSearchQueryParams(Uri uri, Intent intent) {
        if(uri != null && intent != null) {
            if (uri.getQueryParameter("q") != null) {
                // The cleaned query goes into both the search-term key and the deal search text
                // key. Example: "  yoga+mat " becomes "yoga mat".
                String query = uri.getQueryParameter("q").replace("+", " ").trim();
                intent.putExtra("KEY_BUNDLE_SEARCHTERM", query);
                intent.putExtra("KEY_BUNDLE_DEAL_PARAMETER_SEARCH_TEXT", query);
            }
            // A location needs both lat and long. If either fails to parse, the exception is
            // swallowed and no location is set, and the address is still skipped because the pair
            // was present.
            if (uri.getQueryParameter("lat") != null &&
                uri.getQueryParameter("long") != null) {
                try {
                    intent.putExtra("KEY_BUNDLE_LAT_LNG", new LatLng(Double.valueOf(uri.getQueryParameter("lat")),
                            Double.valueOf(uri.getQueryParameter("long"))));
                }
                catch (Exception ignore) {
                }
            } // Don't add address if latLng is present
            else if (uri.getQueryParameter("address") != null) {
                intent.putExtra("KEY_BUNDLE_CURRENT_ADDRESS_TEXT", uri.getQueryParameter("address"));
            }
            intent.putExtra("KEY_BUNDLE_DEFAULT_SEARCH", true);
        }
    }

    /**
     * Each helper reads one query parameter and writes its extra only when the value is present
     * and parses, so absent parameters leave any earlier extra untouched. searchText and sort have
     * '+' turned into spaces.
     */
    public static void attachDealsV2SearchQueryParams(Uri uri, Intent intent) {
        if (uri != null && intent != null) {
            IntentBuilder iB = new IntentBuilder(intent, uri);

            iB.attachStringParam("searchText", "KEY_BUNDLE_DEAL_PARAMETER_SEARCH_TEXT", true);
            iB.attachCalendarParam("createdStart", DateFormatUtils.ISO_DATE_FORMAT,
                    "KEY_BUNDLE_DEAL_PARAMETER_CREATED_START");
            iB.attachCalendarParam("createdEnd", DateFormatUtils.ISO_DATE_FORMAT,
                    "KEY_BUNDLE_DEAL_PARAMETER_CREATED_END");
            iB.attachIntegerParam("numberOfDealsPerSubscriber",
                    "KEY_BUNDLE_DEAL_PARAMETER_NUMBER_OF_DEALS_PER_SUBSCRIBER");
            iB.attachBooleanParam("limitDealsToFavoriteSubscribers",
                    "KEY_BUNDLE_DEAL_PARAMETER_LIMIT_DEALS_TO_FAVORITE_SUBSCRIBERS");
            iB.attachBooleanParam("includeUnqualified",
                    "KEY_BUNDLE_DEAL_PARAMETER_INCLUDE_UNQUALIFIED");
            iB.attachStringListParams("businessTags",
                    "KEY_BUNDLE_DEAL_PARAMETER_BUSINESS_TAGS");
            iB.attachStringListParams("dealTags",
                    "KEY_BUNDLE_DEAL_PARAMETER_DEAL_TAGS");
            iB.attachIntegerParam("skip",
                    "KEY_BUNDLE_DEAL_PARAMETER_SKIP");
            iB.attachIntegerParam("top",
                    "KEY_BUNDLE_DEAL_PARAMETER_TOP");
            iB.attachDoubleParam("priceLow",
                    "KEY_BUNDLE_DEAL_PARAMETER_PRICE_LOW");
            iB.attachDoubleParam("priceHigh",
                    "KEY_BUNDLE_DEAL_PARAMETER_PRICE_HIGH");
            iB.attachIntegerListParams("subscriberIds",
                    "KEY_BUNDLE_DEAL_PARAMETER_SUBSCRIBER_IDS");
            iB.attachIntegerListParams("masterLocationIds",
                    "KEY_BUNDLE_DEAL_PARAMETER_MASTERLOCATION_IDS");
            iB.attachStringParam("sort",
                    "KEY_BUNDLE_DEAL_PARAMETER_SORT", true);
        }
    }

    /**
     * Maps explore query parameters onto explore extras. Later calls overwrite earlier ones with
     * the same key, which matters for longitude and categories.
     */
    public static void attachExploreFitnessQueryParams(Uri uri, Intent intent) {
        if (uri != null && intent != null) {
            IntentBuilder iB = new IntentBuilder(intent, uri);
            iB.attachStringParam("q", "KEY_BUNDLE_EXPLORE_PARAMETER_QUERY", true);
            iB.attachStringListParams("categories", "KEY_BUNDLE_EXPLORE_PARAMETER_CATEGORIES");
            iB.attachBooleanParam("flexiblePricingOnly", "KEY_BUNDLE_EXPLORE_PARAMETER_FLEXIBLE_PRICING_ONLY");
            iB.attachBooleanParam("virtualOnly", "KEY_BUNDLE_EXPLORE_PARAMETER_VIRTUAL_ONLY");
            iB.attachBooleanParam("favoritesOnly", "KEY_BUNDLE_EXPLORE_PARAMETER_FAVORITES_ONLY");
            iB.attachBooleanParam("mindbodymembershiponly", "KEY_BUNDLE_EXPLORE_PARAMETER_FLEX_ONLY");
            iB.attachDoubleParam("lat", "KEY_BUNDLE_EXPLORE_PARAMETER_LATITUDE");
            iB.attachDoubleParam("lon", "KEY_BUNDLE_EXPLORE_PARAMETER_LONGITUDE");
            // lon and long write the same key. long runs after lon, so it wins when both are
            // present.
            iB.attachDoubleParam("long", "KEY_BUNDLE_EXPLORE_PARAMETER_LONGITUDE");
            iB.attachDoubleParam("radius", "KEY_BUNDLE_EXPLORE_PARAMETER_RADIUS");
            // Start and end times pass through as raw strings, with no '+' replacement and no date
            // parsing.
            iB.attachStringParam("start_time", "KEY_BUNDLE_CLASS_START_TIME");
            iB.attachStringParam("end_time", "KEY_BUNDLE_CLASS_END_TIME");
            iB.attachBooleanParam("showClassSearchResultList", "KEY_BUNDLE_SHOW_CLASSES");
            // Runs after the repeated-parameter pass, so a valid bracketed list replaces it.
            // Example: categories=[yoga,pilates] is first stored as the single item
            // "[yoga,pilates]", then replaced by "yoga" and "pilates".
            iB.attachCommaSeparatedValuesIfPossible("categories", "KEY_BUNDLE_EXPLORE_PARAMETER_CATEGORIES");
        }
    }

    /**
     * Picks the list screen for a location subcontroller, or returns null when the name matches no
     * case. Matching ignores case because it compares the lowercased name with lowercase
     * constants.
     */
    private static Intent getListIntentForSubcontroller(Context context, String subcontroller, Integer id, String subDomain) {
        Intent listIntent = null;
        switch (subcontroller.toLowerCase()) {
            case PRICING_SUBCONTROLLER:
                listIntent = new Intent(context, PricingListActivity.class);
                listIntent.putExtra("key_bundle_locationReference",
                        GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain));
                break;
            case SCHEDULE_SUBCONTROLLER:
            case CLASS_SUBCONTROLLER:
                // The variant flag chooses between two schedule screens; both get the same
                // location reference, no second argument, and the action-link origin.
                if (ABHelperUtils.showClassScheduleNewUI()) {
                    listIntent = BusinessScheduleActivity.newIntent(context,
                            GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain), null, OriginComponent.USER_ACTION_LINK);
                } else {
                    listIntent = RoutineServicesActivity.newIntent(context,
                            GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain), null, OriginComponent.USER_ACTION_LINK);
                }
                break;
            case GIFTCARD_SUBCONTROLLER:
                listIntent = new Intent(context, GiftCardPickerActivity.class);
                listIntent.putExtra("key_bundle_locationReference", GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain));
                break;
            // Review, deal and event lists take the master id as a plain int extra instead of a
            // location reference, so the subdomain does not reach them.
            case REVIEW_SUBCONTROLLER:
                listIntent = new Intent(context, ReviewListActivity.class);
                listIntent.putExtra("location_master_id", id);
                break;
            case DEAL_CONTROLLER:
                listIntent = new Intent(context, BusinessDealsListActivity.class);
                listIntent.putExtra("location_master_id", id);
                break;
            case EVENT_SUBCONTROLLER:
                listIntent = new Intent(context, EventListActivity.class);
                listIntent.putExtra("location_master_id", id);
                break;
            case APPOINTMENT_TYPE_SUBCONTROLLER: //Yes - there are two variations
            case APPT_SUBCONTROLLER:
                listIntent =  AppointmentCategoryListActivity.newIntent(context,
                        GatewayWorkflowUtilsKt.buildLocationRefById(id, subDomain));
                break;
        }
        return listIntent;
    }

    /**
     * Builds the user host with the segments siteId, schedule, class and the instance id, plus the
     * location id as the studioId query parameter. Example: (3, 99, 7) gives
     * user/3/schedule/class/99?studioId=7 after the scheme.
     */
    public static String buildClassDetailsUri(int siteId, long classInstanceId, int locationId) {
        return DEEPLINK_SCHEME + USER_CONTROLLER + "/"
                + siteId
                + "/schedule"
                + "/" + CLASS_SUBCONTROLLER
                + "/" + classInstanceId
                + "?studioId="
                + locationId;
    }

    /**
     * Builds the same shape as getPricingShareUri by string concatenation. Example: 42 gives
     * location/42/pricing, which deepLink opens as the business page with the pricing list above
     * it, or as the login dialog for guests.
     */
    public static String buildLocationPricingUri(int locationId) {
        return DEEPLINK_SCHEME +
                LOCATION_CONTROLLER + "/" + locationId + "/pricing";
    }

    /**
     * deepLink reads this host by selecting the deals fragment.
     */
    public static Uri getDealsTabUri() {
        String baseUri = DEEPLINK_SCHEME + DEALS_CONTROLLER;
        return Uri.parse(baseUri);
    }

    /**
     * Without a productId the URI has two segments, and deepLink opens the class schedule list;
     * with one it opens class details. The id is never prefixed, so the link resolves on the "MB"
     * subdomain.
     */
    public static Uri getClassUri(int locationMasterId, Integer productId) {

        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + LOCATION_CONTROLLER).buildUpon();
        uri.appendPath(locationMasterId + "").appendPath(CLASS_SUBCONTROLLER);

        if (productId != null) {
            uri.appendPath(productId + "");
        }

        return uri.build();
    }

    public static Uri getAppointmentShareUri(int locationMasterId, Integer productId, String subdomain) {
        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + LOCATION_CONTROLLER).buildUpon();
        // The subdomain check ignores case, and a null subdomain gets no prefix. Example: (42, 7,
        // "booker") gives location/b_42/appointmenttype/7.
        uri.appendPath(("BOOKER".equalsIgnoreCase(subdomain) ? BOOKER_ID_PREFIX : "") + locationMasterId).appendPath(APPOINTMENT_TYPE_SUBCONTROLLER);

        if (productId != null) {
            uri.appendPath(productId + "");
        }

        return uri.build();
    }


    /**
     * @param tab Use one of TAB_BUSINESSES, TAB_CLASSES, or TAB_STAFF
     */
    public static Uri buildFavoritesDeepLink(@FavoritesTab int tab) {
        // TAB_BUSINESSES, or any value other than the two checked, adds no segment, and deepLink
        // reads that back as TAB_BUSINESSES.
        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + FAVORITE_CONTROLLER).buildUpon();
        if (tab == TAB_CLASSES) {
            uri.appendPath(CLASS_SUBCONTROLLER);
        }
        else if (tab == TAB_STAFF) {
            uri.appendPath(STAFF_SUBCONTROLLER);
        }
        return uri.build();
    }

    public static Uri buildProfileDeepLink() {
        // deepLink opens the profile container for this link and leaves the tab index as it was.
        return Uri.parse(DEEPLINK_SCHEME + USER_CONTROLLER).buildUpon()
                .appendPath(PROFILE_SUBCONTROLLER).build();
    }

    public static Uri buildPassesDeepLink() {
        // deepLink reads the passes segment as tab 1 of the profile container.
        return Uri.parse(DEEPLINK_SCHEME + USER_CONTROLLER).buildUpon()
                .appendPath(PROFILE_SUBCONTROLLER)
                .appendPath(PASSES_ACTION)
                .build();
    }

    public static Uri buildScheduleDeepLink(int selectedTabIndex) {
        // 0 maps to upcoming and any other index to history. deepLink turns either one into tab 0
        // with the matching ScheduleType.
        return Uri.parse(DEEPLINK_SCHEME + USER_CONTROLLER).buildUpon()
                .appendPath(SCHEDULE_SUBCONTROLLER)
                .appendPath(selectedTabIndex == 0 ? UPCOMING_SUBCONTROLLER : HISTORY_SUBCONTROLLER)
                .build();
    }

    public static Uri getActivityDashboardDeepLink() {
        // deepLink reads this link as tab 2 of the profile container.
        return Uri.parse(DEEPLINK_SCHEME + USER_CONTROLLER).buildUpon()
                .appendPath(ACTIVITY_DASHBOARD_SUBCONTROLLER)
                .build();
    }

    public static Uri buildOpenAppSettingsDeepLink() {
        // A bare host with no path; deepLink opens the app's system details page for it.
        return Uri.parse(DEEPLINK_SCHEME + OPEN_APP_SETTINGS_CONTROLLER);
    }

    public static Uri buildOpenAppNotificationSettingsDeepLink() {
        // A bare host with no path; deepLink opens the system notification settings for it.
        return Uri.parse(DEEPLINK_SCHEME + OPEN_APP_NOTIFICATION_SETTINGS_CONTROLLER);
    }

    public static Uri getLocationShareUri(int locationMasterId, String subdomain) {
        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + LOCATION_CONTROLLER).buildUpon();
        // Example: (42, "BOOKER") gives location/b_42, and (42, "MB") gives location/42; deepLink
        // opens either as a business page alone.
        uri.appendPath(("BOOKER".equalsIgnoreCase(subdomain) ? BOOKER_ID_PREFIX : "") + locationMasterId);
        return uri.build();
    }

    public static Uri getPricingShareUri(int locationMasterId) {
        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + LOCATION_CONTROLLER).buildUpon();
        uri.appendPath(locationMasterId + "").appendPath(PRICING_SUBCONTROLLER);

        return uri.build();
    }

    public static Uri getDealSearchUri() {
        return Uri.parse(DEEPLINK_SCHEME + DEAL_CONTROLLER);
    }

    public static Uri getProductDetailsUri(int locationMasterId, int productId) {
        // Always built on the unprefixed id. deepLink reads the last segment as a product id under
        // its deal case, which shows the login dialog to guests.
        return getLocationShareUri(locationMasterId, "MB").buildUpon()
                .appendPath(DEAL_CONTROLLER)
                .appendPath(productId + "")
                .build();
    }

    public static Uri getStaffDetailsUri(long locationMasterId, long staffId) {
        Uri.Builder uri = Uri.parse(DEEPLINK_SCHEME + LOCATION_CONTROLLER).buildUpon();
        // deepLink reads the last segment as the staff id, and the id before it as the master
        // location id.
        uri.appendPath(locationMasterId + "").appendPath(STAFF_SUBCONTROLLER).appendPath(staffId + "");

        return uri.build();
    }

    /**
     * Opens the system app-details page for this package, using a "package:" URI as that settings
     * action expects.
     */
    public static void navigateToAppSettings(Context context) {
        final Intent I = new Intent();
        I.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        I.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(I);
    }

    /**
     * Opens the system notification settings for this app; the package is named in an extra rather
     * than in the data URI.
     */
    public static void navigateToDeviceNotificationSettings(Context context) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Prefers the intent's data URI and falls back to the string extra under DEEP_LINK_URI_KEY.
     * Returns null when neither is set.
     */
    public static Uri getDeeplinkFromIntent(Intent from) {
        Uri deepLinkData = from.getData();
        if (deepLinkData == null) {
            String uriString = from.getStringExtra(DEEP_LINK_URI_KEY);
            if (uriString != null) {
                deepLinkData = Uri.parse(uriString);
            }
        }

        return deepLinkData;
    }

    /**
     * Binds one intent to one URI, so each attach call reads a query parameter by name and writes
     * an extra by key. Single-value methods write nothing when the parameter is absent, and the
     * parsing ones also write nothing when parsing fails. getQueryParameter returns only the first
     * value of a repeated name.
     */
    private static class IntentBuilder {
        private final Intent intent;
        private final Uri    uri;

        public IntentBuilder(Intent intent, Uri uri) {
            this.intent = intent;
            this.uri = uri;
        }

        public void attachStringParam(String paramName, String extra) {
            attachStringParam(paramName, extra, false);
        }

        /**
         * When the flag is set every '+' becomes a space and nothing else is changed. Without it
         * the value is stored as read.
         */
        public void attachStringParam(String paramName, String extra, boolean removeSymbolsAndSeparatorsFromTheEnd) {
            String value = uri.getQueryParameter(paramName);
            if (value != null) {
                if (removeSymbolsAndSeparatorsFromTheEnd) {
                    value = value.replaceAll("\\+", " ");
                }
                intent.putExtra(extra, value);
            }
        }

        /**
         * The parsed date becomes the time of a fresh Calendar in the default time zone. A
         * ParseException drops the parameter.
         */
        public void attachCalendarParam(String paramName, DateParser parser, String extra) {
            try {
                String calendarString = uri.getQueryParameter(paramName);
                if (calendarString != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parser.parse(calendarString));
                    intent.putExtra(extra, calendar);
                }
            }
            catch (ParseException ignore) {

            }
        }

        public void attachIntegerParam(String paramName, String extra) {
            try {
                // parseInt(null) also throws NumberFormatException, so an absent parameter falls
                // into the same catch as a bad number.
                int integerValue = Integer.parseInt(uri.getQueryParameter(paramName));
                intent.putExtra(extra, integerValue);
            }
            catch (NumberFormatException ignore) {

            }
        }

        public void attachBooleanParam(String paramName, String extra) {
            String value = uri.getQueryParameter(paramName);
            if (value != null) {
                // Boolean.valueOf is true only for "true" in any letter case. Any other present
                // value, such as "1" or "yes", is stored as false.
                intent.putExtra(extra, Boolean.valueOf(value));
            }
        }

        public void attachStringListParams(String paramName, String extra) {
            // Collects every value of a repeated parameter. Example: businessTags=a&businessTags=b
            // gives the list [a, b].
            List<String> values = uri.getQueryParameters(paramName);
            if (!Utils.isEmpty(values)) {
                intent.putStringArrayListExtra(extra, new ArrayList<>(values));
            }
        }

        // This attach a parameter with specific defined format -> "[stringValue1,stringValue2,stringValue3, ...etc]"
        public void attachCommaSeparatedValuesIfPossible(String paramName, String extra) {
            // Incoming stringFormat -> "[stringValue1,stringValue2,stringValue3, ...etc]"

            String stringFormat = uri.getQueryParameter(paramName);
            // Needs the value to start with "[" and end with "]". Anything else returns early and
            // leaves any extra set earlier untouched.
            if (stringFormat == null || stringFormat.length() < 2
                    || !stringFormat.startsWith("[") || !stringFormat.endsWith("]")) {
                return;
            }

            String incomingWithoutSquareBrackets = stringFormat.substring(1, stringFormat.length() - 1);
            // Values are not trimmed. "[a, b]" gives "a" and " b", and split drops trailing empty
            // strings, so "[a,b,]" gives only "a" and "b".
            String[] values = incomingWithoutSquareBrackets.split(",");

            if (!Utils.isEmpty(values)) {
                intent.putStringArrayListExtra(extra, new ArrayList<>(Arrays.asList(values)));
            }
        }

        /**
         * Stores a primitive double. An absent value is skipped by the null check, and a malformed
         * one by the catch.
         */
        public void attachDoubleParam(String paramName, String extra) {
            try {
                String doubleValue = uri.getQueryParameter(paramName);
                if (doubleValue != null) {
                    intent.putExtra(extra, Double.parseDouble(doubleValue));
                }
            }
            catch (NumberFormatException ignore) {

            }
        }

        public void attachIntegerListParams(String paramName, String extra) {
            // Non-numeric entries are skipped one by one. Example: subscriberIds=3, x and 5 give
            // [3, 5]. The list is stored through the Serializable overload of putExtra, even when
            // every entry failed and the list is empty.
            List<String> values = uri.getQueryParameters(paramName);
            if (!Utils.isEmpty(values)) {
                ArrayList<Integer> intValues = new ArrayList<>(values.size());
                for (String s : values) {
                    try {
                        intValues.add(Integer.parseInt(s));
                    }
                    catch (NumberFormatException ignore) {

                    }
                }
                intent.putExtra(extra, intValues);
            }
        }
    }
}
