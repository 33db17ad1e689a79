/*
 * Stores app settings and state in Android SharedPreferences, spread over several files: the
 * default global file, an auto-backup file named by a string resource, and a per-user settings
 * file and calendar file whose names end in the signed-in user's id. The files are opened lazily
 * and cached in static fields, and the two per-user files are reopened together whenever a
 * different user id is asked for. Most methods are one-key getters and setters that pick either
 * the global file or the current user's file and write with apply(). startupPreferenceCheck and
 * postLoginPreferenceCheck run step-by-step migrations keyed by a PREF_VERSION number kept
 * separately in the global and the user file. These migrations move keys between legacy files, the
 * global file, the backup file and the per-user files. Structured values such as maps, lists,
 * calendars and attribution records are stored as JSON strings through SafeGson.
 */
package com.galrelor.connect.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.galrelor.ConnectApp;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.filters.ExchangeBusinessFilter;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.adapters.filters.OnlineBookingBusinessFilter;
import com.galrelor.connect.braze.BrazeUtilsKt;
import com.galrelor.connect.favorites.SharedPreferencesOrderStore;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI;
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI;
import com.galrelor.connect.utils.api.gateway.model.AssociatedUserAttributes;
import com.galrelor.connect.utils.api.gateway.model.AttributionReference;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.User;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Utility class for methods dealing with storing and accessing shared preferences
 */
public class SharedPreferencesUtils {
	/**
	 * Key of the saved login email in the global file, and also the name of the legacy preferences
	 * file that convertOldGlobalPreferencesV1 reads the email from and then empties.
	 */
	public static final String PREF_LOGIN_EMAIL_PREFERENCE = "login_email";
	/**
	 * Master notification switch in the user file; every is...NotificationsEnabled getter ANDs it
	 * with its own key, so turning it off reports false for all of them whatever their own values
	 * are.
	 */
	public static final String NOTIFICATIONS_PREFERENCE =  "pref_key_notifications";
	public static final String PREF_CITY_CODE =  "pref_city_code";
	public static final String PREF_STATE_CODE =  "pref_state_code";
	public static final String PREF_COUNTRY_CODE = "pref_country_code";

	public static final String RATINGS_REVIEWS_PREFERENCE = "pref_key_ratings_reviews";
	public static final String SIGNINS_PREFERENCE =  "pref_key_signins";
	public static final String FIRST_ASK_TO_SYNC_CAL_PREFERENCE =  "pref_user_first_ask_to_sync_cal";
	public static final String FIRST_ASK_FOR_LOCATION_PREFERENCE =  "pref_user_first_ask_for_location";
	public static final String SIGNIN_NOTIFICATIONS_PREFERENCE =  "pref_key_signin_notifications";
	public static final String INTEGRATIONS_PREFERENCE =  "pref_key_integrations";
	public static final String NOTIFICATION_PHONE_LED_PREFERENCE =  "pref_key_notification_phone_led";
	public static final String NOTIFICATION_VIBRATE_PREFERENCE =  "pref_key_notification_vibrate";
	public static final String FITBIT_LINK_PREFERENCE =  "pref_key_fitbit_link";
	public static final String GOOGLE_FIT_LINK_PREFERENCE = "pref_key_google_fit_link";
	public static final String USER_SEEN_FACEBOOK_NOTIF =  "pref_key_user_seen_fb_notif";
	public static final String USER_SEEN_PROFILE_ACTIVITY_LINK =  "pref_key_user_seen_profile_activity_link";
	public static final String USER_SEEN_ACTIVITY_NEW_DEALS_TOOLTIP =  "pref_user_activity_new_deals_tooltip";
	public static final String USER_SEEN_FITBIT_NOTIF =  "pref_key_user_seen_fitbit_notif";
	public static final String USER_SEEN_FITBIT_CONTEXT_HELPER =  "pref_key_user_seen_fitbit_context_helper";
	public static final String SYNC_CALENDAR_PREFERENCE =  "pref_key_sync_calendar";
	public static final String LORRENOR_NEWSLETTERS_PREFERENCE = "pref_key_marketing_opt_in";
	/**
	 * Holds the same string as PREF_NOTIFICATION_SOUND, so both constants read and write one
	 * stored entry.
	 */
	public static final String NOTIFICATION_SOUND_PREFERENCE = "pref_key_notification_sound";

	public static final String PREF_TERMS_OF_USE_ACCEPTED = "pref_tou_displayed";
	public static final String PREF_SHOW_GPS_DIALOG = "pref_key_gps_dialog";
	public static final String PREF_LAST_LOCATION_QUERY = "pref_key_last_location_query";
	public static final String PREF_WIDGET_TAB = "pref_widget_tab";
	/**
	 * Same key string as NOTIFICATION_SOUND_PREFERENCE; a change to either constant's value splits
	 * them into two entries.
	 */
	public static final String PREF_NOTIFICATION_SOUND = "pref_key_notification_sound";
	public static final String PREF_LAST_APP_FEEDBACK_DATE = "pref_last_app_feedback_date";
	/**
	 * Launch counter in the global file, raised by one in startupPreferenceCheck and compared
	 * against 7 in shouldShowConsentDialog.
	 */
	public static final String PREF_STARTUP_COUNT = "pref_startup_count";
	public static final String PREF_LAST_UPDATE_CHECK = "pref_last_update_check";
	/**
	 * Auth token key; convertOldGlobalPreferencesV3 moves an existing value out of the global file
	 * into the auto-backup file.
	 */
	public static final String TOKEN_KEY = "token_key";
	/**
	 * Key of the JSON-serialized User; migrations read it to find the most recently used user id,
	 * first from the global file (V2) and then from the backup file (V4).
	 */
	public static final String USER_KEY = "user_key";
	/**
	 * Migration version number, stored independently in the global file (driven by
	 * startupPreferenceCheck, up to 4) and in each user file (driven by postLoginPreferenceCheck,
	 * up to 1).
	 */
	public static final String PREF_VERSION = "pref_version";
	public static final String PREF_DEEP_LINK_GUID = "pref_deep_link_guid";
	public static final String PREF_DEEP_LINK_NAME_VALIDATION_GUID = "pref_deep_link_name_validation_guid";
	public static final String PREF_COUNTRY_CACHE_DATE = "country_cache_date";
	public static final String PREF_FAVORITES_ONLY_FILTER_ENABLED = "pref_favorites_only_filter_enabled";
	public static final String PREF_VIRTUAL_ONLY_FILTER_ENABLED = "pref_virtual_only_filter_enabled";
	public static final String PREF_FLEX_ONLY_FILTER_ENABLED = "pref_flex_only_filter_enabled";
	public static final String PREF_DYNAMIC_PRICING_FILTER_ENABLED = "pref_dynamic_pricing_filter_enabled";
	public static final String PREF_SELECTED_USER_ID = "pref_selected_user_id";
	public static final String PREF_LAST_SELECTED_FAMILY_ACCOUNT_ID = "pref_last_selected_family_account_id";
	public static final String PREF_ASSOCIATED_USER = "pref_associated_user";
	public static final String PREF_DYNAMIC_PRICING_AVAILABLE = "pref_dynamic_pricing_available";
	//PREF_ITEM_RANK is used to track the last item rank selected by the user
	public static final String PREF_ITEM_RANK = "pref_key_activity_rank";
	public static final String PREF_LAST_SEARCH_TERM = "pref_key_last_search_term";
	public static final String PREF_IS_SEARCH_FROM_FILTER = "pref_key_is_search_from_filter";
	public static final String PREF_LAST_SEARCH_QUERY = "pref_key_last_search_query";
	public static final String PREF_IS_USER_IN_SEARCH_FLOW = "pref_key_is_user_in_search_flow";
	public static final String PREF_KEY_IS_SEARCH_PERFORMED_ON_MAP_VIEW = "pref_key_is_search_performed_on_map_view";
	public static final String CALENDAR_CATEGORY_PREFERENCE = "pref_key_calendar";
	public static final String MORE_CATEGORY_PREFERENCE = "pref_key_more";

	public static final String CALENDAR_ID_PREFERENCE =  "pref_key_user_calendar";
	public static final String PREF_SEARCH_TIME_RANGE_START = "pref_search_time_range_start";
	public static final String PREF_SEARCH_TIME_RANGE_END = "pref_search_time_range_end";
	public static final String PREF_SELECTED_FITNESS_CLASS_TYPES = "pref_selected_fitness_class_types";
	/**
	 * Global flag saying the one-time split of old global keys into user files has run;
	 * convertOldUserPreferencesV1 removes any copy that ended up in a user file.
	 */
	public static final String PREF_HAS_CONVERTED_USER_PREFS = "pref_user_prefs_converted";
	public static final String PREF_IGNORE_LIABILITY = "pref_key_ignore_liability";
	public static final String PREF_LAST_USED_CC_TOKEN = "pref_last_used_cc_token";
	public static final String PREF_BOOKINGS_SINCE_LAST_NOTIFICATION = "pref_bookings_since_last_notification";
	public static final String PREF_CONNECT_EVENT_API_IN_PROGRESS = "pref_connect_event_api_in_progress";
	public static final String PREF_LAST_SHOWN_ACTIVITY_NOTIFICATION = "pref_last_shown_activity_notification";
	public static final String PREF_NUM_BOOKINGS_ACTIVITY_NOTIFICATION_SHOWN_AT = "pref_num_bookings_activity_notification_shown_at";
	public static final String PREF_MARKETING_OPTIN_OPTIONS = "pref_marketing_optins";
	public static final String PUSH_PREFERENCE = "pref_key_push_notifications";
	/**
	 * Stores a long value written by setLastBootLoopTime and read back with default 0.
	 */
	public static final String BOOT_LOOP_TIME = "pref_key_boot_loop_count";

	public static final String PREF_FITBIT_USER_TIMEZONE = "pref_fitbit_user_timezone";
	// Creation date of the Fitbit user, in ISO 8601 format.
	public static final String PREF_FITBIT_USER_CREATION_DATE = "pref_fitbit_user_creation_date";

	public static final String STRAVA_LINK_PREFERENCE = "pref_key_strava_link";
	public static final String PREF_STRAVA_CONNECTED_TIME = "pref_strava_connected_time";
	public static final String PREF_SEARCH_ORIGIN = "pref_key_search_origin";
	public static final String PREF_SEARCH_SOURCE = "pref_key_search_source";
	public static final String PREF_SEARCH_SORTING_OPTION = "pref_key_search_sorting_option";

	//shared preferences for search engine used by search type (class times or locations)
	public static final String PREF_SEARCH_ENGINE_CLASS_TIMES = "pref_key_search_engine_class_times";
	public static final String PREF_SEARCH_ENGINE_LOCATIONS = "pref_key_search_engine_locations";

	//shared preferences for algorithm used by search type (class times or locations)
	public static final String PREF_ALGORITHM_CLASS_TIMES = "pref_key_algorithm_class_times";
	public static final String PREF_ALGORITHM_LOCATIONS = "pref_key_algorithm_locations";

	public static final String PREF_HOME_FAV_BUSINESS = "pref_home_favorite_business";
	public static final String LOCATIONS_ORDER_PREF = "pref_locations_order";
	public static final String STAFF_ORDER_PREF = "pref_staff_order";
	public static final String USER_SEEN_SCHEDULE_ACTIVITY_LINK =  "pref_key_user_seen_schedule_activity_link";

	public static final String USER_BUSINESS_FILTERS_HAVE_BEEN_SET = "pref_key_user_business_filters_have_been_set";
	//Prefix of the user specific shared prefs file name
	public static final String USER_SPECIFIC_SHARED_PREFS_PREFIX = "com.galrelor.connect_preferences.user";

	public static final String USER_SEEN_MB_PAY_DIALOG = "pref_key_user_seen_mb_pay_dialog";

