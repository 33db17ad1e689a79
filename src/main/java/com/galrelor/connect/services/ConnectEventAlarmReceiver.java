/*
 * Uploads every cached connect event to the server in one request each time the alarm fires. A
 * shared-preference in-progress flag is set before the call and cleared by both callbacks. A
 * broadcast that arrives mid-upload therefore returns without sending a second batch. On success,
 * the sent list is removed from the cache.
 */
package com.galrelor.connect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.apiModels.ConnectEvent;

import java.util.List;

public class ConnectEventAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectEventAlarmReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        List<ConnectEvent> connectEvents = MbCacheService.get().getAllConnectEvents();

        if (connectEvents != null) {
            MBLog.d(TAG, String.format("Sending %d connect events to server...", connectEvents.size()));
        }

        // Nothing is sent when the cache returns null or an empty list, or while an earlier upload
        // is still marked in progress.
        if (connectEvents == null || connectEvents.isEmpty() || SharedPreferencesUtils.getConnectEventApiInProgress()) {
            return;
        }
        SharedPreferencesUtils.setConnectEventApiInProgress(true);

        MbDataService.getServiceInstance().loadLocationService().logConnectEvents(
                context,
                connectEvents.toArray(new ConnectEvent[connectEvents.size()]),
                response -> {
                    // Only the list that was uploaded is passed for removal; after an error, the
                    // events stay cached for the next alarm.
                    MbCacheService.get().clearConnectEvents(connectEvents);
                    SharedPreferencesUtils.setConnectEventApiInProgress(false);
                }, (VolleyError error) -> {
                    SharedPreferencesUtils.setConnectEventApiInProgress(false);
                }
        );
    }
}
