/*
 * Static helpers for location features: they check that a location provider is on and
 * fine-location permission is granted, measure distances and convert between miles and kilometres,
 * and build search bounding boxes. They also pick a user location from the fused provider and from
 * locations stored in preferences, and record reverse-geocoded country, region and city. Location
 * lookups are asynchronous and answer through callbacks; the deprecated variants return directly.
 * Shared static state covers a single enable-GPS dialog, plus a flag and counter that allow one
 * reverse-geocode request at a time with up to three attempts. Distance strings use the unit
 * stored in preferences, converting from the caller's unit.
 */
package com.galrelor.connect.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.galrelor.ConnectApp;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.api.gateway.model.GeolocationAttributes;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.newrelic.agent.android.NewRelic;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GeoLocationUtils {

    public static boolean locationAccessAvailable(Context context) {
        // True only when at least one provider is switched on and fine-location permission is
        // granted; either condition alone gives false.
        return locationServicesEnabled(context) && locationServicesAllowed(context);
    }

    public static boolean locationServicesEnabled(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled for both providers. The GPS or network
        // provider alone is enough to return true.
        boolean enabledGPS = service != null && service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean enabledNetwork = service != null && service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return enabledGPS || enabledNetwork;
    }

    public static boolean locationServicesAllowed(Context context) {
        // Only fine location is checked, so an app holding just coarse permission gets false here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static double distanceBetweenLatLngsInMiles(LatLng latLng1, LatLng latLng2) {
        float[] results = new float[1];
        Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);
        double meters = results[0];
        // Converts at 0.00062137 miles per metre, so a result of 1000 m gives 0.62137 mi.
        return meters * 0.00062137;
    }

    public static double distanceBetweenLatLngsInMeters(LatLng latLng1, LatLng latLng2) {
        float[] results = new float[1];
        Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);
        return results[0];
    }

    public static final double MILES_KILOMETERS_RATIO = 1.60934;
    /**
     * The alpha-3 list and the alpha-2 list below name the same countries in the same order.
     * isKilometerCountry treats any of them as a miles country, so adding a country means adding
     * it to both.
     */
    public static final String[] MILES_COUNTRIES_ISO3 = { "USA", "GBR", "LBR", "MMR", "ASM", "BHS", "BLZ", "VGB", "CYM", "DMA", "FLK", "GRD", "GUM", "MNP", "WSM", "LCA", "VCT", "SHN", "KNA", "TCA", "VIR" };
    public static final String[] MILES_COUNTRIES_ISO2 = { "US", "GB", "LR", "MM", "AS", "BS", "BZ", "VG", "KY", "DM", "FK", "GD", "GU", "MP", "WS", "LC", "VC", "SH", "KN", "TC", "VI" };

    public static boolean isInUS(@NonNull Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Reads the country of the configured UI locale, not the device's physical position.
        return locale != null && locale.getCountry() != null && locale.getCountry().equals("US");
    }

    public static void showEnableGpsDialog(@NonNull FragmentManager fragmentManager,
                                           @NonNull Context context,
                                           @Nullable TaskCallback<DialogFragment> cancelCallback) {
        showEnableGpsDialog(fragmentManager, context, cancelCallback, null);
    }

    /**
     * Static single dialog instance shared by every caller. It is non-null from creation until one
     * of its button callbacks dismisses it and clears it, and it keeps the context and listener
     * captured on the first call.
     */
    private static MaterialOptionDialog enableGPSDialog;

    public static void showEnableGpsDialog(@NonNull FragmentManager fragmentManager,
                                           @NonNull Context context,
                                           @Nullable TaskCallback<DialogFragment> cancelCallback,
                                           @Nullable RequestLocationPermissionDialogClickListener listener) {

        // The first call builds and shows the dialog. Later calls made while it still exists only
        // re-show it if it is not attached, and do nothing if it is already added.
        if (enableGPSDialog == null) {
            enableGPSDialog = new MaterialOptionDialog();
            enableGPSDialog.setText(R.string.enableGpsTitle, R.string.enableGpsMessage, R.string.goto_connection_settings_button_text, R.string.cancel);
            enableGPSDialog.setHorizontalButtonStyle(true);
            enableGPSDialog.setButton1Callback(dialog -> {
                if (listener != null) {
                    listener.onPositiveButtonClicked();
                }
                // The listener is notified before the settings screen opens, using the context
                // captured when the dialog was built.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                if (enableGPSDialog != null) {
                    enableGPSDialog.setNotCancelled(true);
                    enableGPSDialog.dismiss();
                    // Clearing the static reference lets the next call build a fresh dialog with
                    // fresh callbacks.
                    enableGPSDialog = null;
                }
            });
            enableGPSDialog.setButton2Callback(dialog -> {
                if (listener != null) {
                    listener.onNegativeButtonClicked();
                }
                if (enableGPSDialog != null) {
                    enableGPSDialog.dismiss();
                    enableGPSDialog = null;
                }
            });
            enableGPSDialog.setCancelCallback(cancelCallback);
            enableGPSDialog.show(fragmentManager, "EnableLocationServicesDialog");
        } else if (!enableGPSDialog.isAdded()) {
            // On re-show, the negative button is rewired to dismiss, clear the static and forward
            // to this call's cancelCallback. The original listener's negative handler is no longer
            // called, while the positive button keeps its first-call behaviour.
            enableGPSDialog.setButton2Callback(new TaskCallback<DialogFragment>() {
                @Override
                public void onTaskComplete(DialogFragment result) {
                    if (enableGPSDialog != null) {
                        enableGPSDialog.dismiss();
                        enableGPSDialog = null;
                    }
                    if (cancelCallback != null) {
                        cancelCallback.onTaskComplete(result);
                    }
                }
            });
            enableGPSDialog.show(fragmentManager, "EnableLocationServicesDialog");
        }
    }

    public static boolean isKilometerCountry(String country) {
        // Null or empty input returns false, meaning miles.
        if (TextUtils.isEmpty(country)) {
            return false;
        }

        // Uppercasing makes "gb" and "GB" match; it uses the default locale.
        country = country.toUpperCase();
        // Length picks the format: 2 letters are checked against the alpha-2 list, 3 against the
        // alpha-3 list, longer input is a country name, and a single character is miles. Example:
        // "de" becomes "DE", is not in the list and returns true; "usa" becomes "USA", is found
        // and returns false.
        switch (country.length()) {
            case 1:
                return false;
            case 2:
                for (String code: MILES_COUNTRIES_ISO2) {
                    if (country.equals(code)) {
                        return false;
                    }
                }
                return true;
            case 3:
                for (String code: MILES_COUNTRIES_ISO3) {
                    if (country.equals(code)) {
                        return false;
                    }
                }
                return true;
            default:
                // The name is looked up in the cache service. An unknown name falls back to miles,
                // otherwise the country's code is compared with the alpha-2 list.
                WorldRegionCountry countryLocal = MbCacheService.get().getCountryByName(country);
                if (countryLocal == null) {
                    return false;
                }
                for (String code: MILES_COUNTRIES_ISO2) {
                    if (code.equals(countryLocal.getCode())) {
                        return false;
                    }
                }
                return true;
        }
    }

    public static final int REQUEST_LOCATION_PERMISSIONS_CODE = 42;

    /**
     * Dialog fragment that shows a Dialog built elsewhere. setDialog has to be called before the
     * fragment creates its dialog, and the field is not saved in instance state, so a recreated
     * fragment starts with it null.
     */
    public static class MapErrorDialogFragment extends DialogFragment {
        private Dialog mDialog = null;

        public MapErrorDialogFragment() {
            super();
        }

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    }

    /**
     * Age and accuracy limits used by isBetterLocation: five minutes and 50 metres.
     */
    private static final long GEOLOCATION_AGE_THRESHOLD = TimeUnit.MINUTES.toMillis(5);
    private static final int GEOLOCATION_ACCURACY_THRESHOLD = 50; // meters

    /**
     * Decides whether a new fix should replace the stored one, checking recency first and then
     * accuracy.
     */
    private static boolean isBetterLocation(@NonNull Location newLocation, @Nullable Location currentLocation) {
        if (currentLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentLocation.getTime();
        // Example: a new fix taken 6 minutes later gives 360000 ms, above 300000, so it wins
        // whatever its accuracy; one taken 6 minutes earlier loses.
        boolean isSignificantlyNewer = timeDelta > GEOLOCATION_AGE_THRESHOLD;
        boolean isSignificantlyOlder = timeDelta < -GEOLOCATION_AGE_THRESHOLD;
        boolean isNewer = timeDelta > 0;

        // If it's been more than 5 minutes since the old location then use the new location
        // Because the user has likely moved
        if (isSignificantlyNewer) {
            return true;

            // If the new location is more than 5 minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > GEOLOCATION_ACCURACY_THRESHOLD;
        boolean isMoreAccurate = accuracyDelta < 0;

        // If the new location is more accurate, then use it
        if (isMoreAccurate) {
            return true;
        }

        // Determine location quality using a combination of timeliness and accuracy
        return isNewer && !isLessAccurate;
    }

    /**
     * Length of one degree of latitude in kilometres, used to turn distances into degree offsets.
     */
    private static final double ONE_DEG_IN_KM = 110.574235; // one degree north south in kilometers

    public static double kilometersToMiles(double kilometers) {
        // Divides by the kilometres-per-mile ratio, so 16.0934 km gives 10 miles.
        return kilometers / MILES_KILOMETERS_RATIO;
    }

    public static double milesToKilometers(double miles) {
        return miles * MILES_KILOMETERS_RATIO;
    }

    /**
     * Builds a rectangle whose edges lie the search distance from the centre in each direction.
     * Any unit other than KILOMETERS is treated as miles.
     */
    public static LatLngBounds getBoundingBox(LatLng center, double searchDistanceInKilometersOrMiles, DistanceUnit distanceUnit) {

        double centerLatInRadians = Math.toRadians(center.latitude);
        // one degree of longitude (east-west) is one degree at equator and decreases with the cosine of the latitude
        double searchDistanceInKilometers = searchDistanceInKilometersOrMiles;
        if (distanceUnit != DistanceUnit.KILOMETERS) {
            searchDistanceInKilometers = milesToKilometers(searchDistanceInKilometersOrMiles);
        }
        double latitude = searchDistanceInKilometers / ONE_DEG_IN_KM;
        // Longitude degrees shrink with the cosine of latitude. Example: 10 km at 60°N gives about
        // 0.0904° of latitude and 10 / (0.5 × 110.574) ≈ 0.181° of longitude.
        double longitude = searchDistanceInKilometers / (Math.cos(centerLatInRadians) * ONE_DEG_IN_KM);

        LatLng southWest = new LatLng(center.latitude - latitude, center.longitude - longitude);
        LatLng northEast = new LatLng(center.latitude + latitude, center.longitude + longitude);

        return new LatLngBounds(southWest, northEast);
    }

    public static void geocode(Context context, String address, TaskCallback<LatLng> callback) {
        // Bound to the main looper, so the callback always runs on the main thread whatever thread
        // called geocode.
        Handler handler = new Handler(Looper.getMainLooper());
        // Geocoder lookups block, so the lookup runs on its own new thread.
        new Thread(() -> {
            LatLng[] result = new LatLng[1];
            List<Address> addresses;
            try {
                Geocoder coder = new Geocoder(context);
                // Asks for at most one match and uses only the first address.
                addresses = coder.getFromLocationName(address, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result[0] = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
            } catch (Exception e) {
                // NOOP
            }
            // The callback is always invoked, with null when nothing matched or any exception was
            // thrown.
            handler.post(() -> callback.onTaskComplete(result[0]));
        }).start();
    }

    @Deprecated
    @Nullable
    public static Location getCurrentLocation(Context context) {
        Location location = null;
        // Without fine-location permission this returns null straight away.
        if (locationServicesAllowed(context)) {
            GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            location = LocationServices.FusedLocationApi.getLastLocation(client);
        }
        return location;
    }

    public static void getCurrentLocation(Context context, Function1<Location, Unit> onComplete) {
        if (locationServicesAllowed(context)) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            // A successful lookup may still deliver null. A failure is mapped to null, and without
            // permission the callback runs synchronously with null.
            fusedLocationClient
                    .getLastLocation()
                    .addOnSuccessListener(onComplete::invoke)
                    .addOnFailureListener(error -> onComplete.invoke(null));
        } else {
            onComplete.invoke(null);
        }
    }

    @Deprecated
    @Nullable
    public static Location getBestLocation(Context context) {
        // Deprecated synchronous form. With location access it returns the live fix, and saves it,
        // only when it beats the stored last-known fix; otherwise it returns the stored fix.
        // Without access it returns the last searched location.
        Location currentLocation = getCurrentLocation(context);
        Location lastKnownLocation = SharedPreferencesUtils.getLastKnownLocation();
        Location lastSearchedLocation = SharedPreferencesUtils.getLastSearchedLocation();

        if (locationAccessAvailable(context)) {
            if (currentLocation != null && isBetterLocation(currentLocation, lastKnownLocation)) {
                SharedPreferencesUtils.saveUserLastKnownLocation(currentLocation);
                return currentLocation;
            }
            return lastKnownLocation;
        }

        return lastSearchedLocation;
    }

    public static void getBestLocation(Context context, Function1<Location, Unit> onComplete) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Both stored locations are read before the asynchronous request, so the comparison uses
        // the values from call time.
        Location lastKnownLocation = SharedPreferencesUtils.getLastKnownLocation();
        Location lastSearchedLocation = SharedPreferencesUtils.getLastSearchedLocation();

        if (locationAccessAvailable(context)) {
            fusedLocationClient
                    .getLastLocation()
                    .addOnCompleteListener(task -> {
                        // A failed task, a null fix or a fix that is not better all hand back the
                        // stored last-known location, which may itself be null.
                        if (task.isSuccessful()) {
                            Location currentLocation = task.getResult();
                            if (currentLocation != null && isBetterLocation(currentLocation, lastKnownLocation)) {
                                SharedPreferencesUtils.saveUserLastKnownLocation(currentLocation);
                                onComplete.invoke(currentLocation);
                            } else {
                                onComplete.invoke(lastKnownLocation);
                            }
                        } else {
                            onComplete.invoke(lastKnownLocation);
                        }
                    });
        } else {
            onComplete.invoke(lastSearchedLocation);
        }
    }

    /**
     * Unlike getBestLocation, this does not compare fixes: any non-null last location is saved
     * both as last-known and as the home-screen map location.
     */
    public static void getCurrentOrLastSearchLocation(Context context, Function1<Location, Unit> onComplete) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        Location lastSearchedLocation = SharedPreferencesUtils.getLastSearchedLocation();

        if (locationAccessAvailable(context)) {
            fusedLocationClient
                    .getLastLocation()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Location currentLocation = task.getResult();
                            if (currentLocation != null) {
                                SharedPreferencesUtils.saveUserLastKnownLocation(currentLocation);
                                SharedPreferencesUtils.saveLastHomeScreenMapLocation(currentLocation);
                                onComplete.invoke(currentLocation);
                            } else {
                                // When no cached fix exists, or the lookup fails, a fresh fix is
                                // requested instead of using stored values.
                                getRealTimeCurrentLocation(context, onComplete);
                            }
                        } else {
                            getRealTimeCurrentLocation(context, onComplete);
                        }
                    });
        } else {
            // Without access, the last searched location is also recorded as the home-screen map
            // location, even when it is null.
            SharedPreferencesUtils.saveLastHomeScreenMapLocation(lastSearchedLocation);
            onComplete.invoke(lastSearchedLocation);
        }
    }

    /**
     * Requests a fresh fix at balanced power. The token is never cancelled, so the request runs
     * until the provider completes it. A null result falls back to the stored last-known location;
     * a failure passes null and saves nothing.
     */
    private static void getRealTimeCurrentLocation(Context context, Function1<Location, Unit> onComplete) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationClient
                .getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, cancellationTokenSource.getToken())
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        SharedPreferencesUtils.saveLastHomeScreenMapLocation(location);
                        onComplete.invoke(location);
                    } else {
                        Location lastKnownLocation = SharedPreferencesUtils.getLastKnownLocation();
                        SharedPreferencesUtils.saveLastHomeScreenMapLocation(lastKnownLocation);
                        onComplete.invoke(lastKnownLocation);
                    }
                })
                .addOnFailureListener(error -> onComplete.invoke(null));
    }

    /**
     * Retry state shared by every updateLocation call in the process.
     */
    private static final int MAX_UPDATE_LOCATION_ATTEMPTS = 3;
    private static final long UPDATE_LOCATION_API_CALL_DELAY = 1000;
    private static final AtomicInteger updateLocationCounter = new AtomicInteger(0);
    private static AtomicBoolean isGeoLocationCaptured = new AtomicBoolean(false);

    /**
     * Stores the fix if it beats the saved one, then starts a reverse-geocode lookup unless one
     * has already claimed the flag.
     */
    public static void updateLocation(Location location) {
        compareAndSaveBestLocation(location);
        saveReverseGeoCodedInfo(location);
    }

    private static void compareAndSaveBestLocation(Location location) {
        if (isBetterLocation(location, SharedPreferencesUtils.getLastKnownLocation())) {
            SharedPreferencesUtils.saveUserLastKnownLocation(location);
        }
    }

    private static final String RESERVED_COUNTRY_CODE = "RD";

    private static void saveReverseGeoCodedInfo(Location location) {
        // compareAndSet lets a single request proceed; calls made while the flag is set are
        // dropped, not queued. The success path never resets the flag, so after one success later
        // calls skip the lookup for the rest of the process.
        if (isGeoLocationCaptured.compareAndSet(false, true)) {
            ServiceLocator.getGeolocationRepository().getGeolocationInformation(null, toLatLng(location), geolocationAttributes -> {
                saveUserLocation(geolocationAttributes);
                updateLocationCounter.set(0);
                return Unit.INSTANCE;
            }, throwable -> {
                NewRelic.recordHandledException(throwable);
                isGeoLocationCaptured.set(false);
                // Attempt sequence: failure 1 sets the counter to 1 and retries after one second,
                // failure 2 sets 2 and retries, failure 3 sets 3, which is not below 3, so the
                // counter resets and retrying stops. Each retry reuses the same location.
                int updateAttempt = updateLocationCounter.incrementAndGet();
                if (updateAttempt < MAX_UPDATE_LOCATION_ATTEMPTS) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> saveReverseGeoCodedInfo(location), UPDATE_LOCATION_API_CALL_DELAY);
                } else {
                    updateLocationCounter.set(0);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public static void saveUserLocation(GeolocationAttributes attributes) {
        // Coordinates are used only when both are present and the country code differs from the
        // reserved code. Country, region and city are stored either way, even when they are null.
        if (attributes.getLatitude() != null && attributes.getLongitude() != null && !RESERVED_COUNTRY_CODE.equals(attributes.getCountryCode())) {
            Location location = new Location("geolocation data");
            location.setLatitude(attributes.getLatitude());
            location.setLongitude(attributes.getLongitude());
            // The derived fix is marked with 10000 m accuracy and the current time. Example: a
            // stored fix 2 minutes old at 20 m gives an accuracy delta of 9980, which counts as
            // less accurate, so it is rejected; a stored fix older than 5 minutes is replaced.
            location.setAccuracy(10000);
            location.setTime(System.currentTimeMillis());
            compareAndSaveBestLocation(location);
        }
        SharedPreferencesUtils.setUsersCountryCode(attributes.getCountryCode());
        SharedPreferencesUtils.setUsersStateCode(attributes.getRegionCode());
        SharedPreferencesUtils.setUsersCityCode(attributes.getCity());
    }

    public static LatLng toLatLng(Location location) {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    @NonNull
    public static DecimalFormat getDistanceDecimalFormat(int decimalPlaces, boolean showTrailingZero) {
        StringBuilder builder = new StringBuilder();
        builder.append("0");

        if (decimalPlaces > 0) {
            char [] decimalFill = new char[decimalPlaces];
            Arrays.fill(decimalFill, showTrailingZero ? '0' : '#');
            builder.append(".");
            builder.append(new String(decimalFill));
        }

        return new DecimalFormat(builder.toString());
    }

    public static String getNumDistanceString(DistanceUnit distanceUnit, double distanceInMiles) {
        // Defaults to one decimal place without trailing zeros.
        return getNumDistanceString(distanceUnit, distanceInMiles, 1, false);
    }

    public static String getNumDistanceString(DistanceUnit distanceUnit, double distanceInMiles, int decimalPlaces) {
        return getNumDistanceString(distanceUnit, distanceInMiles, decimalPlaces, false);
    }

    /**
     * The value is in distanceUnit despite the parameter name, and the output unit comes from the
     * preference. Example: 10 with MILES and a kilometre preference gives 16.0934, printed as
     * "16.1" through str_km_short.
     */
    public static String getNumDistanceString(DistanceUnit distanceUnit, double distanceInMiles, int decimalPlaces, boolean showTrailingZero) {
        String numDistanceString;

        DecimalFormat decimalFormat = GeoLocationUtils.getDistanceDecimalFormat(decimalPlaces, showTrailingZero);

        DistanceUnit userPreferredDistanceUnits = SharedPreferencesUtils.getDistanceUnits();

        switch (userPreferredDistanceUnits) {
            case KILOMETERS:
                double kilometers = distanceInMiles;
                if (distanceUnit == DistanceUnit.MILES) {
                    kilometers = milesToKilometers(distanceInMiles);
                }

                numDistanceString = ConnectApp.getInstance().getString(
                        R.string.str_km_short, decimalFormat.format(kilometers));
                break;
            case MILES:
            // Any preference other than KILOMETERS is formatted as miles.
            default:
                if (distanceUnit == DistanceUnit.KILOMETERS) {
                    distanceInMiles = kilometersToMiles(distanceInMiles);
                }

                numDistanceString = ConnectApp.getInstance().getString(
                        R.string.str_mi_short, decimalFormat.format(distanceInMiles));
                break;
        }

        return numDistanceString;
    }
}