	public static final String PREF_ATTRIBUTION_SOURCES = "pref_attribution_sources";

	public static final String PREF_LAUNCHED_AFTER_INSTALL = "pref_launched_after_install";

	public static final String LAST_KNOWN_TOP_OFFSET = "pref_key_last_known_top_offset";


	public static final String USER_SEEN_MBCARD_FILTER_NOTIFICATION = "pref_key_user_seen_mbcard_filter_notification";

	public static final String PREF_POPULAR_KEYWORDS = "pref_key_popular_keywords";
	public static final String PREF_POPULAR_KEYWORDS_SYNC_TIME = "pref_key_popular_keyword_sync_time";
	public static final String PREF_KEY_APP_LAUNCH_STEPS = "pref_key_app_launch_steps";
	public static final String PREF_SEARCH_PENDO_EVENT_NAME = "pref_key_search_pendo_event_name";

	public static final String CLASSES_FILTER_QUICKBOOK_FIRST_TIME_USE_PREFERENCE = "pref_classes_quickbook_first_time_use";
	public static final String PREF_SHOWN_WEEK_PAGER_COACHMARK_OVERLAY = "shown_overlay";

	public static final String USER_SEEN_FAVORITE_STAFF_TOOLTIP =  "pref_user_seen_favorite_staff_tooltip";

	public static final String PREF_KEY_RANDOM_UUID = "pref_key_random_uuid";

	//Location Access
	public static final String PREF_KEY_LAST_KNOWN_LOC_GEOLOCATED = "pref_key_last_known_loc_geolocated";
	public static final String PREF_KEY_LOC_ACCESS_DIALOG_DISPLAYED	= "pref_key_loc_access_dialog_displayed";
	public static final String PREF_KEY_LOC_ACCESS_EVER_GIVEN	= "pref_key_loc_access_ever_given";

	// Distance value for search
	public static final String PREF_LAST_DISTANCE_VALUE = "pref_key_last_distance_value";
	public static final String PREF_DISTANCE_UNITS = "pref_key_distance_units";

	public static final String PREF_KEY_TIME_ZONE_ID_FOR_SELECTED_GLOBAL_LOCATION = "pref_key_time_zone_id_for_selected_global_location";

	public static final String PREF_KEY_CURRENT_FRAGMENT_TAG = "pref_key_current_fragment_tag";

	/**
	 * Name of the legacy calendar file whose entries convertOldCalendarPreferences copies into the
	 * current user's calendar file before clearing it.
	 */
	public static final String OLD_CALENDAR_PREFS = "calendarevents";

	/**
	 * Prefix of the per-user calendar file; setUserIdPrefs appends the user id, or nothing for id
	 * -1.
	 */
	public static final String USER_SPECIFIC_CALENDAR_PREFS_PREFIX = "calendarevents.user";

	/**
	 * Separator that legacy per-user keys carried before the numeric user id, as in a key ending
	 * ".user123"; convertOldUserPreferences splits keys on it.
	 */
	public static final String OLD_USER_SUFFIX = ".user";

	/**
	 * Keys that convertOldUserPreferences moves from the global file into the current user's file;
	 * a key added here is migrated only if the migration has not yet run on that install.
	 */
	public static final String[] USER_PREFERENCE_LIST = new String[] { RATINGS_REVIEWS_PREFERENCE,
		SIGNINS_PREFERENCE,
		NOTIFICATIONS_PREFERENCE, SIGNIN_NOTIFICATIONS_PREFERENCE, SYNC_CALENDAR_PREFERENCE,
		FIRST_ASK_TO_SYNC_CAL_PREFERENCE, CALENDAR_ID_PREFERENCE, NOTIFICATION_PHONE_LED_PREFERENCE,
		NOTIFICATION_VIBRATE_PREFERENCE, FITBIT_LINK_PREFERENCE, USER_SEEN_FACEBOOK_NOTIF, 
		USER_SEEN_FITBIT_NOTIF, USER_SEEN_FITBIT_CONTEXT_HELPER, LORRENOR_NEWSLETTERS_PREFERENCE, NOTIFICATION_SOUND_PREFERENCE,
		PREF_LAST_USED_CC_TOKEN, PREF_FITBIT_USER_TIMEZONE, PREF_FITBIT_USER_CREATION_DATE, PREF_DISTANCE_UNITS,
		CLASSES_FILTER_QUICKBOOK_FIRST_TIME_USE_PREFERENCE, PREF_SHOWN_WEEK_PAGER_COACHMARK_OVERLAY};

	/**
	 * Id whose files are held in userSharedPrefs and userCalendarPrefs; -1 is both the initial
	 * value and the id used when no user is signed in.
	 */
	private static int userId = -1;

	/**
	 * Lazily opened default preferences file; some location methods read this field directly, so
	 * they rely on getGlobalSharedPrefs having been called earlier.
	 */
	private static SharedPreferences globalSharedPrefs;

	/**
	 * Settings file of the user in userId; replaced together with userCalendarPrefs by
	 * setUserIdPrefs.
	 */
	private static SharedPreferences userSharedPrefs;

	/**
	 * Calendar file of the user in userId; always swapped at the same time as userSharedPrefs so
	 * the two never belong to different users.
	 */
	private static SharedPreferences userCalendarPrefs;

	/**
	 * Geofence notification id, written as a long; reads go through getLongWhereThereMightBeAnInt
	 * because an int may already be stored under this key.
	 */
	public static final String CURRENT_GEOFENCE_NOTIFICATION_ID = "current_geofence_notification_id";

	/**
	 * JSON map of cached attributes; removed by clearBrazeAttributeCache and by
	 * clearTransientPreferences.
	 */
	public static final String PREF_KEY_BRAZE_ATTRIBUTES_CACHE = "pref_key_braze_attributes_cache";
	/**
	 * Millisecond time of the last attribute-cache clear, written together with the cache removal.
	 */
	public static final String PREF_KEY_BRAZE_LAST_CLEAR_TIMESTAMP = "pref_key_braze_last_clear_timestamp";
	public static final String PREF_KEY_ANALYTICS_FIRST_LAUNCH_TRACKED = "pref_key_analytics_first_launch_tracked";
	public static final String PREF_KEY_RECOMMENDED_CLASS_ID_SELECTED = "pref_key_recommended_class_id_selected";
	public static final String PREF_KEY_RECOMMENDER_TYPE_SELECTED = "pref_key_recommender_type_selected";
	public static final String PREF_KEY_RECOMMENDATION_SET_ID_SELECTED = "pref_key_recommendation_set_id_selected";

	/**
	 * Opens the app's default preferences file on first use and returns the same cached instance
	 * afterwards; the application instance supplies the Context.
	 */
	public static SharedPreferences getGlobalSharedPrefs() {
		if (globalSharedPrefs == null) {
			globalSharedPrefs = PreferenceManager.getDefaultSharedPreferences(ConnectApp.getInstance());
		}
		return globalSharedPrefs;
	}

	private static SharedPreferences autoBackupPrefs;

	/**
	 * Opens, on first use, the private file whose name comes from the back_up_pref_file string
	 * resource; convertOldGlobalPreferencesV3 moves the user and token keys here and V4 reads the
	 * user back from it.
	 */
	public static SharedPreferences getAutoBackupPrefs() {
		if (autoBackupPrefs == null) {
			Context context = ConnectApp.getInstance();
			String backUpPrefFile = context.getString(R.string.back_up_pref_file);
			autoBackupPrefs = context.getSharedPreferences(backUpPrefFile, Context.MODE_PRIVATE);
		}
		return autoBackupPrefs;
	}

	/**
	 * Reopens both per-user files only when the requested id differs from the cached one or
	 * nothing is cached yet, so alternating between two ids reopens the files on every switch.
	 */
	public static SharedPreferences getUserSpecificSharedPreferences(int userId) {
		if (userId != SharedPreferencesUtils.userId || userSharedPrefs == null) {
			setUserIdPrefs(userId);
		}
		return userSharedPrefs;
	}

	/**
	 * Uses the signed-in user's id, or -1 when MBAuth has no user, which selects the file named by
	 * the bare prefix.
	 */
	public static SharedPreferences getUserSpecificSharedPreferences() {
		User user = MBAuth.getUser();
		return getUserSpecificSharedPreferences((user == null ? -1 : user.getId()));
	}

	/**
	 * Shares the cache test with getUserSpecificSharedPreferences, so asking for a calendar file
	 * also swaps the settings file to the same user.
	 */
	public static SharedPreferences getUserSpecificCalendarPreferences(int userId) {
		if (userId != SharedPreferencesUtils.userId || userCalendarPrefs == null) {
			setUserIdPrefs(userId);
		}
		return userCalendarPrefs;
	}

	/**
	 * Same user resolution as the no-argument settings getter: signed-in id, or -1 when there is
	 * no user.
	 */
	public static SharedPreferences getUserSpecificCalendarPreferences() {
		User user = MBAuth.getUser();
		return getUserSpecificCalendarPreferences((user == null ? -1 : user.getId()));
	}

	/**
	 * Opens the settings file and the calendar file for the same id together, so both caches
	 * always belong to one user. Id -1 adds no suffix and gives the files named by the bare
	 * prefixes. Id 123 gives "com.galrelor.connect_preferences.user123".
	 */
	private static void setUserIdPrefs(int userIdKey) {
		Context context = ConnectApp.getInstance();
		userId = userIdKey;
		String user_key = (userId == -1 ? "" : Integer.toString(userId));
		userSharedPrefs = context.getSharedPreferences(USER_SPECIFIC_SHARED_PREFS_PREFIX + user_key, Context.MODE_PRIVATE);
		userCalendarPrefs = context.getSharedPreferences(USER_SPECIFIC_CALENDAR_PREFS_PREFIX + user_key,
			Context.MODE_PRIVATE);
	}

	/**
	 * Builds the settings file name without opening it; a null user gives the bare prefix,
	 * matching the file setUserIdPrefs opens for id -1, and id 42 gives the prefix followed by
	 * "42".
	 */
	public static String getUserIdPrefsName(User user) {
		String userId = (user == null ? "" : Integer.toString(user.getId()));
		return USER_SPECIFIC_SHARED_PREFS_PREFIX + userId;
	}

	/**
	 * Returns the connect sign in enabled setting
	 */
	public static boolean isConnectSignInsEnabled() {
		// Defaults to true and, unlike the notification getters, does not check the master
		// NOTIFICATIONS_PREFERENCE switch.
		return getUserSpecificSharedPreferences().getBoolean(SIGNINS_PREFERENCE, true);
	}

	/**
	 * Returns the connect notification enabled setting
	 */
	private static boolean isNotificationsEnabled() {
		// Master switch read from the current user's file, defaulting to true; the public
		// notification getters combine it with their own key.
		return getUserSpecificSharedPreferences().getBoolean(NOTIFICATIONS_PREFERENCE, true);
	}

	/**
	 * Raw push flag from the user file, defaulting to false and ignoring the master switch;
	 * isPushNotificationsEnabled adds that check.
	 */
	public static boolean getPushNotificationsEnabled() {
		return getUserBoolean(PUSH_PREFERENCE, false);
	}

	public static void setPushNotificationsEnabled(boolean isChecked) {
		setPushNotificationsEnabled(isChecked, false);
	}

	/**
	 * With setGlobal true, the master NOTIFICATIONS_PREFERENCE switch is written as well; both
	 * keys live in the current user's file despite the parameter's name.
	 */
	public static void setPushNotificationsEnabled(boolean isChecked, boolean setGlobal) {
		if (setGlobal) {
			setUserPreference(NOTIFICATIONS_PREFERENCE, isChecked);
		}
		setUserPreference(PUSH_PREFERENCE, isChecked);
	}

