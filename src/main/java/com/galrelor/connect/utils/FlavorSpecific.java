package com.galrelor.connect.utils;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galrelor.connect.R;
import com.galrelor.data.StaticInstance;

/** Class to contain flavor specific checks for map services.
 *
 */
public class FlavorSpecific {

    // This code number is used to start an Activity to fix map list issues.
    public final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Checks if Google Play Services is working
     *
     * @param show If true then display a dialog if play services are not working
     * @return true if the google play services are setup properly, false otherwise.
     */
    public static boolean checkMapServicesConnected(final Context context, boolean show) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // The error dialog appears at most once per process, via the StaticInstance flag. It
            // needs an AppCompatActivity, since the fragment is shown through its support
            // FragmentManager.
            if ((!StaticInstance.shownMapServicesDialog) && show && context instanceof AppCompatActivity) {
                // If Google Play services is not available then display an error dialog fragment
                AppCompatActivity activity = (AppCompatActivity) context;
                // The resolution result comes back to this activity under request code 9000. The
                // dialog may be null when the error cannot be resolved by the user.
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, FlavorSpecific.CONNECTION_FAILURE_RESOLUTION_REQUEST);
                // If Google Play services can provide an error dialog
                if (errorDialog != null) {
                    // The flag is set before showing, so later checks in the same process never
                    // stack another dialog.
                    StaticInstance.shownMapServicesDialog = true;
                    // Create a new DialogFragment for the error dialog
                    GeoLocationUtils.MapErrorDialogFragment errorFragment = new GeoLocationUtils.MapErrorDialogFragment();
                    // Set the dialog in the DialogFragment
                    errorFragment.setDialog(errorDialog);
                    // Show the error dialog in the DialogFragment
                    errorFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.location_update_error_title));
                }
            }
        } else if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        // Every non-success code returns false, whether or not a dialog was shown.
        return false;
    }

}
