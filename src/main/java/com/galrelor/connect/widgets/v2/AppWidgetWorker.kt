/*
 * Refreshes home-screen widgets from a background WorkManager job. doWork reads the widget ids
 * from the input data and redraws each widget's RemoteViews for the logged-in or logged-out state.
 * When a user is logged in, it then starts two independent fetches: favorite locations come back
 * through the API callbacks, and upcoming visits come back through ConnectAppWidgetRepository's
 * listener. Each result is stored in StaticInstance and then announced to ConnectAppWidget by a
 * broadcast whose action names which data arrived. The companion's alreadyLoggedIn flag lives
 * across worker runs and decides whether the loading layout is shown.
 */
package com.galrelor.connect.widgets.v2

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.VisibleForTesting
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.VolleyError
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.util.attributes
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.Location

class AppWidgetWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Built fresh on every read, so the action set by apply on one broadcast never carries over
     * into a later one.
     */
    private inline val appWidgetIntent: Intent
        get() = Intent(applicationContext, ConnectAppWidget::class.java)

    /**
     * Lazy, so the repository and its ServiceLocator lookup are created only when makeApiCalls
     * runs; its listener routes visit results back into finishAddingVisits.
     */
    private val connectAppWidgetRepository: ConnectAppWidgetRepository by lazy {
        ConnectAppWidgetRepository(ServiceLocator.userRepository) { visits ->
            finishAddingVisits(visits)
        }
    }

    /**
     * Clears first so the shared list holds only the latest result; a null list leaves it empty,
     * and "receive_visits" is still sent so the receiver can redraw either way.
     */
    @VisibleForTesting
    internal fun finishAddingVisits(visitList: List<BaseVisit>?) {
        StaticInstance.widgetVisits.clear()
        if (null != visitList) {
            StaticInstance.widgetVisits.addAll(visitList)
        }
        applicationContext.sendBroadcast(appWidgetIntent.apply { action = "receive_visits" })
    }

    /**
     * A missing or empty id array returns failure without touching any widget; otherwise success
     * is returned as soon as the requests are started, not when their results arrive.
     */
    override fun doWork(): Result {
        val appWidgetIds = inputData.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)?.takeIf { it.isNotEmpty() }
        return appWidgetIds?.let {
            onStartCommand(it)
            Result.success()
        } ?: Result.failure()
    }

    private fun onStartCommand(widgetIds: IntArray) {
        MBLog.d(TAG, "Widget update started")
        for (widgetId in widgetIds) {
            initializeWidget(applicationContext, widgetId)
        }

        // Widgets are redrawn before this flag is set, so initializeWidget still sees the previous
        // run's value and shows the loading layout only on the first logged-in update after a
        // logged-out one.
        if (MBAuth.isLoggedIn()) {
            alreadyLoggedIn = true
            makeApiCalls()
        }
    }

    private fun makeApiCalls() {
        makeFavoriteBusinessesApiCall()
        connectAppWidgetRepository.makeVisitApiCalls()
    }

    /**
     * makeApiCalls ignores the returned request; results arrive only through the two bound
     * callbacks.
     */
    private fun makeFavoriteBusinessesApiCall(): MBRequest<GatewayLocationResponse> {
        return SwamisAPI.getInstance().getFavoriteLocations(
            this::onFavoriteLocationsFetched,
            this::onFavoriteLocationsError
        )
    }

    /**
     * A null attributes list leaves widgetLocations null rather than empty; with three attributes
     * where the second fails to translate, the stored array is [first, null, third].
     */
    @VisibleForTesting
    internal fun onFavoriteLocationsFetched(response: GatewayLocationResponse) {
        // Locations that fail to translate are reported and left as null entries
        StaticInstance.widgetLocations = response.attributes?.map { attribute ->
            attribute!!.toDomainModel()
                ?: run {
                    AnalyticsUtils.reportOrThrowException(
                        NullPointerException("Favorite location from server is null")
                    )
                    MBLog.e(TAG, "Favorite location from server is null")
                    null
                }
        }?.toTypedArray<Location?>()
        applicationContext.sendBroadcast(appWidgetIntent.apply {
            action = "receive_locations"
        })
    }

    /**
     * Failure stores an empty array instead of null and sends the same "receive_locations" action,
     * so the receiver handles it exactly like a successful fetch with no favorites.
     */
    @VisibleForTesting
    internal fun onFavoriteLocationsError(error: VolleyError) {
        MBLog.d(TAG, "Failed to fetch favorite locations: $error")
        StaticInstance.widgetLocations = arrayOf<Location>()
        applicationContext.sendBroadcast(appWidgetIntent.apply {
            action = "receive_locations"
        })
    }

    companion object {
        private const val TAG = "AppWidgetWorker"
        /**
         * Upper bound on upcoming bookings the repository asks for.
         */
        const val NUM_VISITS_TO_GET = 20

        /**
         * Kept in the companion, so it is shared by every worker in the process; false means the
         * next logged-in redraw shows the loading layout.
         */
        private var alreadyLoggedIn = false

        /**
         * Every call uses request code 0 and the same component, yet intents that differ only in
         * action stay separate PendingIntents, because intent matching compares the action.
         */
        fun getPendingWidgetIntent(
            context: Context,
            action: String
        ): PendingIntent {
            val intent = Intent(context, ConnectAppWidget::class.java).apply {
                this.action = action
            }
            return PendingIntent.getBroadcast(
                context, 0,
                intent, IntentUtil.getFlagUpdateCurrent()
            )
        }

        /**
         * Builds a new RemoteViews from the layout and pushes it whole with updateAppWidget, so
         * any view a branch does not touch keeps the layout's default; the title click target is
         * set for both states.
         */
        @Suppress("DEPRECATION")
        fun initializeWidget(context: Context, widgetId: Int) {
            val appContext = context.applicationContext
            val appWidgetManager = getAppWidgetManager(appContext)
            val remoteViews = RemoteViews(appContext.packageName, R.layout.widget_layout)
            remoteViews.setOnClickPendingIntent(
                R.id.lorrenor_widget_title,
                getPendingWidgetIntent(appContext, "lorrenor_icon_clicked")
            )

            if (MBAuth.isLoggedIn()) {
                MBLog.d(TAG, "Widget user is logged in")
                // Only ever made visible here; this method never hides the loading layout again.
                if (!alreadyLoggedIn) {
                    remoteViews.setViewVisibility(R.id.widget_loading_layout, View.VISIBLE)
                }
                remoteViews.setViewVisibility(R.id.widget_logged_out_view, View.GONE)
                remoteViews.setViewVisibility(R.id.schedule_button, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.favorite_businesses_button, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.reload_button, View.VISIBLE)

                remoteViews.setOnClickPendingIntent(
                    R.id.schedule_button,
                    getPendingWidgetIntent(appContext, "schedule_clicked")
                )

                remoteViews.setOnClickPendingIntent(
                    R.id.favorite_businesses_button,
                    getPendingWidgetIntent(appContext, "favorite_businesses_clicked")
                )

                remoteViews.setOnClickPendingIntent(
                    R.id.reload_button,
                    getPendingWidgetIntent(appContext, "reload_clicked")
                )

                appWidgetManager.updateAppWidget(widgetId, remoteViews)

            } else {
                MBLog.d(TAG, "Widget user is logged out")
                // Resetting here makes the next logged-in redraw show the loading layout again.
                alreadyLoggedIn = false
                remoteViews.setViewVisibility(R.id.widget_logged_out_view, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.schedule_button, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_favorite_businesses_list, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_upcoming_schedule_list, View.GONE)
                remoteViews.setViewVisibility(R.id.favorite_businesses_button, View.GONE)
                remoteViews.setViewVisibility(R.id.reload_button, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_favorite_tab_selected, View.INVISIBLE)
                remoteViews.setViewVisibility(R.id.widget_schedule_tab_selected, View.INVISIBLE)

                // The logged-out view and the title bar share this one PendingIntent, both opening
                // TourActivity.
                val openTourIntent = Intent(context.applicationContext, TourActivity::class.java)
                val pendingIntent = PendingIntent.getActivity(
                    context.applicationContext, 0, openTourIntent, IntentUtil.getFlagImmutableOrZero()
                )
                remoteViews.setOnClickPendingIntent(R.id.widget_logged_out_view, pendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.widget_title_bar, pendingIntent)
                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            }
        }

        @VisibleForTesting
        private fun getAppWidgetManager(appContext: Context): AppWidgetManager {
            return AppWidgetManager.getInstance(appContext)
        }
    }
}
