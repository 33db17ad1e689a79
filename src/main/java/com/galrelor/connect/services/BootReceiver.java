/*
 * After the boot-completed broadcast, reads every upcoming alarm from the cache and re-registers
 * each one through AlarmUtils.restartReviewNotificationAlarm, since Android drops scheduled alarms
 * across a reboot.
 */
package com.galrelor.connect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.AlarmUtils;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.dataModels.AlarmDataViewModel;

import java.sql.SQLException;

public class BootReceiver extends BroadcastReceiver {

    private static final String BOOT_INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";
    private AlarmDataViewModel[] upcomingAlarms;

    @Override
    public void onReceive(final Context context, final Intent incomingIntent) {
        // Ignores any other action, and returns early when the context, intent or action is
        // missing.
        if (context == null || incomingIntent == null || incomingIntent.getAction() == null || !incomingIntent.getAction().equals(BOOT_INTENT_ACTION)) {
            return;
        }

        try {
            upcomingAlarms = MbCacheService.get().getAllUpcomingAlarms();
        } catch (SQLException e) {
            // A cache read failure is only logged; upcomingAlarms then keeps its earlier value,
            // null on a new receiver, and nothing is rescheduled.
            MBLog.e("MBBootReceiver", "Boot receiver failed to retrieve alarms");
        }

        if (upcomingAlarms != null && upcomingAlarms.length > 0) {
            for (final AlarmDataViewModel alarm : upcomingAlarms) {
                AlarmUtils.restartReviewNotificationAlarm(context, alarm);
            }
        }
    }
}
