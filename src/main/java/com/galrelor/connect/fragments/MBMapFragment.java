/*
 * Hosts a Google map that shows business locations as markers and moves the camera in response to
 * callers, device location fixes and marker taps. Calls made before the map is ready are stored in
 * pending fields and replayed in a fixed order by onMapReady, which places the camera first and
 * then adds markers, applies selections and fits all markers. Three flags gate camera moves:
 * locationChangeDisabled blocks most of them, locationFound stops location fixes from recentring,
 * and locationAcceptable ends location tracking once a fix is good enough or a caller has moved
 * the camera. Three structures index the markers by business id, by marker and in insertion order,
 * and they are kept in step.
 */
package com.galrelor.connect.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewTreeObserver;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.search.map.MbCameraPosition;
import com.galrelor.connect.fragments.search.map.MbLatLng;
import com.galrelor.connect.fragments.search.map.MbLatLngBounds;
import com.galrelor.connect.fragments.search.map.MbMap;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.domain.Location;
import com.galrelor.views.dialog.GenericErrorDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as its own map, location, camera, marker and click listener, and reports events to callers
 * through the TaskCallback fields.
 */
public class MBMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    public static final float STARTING_ZOOM_LEVEL = 13f;
    public static final String TAG = "MBMapFragment";
    public static final String FRAGMENT_TAG = "com.galrelor.connect.fragments.MBMapFragment";
    /**
     * Zoom used by showAllMarkers when exactly one marker is on the map.
     */
    private static final float ONE_RESULT_ZOOM_LEVEL = 15f;

    public TileOverlayOptions tileOverlay;
    private TaskCallback<MbLatLng> locationUpdatedCallback;
    private TaskCallback<MbLatLng> mapClickedCallback;
    private TaskCallback<MbCameraPosition> viewBoundsChangedCallback;
    private TaskCallback<Location> markerClickedCallback;
    private TaskCallback<Void> hideViewCallback;
    /**
     * Becomes true after a location fix with accuracy under 100 metres or after any
     * animateMapToPosition call. From then on location fixes only update GeoLocationUtils, and
     * animateMapToPosition applies the pixel offset.
     */
    private Boolean locationAcceptable = false;
    private ArrayList<Marker> markersOnMap = new ArrayList<>();
    /**
     * Lookup from business id to marker, used by addBusinessMarker to avoid a second marker for
     * the same id and by setBusinessMarkerFavorited.
     */
    private SparseArray<Marker> idToMarkerMap = new SparseArray<>();
    /**
     * Lookup from marker back to its business, used for taps, deselection and
     * getAllBusinessesOnMap.
     */
    private Map<Marker, Location> markerToBusinessMap = new HashMap<>();
    /**
     * Extra southward padding for the marker bounds, as a fraction of their height; see
     * getAllMarkerBounds.
     */
    private double boundsHeightRatio;
    /**
     * Once true, location fixes no longer move the camera; showAllMarkers and zoomToInclude also
     * set it.
     */
    private boolean locationFound = false;
    private boolean gpsEnabled = false;
    private boolean mapDisabled = false;
    private GoogleMap map = null;
    private Marker lastSelectedMarker;
    /**
     * Vertical screen offset in pixels applied by addOffsetToPosition when recentring.
     */
    private int currentGlobalPixelOffset = 0;
    private LatLng lastSearchedArea = null;
    private BitmapDescriptor UNSELECTED;
    private BitmapDescriptor SELECTED;
    private BitmapDescriptor UNSELECTED_FAVORITE;
    private BitmapDescriptor SELECTED_FAVORITE;
    /**
     * When true, most camera methods return early. It is set by setMapAnimationDisabled and by
     * selectBusinessForceMap; moveMapToLocation does not check it.
     */
    private boolean locationChangeDisabled;
    /**
     * Businesses whose markers were requested before the map was ready; onMapReady adds them and
     * then clears the list.
     */
    private Collection<Location> pendingLocationMarkers = new ArrayList<>();
    private Location pendingSelectedBusinessForceMap;
    private Location pendingSelectedBusinessMarker = null;
    private GenericErrorDialog enableGPSDialog;
    private boolean showDefaultGPSDialog = true;

    public MBMapFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any result other than zero means Play services are missing or unusable, and the platform
        // error dialog is offered.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());

        if (errorCode != 0) {
            // The static flag keeps the dialog to once per process, even when the fragment is
            // recreated.
            if (!StaticInstance.shownMapServicesDialog) {
                GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 0).show();
                StaticInstance.shownMapServicesDialog = true;
            }
        }

        // A coordinate passed in the launching intent replaces any area set earlier through
        // setInitialSearchArea, so onMapReady starts there.
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null && args.containsKey("KEY_BUNDLE_LAT_LNG")) {
            LatLng latLng = args.getParcelable("KEY_BUNDLE_LAT_LNG");
            lastSearchedArea = latLng;
        }
    }

    /**
     * Before making the map call getMapAsync, Call this with where you would like the map to start
     * by default. If you call this after calling getMapAsync, the location change will not get
     * set properly.
     */
    public void setInitialSearchArea(MbLatLng latLng) {
        setInitialSearchArea(MbMapsCompatKt.convert(latLng));
    }

    /**
     * Before making the map call getMapAsync, Call this with where you would like the map to start
     * by default. If you call this after calling getMapAsync, the location change will not get
     * set properly.
     */
    public void setInitialSearchArea(LatLng latLng) {
        lastSearchedArea = latLng;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the null check, so a null map leaves every map-dependent method
        // returning early.
        map = googleMap;
        if (googleMap != null) {
            map.setOnMyLocationChangeListener(this);
            map.setOnCameraChangeListener(this);
            map.setOnMarkerClickListener(this);
            map.setOnMapClickListener(this);
            // The built-in my-location button, compass, zoom controls and tilt gestures are turned
            // off; setLocationButtonEnabled and setMapZoomable can change some of them later.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
            initBitmapResources();

            LatLng loc;
            // A stored search area wins; otherwise the best known device location from
            // GeoLocationUtils is the starting point.
            if (lastSearchedArea != null) {
                loc = lastSearchedArea;
            } else {
                android.location.Location bestLocation = GeoLocationUtils.getBestLocation(getContext());
                loc = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
            }

            // This runs before the queued markers are replayed, so the locationUpdatedCallback
            // sees the starting point first.
            setFirstMapLocation(loc.latitude, loc.longitude);

            if (!pendingLocationMarkers.isEmpty()) {
                for (Location b : pendingLocationMarkers) {
                    addBusinessMarker(b);
                }
                pendingLocationMarkers.clear();
            }

            // A forced selection sets locationChangeDisabled, so the selectBusinessMarker replay
            // and showAllMarkers that follow no longer move the camera. The marker icons still
            // update.
            if (pendingSelectedBusinessForceMap != null) {
                selectBusinessForceMap(pendingSelectedBusinessForceMap);
                pendingSelectedBusinessForceMap = null;
            }

            if (pendingSelectedBusinessMarker != null) {
                selectBusinessMarker(pendingSelectedBusinessMarker);
                pendingSelectedBusinessMarker = null;
            }
            // Fits the camera to all markers, unless camera changes were disabled above.
            showAllMarkers();
        }
    }

    /**
     * Expects a PlayMbMap, such as the one getMbMapAsync hands out, because the cast would fail
     * for any other MbMap.
     */
    public void onMbMapReady(MbMap mbMap){
        onMapReady(((PlayMbMap)mbMap).getMap());
    }

    /**
     * Builds the four marker icons once; the null check on UNSELECTED makes repeated calls cheap.
     */
    private void initBitmapResources() {

        if (UNSELECTED == null) {
            Bitmap unselected = getBitmapFromResource(R.drawable.map_dot_orange);
            Bitmap unselectedFavorite = getBitmapFromResource(R.drawable.map_dot_favorite);

            Bitmap selected = getBitmapFromResource(R.drawable.ic_pin_small_map);
            Bitmap selectedFavorite = getBitmapFromResource(R.drawable.ic_pin_heart);

            UNSELECTED = BitmapDescriptorFactory.fromBitmap(unselected);
            UNSELECTED_FAVORITE = BitmapDescriptorFactory.fromBitmap(unselectedFavorite);
            SELECTED = BitmapDescriptorFactory.fromBitmap(selected);
            SELECTED_FAVORITE = BitmapDescriptorFactory.fromBitmap(selectedFavorite);
        }
    }

    /**
     * Jumps to the start point at STARTING_ZOOM_LEVEL without animation and reports that point to
     * the location callback, unless camera changes are disabled.
     */
    private void setFirstMapLocation(double latitude, double longitude) {

        if (locationChangeDisabled || map == null) {
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, STARTING_ZOOM_LEVEL);
        map.moveCamera(cu);
        if (locationUpdatedCallback != null) {
            locationUpdatedCallback.onTaskComplete(MbMapsCompatKt.convert(latLng));
        }

    }

    public void setMapDraggable(boolean isDraggable) {
        if (map != null) {
            map.getUiSettings().setScrollGesturesEnabled(isDraggable);
        }
    }

    public void setLocationButtonEnabled(boolean isEnabled) {
        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(isEnabled);
        }
    }

    public void setBoundsHeightRatio(double boundsHeightRatio) {
        this.boundsHeightRatio = boundsHeightRatio;
    }

    public LatLngBounds getCurrentMapViewBounds() {
        if (map == null) { return null; } //TODO:Default values
        return map.getProjection().getVisibleRegion().latLngBounds;
    }

    public MbLatLngBounds getCurrentMapViewBoundsMb(){
        return new PlayLatLngBounds(getCurrentMapViewBounds());
    }

    public void zoomMapToRadius(double radius) {
        // Calls the two-argument overload with no completion callback.
        zoomMapToRadius(radius, null);
    }

    public void setHideViewCallback(TaskCallback<Void> hideViewCallback) {
        // If the map is disabled, the callback fires at once and is not stored; otherwise it is
        // kept for later.
        if (mapDisabled) {
            hideViewCallback.onTaskComplete();
        } else {
            this.hideViewCallback = hideViewCallback;
        }
    }

    public void zoomMapToRadius(double radius, final TaskCallback<Void> finishCallback) {
        if (locationChangeDisabled || map == null) {
            return;
        }

        // The zoom is log2(21638.8 / radius) + 1. For example, radius 676.2125 gives 21638.8 /
        // 676.2125 = 32, log2 = 5, so zoom 6. The result is then clamped to the map's zoom range,
        // so a very small radius cannot pass the maximum zoom.
        float max = (float) ((Math.log(21638.8 / radius) / Math.log(2)) + 1.0);
        if (max > map.getMaxZoomLevel()) {
            max = map.getMaxZoomLevel();
        }
        if (max < map.getMinZoomLevel()) {
            max = map.getMinZoomLevel();
        }
        // Only the zoom changes; the camera target stays at the current centre.
        CameraPosition pos = new CameraPosition.Builder().target(map.getCameraPosition().target).zoom(max).build();

        // The caller is told the animation is over whether it finished or was interrupted, so code
        // waiting on it is not left hanging.
        GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
                if (finishCallback != null) {
                    finishCallback.onTaskComplete(null);
                }
            }

            @Override
            public void onFinish() {
                if (finishCallback != null) {
                    finishCallback.onTaskComplete(null);
                }
            }
        };


        map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), callback);
    }

    private BitmapDescriptor getMarkerIcon(boolean isSelected, boolean isFavorited, boolean isXAPB) {
        if (UNSELECTED == null) {
            initBitmapResources();
        }

        // Picks one of four icons from the selected and favourite flags: a pin when selected, a
        // dot when not, each with a favourite variant.
        return isSelected ? isFavorited ? SELECTED_FAVORITE : SELECTED : isFavorited ? UNSELECTED_FAVORITE : UNSELECTED;
    }

    public Marker addBusinessMarker(Location business) {
        // Before the map is ready, the business is queued and null is returned; callers must
        // handle null.
        if (map == null) {
            pendingLocationMarkers.add(business);
            return null;
        }

        // If a marker for this business id already exists, it is returned as is, so repeated adds
        // do not create duplicates or refresh the icon.
        if (idToMarkerMap.get(business.getId()) != null) {
            return idToMarkerMap.get(business.getId());
        }

        LatLng ll = new LatLng(business.getLatitude(), business.getLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(ll);
        boolean icon = MBStaticCache.getInstance().isFavoriteBusiness(business);
        options.icon(getMarkerIcon(false, icon, business.isExchangeApproved()));
        // Unselected dots are centred on the coordinate; setMarkerSelected moves the anchor for
        // pins.
        options.anchor(0.5f, 0.5f);
        Marker m = map.addMarker(options);
        // All three indexes are updated together so that clearMarkers and the lookups stay
        // consistent.
        markersOnMap.add(m);
        idToMarkerMap.put(business.getId(), m);
        markerToBusinessMap.put(m, business);
        return m;
    }

    private Bitmap getBitmapFromResource(int resourceId) {
        Drawable resource = ResourcesCompat.getDrawable(getResources(), resourceId, null);
        // Bitmap drawables are used directly. Any other drawable, such as a vector, is drawn onto
        // a new ARGB_8888 bitmap at its intrinsic size.
        if (resource instanceof BitmapDrawable) {
            return ((BitmapDrawable) resource).getBitmap();
        } else {
            Bitmap temp = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            resource.draw(canvas);
            return temp;
        }
    }

    private void setMarkerSelected(Marker marker, boolean isSelected, boolean isFavorited, boolean isXAPB) {
        try {
            marker.setIcon(getMarkerIcon(isSelected, isFavorited, isXAPB));

            // A selected pin is anchored at its bottom edge so its tip touches the coordinate; an
            // unselected dot is anchored at its centre.
            marker.setAnchor(0.5f, isSelected ? 1f : 0.5f);

            marker.setTitle(getString(R.string.map_pin));
        } catch (IllegalArgumentException x) {
            if (ConnectApp.debuggableMode()) {
                MBLog.e(TAG, "CAUGHT: Error replacing a map marker: " + x.getMessage());
            }
        }
    }

    public float getCurrentZoomLevel() {
        if (map == null) {
            // Before the map is ready, this reports the starting zoom so callers building a
            // CameraPosition still get a usable value.
            return STARTING_ZOOM_LEVEL;
        }
        return map.getCameraPosition().zoom;
    }

    public void setMapAnimationDisabled(boolean disabled) {
        locationChangeDisabled = disabled;
    }

    public void selectBusinessForceMap(Location business) {
        if (map == null) {
            pendingSelectedBusinessForceMap = business;
            return;
        }

        // The marker is added if it does not exist yet, the camera jumps to it with no animation,
        // and then further camera changes are locked.
        Marker marker = addBusinessMarker(business);
        if (marker == null) {
            return;
        }
        CameraPosition cp = new CameraPosition.Builder().target(marker.getPosition()).zoom(STARTING_ZOOM_LEVEL).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        setMarkerSelected(marker, true, MBStaticCache.getInstance().isFavoriteBusiness(business), business.isExchangeApproved());
        // From here on, showAllMarkers, animateMapToPosition and location fixes leave the camera
        // alone until setMapAnimationDisabled(false) is called.
        locationChangeDisabled = true;
    }

    public void selectBusinessMarker(Location business) {
        if (map == null) {
            pendingSelectedBusinessMarker = business;
            return;
        }

        // The previous selection is turned back to an unselected icon, keeping its favourite
        // state, before the new marker is selected.
        if (lastSelectedMarker != null && markerToBusinessMap.containsKey(lastSelectedMarker)) {
            final Location b = markerToBusinessMap.get(lastSelectedMarker);
            boolean isFavorited = MBStaticCache.getInstance().isFavoriteBusiness(b);
            setMarkerSelected(lastSelectedMarker, false, isFavorited, b.isExchangeApproved());
        }

        Marker marker = addBusinessMarker(business);
        if (marker == null) {
            return;
        }
        // The camera animation may be skipped when camera changes are disabled; the icon swap
        // below still happens.
        animateMapToPosition(marker.getPosition(), null);
        setMarkerSelected(marker, true, MBStaticCache.getInstance().isFavoriteBusiness(business), business.isExchangeApproved());
        lastSelectedMarker = marker;
    }

    /**
     * Call this when you would like to recenter the map at a specific location. If Location
     * Services are disabled, calling this will allow you to navigate the map to a specific area.
     */
    public void animateMapToPosition(MbLatLng latLng, TaskCallback<Void> callback){
        // Converts the position with MbMapsCompatKt and passes it to the LatLng overload.
        animateMapToPosition(MbMapsCompatKt.convert(latLng), callback);
    }

    /**
     * Call this when you would like to recenter the map at a specific location. If Location
     * Services are disabled, calling this will allow you to navigate the map to a specific area.
     */
    public void animateMapToPosition(LatLng latLng, final TaskCallback<Void> callback) {

        if (locationChangeDisabled || latLng == null || map == null) {
            return;
        }

        // The pixel offset is applied only after locationAcceptable is true, so the very first
        // recentre before any good fix uses the raw position.
        if (locationAcceptable) {
            latLng = addOffsetToPosition(latLng);
            if (latLng == null) {
                return;
            }
        }

        // The current zoom is kept; only the target moves.
        CameraPosition camPos = new CameraPosition.Builder().target(latLng).zoom(getCurrentZoomLevel()).build();

        GoogleMap.CancelableCallback cancelCallback = new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
                // Nothing!
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onTaskComplete(null);
                }
            }
        };
        map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos), cancelCallback);
        // Marks location as settled, so later device fixes no longer move the camera and later
        // calls apply the offset.
        locationAcceptable = true;
    }

    public void animateMapToBounds(final LatLngBounds bounds) {
        if (locationChangeDisabled || map == null || getView() == null || !getView().getViewTreeObserver().isAlive()) {
            return;
        }
        // newLatLngBounds without a size needs the map view to be laid out, so the move waits for
        // the next global layout pass. The listener removes itself, so it runs once.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                try {
                    // Padding in pixels kept between the bounds and the view edges.
                    int w = 30;
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, w);
                    map.animateCamera(cu);
                } catch (Exception e) {
                    // If the move still fails, the exception is recorded in breadcrumbs instead of
                    // being thrown.
                    BreadcrumbsUtils.INSTANCE.recordHandledException(e, "Layout has not yet occurred for the map view", null);
                }


            }
        });
    }

    public void returnToMyCurrentLocation(TaskCallback<Void> callback) {
        if (locationChangeDisabled || map == null) {
            return;
        }
        try {
            // getMyLocation can return null when no fix is available; the resulting exception is
            // caught and logged, so nothing moves.
            android.location.Location l = map.getMyLocation();
            LatLng ll = new LatLng(l.getLatitude(), l.getLongitude());
            animateMapToPosition(ll, callback);
        } catch (Exception e) {
            MBLog.e(TAG, "Couldn't grab location from device, location services may be disabled.");
        }
    }

    public LatLng getMyCurrentLocation() {
        if (map == null) {
            return null;
        }
        try {
            // Returns null when no fix is available, because the exception from the null location
            // is caught.
            android.location.Location l = map.getMyLocation();
            return new LatLng(l.getLatitude(), l.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    public MbLatLng getMyCurrentLocationMb(){
        return MbMapsCompatKt.convert(getMyCurrentLocation());
    }

    private LatLngBounds getAllMarkerBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markersOnMap) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();

        // southwest minus northeast latitude is zero or negative, so the added point lies south of
        // the bounds. For example, southwest 10 and northeast 12 with a ratio of 0.5 give latDiff
        // -2, a point at latitude 9, and final bounds from 9 to 12.
        double latDiff = bounds.southwest.latitude - bounds.northeast.latitude;
        builder.include(new LatLng(bounds.southwest.latitude + (latDiff * boundsHeightRatio), bounds.southwest.longitude));
        return builder.build();
    }

    public void setBusinessMarkerFavorited(Location business, boolean isFavorited) {
        Marker m = idToMarkerMap.get(business.getId());
        // The marker keeps its selected state only if it is the current selection; only its
        // favourite icon changes.
        setMarkerSelected(m, m == lastSelectedMarker, isFavorited, business.isExchangeApproved());
    }

    public Location[] getAllBusinessesOnMap() {
        // Results follow the order in which markers were added.
        Location[] locations = new Location[markersOnMap.size()];
        for (int i = 0; i < markersOnMap.size(); i++) {
            locations[i] = markerToBusinessMap.get(markersOnMap.get(i));
        }
        return locations;
    }

    public void showAllMarkers() {
        if (locationChangeDisabled || map == null) {
            return;
        }

        // Marks the location as found so later device fixes do not pull the camera away from the
        // markers.
        locationFound = true;
        // With no markers nothing moves; one marker is centred at ONE_RESULT_ZOOM_LEVEL; two or
        // more are fitted through animateMapToBounds.
        if (markersOnMap.size() > 0) {
            if (markersOnMap.size() > 1) {
                LatLngBounds bounds = getAllMarkerBounds();
                animateMapToBounds(getAllMarkerBounds());
            } else {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(markersOnMap.get(0).getPosition(), ONE_RESULT_ZOOM_LEVEL);
                map.animateCamera(cu);
            }
        }
    }

    public void zoomToInclude(LatLng latLng) {
        if (locationChangeDisabled || map == null) {
            return;
        }

        locationFound = true;

        // The current visible corners are included, so the new bounds never shrink; the camera
        // only stays or zooms out to bring latLng into view, with 100 pixels of padding.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(getCurrentMapViewBounds().northeast);
        builder.include(getCurrentMapViewBounds().southwest);
        builder.include(latLng);
        LatLngBounds bounds = builder.build();

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    public LatLng getMapViewCenter() {
        if (map == null) {
            return null;
        }
        return map.getCameraPosition().target;
    }

    public MbLatLng getMapViewCenterMb(){
        return MbMapsCompatKt.convert(getMapViewCenter());
    }

    public void clearMarkers() {
        // Each marker is removed from the map first, then all three indexes are emptied together.
        for (Marker m : markersOnMap) {
            m.remove();
        }
        markersOnMap.clear();
        idToMarkerMap.clear();
        markerToBusinessMap.clear();
    }

    @Override
    public void onMyLocationChange(android.location.Location location) {
        if (locationChangeDisabled || map == null) {
            return;
        }

        // Every fix is passed to GeoLocationUtils, even after tracking has settled.
        GeoLocationUtils.updateLocation(location);

        if (locationAcceptable) {
            return;
        }

        // Only the first fix, when no marker fit or recentre has happened yet, jumps the camera to
        // the device.
        if (!locationFound) {
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(ll, STARTING_ZOOM_LEVEL);
            map.moveCamera(cu);
        }

        locationFound = true;
        // A fix counts as acceptable when its accuracy radius is under 100 metres. For example,
        // 120 keeps tracking on for the next fix, while 40 ends it and notifies the callback.
        locationAcceptable = location.getAccuracy() < 100f;

        if ((locationUpdatedCallback != null) && locationAcceptable) {
            locationUpdatedCallback.onTaskComplete(new MbLatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    public void setViewBoundsChangedCallback(TaskCallback<MbCameraPosition> callback) {
        viewBoundsChangedCallback = callback;
    }

    public void setLocationUpdatedCallback(TaskCallback<MbLatLng> callback) {
        locationUpdatedCallback = callback;
    }

    public void setMarkerClickedCallback(TaskCallback<Location> callback) {
        markerClickedCallback = callback;
    }

    public void setMapClickedCallback(TaskCallback<MbLatLng> callback) {
        mapClickedCallback = callback;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Fires for every camera change, including moves this class makes itself.
        if (viewBoundsChangedCallback != null) {
            viewBoundsChangedCallback.onTaskComplete((MbMapsCompatKt.convert(position)));
        }
    }

    public void setShowDefaultGPSDialog(boolean show) {
        showDefaultGPSDialog = show;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored preference is false once the user has dismissed the GPS dialog through
        // gpsCancelCallback.
        boolean shouldShowDialogGlobal = SharedPreferencesUtils.getGlobalBoolean("pref_key_gps_dialog", true);

        // The dialog appears only when location permission is granted but location services are
        // off, and both the stored preference and this fragment's flag allow it.
        if (GeoLocationUtils.locationServicesAllowed(getActivity()) && !GeoLocationUtils.locationServicesEnabled(getActivity()) && shouldShowDialogGlobal && showDefaultGPSDialog) {
            try {
                showEnableGpsDialog();
            } catch (IllegalStateException e) {
                MBLog.e(TAG, "Error instantiating dialog for user with no location services.", e);
            }
        } else {
            if (map != null && GeoLocationUtils.locationServicesAllowed(getActivity())) {
                // Restores the my-location layer to the last requested state, which onPause and
                // onStop turned off.
                map.setMyLocationEnabled(gpsEnabled);
            }
        }
    }

    @Override
    public void onStop() {
        if (map != null && GeoLocationUtils.locationServicesAllowed(getActivity())) {
            // The my-location layer is switched off while the fragment is stopped, and onResume
            // turns it back on from gpsEnabled.
            map.setMyLocationEnabled(false);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (map != null && GeoLocationUtils.locationServicesAllowed(getActivity())) {
            map.setMyLocationEnabled(false);
        }
        super.onPause();
    }

    @Override
    public boolean onMarkerClick(Marker m) {
        if (markerClickedCallback != null) {
            // The callback receives the business before the selection changes.
            markerClickedCallback.onTaskComplete(markerToBusinessMap.get(m));
        }
        selectBusinessMarker(markerToBusinessMap.get(m));
        // Returning true consumes the tap, so the map's default marker behaviour, such as centring
        // or an info window, does not run.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mapClickedCallback != null) {
            mapClickedCallback.onTaskComplete(MbMapsCompatKt.convert(latLng));
        }
    }

    public void setGPSEnabled(boolean value) {
        // The requested state is stored even without a map, so onResume can apply it later.
        gpsEnabled = value;
        if (map != null && GeoLocationUtils.locationServicesAllowed(getActivity())) {
            map.setMyLocationEnabled(value);
        }
    }

    public void setMapOffsetFromCurrentBusiness(int offset) {
        currentGlobalPixelOffset = offset;
        // Recentres straight away so the new offset takes effect on the selected marker, or on the
        // current centre if none is selected.
        if (lastSelectedMarker != null) {
            animateMapToPosition(lastSelectedMarker.getPosition(), null);
        } else {
            animateMapToPosition(getMapViewCenter(), null);
        }
    }

    private LatLng addOffsetToPosition(LatLng position) {
        if (map == null || position == null) {
            return null;
        }
        Projection projection = map.getProjection();
        // The position is projected to screen pixels, moved down by the offset, and projected
        // back. Centring the camera on that point shows the original position that many pixels
        // above the centre when the offset is positive.
        if (currentGlobalPixelOffset != 0) {
            Point mapCenterPoint = projection.toScreenLocation(position);
            mapCenterPoint.offset(0, currentGlobalPixelOffset);
            LatLng correctedPosition = projection.fromScreenLocation(mapCenterPoint);
            return correctedPosition;
        } else {
            return position;
        }
    }

    public void showEnableGpsDialog() {
        GeoLocationUtils.showEnableGpsDialog(getChildFragmentManager(), getActivity(), gpsCancelCallback);
    }

    /**
     * Runs when the GPS dialog is cancelled: location display is turned off and the preference is
     * stored as false so onResume stops offering the dialog.
     */
    private TaskCallback<DialogFragment> gpsCancelCallback = new TaskCallback<DialogFragment>() {

        @Override
        public void onTaskComplete(DialogFragment result) {
            // A detached fragment has no activity for the permission check, so the callback does
            // nothing.
            if (getActivity() == null) {
                return;
            }

            gpsEnabled = false;
            SharedPreferencesUtils.setPreference("pref_key_gps_dialog", false);
            if (map != null && GeoLocationUtils.locationServicesAllowed(getActivity())) {
                map.setMyLocationEnabled(false);
            }

            if (enableGPSDialog != null) {
                enableGPSDialog.dismiss();
                enableGPSDialog = null;
            }
        }
    };

    public void getMbMapAsync(Function1<MbMap, Unit> callback){
        // Wraps the platform map in PlayMbMap so callers only see the MbMap abstraction.
        getMapAsync((map)->{
            callback.invoke(new PlayMbMap(map));
        });
    }

    public void moveMapToLocation(MbLatLng mbLatLng){
        if(map == null){
            return;
        }

        LatLng latLng = MbMapsCompatKt.convert(mbLatLng);
        // Jumps without animation and keeps the current zoom; unlike most camera methods, it
        // ignores locationChangeDisabled.
        CameraPosition camPos = new CameraPosition.Builder().target(latLng).zoom(getCurrentZoomLevel()).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    public void setMbMapOnMarkerClickListener(boolean isEnabled){
        // Only false has an effect and detaches the click listener; true leaves the current
        // listener as it is.
        if(map != null && !isEnabled){
            map.setOnMarkerClickListener(null);
        }
    }

    public void setMapZoomable(boolean isZoomingEnabled){
        if(map != null){
            map.getUiSettings().setZoomGesturesEnabled(isZoomingEnabled);
        }
    }
}
