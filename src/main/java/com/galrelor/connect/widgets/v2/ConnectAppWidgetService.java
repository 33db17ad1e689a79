/*
 * Runs as a short-lived foreground service that refreshes the app's home screen widgets. On start
 * it redraws every widget id from the intent for the logged-in or logged-out state. When logged in
 * it starts two loads, favorite locations and visits, stores their results in StaticInstance and
 * announces each to ConnectAppWidget with a receive_locations or receive_visits broadcast. A
 * shared counter of outstanding loads lets whichever finishes last stop the service; with no
 * intent, no widget ids or no login the service stops at once.
 */
package com.galrelor.connect.widgets.v2;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes;
import com.galrelor.connect.utils.api.gateway.util.GatewayModelUtilsKt;
import com.galrelor.connect.widgets.WidgetNotification;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.Location;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

public class ConnectAppWidgetService extends Service {
    static public final int NUM_VISITS_TO_GET = 20;

    private final String TAG = ConnectAppWidgetService.class.getCanonicalName();
    /**
     * Set when a start finds the user logged in, and cleared whenever a widget is drawn logged
     * out. While it is set, later starts of the same instance skip showing the loading layout.
     */
    private boolean alreadyLoggedIn = false;
    /**
     * Counts loads still running; it is raised by two before both loads begin, and each completion
     * path decrements it and stops the service on reaching zero.
     */
    private AtomicInteger pendingApiCalls = new AtomicInteger();
    private AppWidgetManager appWidgetManager;
    private ConnectAppWidgetRepository connectAppWidgetRepository;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MBLog.d(TAG, "Widget service started");

        // The repository is rebuilt on every start, and its visits callback is routed to
        // finishAddingVisits, which publishes the visits and counts that load as done.
        connectAppWidgetRepository = new ConnectAppWidgetRepository(ServiceLocator.getUserRepository(), visits -> {
            finishAddingVisits((List<BaseVisit>) visits);
            return Unit.INSTANCE;
        });

