/*
 * Schedules and cancels background refreshes of the app's home-screen widgets through WorkManager,
 * using one unique work name shared by both methods.
 */
package com.galrelor.connect.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.widgets.v2.AppWidgetWorker;
import com.galrelor.connect.widgets.v2.ConnectAppWidget;

public class WidgetUtils {
    public static String WORKER_NAME = "appWidgetWorker";

    public static void updateWidget() {
        ConnectApp app = ConnectApp.getInstance();
        ComponentName component = new ComponentName(app, ConnectAppWidget.class);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app.getApplicationContext());
        // Every placed instance of ConnectAppWidget is collected, so a single worker run covers
        // them all. The ids reach AppWidgetWorker as input data under the standard
        // EXTRA_APPWIDGET_IDS key.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AppWidgetWorker.class)
                .setInputData(new Data.Builder().putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds).build())
                .build();
        // With KEEP, a call made while an earlier request under WORKER_NAME is still pending or
        // running is dropped, so repeated calls do not pile up work.
        WorkManager.getInstance(app).enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.KEEP, work);
    }

    /**
     * Cancels the unique work enqueued under the static WORKER_NAME at the top of this class
     */
    public static void cancelWidgetUpdate() {
        ConnectApp app = ConnectApp.getInstance();
        // Any exception from WorkManager is caught and logged at debug level, so cancelling never
        // throws to the caller.
        try {
            WorkManager.getInstance(app).cancelUniqueWork(WORKER_NAME);
        } catch (Exception e) {
            MBLog.d(WidgetUtils.class.getCanonicalName(), "Caught exception in cancelWidgetUpdate(). " + e.getMessage());
        }
    }
}