	/**
	 * Returns the connect ratings and reviews setting
	 */
	public static boolean isRatingsAndReviewsNotificationsEnabled() {
		// Both keys default to true, so a user who never changed either gets true.
		return isNotificationsEnabled() && getUserSpecificSharedPreferences().getBoolean(RATINGS_REVIEWS_PREFERENCE, true);
	}

	/**
	 * Returns the connect sign in notification setting
	 */
	public static boolean isConnectSignInNotificationsEnabled() {
		// Returns false whenever the master switch is off, whatever
		// SIGNIN_NOTIFICATIONS_PREFERENCE holds.
		return isNotificationsEnabled() && getUserSpecificSharedPreferences().getBoolean(SIGNIN_NOTIFICATIONS_PREFERENCE, true);
	}

	/**
	 * True only when both the master switch (default true) and the push flag (default false) are
	 * set, so a fresh user gets false.
	 */
	public static boolean isPushNotificationsEnabled() {
		return isNotificationsEnabled() && getPushNotificationsEnabled();
	}

	/**
	 * A null range removes both bounds so getSearchTimeRange falls back to its defaults; otherwise
	 * each Calendar is reduced to minutes since midnight, for example 09:30 becomes 9 * 60 + 30 =
	 * 570.
	 */
	public static void setSearchTimeRange(Pair<Calendar, Calendar> timeRange) {
		if (timeRange == null) {
			getUserSpecificSharedPreferences().edit()
				.remove(PREF_SEARCH_TIME_RANGE_START)
				.remove(PREF_SEARCH_TIME_RANGE_END)
				.apply();
		} else {
			int startTime = timeRange.getFirst().get(Calendar.HOUR_OF_DAY) * 60 + timeRange.getFirst().get(Calendar.MINUTE);
			int endTime = timeRange.getSecond().get(Calendar.HOUR_OF_DAY) * 60 + timeRange.getSecond().get(Calendar.MINUTE);
			// Start and end are written in two separate apply() calls, each going through the
			// range check below.
			setSearchTimeRange(startTime, true);
			setSearchTimeRange(endTime, false);
		}
	}

	public static void setSearchTimeRange(int minutes, boolean isStart) {
		// Valid values run from 0 to 1440 inclusive, 1440 being one day in minutes; when the
		// report call returns instead of throwing, the out-of-range value is still stored.
		if (minutes < 0 || minutes > TimeUnit.MINUTES.convert(1, TimeUnit.DAYS)) {
			AnalyticsUtils.reportOrThrowException(new IllegalArgumentException("Outside valid range"));
		}
		// The flag picks which of the two keys receives the minute count.
		getUserSpecificSharedPreferences().edit().putInt(
			isStart ? PREF_SEARCH_TIME_RANGE_START : PREF_SEARCH_TIME_RANGE_END,
			minutes
		).apply();
	}

	/**
	 * Defaults are minutes since midnight: 240 is 04:00 for the start and 1410 is 23:30 for the
	 * end.
	 */
	public static int getSearchTimeRange(boolean isStart) {
		return getUserSpecificSharedPreferences().getInt(isStart ? PREF_SEARCH_TIME_RANGE_START : PREF_SEARCH_TIME_RANGE_END,
			isStart ? 240 : 1410);
	}

	public static DistanceUnit getDistanceUnits() {
		// Stored choice "mi" or "km" wins outright; "auto", the default, asks the signed-in user,
		// and with no user it gives miles.
		switch (getUserSpecificSharedPreferences().getString(PREF_DISTANCE_UNITS, "auto")) {
			case "mi": return DistanceUnit.MILES;
			case "km": return DistanceUnit.KILOMETERS;
			case "auto":
				if (MBAuth.getUser() != null && MBAuth.getUser().isKilometersUser())
					return DistanceUnit.KILOMETERS;
				else
					return DistanceUnit.MILES;
		}
		// Reached for any stored string other than the three handled, which is then treated as
		// miles.
		return DistanceUnit.MILES;
	}

	public static String getLastLocationQuery() {
		// Kept in the global file, so the last location query is shared across users on the
		// device; empty when never set.
		return getGlobalSharedPrefs().getString(PREF_LAST_LOCATION_QUERY, "");
	}

	public static void setLastLocationQuery(String latestQuery) {
		getGlobalSharedPrefs().edit().putString(PREF_LAST_LOCATION_QUERY, latestQuery).apply();
	}

	public static float getLastSelectedDistanceValue() {
		// Per-user value, defaulting to 25 when the user never picked a distance.
		return getUserSpecificSharedPreferences().getFloat(PREF_LAST_DISTANCE_VALUE, 25f);
	}

	public static void setLastSelectedDistanceValue(float distance) {
		getUserSpecificSharedPreferences().edit().putFloat(PREF_LAST_DISTANCE_VALUE, distance).apply();
	}

