package com.galrelor.connect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.galrelor.android.util.log.MBLog;

/**
 * Receives the referrer value after app install.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MBLog.i("MBInstallReceiver", "Reached install referrer broadcast receiver");
        // Only handle broadcasts meant for this app's package
        if(!this.getClass().getPackage().getName().contains(context.getPackageName())){
            return;
        }

        // When the intent has a data URI, its referrer query parameter is the only source. If the
        // URI lacks it, the extra is not consulted.
        Uri data = intent.getData();
        if(data != null) {
            // Ensure that the referrer value is stored
            if (data.getQueryParameter("referrer") != null) {
                storeReferrerLink(context, data.getQueryParameter("referrer"));
            }
        // Without data in the intent, fall back to the "referrer" string extra
        } else {
            if(intent.getStringExtra("referrer") != null) {
                storeReferrerLink(context, intent.getStringExtra("referrer"));
            }
        }
    }

    /**
     * Writes under "install_referrer" in the default preferences, replacing any earlier value.
     * apply saves in the background.
     */
    private void storeReferrerLink(Context context, String referrer) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("install_referrer", referrer);
        editor.apply();
    }
}