        // The service goes to the foreground with the widget notification before any widget work
        // is done.
        startForeground(48093, WidgetNotification.getNotification(this));

        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        if (intent != null) {
            // Widgets are drawn before alreadyLoggedIn is set below, so on the first logged-in
            // start of this instance the loading layout is shown while data loads.
            int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            for (int id: allWidgetIds) {
                initializeWidget(id);
            }

            if (MBAuth.isLoggedIn()) {
                alreadyLoggedIn = true;
                // An empty id array leaves nothing to refresh, so no loads start and the service
                // stops.
                if (allWidgetIds.length > 0) {
                    makeApiCalls();
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        MBLog.d(TAG, "onBind called");
        return null;
    }

    /**
     * Rebuilds the whole widget from widget_layout and pushes it for one id. The title always
     * broadcasts lorrenor_icon_clicked. When logged in, the three buttons are shown and each
     * broadcasts its own action; when logged out, the lists and buttons are hidden and both the
     * logged-out view and the title bar open TourActivity.
     */
    private void initializeWidget(int id) {
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);

        remoteViews.setOnClickPendingIntent(R.id.lorrenor_widget_title, ConnectAppWidgetService.getPendingWidgetIntent(this, "lorrenor_icon_clicked"));

        if (MBAuth.isLoggedIn()) {
            MBLog.d(TAG, "Widget user is logged in");
            if (!alreadyLoggedIn) {
                remoteViews.setViewVisibility(R.id.widget_loading_layout, View.VISIBLE);
            }

            remoteViews.setViewVisibility(R.id.widget_logged_out_view, View.GONE);
            remoteViews.setViewVisibility(R.id.schedule_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.favorite_businesses_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.reload_button, View.VISIBLE);

            remoteViews.setOnClickPendingIntent(R.id.schedule_button, ConnectAppWidgetService.getPendingWidgetIntent(this, "schedule_clicked"));
            remoteViews.setOnClickPendingIntent(R.id.favorite_businesses_button, ConnectAppWidgetService.getPendingWidgetIntent(this, "favorite_businesses_clicked"));
            remoteViews.setOnClickPendingIntent(R.id.reload_button, ConnectAppWidgetService.getPendingWidgetIntent(this, "reload_clicked"));

            appWidgetManager.updateAppWidget(id, remoteViews);
        } else {
            MBLog.d(TAG, "Widget user is logged out");
            alreadyLoggedIn = false;

            remoteViews.setViewVisibility(R.id.widget_logged_out_view, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.schedule_button, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_favorite_businesses_list, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_upcoming_schedule_list, View.GONE);
            remoteViews.setViewVisibility(R.id.favorite_businesses_button, View.GONE);
            remoteViews.setViewVisibility(R.id.reload_button, View.GONE);

            // INVISIBLE rather than GONE hides the tab selection markers while keeping their space
            // in the layout.
            remoteViews.setViewVisibility(R.id.widget_favorite_tab_selected, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_schedule_tab_selected, View.INVISIBLE);

            PendingIntent pendingTourActivityIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, TourActivity.class), IntentUtil.getFlagImmutableOrZero());
            remoteViews.setOnClickPendingIntent(R.id.widget_logged_out_view, pendingTourActivityIntent);
            remoteViews.setOnClickPendingIntent(R.id.widget_title_bar, pendingTourActivityIntent);

            appWidgetManager.updateAppWidget(id, remoteViews);
        }
    }

    /**
     * Every widget broadcast uses request code 0 and differs only by action. Because PendingIntent
     * matching compares actions, schedule_clicked and reload_clicked produce separate
     * PendingIntents, while repeating the same action reuses its existing one.
     */
    public static PendingIntent getPendingWidgetIntent(Context context, String action) {
        Intent intent = new Intent(context, ConnectAppWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, IntentUtil.getFlagUpdateCurrent());
    }

    private void makeApiCalls() {
        // Both loads are counted before either starts, so a first load that completes quickly
        // cannot bring the counter to zero and stop the service while the other is still running.
        pendingApiCalls.addAndGet(2);
        makeFavoriteBusinessesApiCall();
        connectAppWidgetRepository.makeVisitApiCalls();
    }

    private void makeFavoriteBusinessesApiCall() {
        // On success, each gateway location is translated by index, so the array keeps the
        // server's order and length. An entry whose translation is null is reported and logged,
        // and its slot stays null. If the attribute list itself is null, widgetLocations becomes
        // null.
        SwamisAPI.getInstance().getFavoriteLocations(favoriteLocations -> {
            Location[] babobFavoriteLocations = null;
            List<LocationAttributes> swamisLocations = GatewayModelUtilsKt.getAttributes(favoriteLocations);

            if (swamisLocations != null) {
                babobFavoriteLocations = new Location[swamisLocations.size()];
                for (int i = 0; i < swamisLocations.size(); i++) {
                    if (ModelTranslationKt.toDomainModel(swamisLocations.get(i)) != null) {
                        babobFavoriteLocations[i] = ModelTranslationKt.toDomainModel(swamisLocations.get(i));
                    } else {
                        AnalyticsUtils.reportOrThrowException(new NullPointerException("Favorite location from server is null"));
                        MBLog.e(TAG, "Favorite location from server is null");
                    }
                }
            }

            StaticInstance.widgetLocations = babobFavoriteLocations;

            Intent intent = new Intent(ConnectAppWidgetService.this, ConnectAppWidget.class);
            intent.setAction("receive_locations");
            ConnectAppWidgetService.this.sendBroadcast(intent);

            if (pendingApiCalls.decrementAndGet() == 0) {
                stopSelf();
            }

            return Unit.INSTANCE;
        }, throwable -> {
            // On failure an empty array is published, so the widget still receives
            // receive_locations and the counter still drops.
            StaticInstance.widgetLocations = new Location[0];

            Intent intent = new Intent(ConnectAppWidgetService.this, ConnectAppWidget.class);
            intent.setAction("receive_locations");
            ConnectAppWidgetService.this.sendBroadcast(intent);

            if (pendingApiCalls.decrementAndGet() == 0) {
                stopSelf();
            }

            return Unit.INSTANCE;
        });
    }

    private void finishAddingVisits(List<BaseVisit> visits) {
        // The list is cleared first, so a null list leaves no visits from an earlier run.
        StaticInstance.widgetVisits.clear();
        if (visits != null) {
            StaticInstance.widgetVisits.addAll(visits);
        }

        Intent intent = new Intent(ConnectAppWidgetService.this, ConnectAppWidget.class);
        intent.setAction("receive_visits");
        ConnectAppWidgetService.this.sendBroadcast(intent);

        if (pendingApiCalls.decrementAndGet() == 0) {
            stopSelf();
        }
    }

}