	/**
	 * Per-user tooltip flag; false until the matching setter or another writer stores true.
	 */
	public static boolean isUserSeenFavoritesStaffTip() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_FAVORITE_STAFF_TOOLTIP, false);
	}

	public static boolean isUserSeenActivityNewDealsTip() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_ACTIVITY_NEW_DEALS_TOOLTIP, false);
	}

	/**
	 * Returns the connect phone led notified setting
	 */
	public static boolean isPhoneLEDNotificationsEnabled() {
		// False whenever the master switch is off; otherwise the LED key, defaulting to true.
		return isNotificationsEnabled() && getUserSpecificSharedPreferences().getBoolean(NOTIFICATION_PHONE_LED_PREFERENCE, true);
	}

	/**
	 * Returns the connect vibrate notified setting
	 */
	public static boolean isVibrateNotificationsEnabled() {
		// False whenever the master switch is off; otherwise the vibrate key, defaulting to true.
		return isNotificationsEnabled() && getUserSpecificSharedPreferences().getBoolean(NOTIFICATION_VIBRATE_PREFERENCE, true);
	}

	/**
	 * Returns the connect sound notification setting
	 */
	public static boolean isSoundNotificationsEnabled() {
		// False whenever the master switch is off; otherwise the sound key, defaulting to true.
		return isNotificationsEnabled() && getUserSpecificSharedPreferences().getBoolean(NOTIFICATION_SOUND_PREFERENCE, true);
	}

	/**
	 * Returns the sync calendar settings
	 */
	public static boolean isCalendarSyncEnabled() {
		// True only if WRITE_CALENDAR is currently granted and the stored flag is set, so revoking
		// the permission reports false without touching the stored flag.
		return ContextCompat.checkSelfPermission(ConnectApp.getInstance(),
				Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
				getUserSpecificSharedPreferences().getBoolean(SYNC_CALENDAR_PREFERENCE, false);
	}
	
	
	/**
	 * Returns the stored flag alone, without the calendar permission check made by
	 * isCalendarSyncEnabled.
	 */
	public static boolean isCalendarSyncEnabledV2() {
		return getUserSpecificSharedPreferences().getBoolean(SYNC_CALENDAR_PREFERENCE, false);
	}
	
	/**
	 * Returns whether the given filter is enabled for the user.
   */
	public static boolean isFilterEnabled(int userId, IFilter filter) {
		// A filter with no key counts as disabled; otherwise its key is read from the file of the
		// given user id, which also swaps the cached per-user files to that user.
		if(filter.getSharedPreferenceKey() != null) {
        return getUserSpecificSharedPreferences(userId).getBoolean(filter.getSharedPreferenceKey(), false);
		} else {
			return false;
		}
	}

    /**
     * Sets preference for a filter
     */
    public static void setFilterEnabled(IFilter filter, boolean isEnabled) {
    	// A filter with no key is ignored; otherwise its key is written to the current signed-in
    	// user's file, not to an explicitly chosen user.
    	if(filter.getSharedPreferenceKey() != null) {
				setUserPreference(filter.getSharedPreferenceKey(), isEnabled);
			}
			
    }
    
	public static String getCurrentUserCalendarID() {
		// The id is stored as a string, with "-1" returned when no calendar was picked.
		return getUserSpecificSharedPreferences().getString(CALENDAR_ID_PREFERENCE, "-1");
	}

	public static boolean userFirstAskToSyncCalendar() {
		// Defaults to true, so the first ask is pending until setAskUserFirstCalendarSync stores
		// false.
		return getUserSpecificSharedPreferences().getBoolean(FIRST_ASK_TO_SYNC_CAL_PREFERENCE, true);
	}

	public static boolean userFirstAskForLocationPermissions() {
		// Defaults to true until setUserFirstAskForLocationPermissions stores false.
		return getUserSpecificSharedPreferences().getBoolean(FIRST_ASK_FOR_LOCATION_PREFERENCE, true);
	}

	public static void setEnableCalendarSync(boolean isChecked) {
		setUserPreference(SYNC_CALENDAR_PREFERENCE, isChecked);
	}

	public static void setAskUserFirstCalendarSync(boolean isChecked) {
		setUserPreference(FIRST_ASK_TO_SYNC_CAL_PREFERENCE, isChecked);
	}

	public static void setUserFirstAskForLocationPermissions(boolean isChecked) {
		setUserPreference(FIRST_ASK_FOR_LOCATION_PREFERENCE, isChecked);
	}

	public static long getActiveGeofenceNotificationId() {
		// Global value with -1 when absent; the helper converts an int stored under this key into
		// a long the first time it is read.
		return getLongWhereThereMightBeAnInt(getGlobalSharedPrefs(), CURRENT_GEOFENCE_NOTIFICATION_ID, -1L);
	}

	public static void saveActiveGeofenceNotificationId(long id) {
		// Goes through the long overload of setPreference, so the value lands in the global file
		// as a long.
		setPreference(CURRENT_GEOFENCE_NOTIFICATION_ID, id);
	}

	public static boolean userSeenMBPayDialog() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_MB_PAY_DIALOG, false);
	}

	public static void setUserSeenMBPayDialog(boolean isChecked) {
		setUserPreference(USER_SEEN_MB_PAY_DIALOG, isChecked);
	}

	public static boolean userSeenFitbitNotification() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_FITBIT_NOTIF, false);
	}

	public static void setUserSeenFitbitNotif(boolean isChecked) {
		setUserPreference(USER_SEEN_FITBIT_NOTIF, isChecked);
	}

	public static void setUserSeenProfileActivityLink(boolean isChecked) {
		setUserPreference(USER_SEEN_PROFILE_ACTIVITY_LINK, isChecked);
	}

	public static boolean userSeenFitbitContextHelper() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_FITBIT_CONTEXT_HELPER, false);
	}

	public static void setUserSeenFitbitContextHelper(boolean isChecked) {
		setUserPreference(USER_SEEN_FITBIT_CONTEXT_HELPER, isChecked);
	}

	public static void clearTransientPreferences() {
		// Clears per-session keys from the global file only; removing the fitness tracker key
		// makes getCurrentFitnessTracker fall back to "fitbit_".
		getGlobalSharedPrefs().edit()
				.remove(PREF_CONNECT_EVENT_API_IN_PROGRESS)
				.remove(PREF_DEEP_LINK_GUID)
				.remove(PREF_STRAVA_CONNECTED_TIME)
				.remove("PREF_FITNESS_TRACKER")
				.remove(PREF_KEY_BRAZE_ATTRIBUTES_CACHE)
				.remove(PREF_KEY_BRAZE_LAST_CLEAR_TIMESTAMP)
				.apply();
	}

	public static void setBusinessFiltersHaveBeenSet(boolean isChecked) {
		// The flag is written only while the ONLINE_BOOKING_FILTER_DEFAULT_ON switch is on;
		// otherwise the call does nothing.
		if (Switches.ONLINE_BOOKING_FILTER_DEFAULT_ON) {
			setUserPreference(USER_BUSINESS_FILTERS_HAVE_BEEN_SET, isChecked);
		}
	}

	public static void setUserSeenMBCardFilterNotification(boolean isChecked) {
		setUserPreference(USER_SEEN_MBCARD_FILTER_NOTIFICATION, isChecked);
	}

	public static boolean hasUserSeenMBCardFilterNotification() {
		return getUserSpecificSharedPreferences().getBoolean(USER_SEEN_MBCARD_FILTER_NOTIFICATION, false);
	}

	public static long getLastBootLoopTime() {
		// Global long with 0 meaning never set.
		return getGlobalSharedPrefs().getLong(BOOT_LOOP_TIME, 0L);
	}

	public static void setLastBootLoopTime(long loopTime) {
		getGlobalSharedPrefs().edit().putLong(BOOT_LOOP_TIME, loopTime).apply();
	}

	public static void setLastKnownTopOffset(int offset) {
		getGlobalSharedPrefs().edit().putInt(LAST_KNOWN_TOP_OFFSET, offset).apply();
	}

	public static int getLastKnownTopOffset() {
		// Global int, defaulting to 0 when no offset was stored.
		return getGlobalSharedPrefs().getInt(LAST_KNOWN_TOP_OFFSET, 0);
	}

	public static void setIgnoreLiability(boolean ignore) {
		getGlobalSharedPrefs().edit().putBoolean(PREF_IGNORE_LIABILITY, ignore).apply();
	}

	public static boolean getIgnoreLiability() {
		// Global flag defaulting to false, shared by every user on the device.
		return getGlobalSharedPrefs().getBoolean(PREF_IGNORE_LIABILITY, false);
	}

	public static String getLastUsedPaymentMethodToken() {
		// Per-user token, empty string when none was saved, so each account keeps its own last
		// payment method.
		return getUserSpecificSharedPreferences().getString(PREF_LAST_USED_CC_TOKEN, "");
	}

	public static void setLastUsedCCToken(String token) {
		setUserPreference(PREF_LAST_USED_CC_TOKEN, token);
	}

	public static void setConnectEventApiInProgress(boolean inProgress) {
		setPreference(PREF_CONNECT_EVENT_API_IN_PROGRESS, inProgress);
	}

	public static boolean getConnectEventApiInProgress() {
		// Global flag defaulting to false; clearTransientPreferences removes it.
		return getGlobalSharedPrefs().getBoolean(PREF_CONNECT_EVENT_API_IN_PROGRESS, false);
	}

	public static void setLastUpdateCheck(Calendar calendar) {
		// The Calendar is stored as a Gson JSON string, which lastUpdateCheckLessThanAWeekOld
		// parses back.
		setPreference(PREF_LAST_UPDATE_CHECK, SafeGson.toJson(calendar));
	}

	public static boolean lastUpdateCheckLessThanAWeekOld() {
		// Reads the JSON string written by setLastUpdateCheck, with an empty string when nothing
		// was stored.
		Calendar lastUpdateCheck = SafeGson.fromJson(getGlobalSharedPrefs().getString(PREF_LAST_UPDATE_CHECK, ""), Calendar.class);
		Calendar weekAgoCal = Calendar.getInstance();
		// Builds the cut-off by stepping the current time back one week; a check at exactly the
		// cut-off is not after it and counts as old.
		weekAgoCal.add(Calendar.WEEK_OF_YEAR, -1);
		// A missing or unparsable value, coming back as null, is treated as not recent.
		return lastUpdateCheck != null && lastUpdateCheck.after(weekAgoCal);
	}

	/**
	 * Each constant names a per-user int key that remembers the last selected index of a tab set.
	 */
	public enum Tab {
		ROUTINES_TAB,
		;

		/**
		 * Takes the text before the first underscore, lower-cases it and appends "Tab":
		 * ROUTINES_TAB gives "routines" + "Tab" = "routinesTab". A constant without an underscore
		 * makes indexOf return -1 and substring throw.
		 */
		String getPreferenceName() {
			String string = toString();
			int endIndex = string.indexOf("_");
			return string.substring(0, endIndex).toLowerCase() + "Tab";
		}
	}

	public static void storeLastSelectedTab(Tab tab, int index) {
		// Stored in the current user's file under the key derived from the enum constant.
		getUserSpecificSharedPreferences().edit().putInt(tab.getPreferenceName(), index).apply();
	}

	public static int getStoredLastSelectedTab(Tab tab) {
		// Defaults to index 0 when the user never stored one.
		return getUserSpecificSharedPreferences().getInt(tab.getPreferenceName(), 0);
	}

	public static void setFitbitUserTimezone(String timezone) {
		// The id string is stored as given; getFitbitUserTimezone resolves it.
		setUserPreference(PREF_FITBIT_USER_TIMEZONE, timezone);
	}

	public static TimeZone getFitbitUserTimezone() {
		// An empty stored id yields the device default zone; TimeZone.getTimeZone maps an id it
		// does not recognise to GMT.
		String timezoneId = getUserSpecificSharedPreferences().getString(PREF_FITBIT_USER_TIMEZONE, "");
		return TextUtils.isEmpty(timezoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(timezoneId);
	}

	public static void setFitbitUserCreationDate(String date) {
		// Per-user string expected in the ISO format that getFitbitUserCreationDate parses with
		// DateFormatUtils.ISO_DATE_FORMAT.
		SharedPreferences.Editor editor = getUserSpecificSharedPreferences().edit();
		editor.putString(PREF_FITBIT_USER_CREATION_DATE, date);
		editor.apply();
	}

	/**
	 * Returns null when no date was stored, because parsing the empty default throws
	 * ParseException, and also when the stored text does not match the format.
	 */
	public static Calendar getFitbitUserCreationDate() {
		SharedPreferences preferences = getUserSpecificSharedPreferences();
		String date = preferences.getString(PREF_FITBIT_USER_CREATION_DATE, "");
		Calendar calendar = null;
		try {
			Date parsedDate = DateFormatUtils.ISO_DATE_FORMAT.parse(date);
			calendar = Calendar.getInstance();
			calendar.setTime(parsedDate);
		}
		catch (ParseException e) {
			//Couldn't parse the date, so no point returning anything other than null
		}
		return calendar;
	}

	public static Calendar getLastShownActivityNotification() {
		SharedPreferences preferences = getUserSpecificSharedPreferences();
		// A missing value defaults to 0, so the result is the epoch rather than null.
		long date = preferences.getLong(PREF_LAST_SHOWN_ACTIVITY_NOTIFICATION, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		return calendar;
	}

	/**
	 * Returns whether or not the old user preferences have already been converted
	 */
	private static boolean hasConvertedUserPrefs() {
		// Global flag, so once any user's login runs the one-time split it is not repeated for
		// later users.
		return getGlobalSharedPrefs().getBoolean(PREF_HAS_CONVERTED_USER_PREFS, false);
	}

	private static void setHasConvertedUserPrefs(boolean converted) {
		setPreference(PREF_HAS_CONVERTED_USER_PREFS, converted);
	}

	/**
	 * The setPreference overloads write one key to the global file; setUserPreference below does
	 * the same for the current user's file.
	 */
	public static void setPreference(String key, boolean value) {
		getGlobalSharedPrefs().edit().putBoolean(key, value).apply();
	}

	public static void setPreference(String key, String value) {
		getGlobalSharedPrefs().edit().putString(key, value).apply();
	}
	
	public static void setPreference(String key, long value) {
		getGlobalSharedPrefs().edit().putLong(key, value).apply();
	}

	public static void setPreference(String key, int value) {
		getGlobalSharedPrefs().edit().putInt(key, value).apply();
	}

	/**
	 * Resolves the current user at call time, so the value goes to whichever user MBAuth reports
	 * now.
	 */
	public static void setUserPreference(String key, boolean value) {
		getUserSpecificSharedPreferences().edit().putBoolean(key, value).apply();
	}

	public static void setUserPreference(String key, String value) {
		getUserSpecificSharedPreferences().edit().putString(key, value).apply();
	}

	public static void setUserPreference(String key, int value) {
		getUserSpecificSharedPreferences().edit().putInt(key, value).apply();
	}

	public static void setUserPreference(String key, long value) {
		getUserSpecificSharedPreferences().edit().putLong(key, value).apply();
	}

	public static boolean getUserBoolean(String key, boolean defaultValue) {
		// Reads from the signed-in user's file, or the id -1 file when nobody is signed in.
		return getUserSpecificSharedPreferences().getBoolean(key, defaultValue);
	}

	public static int getUserInt(String key, int defaultValue) {
		// Same user resolution as getUserBoolean, returning the default when the key is absent.
		return getUserSpecificSharedPreferences().getInt(key, defaultValue);
	}

	public static boolean getGlobalBoolean(String key, boolean defaultValue) {
		// Reads a boolean from the global file shared by all users.
		return getGlobalSharedPrefs().getBoolean(key, defaultValue);
	}

	/**
	 * Runs on each app start: raises the startup count, then applies every global migration newer
	 * than the stored version.
	 */
	public static void startupPreferenceCheck() {
		SharedPreferences prefs = getGlobalSharedPrefs();
		// The count rises before the migrations, so it reflects this launch as well.
		setPreference(PREF_STARTUP_COUNT, prefs.getInt(PREF_STARTUP_COUNT, 0) + 1);
		int versionNumber = prefs.getInt(PREF_VERSION, 0);
		// The cases fall through on purpose: version 0 runs V1, V2 and V3 in order, version 2 runs
		// only V3, and version 3 skips straight to V4. Each step stores its number right away, so
		// an interrupted run resumes at the next step.
		switch (versionNumber) {
			case 0:
				convertOldGlobalPreferencesV1();
				setPreference(PREF_VERSION, 1);
			case 1:
				convertOldGlobalPreferencesV2();
				setPreference(PREF_VERSION, 2);
			case 2:
				convertOldGlobalPreferencesV3();
				setPreference(PREF_VERSION, 3);
			case 3:
				break;
			default:
				// A version above 3 means V4 already ran, so it returns without repeating it.
				return;
		}
		// Runs for stored versions 0 to 3; V3 must precede it because V4 reads the user from the
		// backup file V3 fills.
		convertOldGlobalPreferencesV4();
		setPreference(PREF_VERSION, 4);
	}

	/**
	 * Runs the per-user migrations after login against the now signed-in user's file.
	 */
	public static void postLoginPreferenceCheck() {
		SharedPreferences prefs = getUserSpecificSharedPreferences();
		// The old global-to-user split runs only for a user file that has no version yet and only
		// if no earlier login already ran it on this install.
		if (!prefs.contains(PREF_VERSION) && !hasConvertedUserPrefs()) {
			//Convert old user preferences using Shared prefs object
			convertOldUserPreferences();
			convertOldCalendarPreferences();
			// Set after both copies so a later login does not pull the same old global keys into
			// another user's file.
			setHasConvertedUserPrefs(true);
		}
		int versionNumber = prefs.getInt(PREF_VERSION, 0);
		// Falls through from 0 to the break; version 1 or any unlisted value does nothing.
		switch (versionNumber) {
			case 0:
				convertOldUserPreferencesV1();
				setUserPreference(PREF_VERSION, 1);
			case 1:
				break;
		}
	}

	/**
	 * Moves the login email from its old shared preferences file into the global shared preferences
	 */
	private static void convertOldGlobalPreferencesV1() {
		// The legacy file shares its name with the key it holds.
		Context context = ConnectApp.getInstance();
		SharedPreferences oldPreferences = context.getSharedPreferences(PREF_LOGIN_EMAIL_PREFERENCE, Context.MODE_PRIVATE);
		if (oldPreferences.contains(PREF_LOGIN_EMAIL_PREFERENCE)) {
			// Copied to the global file as a string; the old file is cleared only when the key was
			// present.
			setPreference(PREF_LOGIN_EMAIL_PREFERENCE, oldPreferences.getString(PREF_LOGIN_EMAIL_PREFERENCE, ""));
			
			oldPreferences.edit().clear().apply();
		}
	}

	/**
	 * Moves push preference values from the last user's specific shared prefs to the global shared prefs
	 */
	private static void convertOldGlobalPreferencesV2() {
		// Moves the push flag and consent state out of the most recent user's file into the global
		// file.
		SharedPreferences globalPrefs = getGlobalSharedPrefs();
		//Move the most recently used user's preference values to global
		User user = SafeGson.fromJson(globalPrefs.getString(USER_KEY, null), User.class);
		// Takes the user from the JSON still stored in the global file; with none it falls back to
		// the id -1 file.
		SharedPreferences userPrefs = getUserSpecificSharedPreferences((user == null ? -1 : user.getId()));
		if (userPrefs.contains(PUSH_PREFERENCE)) {
			globalPrefs.edit().putBoolean(PUSH_PREFERENCE, userPrefs.getBoolean(PUSH_PREFERENCE, false)).apply();
			userPrefs.edit().remove(PUSH_PREFERENCE).apply();
		}
		// The old user file held the consent flag as a boolean; it is rewritten globally as int 1
		// or 0, and the shown date is set to now because no old date exists.
		if (userPrefs.contains(PUSH_CONSENT_DIALOG_SHOWN)) {
			int value = userPrefs.getBoolean(PUSH_CONSENT_DIALOG_SHOWN, false) ? 1 : 0;
			globalPrefs.edit().putInt(PUSH_CONSENT_DIALOG_SHOWN, value).apply();
			userPrefs.edit().remove(PUSH_CONSENT_DIALOG_SHOWN).apply();
			setPreference(PUSH_CONSENT_DIALOG_SHOWN_DATE, System.currentTimeMillis());
		}
	}

	/**
	 * Moves the user JSON and token from the global file into the auto-backup file, removing each
	 * from the global file only after copying it.
	 */
	private static void convertOldGlobalPreferencesV3() {
		SharedPreferences prefs = getGlobalSharedPrefs();
		SharedPreferences backupPrefs = getAutoBackupPrefs();

		if (prefs.contains(USER_KEY)) {
			backupPrefs.edit().putString(USER_KEY, prefs.getString(USER_KEY, null)).apply();
			prefs.edit().remove(USER_KEY).apply();
		}
		if (prefs.contains(TOKEN_KEY)) {
			backupPrefs.edit().putString(TOKEN_KEY, prefs.getString(TOKEN_KEY, null)).apply();
			prefs.edit().remove(TOKEN_KEY).apply();
		}
	}

	/**
	 * Moves the push flag and consent count from the global file into the file of the user found
	 * in the backup file, reversing where V2 put them.
	 */
	private static void convertOldGlobalPreferencesV4() {
		SharedPreferences globalPrefs = getGlobalSharedPrefs();
		//Convert global preference values to the most recently used user
		User user = SafeGson.fromJson(getAutoBackupPrefs().getString(USER_KEY, null), User.class);
		SharedPreferences userPrefs = getUserSpecificSharedPreferences((user == null ? -1 : user.getId()));
		if (globalPrefs.contains(PUSH_PREFERENCE)) {
			userPrefs.edit().putBoolean(PUSH_PREFERENCE, globalPrefs.getBoolean(PUSH_PREFERENCE, false)).apply();
			globalPrefs.edit().remove(PUSH_PREFERENCE).apply();
		}
		if (globalPrefs.contains(PUSH_CONSENT_DIALOG_SHOWN)) {
			int value = globalPrefs.getInt(PUSH_CONSENT_DIALOG_SHOWN, 0);
			userPrefs.edit().putInt(PUSH_CONSENT_DIALOG_SHOWN, value).apply();
			globalPrefs.edit().remove(PUSH_CONSENT_DIALOG_SHOWN).apply();
			// Uses the global consent date if present, else now; it reads the global date after
			// the consent count key was removed, and the date key itself is left in the global
			// file.
			setUserPreference(PUSH_CONSENT_DIALOG_SHOWN_DATE, globalPrefs.getLong(PUSH_CONSENT_DIALOG_SHOWN_DATE, System.currentTimeMillis()));
		}
	}

	/**
	 * One pass over every global key: listed user keys go to the current user's file, and legacy
	 * keys with a ".user" id suffix go to that id's file under the bare key.
	 */
	private static void convertOldUserPreferences() {
		IFilter[] filters = {new ExchangeBusinessFilter(), new OnlineBookingBusinessFilter()};
		Context context = ConnectApp.getInstance();
		SharedPreferences globalPrefs = getGlobalSharedPrefs();
		SharedPreferences.Editor editGlobal = globalPrefs.edit();
		// Global removals and current-user writes are batched in these two editors and applied
		// once after the loop; suffixed keys get their own editor per key.
		SharedPreferences.Editor editUser = getUserSpecificSharedPreferences().edit();

		Set<String> ONLY_USER_PREFS = new HashSet<>(Arrays.asList(USER_PREFERENCE_LIST));

		Map<String, ?> prefMap = globalPrefs.getAll();
		Set<String> keys = prefMap.keySet();
		for (String key : keys) {
			SharedPreferences.Editor editPrefs;
			SharedPreferences userPrefs;

			// Keys in USER_PREFERENCE_LIST are copied to the current user's file with their type
			// kept and queued for removal from the global file.
			if (ONLY_USER_PREFS.contains(key)) {
				setPreference(editUser, key, prefMap.get(key));
				editGlobal.remove(key);
			}

			//Copy user-specific pref values.
			//The old pref key had a '.user' plus id suffix which
			//must be removed when copying to the new user settings.
			//Example: pref_key_user_business_filters_have_been_set.user123
			if (key.startsWith(USER_BUSINESS_FILTERS_HAVE_BEEN_SET)) {
				try {
					// Worked case for a key ending ".user123": separator position found, "123"
					// parsed to 123, and the part before the separator becomes the new key in the
					// file whose name ends in 123.
					final int userIdSeparatorPos = key.indexOf(OLD_USER_SUFFIX);
					// A key starting with the constant but lacking the separator makes indexOf
					// return -1, so the parse sees non-numeric text, throws NumberFormatException,
					// and the key is left in the global file.
					final int oldUserId = Integer.parseInt(key.substring(userIdSeparatorPos+OLD_USER_SUFFIX.length()));
					final String userSpecificKey = key.substring(0, userIdSeparatorPos);

					userPrefs = context.getSharedPreferences(USER_SPECIFIC_SHARED_PREFS_PREFIX + oldUserId,
							Context.MODE_PRIVATE);

					editPrefs = userPrefs.edit();
					setPreference(editPrefs, userSpecificKey, prefMap.get(key));
					editPrefs.apply();

					editGlobal.remove(key);

				} catch (NumberFormatException e) {
					// Ignore malformed preference key.
				}
			}

			// The same split and copy as above, applied to keys starting with either filter's
			// preference key.
			for (int i = 0; i < filters.length; i++) {
				if (key.startsWith(filters[i].getSharedPreferenceKey())) {
					try {
						final int userIdSeparatorPos = key.indexOf(OLD_USER_SUFFIX);
						final int oldUserId = Integer.parseInt(key.substring(userIdSeparatorPos+OLD_USER_SUFFIX.length()));
						final String userSpecificKey = key.substring(0, userIdSeparatorPos);

						userPrefs = context.getSharedPreferences(USER_SPECIFIC_SHARED_PREFS_PREFIX + oldUserId,
								Context.MODE_PRIVATE);

						editPrefs = userPrefs.edit();
						setPreference(editPrefs, userSpecificKey, prefMap.get(key));
						editPrefs.apply();

						editGlobal.remove(key);

					} catch (NumberFormatException e) {
						// Ignore malformed preference key.
					}
				}
			}
		}
		// The global removals are applied before the current-user writes; both are in-memory
		// applies of separate files.
		editGlobal.apply();
		editUser.apply();
	}

	/**
	 * User preferences conversion to version 1
	 */
	private static void convertOldUserPreferencesV1() {
		// Per-user migration to version 1 for the signed-in user's file.
		SharedPreferences prefs = getUserSpecificSharedPreferences();
		SharedPreferences.Editor editor = getUserSpecificSharedPreferences().edit();
		// Drops a stray copy of the global conversion flag from the user file.
		editor.remove(PREF_HAS_CONVERTED_USER_PREFS);

		if (prefs.contains(PREF_HOME_FAV_BUSINESS)) {
			//get old favorite location ID from prefs and use it to create new structure
			long favoriteId = prefs.getInt(PREF_HOME_FAV_BUSINESS, 0);

			// Writes a one-element ordering through SharedPreferencesOrderStore on the same user
			// file, then queues removal of the old key.
			new SharedPreferencesOrderStore(LOCATIONS_ORDER_PREF, prefs)
					.setStoreOrdering(new long[] {favoriteId});
			editor.remove(PREF_HOME_FAV_BUSINESS);
		}
		editor.apply();
	}

	/**
	 * Moves calendar synced events from the old calendar preferences to the user specific ones
	 */
	private static void convertOldCalendarPreferences() {
		// Copies every entry of the legacy calendar file into the current user's calendar file,
		// keeping each value's type.
		Context context = ConnectApp.getInstance();
		SharedPreferences oldCalendarPrefs = context.getSharedPreferences(OLD_CALENDAR_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editCalendar = getUserSpecificCalendarPreferences().edit();

		Map<String, ?> prefMap = oldCalendarPrefs.getAll();
		Set<String> keys = prefMap.keySet();
		for (String key : keys) {
			setPreference(editCalendar, key, prefMap.get(key));
		}
		// The legacy file is cleared before the user calendar editor is applied; both use apply(),
		// so neither write waits for disk.
		oldCalendarPrefs.edit().clear().apply();
		editCalendar.apply();
	}

	/**
	 * Writes one value with the put method matching its runtime type; any other type, such as a
	 * string set, is logged and skipped, so that key is not copied.
	 */
	public static void setPreference(SharedPreferences.Editor editor, String key, Object value) {
		if (value instanceof Integer) {
			editor.putInt(key, (Integer)value);
		} else if (value instanceof String) {
			editor.putString(key, (String)value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean)value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long)value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float)value);
		} else {
			MBLog.e("SharedPreferencesUtils", "Unknown preference type");
		}
	}

	public static String getUserToken() {
		// Reads the token from the global file, returning null when none is stored.
		return getGlobalSharedPrefs().getString(TOKEN_KEY, null);
	}

	public static void setUserToken(String token) {
		setPreference(TOKEN_KEY, token);
	}

	public static long getCountryCacheDate() {
		// Global long with 0 meaning no cache date recorded.
		return getGlobalSharedPrefs().getLong(PREF_COUNTRY_CACHE_DATE, 0L);
	}

	public static void setCountryCacheDate(long date) {
		setPreference(PREF_COUNTRY_CACHE_DATE, date);
	}

	public static void setDeeplinkGuid(String guid) {
		setPreference(PREF_DEEP_LINK_GUID, guid);
	}

	public static String getDeeplinkGuid() {
		// Global string, empty when no deep link guid is pending; clearTransientPreferences
		// removes it.
		return getGlobalSharedPrefs().getString(PREF_DEEP_LINK_GUID, "");
	}

	public static void setGuidValidationFirstName(String guid) {
		setPreference(PREF_DEEP_LINK_NAME_VALIDATION_GUID, guid);
	}

	public static String getGuidValidationFirstName() {
		return getGlobalSharedPrefs().getString(PREF_DEEP_LINK_NAME_VALIDATION_GUID, "");
	}

	public static void setAskForReview(boolean askForReview) {
		setUserPreference(RATINGS_REVIEWS_PREFERENCE, askForReview);
	}

	public static boolean getAskForReview() {
		// Per-user value read from RATINGS_REVIEWS_PREFERENCE, defaulting to true, without the
		// master switch check used by isRatingsAndReviewsNotificationsEnabled.
		return getUserBoolean(RATINGS_REVIEWS_PREFERENCE, true);
	}

	public static void setDynamicPricingFilterEnabled(boolean enabled) {
		setUserPreference(PREF_DYNAMIC_PRICING_FILTER_ENABLED, enabled);
	}

	public static boolean getDynamicPricingFilterEnabled() {
		return getUserBoolean(PREF_DYNAMIC_PRICING_FILTER_ENABLED, false);
	}

	public static void setDynamicPricingAvailable(boolean enabled) {
		setPreference(PREF_DYNAMIC_PRICING_AVAILABLE, enabled);
	}

	public static boolean getDynamicPricingAvailable() {
		// Global availability flag, while the filter choice above it is kept per user.
		return getGlobalSharedPrefs().getBoolean(PREF_DYNAMIC_PRICING_AVAILABLE, false);
	}

	public static void setFavoritesOnlyFilterEnabled(boolean enabled) {
		setUserPreference(PREF_FAVORITES_ONLY_FILTER_ENABLED, enabled);
	}

	public static boolean getFavoritesOnlyFilterEnabled() {
		return getUserBoolean(PREF_FAVORITES_ONLY_FILTER_ENABLED, false);
	}

	public static void setVirtualOnlyFilterEnabled(boolean enabled) {
		setUserPreference(PREF_VIRTUAL_ONLY_FILTER_ENABLED, enabled);
	}

	public static boolean getVirtualOnlyFilterEnabled() {
		return getUserBoolean(PREF_VIRTUAL_ONLY_FILTER_ENABLED, false);
	}

	public static void setFlexOnlyFilterEnabled(boolean enabled) {
		setUserPreference(PREF_FLEX_ONLY_FILTER_ENABLED, enabled);
	}

	public static boolean getFlexOnlyFilterEnabled() {
		return getUserBoolean(PREF_FLEX_ONLY_FILTER_ENABLED, false);
	}

	public static void setSelectedFitnessClassTypes(Set<String> classTypeStrings) {
		// Stored as a string set in the user file.
		getUserSpecificSharedPreferences().edit().putStringSet(PREF_SELECTED_FITNESS_CLASS_TYPES,
			classTypeStrings).apply();
	}

	public static Set<String> getSelectedFitnessClassTypes() {
		// Returns a new empty set when nothing was saved.
		return getUserSpecificSharedPreferences().getStringSet(PREF_SELECTED_FITNESS_CLASS_TYPES, new HashSet<>());
	}

	public static void setUsersCountryCode(String countryCode) {
		setPreference(PREF_COUNTRY_CODE, countryCode);
	}

	public static void setUsersStateCode(String stateCode) {
		setPreference(PREF_STATE_CODE, stateCode);
	}

	public static void setUsersCityCode(String cityCode) {
		setPreference(PREF_CITY_CODE, cityCode);
	}

	/**
	 * Reads from the global file; null when no country code was saved.
	 */
	public static String getUsersCountryCode() {
		SharedPreferences prefs = getGlobalSharedPrefs();
		if (prefs == null) {
			return null;
		}
		return prefs.getString(PREF_COUNTRY_CODE, null);
	}

	public static String getUsersStateCode() {
		SharedPreferences prefs = getGlobalSharedPrefs();
		if (prefs == null) {
			return null;
		}
		return prefs.getString(PREF_STATE_CODE, null);
	}

	public static String getUsersCityCode() {
		SharedPreferences prefs = getGlobalSharedPrefs();
		if (prefs == null) {
			return null;
		}
		return prefs.getString(PREF_CITY_CODE, null);
	}

	public static boolean getTermsOfUseAccepted() {
		// Global flag defaulting to false, so acceptance is shared across users on the device.
		return getGlobalSharedPrefs().getBoolean(PREF_TERMS_OF_USE_ACCEPTED, false);
	}

	public static void setTermsOfUseAccepted(boolean accepted) {
		setPreference(PREF_TERMS_OF_USE_ACCEPTED, accepted);
	}

	/**
	 * Read-modify-write of the per-user counter: 3 becomes 4 when increment is true, 3 becomes 2
	 * otherwise. No lower bound is applied, so decrementing 0 stores -1.
	 */
	public static int incrementOrDecrementTotalBookings(boolean increment) {
		int totalBookings = getUserSpecificSharedPreferences().getInt(PREF_BOOKINGS_SINCE_LAST_NOTIFICATION, 0);
		totalBookings += increment ? 1 : -1;
		setUserPreference(PREF_BOOKINGS_SINCE_LAST_NOTIFICATION, totalBookings);

		return totalBookings;
	}

	public static int getBookingsCountSinceLastNotification() {
		return getUserSpecificSharedPreferences().getInt(PREF_BOOKINGS_SINCE_LAST_NOTIFICATION, 0);
	}

	/**
	 * Records the current time and the booking count at that moment, so later code can compare how
	 * many bookings happened since the notification.
	 */
	public static void setActivityNotificationShownPreferences() {
		setUserPreference(PREF_LAST_SHOWN_ACTIVITY_NOTIFICATION, System.currentTimeMillis());
		setUserPreference(PREF_NUM_BOOKINGS_ACTIVITY_NOTIFICATION_SHOWN_AT, getBookingsCountSinceLastNotification());
	}

	public static int getLastActivityNotificationShownByBookingCount() {
		// Returns the booking count stored when the activity notification was last shown, 0 if
		// never.
		return getUserSpecificSharedPreferences().getInt(PREF_NUM_BOOKINGS_ACTIVITY_NOTIFICATION_SHOWN_AT, 0);
	}

	/**
	 * Provides a way to track what marketing optins values were last enabled or disabled by the client.
	 */
	public static void setCachedMarketingValue(String key, Boolean value) {
		// Loads the whole cached map, changes one entry, and writes the map back as a single JSON
		// string; a null value removes the key instead of storing null.
		Map<String, Boolean> map = getCachedMarketingPreferences();
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
		getGlobalSharedPrefs().edit().putString(PREF_MARKETING_OPTIN_OPTIONS, SafeGson.toJson(map)).apply();
	}

	/**
	 * Null means no cached value for the key, which is distinct from a stored false.
	 */
	public static Boolean getCachedMarketingValue(String key) {
		Map<String, Boolean> map = getCachedMarketingPreferences();
		if (map.containsKey(key)) {
			return map.get(key);
		}
		return null;
	}

	/**
	 * Starts from a new empty map so callers can always mutate the result; the parsed map replaces
	 * it only when the stored JSON yields a non-null map.
	 */
	private static Map<String, Boolean> getCachedMarketingPreferences() {
		Map<String, Boolean> map = new HashMap<>();
		Type mapType = new TypeToken<HashMap<String,Boolean>>(){}.getType();
		Map<String, Boolean> savedMap = SafeGson.fromJson(getGlobalSharedPrefs().getString(PREF_MARKETING_OPTIN_OPTIONS, null), mapType);
		if (savedMap != null) {
			map = savedMap;
		}
		return map;
	}

	/**
	 * getLong throws ClassCastException when the key holds an int; the int is then read and
	 * rewritten as a long, so a stored int 5 returns 5L and later reads take the normal path.
	 */
	private static long getLongWhereThereMightBeAnInt(SharedPreferences prefs, String key, long defaultValue) {
		try {
			return prefs.getLong(key, defaultValue);
		} catch (ClassCastException e) {
			long castedValue = prefs.getInt(key, 0);
			prefs.edit().remove(key).putLong(key, castedValue).apply();
			return castedValue;
		}
	}

	/**
	 * Per-user int counting how many times the consent dialog was shown; older layouts stored it
	 * as a boolean, converted in V2.
	 */
	public static final String PUSH_CONSENT_DIALOG_SHOWN = "pref_consent_shown";
	/**
	 * Millisecond time of the last consent dialog, set by setConsentDialogShown.
	 */
	public static final String PUSH_CONSENT_DIALOG_SHOWN_DATE = "pref_consent_shown_date";

	public static boolean shouldShowConsentDialog() {
		//Only return true if push notifications are not enabled and either the
		//dialog has never been shown, or it has been shown once and 3 weeks have
		//passed since then or the app has been opened more than 7 times
		if (getPushNotificationsEnabled()) {
			return false;
		}
		// A count of 2 or more matches neither branch and returns false.
		int consentShown = getUserSpecificSharedPreferences().getInt(PUSH_CONSENT_DIALOG_SHOWN, 0);
		if (consentShown == 0) {
			return true;
		}
		else if (consentShown == 1) {
			// A missing date defaults to now, which puts the 21-day mark in the future, so only
			// the startup count can then make it true.
			Long date = getUserSpecificSharedPreferences().getLong(PUSH_CONSENT_DIALOG_SHOWN_DATE, System.currentTimeMillis());
			// 21 days is 1,814,400,000 ms added to the last shown time.
			long weeks3 = date + TimeUnit.MILLISECONDS.convert(21, TimeUnit.DAYS);
			// The startup count is global and must be 8 or more to pass the greater-than-7 test.
			if (System.currentTimeMillis() > weeks3 || getGlobalSharedPrefs().getInt(PREF_STARTUP_COUNT, 0) > 7) { //3 weeks since shown/7 opens to app
				return true;
			}
		}
		return false;
	}

	/**
	 * Increments the per-user count and stamps the time; the second call moves
	 * shouldShowConsentDialog from the one-time retry branch to always false.
	 */
	public static void setConsentDialogShown() {
		int shownCount =  getUserSpecificSharedPreferences().getInt(PUSH_CONSENT_DIALOG_SHOWN, 0);
		setUserPreference(PUSH_CONSENT_DIALOG_SHOWN, shownCount + 1);
		setUserPreference(PUSH_CONSENT_DIALOG_SHOWN_DATE, System.currentTimeMillis());
	}

	public static boolean getConsentDialogShown() {
		// True once the dialog has been shown at least once.
		return getUserSpecificSharedPreferences().getInt(PUSH_CONSENT_DIALOG_SHOWN, 0) > 0;
	}

	/**
	 * A null calendar removes the key so getConnectedStravaTime returns null; otherwise the time
	 * is stored in milliseconds.
	 */
	public static void setConnectedStravaTime(Calendar calendar) {
		if (calendar == null) {
			getGlobalSharedPrefs().edit().remove(PREF_STRAVA_CONNECTED_TIME).apply();
		} else {
			setPreference(PREF_STRAVA_CONNECTED_TIME, calendar.getTimeInMillis());
		}
	}

	public static Calendar getConnectedStravaTime() {
		// Uses contains so an absent key gives null instead of a calendar at the epoch.
		Long date = getGlobalSharedPrefs().contains(PREF_STRAVA_CONNECTED_TIME) ? getGlobalSharedPrefs().getLong(PREF_STRAVA_CONNECTED_TIME,
			0) : null;
		Calendar cal = null;
		if (date != null) {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(date);
		}
		return cal;
	}

	public static void saveUserLastKnownLocation(Location location) {
		// Writes the cached global field directly, so getGlobalSharedPrefs must have been called
		// before; coordinates and accuracy are narrowed from double to float.
		globalSharedPrefs.edit()
			.putFloat("PREF_LAST_LOC_LATITUDE", (float)location.getLatitude())
			.putFloat("PREF_LAST_LOC_LONGITUDE", (float)location.getLongitude())
			.putFloat("PREF_LAST_LOC_ACCURACY", (float)location.getAccuracy())
			.putLong("PREF_LAST_LOC_TIME", location.getTime())
			.apply();
	}

	public static Location getLastKnownLocation() {
		Location location = new Location("prefs");
		// Fixed default coordinates and an accuracy of 10000 are returned when no location was
		// saved; the time defaults to 0.
		location.setLatitude(globalSharedPrefs.getFloat("PREF_LAST_LOC_LATITUDE", 35.275715f));
		location.setLongitude(globalSharedPrefs.getFloat("PREF_LAST_LOC_LONGITUDE", -120.66215f));
		location.setAccuracy(globalSharedPrefs.getFloat("PREF_LAST_LOC_ACCURACY", 10000));
		location.setTime(globalSharedPrefs.getLong("PREF_LAST_LOC_TIME", 0));
		return location;
	}

	public static void saveUserLastSearchedLocation(Location location) {
		// Same float narrowing and field precondition as saveUserLastKnownLocation, under separate
		// keys.
		globalSharedPrefs.edit()
			.putFloat("PREF_LAST_SEARCHED_LOC_LATITUDE", (float)location.getLatitude())
			.putFloat("PREF_LAST_SEARCHED_LOC_LONGITUDE", (float)location.getLongitude())
			.putFloat("PREF_LAST_SEARCHED_LOC_ACCURACY", (float)location.getAccuracy())
			.putLong("PREF_LAST_SEARCHED_LOC_TIME", location.getTime())
			.apply();
	}

	public static Location getLastSearchedLocation() {
		Location location = new Location("prefs");
		location.setLatitude(globalSharedPrefs.getFloat("PREF_LAST_SEARCHED_LOC_LATITUDE", 35.275715f));
		location.setLongitude(globalSharedPrefs.getFloat("PREF_LAST_SEARCHED_LOC_LONGITUDE", -120.66215f));
		location.setAccuracy(globalSharedPrefs.getFloat("PREF_LAST_SEARCHED_LOC_ACCURACY", 10000));
		location.setTime(globalSharedPrefs.getLong("PREF_LAST_SEARCHED_LOC_TIME", 0));
		return location;
	}

	public static String getCurrentFitnessTracker() {
		// Defaults to "fitbit_" when no tracker was stored or the key was removed.
		return getGlobalSharedPrefs().getString("PREF_FITNESS_TRACKER", "fitbit_");
	}

	public static void setCurrentFitnessTracker(String tracker) {
		getGlobalSharedPrefs().edit().putString("PREF_FITNESS_TRACKER", tracker).apply();
	}
	
	/**
	 * Fitbit only gives "fitbit_", Google Fit only gives "google_fit_", neither stores null, which
	 * removes the key, and both connected leaves the current choice unchanged.
	 */
	public static void automaticallyAssignCurrentlySelectedTracker() {
		boolean fitbitToken = FitBitAPI.hasToken();
		boolean googleFitToken = GoogleFitAPI.getInstance().isGoogleFitConnected();
		
		if(!fitbitToken && googleFitToken) {
			setCurrentFitnessTracker("google_fit_");
		} else if (fitbitToken && !googleFitToken) {
			setCurrentFitnessTracker("fitbit_");
		} else if (!fitbitToken) {
			setCurrentFitnessTracker(null);
		}
	}

	public static String getSelectedUserId() {
		return getUserSpecificSharedPreferences().getString(PREF_SELECTED_USER_ID, "");
	}

	public static void setSelectedUserId(String selectedUserId) {
		getUserSpecificSharedPreferences().edit().putString(PREF_SELECTED_USER_ID, selectedUserId).apply();
	}

	public static String getLastSelectedFamilyAccountId() {
		return getUserSpecificSharedPreferences().getString(PREF_LAST_SELECTED_FAMILY_ACCOUNT_ID, "");
	}

	public static void setLastSelectedFamilyAccountId(String familyAccountId) {
		getUserSpecificSharedPreferences().edit().putString(PREF_LAST_SELECTED_FAMILY_ACCOUNT_ID, familyAccountId).apply();
	}

	public static void setAssociatedUsersForCurrentUser(List<AssociatedUserAttributes> data) {
		// Serializes the list to JSON in the current user's file.
		setUserPreference(PREF_ASSOCIATED_USER, SafeGson.toJson(data));
	}

	public static List<AssociatedUserAttributes> getAssociatedUsersForCurrentUser() {
		Type type = new TypeToken<List<AssociatedUserAttributes>>() {}.getType();
		// A missing or unparsable value becomes a new empty list, so callers never get null.
		List<AssociatedUserAttributes> data = SafeGson.fromJson(getUserSpecificSharedPreferences().getString(PREF_ASSOCIATED_USER, null), type);
		if (data == null) {
			data = new ArrayList<>();
		}
		return data;
	}

	/**
	 * A null referral is ignored; otherwise its JSON is added to the global set, and an identical
	 * JSON string collapses into the existing entry.
	 */
	public static void setAttributionSource(AttributionReference.AttributionReferral attributionReferral) {
		if (attributionReferral == null) {
			return;
		}

		// Copies the stored set before adding, because the instance returned by getStringSet must
		// not be modified.
		Set<String> allUtms = new HashSet<>(getGlobalSharedPrefs().getStringSet(PREF_ATTRIBUTION_SOURCES, new HashSet<>()));
		allUtms.add(SafeGson.toJson(attributionReferral));

		getGlobalSharedPrefs().edit()
				.putStringSet(PREF_ATTRIBUTION_SOURCES, allUtms)
				.apply();
	}

	/**
	 * The set's toString joins its JSON elements as "[a, b]", which parses back as a JSON array of
	 * referral objects.
	 */
	public static Set<AttributionReference.AttributionReferral> getAttributionSources() {
		Type type = new TypeToken<HashSet<AttributionReference.AttributionReferral>>(){}.getType();
		Set<String> savedUtms = getGlobalSharedPrefs().getStringSet(PREF_ATTRIBUTION_SOURCES, new HashSet<>());
		if (savedUtms == null) {
			return new HashSet<>();
		}
		return SafeGson.fromJson(String.valueOf(savedUtms), type);
	}

	public static void clearAttributionSourcesPreferences() {
		getGlobalSharedPrefs().edit()
				.remove(PREF_ATTRIBUTION_SOURCES)
				.apply();
	}

	public static boolean getLaunchedAfterInstall() {
		// Defaults to true, so only a launch after clearLaunchedAfterInstall reads false.
		return getGlobalSharedPrefs().getBoolean(PREF_LAUNCHED_AFTER_INSTALL, true);
	}

	public static void clearLaunchedAfterInstall() {
		getGlobalSharedPrefs().edit().putBoolean(PREF_LAUNCHED_AFTER_INSTALL, false).apply();
	}

	public static void saveLastHomeScreenMapLocation(Location location) {
		// Saves only latitude and longitude, narrowed to float, via the cached global field.
		globalSharedPrefs.edit()
				.putFloat("PREF_LAST_HOME_MAP_LOC_LATITUDE", (float)location.getLatitude())
				.putFloat("PREF_LAST_HOME_MAP_LOC_LONGITUDE", (float)location.getLongitude())
				.apply();
	}

	public static Location getLastHomeScreenMapLocation() {
		Location location = new Location("prefs");
		// Defaults to 0 for both coordinates when nothing was saved.
		location.setLatitude(globalSharedPrefs.getFloat("PREF_LAST_HOME_MAP_LOC_LATITUDE", 0));
		location.setLongitude(globalSharedPrefs.getFloat("PREF_LAST_HOME_MAP_LOC_LONGITUDE", 0));
		return location;
	}

	/**
	 * A null list leaves both the keywords and the sync time untouched; otherwise the sync time is
	 * stamped with now before the list is stored as JSON.
	 */
	public static void setPopularKeywords(List<String> keywordsList) {
		if (keywordsList == null) {
			return;
		}

		setLastPopularKeywordsSyncTime(System.currentTimeMillis());
		getGlobalSharedPrefs().edit()
				.putString(PREF_POPULAR_KEYWORDS, SafeGson.toJson(keywordsList))
				.apply();
	}

	//Fetch popular keywords list saved locally.
	public static List<String> getPopularKeywords() {
		Type type = new TypeToken<List<String>>(){}.getType();
		// Parses the JSON list saved by setPopularKeywords.
		return SafeGson.fromJson(getGlobalSharedPrefs().getString(PREF_POPULAR_KEYWORDS, null), type);
	}

	public static long getLastPopularKeywordsSyncTime() {
		// Global long with 0 meaning the keywords were never synced.
		return getGlobalSharedPrefs().getLong(PREF_POPULAR_KEYWORDS_SYNC_TIME, 0);
	}

	public static void setLastPopularKeywordsSyncTime(long syncTime) {
		getGlobalSharedPrefs().edit().putLong(PREF_POPULAR_KEYWORDS_SYNC_TIME, syncTime).apply();
	}

	public static String getSearchOrigin() {
		return getGlobalSharedPrefs().getString(PREF_SEARCH_ORIGIN, "");
	}

	public static void setSearchOrigin(String origin) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_ORIGIN, origin)
				.apply();
	}

	public static String getSearchSource() {
		return getGlobalSharedPrefs().getString(PREF_SEARCH_SOURCE, "");
	}

	public static void setSearchSource(String searchSource) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_SOURCE, searchSource)
				.apply();
	}

	public static int getItemRank() {
		return getGlobalSharedPrefs().getInt(PREF_ITEM_RANK, 0);
	}

	public static void setItemRank(int rank) {
		getGlobalSharedPrefs().edit()
				.putInt(PREF_ITEM_RANK, rank)
				.apply();
	}

	public static String getLastSearchTerm() {
		return getGlobalSharedPrefs().getString(PREF_LAST_SEARCH_TERM, "");
	}

	public static void setLastSearchTerm(String value) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_LAST_SEARCH_TERM, value)
				.apply();
	}

	public static Boolean isSearchFromFilter() {
		return getGlobalSharedPrefs().getBoolean(PREF_IS_SEARCH_FROM_FILTER, false);
	}
	
	public static void setSearchFromFilter(Boolean value) {
		getGlobalSharedPrefs().edit()
				.putBoolean(PREF_IS_SEARCH_FROM_FILTER, value)
				.apply();
	}

	public static String getPendoSearchEventName() {
		return getGlobalSharedPrefs().getString(PREF_SEARCH_PENDO_EVENT_NAME, "");
	}

	public static void setPendoSearchEventName(String value) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_PENDO_EVENT_NAME, value)
				.apply();
	}

	public static String getLastSearchQuery() {
		return getGlobalSharedPrefs().getString(PREF_LAST_SEARCH_QUERY, "");
	}

	public static void setLastSearchQuery(String value) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_LAST_SEARCH_QUERY, value)
				.apply();
	}

	public static String getLastSelectedSortingOption() {
		// Defaults to "Recommended" when no sorting option was saved.
		return getGlobalSharedPrefs().getString(PREF_SEARCH_SORTING_OPTION, "Recommended");
	}

	public static void setLastSelectedSortingOption(String value) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_SORTING_OPTION, value)
				.apply();
	}

	public static void setSearchEngineUsedInClassTimes(String searchEngine) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_ENGINE_CLASS_TIMES, searchEngine)
				.apply();
	}

	public static void setSearchEngineUsedInLocations(String searchEngine) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_SEARCH_ENGINE_LOCATIONS, searchEngine)
				.apply();
	}

	public static void setAlgorithmUsedInClassTimes(String searchEngine) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_ALGORITHM_CLASS_TIMES, searchEngine)
				.apply();
	}

	public static void setAlgorithmUsedInLocations(String searchEngine) {
		getGlobalSharedPrefs().edit()
				.putString(PREF_ALGORITHM_LOCATIONS, searchEngine)
				.apply();
	}

	public static String getSearchEngineUsedInClassTimes() {
		return getGlobalSharedPrefs().getString(PREF_SEARCH_ENGINE_CLASS_TIMES, "");
	}

	public static String getSearchEngineUsedInLocations() {
		return getGlobalSharedPrefs().getString(PREF_SEARCH_ENGINE_LOCATIONS, "");
	}

	public static String getAlgorithmUsedInClassTimes() {
		return getGlobalSharedPrefs().getString(PREF_ALGORITHM_CLASS_TIMES, "");
	}

	public static String getAlgorithmUsedInLocations() {
		return getGlobalSharedPrefs().getString(PREF_ALGORITHM_LOCATIONS, "");
	}

	public static void setIsUserInSearchFlow(Boolean isUserInSearchFLow) {
		getGlobalSharedPrefs().edit()
				.putBoolean(PREF_IS_USER_IN_SEARCH_FLOW, isUserInSearchFLow)
				.apply();
	}

	public static Boolean isUserInSearchFlow() {
		return getGlobalSharedPrefs().getBoolean(PREF_IS_USER_IN_SEARCH_FLOW, false);
	}

	public static void setIsSearchPerformedOnMapView(Boolean isSearchPerformedOnMapView) {
		getGlobalSharedPrefs().edit()
				.putBoolean(PREF_KEY_IS_SEARCH_PERFORMED_ON_MAP_VIEW, isSearchPerformedOnMapView)
				.apply();
	}

	public static Boolean isSearchPerformedOnMapView() {
		return getGlobalSharedPrefs().getBoolean(PREF_KEY_IS_SEARCH_PERFORMED_ON_MAP_VIEW, false);
	}

	/**
	 * Stores when the user was last asked for app feedback
	 */
	public static void setLastAskedAppFeedback(Calendar calendar) {
		setPreference(PREF_LAST_APP_FEEDBACK_DATE, SafeGson.toJson(calendar));
	}

	public static boolean userCanBeAskedForAppFeedback() {
		// The date is a Gson JSON Calendar; an empty string means the user was never asked, which
		// returns true.
		String date = getGlobalSharedPrefs().getString(PREF_LAST_APP_FEEDBACK_DATE, "");
		if (TextUtils.isEmpty(date)) {
			return true;
		}
		Calendar lastFeedbackDate = SafeGson.fromJson(date, Calendar.class);
		Calendar monthFromDate = Calendar.getInstance();
		// Moves the stored date forward one month and returns true only once that point is before
		// now.
		lastFeedbackDate.add(Calendar.MONTH, 1);
		return lastFeedbackDate.before(monthFromDate);
	}
	
	/**
	 * Tests presence of the key rather than its value, which setLocationAccessEverGiven only ever
	 * writes as true.
	 */
	public static Boolean wasLocationAccessEverGiven() {
		return getGlobalSharedPrefs().contains(PREF_KEY_LOC_ACCESS_EVER_GIVEN);
	}
	
	public static void setLocationAccessEverGiven() {
		// Writes true the first time only; later calls find it set and skip the write.
		boolean isLocationAccessEverGiven = getGlobalSharedPrefs().getBoolean(PREF_KEY_LOC_ACCESS_EVER_GIVEN, false);
		if(!isLocationAccessEverGiven) {
			getGlobalSharedPrefs().edit().putBoolean(PREF_KEY_LOC_ACCESS_EVER_GIVEN, true).apply();
		}
	}
	
	public static void setLocationPermissionsDialogDisplayed(boolean displayed) {
			// Per-user flag, so each account tracks its own dialog display.
			setUserPreference(PREF_KEY_LOC_ACCESS_DIALOG_DISPLAYED, displayed);
	}
	
	public static boolean getLocationPermissionsDialogDisplayed() {
		return getUserSpecificSharedPreferences().getBoolean(PREF_KEY_LOC_ACCESS_DIALOG_DISPLAYED, false);
	}

	public static void saveGlobalIndicatorLocation(Location location) {
		// Same direct-field precondition and float narrowing as the other location savers.
		globalSharedPrefs.edit()
				.putFloat("PREF_GLOBAL_INDICATOR_LOC_LATITUDE", (float)location.getLatitude())
				.putFloat("PREF_GLOBAL_INDICATOR_LOC_LONGITUDE", (float)location.getLongitude())
				.putFloat("PREF_GLOBAL_INDICATOR_LOC_ACCURACY", (float)location.getAccuracy())
				.putLong("PREF_GLOBAL_INDICATOR_LOC_TIME", location.getTime())
				.apply();
	}
	
	public static Location getGlobalIndicatorLocation() {
		Location location = new Location("prefs");
		// Before the global file is opened, it returns a Location with its initial values instead
		// of the defaults below.
		if (globalSharedPrefs == null) {
			return location;
		}
		location.setLatitude(globalSharedPrefs.getFloat("PREF_GLOBAL_INDICATOR_LOC_LATITUDE", 35.275715f));
		location.setLongitude(globalSharedPrefs.getFloat("PREF_GLOBAL_INDICATOR_LOC_LONGITUDE", -120.66215f));
		location.setAccuracy(globalSharedPrefs.getFloat("PREF_GLOBAL_INDICATOR_LOC_ACCURACY", 10000));
		location.setTime(globalSharedPrefs.getLong("PREF_GLOBAL_INDICATOR_LOC_TIME", 0));
		return location;
	}
	
	public static Boolean isLastKnownLocationGeoLocated() {
		return getGlobalSharedPrefs().getBoolean(PREF_KEY_LAST_KNOWN_LOC_GEOLOCATED, false);
	}
	
	public static void setLastKnownLocationIsGeoLocated(Boolean isGeoLocated) {
		getGlobalSharedPrefs().edit().putBoolean(PREF_KEY_LAST_KNOWN_LOC_GEOLOCATED, isGeoLocated).apply();
	}

	// Methods for LocationProfile data

	public static void saveLocationProfileId(Map<String, String> idMap) {
		// Writes into whichever user file was opened last, so it depends on a prior per-user
		// lookup having set that field.
		userSharedPrefs.edit().putString("PREF_LOCATION_PROFILE_ID_MAP", SafeGson.toJson(idMap)).apply();
	}

	public static Map<String, String> getLocationProfileIdMap() {
		// Returns an empty map before any user file was opened and when nothing was saved.
		if (userSharedPrefs == null) {
			return new HashMap<>();
		}

		String idMapString = userSharedPrefs.getString("PREF_LOCATION_PROFILE_ID_MAP", "");
		if (TextUtils.isEmpty(idMapString)) {
			return new HashMap<>();
		} else {
			Type type = new TypeToken<Map<String, String>>(){}.getType();
			return (Map<String, String>) SafeGson.fromJson(idMapString,  type);
		}
	}

	public static void saveTimeZoneIdForSelectedLocation(String timeZoneId) {
		// Writes only when the id differs from the stored one; timeZoneId must be non-null because
		// equals is called on it.
		if (!timeZoneId.equals(getTimeZoneIdForSelectedLocation())) {
			getGlobalSharedPrefs().edit()
					.putString(PREF_KEY_TIME_ZONE_ID_FOR_SELECTED_GLOBAL_LOCATION, timeZoneId)
					.apply();
		}
	}

	public static String getTimeZoneIdForSelectedLocation() {
		// Null when no time zone id was stored.
		return getGlobalSharedPrefs().getString(PREF_KEY_TIME_ZONE_ID_FOR_SELECTED_GLOBAL_LOCATION, null);
	}
	
	public static void storeCurrentFragmentTag(String fragmentTag) {
		getGlobalSharedPrefs().edit().putString(PREF_KEY_CURRENT_FRAGMENT_TAG, fragmentTag).apply();
	}
	
	public static String getCurrentFragmentTag() {
		// Empty string when no fragment tag was stored.
		return getGlobalSharedPrefs().getString(PREF_KEY_CURRENT_FRAGMENT_TAG, "");
	}

	public static String getAppLaunchSteps() {
		// Empty string when no launch steps were stored; removeAppLaunchSteps deletes the key.
		return getGlobalSharedPrefs().getString(PREF_KEY_APP_LAUNCH_STEPS, "");
	}

	public static void putAppLaunchSteps(String newSteps) {
		getGlobalSharedPrefs().edit().putString(PREF_KEY_APP_LAUNCH_STEPS, newSteps).apply();
	}

	public static void removeAppLaunchSteps() {
		getGlobalSharedPrefs().edit().remove(PREF_KEY_APP_LAUNCH_STEPS).apply();
	}
	
	public static void saveRandomUUID(String uuid) {
		getGlobalSharedPrefs().edit().putString(PREF_KEY_RANDOM_UUID, uuid).apply();
	}
	
	public static String getSavedRandomUUID() {
		// Empty string when no id was saved.
		return getGlobalSharedPrefs().getString(PREF_KEY_RANDOM_UUID, "");
	}

	/**
	 * The map is stored as one JSON string in the global file.
	 */
	public static void storeBrazeAttributesCache(Map<String, Object> attributesMap) {
		String attributesJson = SafeGson.toJson(attributesMap);
		getGlobalSharedPrefs().edit().putString(PREF_KEY_BRAZE_ATTRIBUTES_CACHE, attributesJson).apply();
	}

	public static Map<String, Object> getBrazeAttributesCache() {
		// When BrazeUtilsKt reports the cache should be cleared, it is wiped and stamped, and an
		// empty map is returned without reading the stored JSON.
		if (BrazeUtilsKt.shouldClearBrazeAttributeCache()) {
			clearBrazeAttributeCache();
			return new HashMap<>();
		}
		String attributesJson = getGlobalSharedPrefs().getString(PREF_KEY_BRAZE_ATTRIBUTES_CACHE, null);

		// A missing cache yields a new empty map.
		if (attributesJson == null) {
			return new HashMap<>();
		}

		try {
			Map<String, Object> attributeMaps = SafeGson.fromJson(
					attributesJson,
					new TypeToken<Map<String, Object>>() {}.getType()
			);
			return attributeMaps;
		} catch (Exception e) {
			return new HashMap<>();
		}
	}

	/**
	 * Removes the cache and records now as the clear time in one edit.
	 */
	public static void clearBrazeAttributeCache() {
		getGlobalSharedPrefs().edit()
				.remove(PREF_KEY_BRAZE_ATTRIBUTES_CACHE)
				.putLong(PREF_KEY_BRAZE_LAST_CLEAR_TIMESTAMP, System.currentTimeMillis())
				.apply();
	}

	public static long getBrazeLastClearTimestamp() {
		// Global long with 0 meaning the cache was never cleared.
		return getGlobalSharedPrefs().getLong(PREF_KEY_BRAZE_LAST_CLEAR_TIMESTAMP, 0L);
	}

	public static boolean getAnalyticsFirstLaunchTracked() {
		return getGlobalSharedPrefs().getBoolean(PREF_KEY_ANALYTICS_FIRST_LAUNCH_TRACKED, false);
	}

	public static void setAnalyticsFirstLaunchTracked(boolean isTracked) {
		setPreference(PREF_KEY_ANALYTICS_FIRST_LAUNCH_TRACKED, isTracked);
	}

	public static int getRecommendedClassIdSelected() {
		// Global int with 0 when no recommended class was selected.
		return getGlobalSharedPrefs().getInt(PREF_KEY_RECOMMENDED_CLASS_ID_SELECTED, 0);
	}

	public static void setRecommendedClassIdSelected(int classId) {
		setPreference(PREF_KEY_RECOMMENDED_CLASS_ID_SELECTED, classId);
	}

	public static String getRecommenderTypeSelected() {
		// Empty string when no recommender type was stored.
		return getGlobalSharedPrefs().getString(PREF_KEY_RECOMMENDER_TYPE_SELECTED, "");
	}

	public static void setRecommenderTypeSelected(String recommenderType) {
		setPreference(PREF_KEY_RECOMMENDER_TYPE_SELECTED, recommenderType);
	}

	public static String getRecommendationSetIdSelected() {
		return getGlobalSharedPrefs().getString(PREF_KEY_RECOMMENDATION_SET_ID_SELECTED, "");
	}

	public static void setRecommendationSetIdSelected(String recommendationSetId) {
		setPreference(PREF_KEY_RECOMMENDATION_SET_ID_SELECTED, recommendationSetId);
	}

}
