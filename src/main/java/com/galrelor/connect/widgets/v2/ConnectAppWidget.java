/*
 * Runs a two-tab home-screen widget that shows upcoming visits or favorite businesses, driven
 * entirely by broadcasts that arrive in onReceive. Title, visit-row and business-row clicks start
 * an activity and return early. Every other action re-initializes each widget instance through
 * AppWidgetWorker, changes the shared static state, then redraws one RemoteViews in updateViews
 * and pushes it to all instances. The selected tab and the two reload-pending flags are static, so
 * they carry over between broadcasts while the process lives. A reload raises both flags, and the
 * loading layout goes away only once RECEIVE_VISITS and RECEIVE_LOCATIONS have each cleared
 * theirs.
 */
package com.galrelor.connect.widgets.v2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.info.ProxySnackbarActivity;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.WidgetUtils;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.connect.widgets.FavoriteBusinessWidgetService;
import com.galrelor.connect.widgets.MyScheduleWidgetService;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Location;

public class ConnectAppWidget extends AppWidgetProvider {
    /**
     * These strings serve as broadcast actions that come back to onReceive: title, tab and reload
     * taps are wired through AppWidgetWorker.getPendingWidgetIntent, and list-row taps through
     * getPendingSelfIntent.
     */
    public static final String LORRENOR_ICON_CLICKED = "lorrenor_icon_clicked";
	public static final String RELOAD_CLICKED = "reload_clicked";
    public static final String SCHEDULE_CLICKED = "schedule_clicked";
    public static final String FAVORITE_BUSINESSES_CLICKED = "favorite_businesses_clicked";
    public static final String BUSINESS_CLICKED = "business_clicked";
	public static final String RECEIVE_VISITS = "receive_visits";
	public static final String RECEIVE_LOCATIONS = "receive_locations";
	public static final String VISIT_CLICKED = "visit_clicked";
    /**
     * Prefix put in front of every analytics event name logged here, so widget events can be told
     * apart from in-app ones.
     */
    public static final String ANALYTICS_PREFIX = "(Widget) | ";

    private final String TAG = ConnectAppWidget.class.getCanonicalName();

    /**
     * Tab indices stored under "pref_widget_tab" and matched in updateViews; any other stored
     * value matches neither case, so no tab-specific view is touched.
     */
    private final static int SCHEDULE_TAB = 0;
    private final static int FAVORITE_TAB = 1;

    private static int selectedTab;
    /**
     * Both flags start true, so after a process start the loading layout stays until the first
     * RECEIVE_VISITS and RECEIVE_LOCATIONS broadcasts have each arrived.
     */
    private static boolean visitsReloadPending = true;
    private static boolean locationsReloadPending = true;


	@Override
	public void onReceive(Context context, Intent intent) {
        // Each broadcast reads the saved tab first, which keeps the static field in line with the
        // last tab the user picked.
        selectedTab = SharedPreferencesUtils.getUserInt("pref_widget_tab", SCHEDULE_TAB);
		// The base class routes standard widget broadcasts to onUpdate, onEnabled and the like;
		// those actions then match no case below and still reach the redraw at the end.
		super.onReceive(context, intent);
        final String action = intent.getAction();

        // With no action, nothing beyond the base-class dispatch happens and no redraw is pushed.
        if(action == null) { return; }

        if(action.equals(LORRENOR_ICON_CLICKED)) {
            AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "App launched from widget");
            // The tour opens when StaticInstance.MEMORY_DESTROYED_IF_NULL is null or MBAuth
            // reports no login, and the main activity opens otherwise; NEW_TASK is required
            // because this context is not an activity.
            Intent mainIntent = new Intent(context, StaticInstance.MEMORY_DESTROYED_IF_NULL == null || !MBAuth.isLoggedIn() ? TourActivity.class : MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            return;
        } else if(action.equals(BUSINESS_CLICKED)) {
            handleLocationClick(context, intent);
            return;
        } else if (action.equals(VISIT_CLICKED)) {
            handleVisitClick(context, intent);
            return;
        }

        // One fresh RemoteViews built from widget_layout is filled in below and applied to every
        // instance of this provider at once.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), ConnectAppWidget.class.getName()));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        for(final int widgetId : widgetIds) {
            AppWidgetWorker.Companion.initializeWidget(context, widgetId);
        }

