// Stands in for Play services' fused location provider (play-services-location), whose service is not on this host: the app's calls answer from the platform's LocationManager, which the host sets.
package standin;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The client's calls that the app makes: the last location (the newest fix of the enabled
 * providers), the current location, and location updates (the last fix first, then each new one)
 * and their removal. Any other call is unsupported.
 */
public final class FusedLocationStandIn implements InvocationHandler {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private FusedLocationStandIn(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static FusedLocationProviderClient client(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, new FusedLocationStandIn(context));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        String call = method.getName() + "/" + (args == null ? 0 : args.length);
        try {
            switch (call) {
                case "getLastLocation/0":
                    return Tasks.forResult(lastLocation());
                case "getCurrentLocation/2":
                    // The priority in args[0] is only type-checked, and the fix comes from the
                    // best enabled platform provider, whereas Play services picks its source by
                    // that priority.
                    if (args[0] instanceof Integer) return currentLocation((CancellationToken) args[1]);
                    break;
                case "requestLocationUpdates/3":
                    if (args[1] instanceof LocationCallback) return requestUpdates((LocationRequest) args[0], (LocationCallback) args[1], (Looper) args[2]);
                    break;
                case "removeLocationUpdates/1":
                    if (!(args[0] instanceof LocationCallback)) break;
                    LocationListener listener = listeners.remove(args[0]);
                    if (listener != null) locationManager.removeUpdates(listener);
                    return Tasks.forResult(null);
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        // Calls other than the four handled ones throw here, while Play services' client serves
        // them, for example flushLocations or getLocationAvailability.
        throw new UnsupportedOperationException(method.toString());
    }

    private String provider() {
        return locationManager.getBestProvider(new Criteria(), true);
    }

    private Location lastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    private Object currentLocation(CancellationToken token) {
        String provider = provider();
        if (provider == null) return Tasks.forResult(null);
        TaskCompletionSource<Location> result = token == null ? new TaskCompletionSource<>() : new TaskCompletionSource<>(token);
        LocationManagerCompat.getCurrentLocation(locationManager, provider, (android.os.CancellationSignal) null, Runnable::run, result::trySetResult);
        return result.getTask();
    }

    private Object requestUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        String provider = provider();
        if (provider == null) return Tasks.forResult(null);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        LocationListener previous = listeners.put(callback, listener);
        if (previous != null) locationManager.removeUpdates(previous);
        // Only the request's interval and minimum distance reach the platform; its priority and
        // other settings are ignored, whereas Play services' client applies them.
        locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), request.getMinUpdateDistanceMeters(), listener, looper);
        Location last = lastLocation();
        if (last != null) new Handler(looper).post(() -> {
            if (listeners.get(callback) == listener) listener.onLocationChanged(last);
        });
        return Tasks.forResult(null);
    }
}