        switch (action) {
            	case RELOAD_CLICKED:
            	    // A new reload starts only when neither list is still pending, so repeated
            	    // taps during a load don't request another refresh; the tap is logged either
            	    // way.
            	    if (!locationsReloadPending && !visitsReloadPending) {
            	        locationsReloadPending = true;
            	        visitsReloadPending = true;
            	        refreshUi();
                        // The flags were just raised, so updateViews leaves this loading layout
                        // visible in the redraw.
                        views.setViewVisibility(R.id.widget_loading_layout, View.VISIBLE);
                    }
                    AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "Button tapped", "Button tapped", "refresh");
                    break;
            	// Example: after a reload both flags are true; RECEIVE_LOCATIONS clears only its
            	// own flag, so the spinner stays until RECEIVE_VISITS clears the other and
            	// updateViews hides it.
            	case RECEIVE_LOCATIONS:
            	    showLocations(views, context, appWidgetManager, widgetIds);
            	    locationsReloadPending = false;
                    break;
                case SCHEDULE_CLICKED:
                    selectedTab = SCHEDULE_TAB;
                    // Persisting the choice matters because the start of every broadcast
                    // overwrites selectedTab from this preference.
                    SharedPreferencesUtils.setUserPreference("pref_widget_tab", SCHEDULE_TAB);
                    AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "Button tapped", "Button tapped", "schedule");
                    break;
                case FAVORITE_BUSINESSES_CLICKED:
                    selectedTab = FAVORITE_TAB;
                    SharedPreferencesUtils.setUserPreference("pref_widget_tab", FAVORITE_TAB);
                    AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "Button tapped", "Button tapped", "favorite businesses");
                    break;
                case RECEIVE_VISITS:
                    showVisits(views, context, appWidgetManager, widgetIds);
                    visitsReloadPending = false;
                    break;
            }

        // Runs after the switch so the redraw reflects the tab and flag changes made by this
        // broadcast.
        updateViews(views, context);
        appWidgetManager.updateAppWidget(widgetIds, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		MBLog.d(TAG, "onUpdate method called");	
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		MBLog.d(TAG, "onDelete method called");
	}

	@Override
	public void onEnabled(Context context) {
		// Called when the first instance is placed; it logs and asks WidgetUtils to refresh the
		// data.
		super.onEnabled(context);
        AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "Widget enabled");
		refreshUi();
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last instance is removed; scheduled widget updates are cancelled through
		// WidgetUtils.
		super.onDisabled(context);
        AnalyticsUtils.logEvent(ANALYTICS_PREFIX + "Widget disabled");
        WidgetUtils.cancelWidgetUpdate();
	}
	
	private void refreshUi() {
        WidgetUtils.updateWidget();
	}

    /**
     * Reached only from the snackbar's remove action; a null location or context does nothing,
     * otherwise the favorite is dropped, the widget refreshed and a success toast shown.
     */
    private void removeLocation(Context context, Location location) {
        if (location == null || context == null) { return; }

        ServiceLocator.getFavoriteLocationRepository().removeFavorite(location);

        refreshUi();
        ToastUtils.show(context.getString(R.string.remove_from_favorites_success));
    }

    /**
     * Binds the schedule list to MyScheduleWidgetService, the RemoteViewsService that supplies its
     * rows.
     */
    private void showVisits(RemoteViews views, Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        Intent scheduleIntent = new Intent(context, MyScheduleWidgetService.class);
        views.setRemoteAdapter(R.id.widget_upcoming_schedule_list, scheduleIntent);
        scheduleIntent.setData(Uri.parse(scheduleIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Row taps arrive back here as VISIT_CLICKED broadcasts carrying each row's fill-in
        // extras, which handleVisitClick reads as extra_type and visit_json.
        PendingIntent visitClickPendingIntent = getPendingSelfIntent(context, VISIT_CLICKED);
        views.setPendingIntentTemplate(R.id.widget_upcoming_schedule_list, visitClickPendingIntent);

        // Makes every instance re-query the service for the schedule rows.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_upcoming_schedule_list);
    }

    private void showLocations(RemoteViews views, Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        Intent favIntent = new Intent(context, FavoriteBusinessWidgetService.class);
        views.setRemoteAdapter(R.id.widget_favorite_businesses_list, favIntent);
        favIntent.setData(Uri.parse(favIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Row taps arrive as BUSINESS_CLICKED broadcasts; handleLocationClick reads the row's
        // extras.
        PendingIntent favoriteClickIntent = getPendingSelfIntent(context, BUSINESS_CLICKED);
        views.setPendingIntentTemplate(R.id.widget_favorite_businesses_list, favoriteClickIntent);

        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_favorite_businesses_list);
    }

    /**
     * Shows the list of the selected tab and hides the other, swaps the tab icons, and falls back
     * to an empty-state message when that tab has no data.
     */
    private void updateViews(RemoteViews updateViews, Context context) {
        switch (selectedTab) {
            case SCHEDULE_TAB:
                updateViews.setViewVisibility(R.id.widget_favorite_businesses_list, View.GONE);
                updateViews.setViewVisibility(R.id.widget_favorite_tab_selected, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.widget_schedule_tab_selected, View.VISIBLE);
                updateViews.setImageViewResource(R.id.favorite_businesses_button, R.drawable.widget_heart_unselected);
                updateViews.setImageViewResource(R.id.schedule_button, R.drawable.widget_schedule_tapped);

                if (StaticInstance.widgetVisits.isEmpty()) {
                    updateViews.setViewVisibility(R.id.widget_upcoming_schedule_list, View.GONE);
                    updateViews.setViewVisibility(R.id.widget_no_items_to_display_text_view, View.VISIBLE);
                    updateViews.setTextViewText(R.id.widget_no_items_to_display_text_view, context.getString(R.string.widget_no_schedule_items));
                } else {
                    updateViews.setViewVisibility(R.id.widget_upcoming_schedule_list, View.VISIBLE);
                    updateViews.setViewVisibility(R.id.widget_no_items_to_display_text_view, View.GONE);
                }
                break;
            case FAVORITE_TAB:
                updateViews.setViewVisibility(R.id.widget_upcoming_schedule_list, View.GONE);
                updateViews.setViewVisibility(R.id.widget_schedule_tab_selected, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.widget_favorite_tab_selected, View.VISIBLE);
                updateViews.setImageViewResource(R.id.favorite_businesses_button, R.drawable.widget_heart_selected);
                updateViews.setImageViewResource(R.id.schedule_button, R.drawable.widget_schedule_untapped);

                // Example: on the favorites tab with widgetLocations null or of length 0, the list
                // is hidden and widget_no_favorites_items is shown in its place.
                if (StaticInstance.widgetLocations == null || StaticInstance.widgetLocations.length == 0) {
                    updateViews.setViewVisibility(R.id.widget_favorite_businesses_list, View.GONE);
                    updateViews.setViewVisibility(R.id.widget_no_items_to_display_text_view, View.VISIBLE);
                    updateViews.setTextViewText(R.id.widget_no_items_to_display_text_view, context.getString(R.string.widget_no_favorites_items));
                } else {
                    updateViews.setViewVisibility(R.id.widget_favorite_businesses_list, View.VISIBLE);
                    updateViews.setViewVisibility(R.id.widget_no_items_to_display_text_view, View.GONE);
                }
                break;
        }

        // Click handlers are attached again on every redraw because each push replaces the whole
        // layout with this RemoteViews.
        PendingIntent pendingAppIntent = AppWidgetWorker.Companion.getPendingWidgetIntent(context, LORRENOR_ICON_CLICKED);
        updateViews.setOnClickPendingIntent(R.id.lorrenor_widget_title, pendingAppIntent);
        updateViews.setOnClickPendingIntent(R.id.schedule_button, AppWidgetWorker.Companion.getPendingWidgetIntent(context, SCHEDULE_CLICKED));
        updateViews.setOnClickPendingIntent(R.id.favorite_businesses_button, AppWidgetWorker.Companion.getPendingWidgetIntent(context, FAVORITE_BUSINESSES_CLICKED));
        updateViews.setOnClickPendingIntent(R.id.reload_button, AppWidgetWorker.Companion.getPendingWidgetIntent(context, RELOAD_CLICKED));

        // The loading layout is hidden only when both lists have arrived; otherwise it keeps the
        // state from the layout or from the reload case.
        if (!visitsReloadPending && !locationsReloadPending ) {
            updateViews.setViewVisibility(R.id.widget_loading_layout, View.GONE);
        }
    }

    /**
     * Builds an explicit broadcast to this provider; VISIT_CLICKED and BUSINESS_CLICKED share
     * request code 0 but differ by action, so each keeps its own PendingIntent.
     */
    private PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, ConnectAppWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, IntentUtil.getFlagUpdateCurrent());
    }

    /**
     * Turns a tapped visit row into a deep link on the upcoming-schedule path and opens it in a
     * fresh task.
     */
    private void handleVisitClick(Context context, Intent intent) {
        Intent appIntent = new Intent();
        String deepLink = "mindbodyconnect://user/upcoming/";

        // extra_type 2 marks an appointment visit; anything else is a class visit
        if (intent.getIntExtra("extra_type", -1) == 2) {
            try {
                Gson gson = new Gson();
                AppointmentTypeVisit visit = gson.fromJson(intent.getStringExtra("visit_json"),
                        AppointmentTypeVisit.class);
                // An appointment link ends with the visit's BookingRefJson.
                deepLink += "appointment/" +
                        new Gson().fromJson(intent.getStringExtra("visit_json"),
                                AppointmentTypeVisit.class).BookingRefJson;
                AnalyticsUtils.logVisitEvent(ANALYTICS_PREFIX + "Visit selected", visit);
            } catch (JsonSyntaxException e) {
                 MBLog.e(TAG, "Error decoding appointmenttypevisit", e);
            }
        } else {
            try {
                Gson gson = new Gson();
                ClassTypeVisit visit = gson.fromJson(intent.getStringExtra("visit_json"),
                        ClassTypeVisit.class);
                // A class link ends with the visit's site visit id.
                deepLink += "class/" + visit.getSiteVisitId();

                // The converted class object is stored in StaticInstance.selectedClassTypeObject
                // alongside the deep link.
                StaticInstance.selectedClassTypeObject = DomainObjectUtils.convertVisitToClassTypeObject(visit);
                AnalyticsUtils.logVisitEvent(ANALYTICS_PREFIX + "Visit selected", visit);
            } catch (JsonSyntaxException e) {
                MBLog.e(TAG, "Error decoding classtypevisit", e);
                // A class visit that fails to decode launches nothing.
                return;
            }
        }

        appIntent.setData(Uri.parse(deepLink));
        // The from_widget extra tells the receiving screen that it was opened from the widget.
        appIntent.putExtra("from_widget", true);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK clears any existing task, so the deep-linked screen
        // starts at the root.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(appIntent);
    }

    private void handleLocationClick(Context context, Intent intent) {
        // A missing opt-in extra counts as opted in, so only an explicit false or a missing
        // location reference leads to the snackbar below.
        boolean isOptedIn = intent.getBooleanExtra("opted_into_connect", true);
        LocationReference locationReference = intent.getParcelableExtra("key_bundle_locationReference");

        if (isOptedIn && locationReference != null) {
            Intent appIntent = new Intent(context, BusinessDetailsActivity.class);
            appIntent.putExtra("key_bundle_locationReference", locationReference);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appIntent.putExtra("from_widget", true);
            context.startActivity(appIntent);
        } else {
            // -1 is the short snackbar duration
            ProxySnackbarActivity.make(context, context.getString(R.string.business_no_longer_listed_message), -1)
                    .setAction(context.getString(R.string.remove_caps), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context.getString(R.string.removing_business_toast_message));
                    // The opted-out business is parsed from the "optedoutbusiness" JSON; when that
                    // extra is absent Gson yields null, and removeLocation then returns without
                    // changing anything.
                    removeLocation(context, new Gson().fromJson(intent.getStringExtra("optedoutbusiness"), Location.class));
                }
            }).show();
        }
    }
}
