/*
 * Shows a location's street address and city/state/zip. It also shows a small map when the view is
 * not in edit mode and map services are connected. The map comes from an MBMapFragment that the
 * host activity must already hold under the class-name tag. A tap on the address opens navigation
 * and a tap on the map opens a map screen. Before each tap is handled, an optional pass-through
 * listener runs. The tap is then logged as an event, and as a business event when an analytics
 * prefix is set. setLocation fills the text and selects the location on the map.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.info.MapActivity;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.fragments.MBMapFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FlavorSpecific;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.domain.ConnectEventName;
import com.galrelor.domain.Location;

public class MiniLocationView extends LinearLayout {
    private TextView locationStreetAddress;
    private TextView locationCityZip;
    private MBMapFragment mapFragment;
    private Location location;
    private String _analyticsPrefix;
    private String[] _analyticsParameters;

    private View.OnClickListener mapPassThroughClickListener;
    private View.OnClickListener addressPassThroughClickListener;

    public MiniLocationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public MiniLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MiniLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniLocationView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);

        // The layout editor and devices without map services get the map-free layout, and initMap
        // is skipped, so mapFragment stays null.
        if(isInEditMode() || !FlavorSpecific.checkMapServicesConnected(context, true)) {
            inflater.inflate(R.layout.view_mini_location_details_no_map, this, true);
        } else {
            inflater.inflate(R.layout.view_mini_location_details, this, true);
            initMap();
        }

        View locationStreetAddressParent = findViewById(R.id.business_details_address_container);
        
        //location info under map
        locationStreetAddress = (TextView)findViewById(R.id.business_street_address);
        locationCityZip = (TextView)findViewById(R.id.business_city_zip);

        //go to navigation app
        locationStreetAddressParent.setOnClickListener(view -> {
            // The pass-through listener runs before navigation starts.
            if (addressPassThroughClickListener != null) {
                addressPassThroughClickListener.onClick(view);
            }

            // A null intent means no navigation is started, while the analytics below still run.
            Intent intent = IntentUtils.getNavigationIntent(getContext(), location);
            if (intent != null) {
                getContext().startActivity(intent);
            }

            if (location != null) {
                AnalyticsUtils.logConnectEvent(location.getId(), ConnectEventName.TAP_DIRECTIONS);
            }

            // Business analytics are only logged when a non-empty prefix was set.
            if (!TextUtils.isEmpty(_analyticsPrefix)) {
                AnalyticsUtils.logBusinessEvent(_analyticsPrefix + " | Button tapped", location, (Object[]) getAnalyticsMetadata("Location address"));
            }
        });
    }

    private void initMap() {
        final View mapFragmentOverlay = findViewById(R.id.business_details_map_overlay);
        final View mapFragmentView = findViewById(R.id.business_details_map_fragment);

        // The context may wrap the activity, so it is unwrapped first; any host that is not a
        // FragmentActivity fails fast with IllegalStateException.
        Context context = ContextUtilKt.unwrapToActivity(getContext());

        if (context == null || !(context instanceof FragmentActivity)) {
            throw new IllegalStateException("Cannot attach to the current context");
        }

        // The fragment is looked up, not created, so the activity must have added it under this
        // exact tag before this view is built.
        mapFragment = (MBMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("com.galrelor.connect.fragments.MBMapFragment");
        mapFragment.getMapAsync(mapFragment);

        // launches map activity
        mapFragmentOverlay.setOnClickListener(v -> {
            if (mapPassThroughClickListener != null) {
                mapPassThroughClickListener.onClick(v);
            }

            if (location != null) {
                getContext().startActivity(MapActivity.Companion.newIntent(getContext(), ModelTranslationKt.toLocationReference(location)));
            }

            if (!TextUtils.isEmpty(_analyticsPrefix)) {
                AnalyticsUtils.logBusinessEvent(_analyticsPrefix + " | Button tapped", location, (Object[]) getAnalyticsMetadata("Map"));
            }
        });

        // The map cannot be dragged; taps go to the overlay, which opens the full map screen.
        mapFragment.setMapDraggable(false);
        // When the fragment asks to be hidden, both the overlay and the map view go, which also
        // removes the tap target.
        mapFragment.setHideViewCallback(new TaskCallback<Void>() {
            @Override
            public void onTaskComplete(Void result) {
                mapFragmentOverlay.setVisibility(View.GONE);
                mapFragmentView.setVisibility(View.GONE);
            }
        });
    }

    public void setLocation(Location location) {
        this.location = location;

        // A null location is still stored, so taps after this skip the location-based steps.
        if(location == null)
            return;
        
        // A coordinate of exactly 0 counts as missing, so the map is not moved.
        if(mapFragment != null)
            if(location.getLatitude() != 0 && location.getLongitude() != 0)
                mapFragment.selectBusinessForceMap(location);

        String streetAddress = location.getAddress();
        String city = location.getCity();
        String state = location.getStateProvCode();
        String zip = location.getPostalCode();

        locationStreetAddress.setText(streetAddress != null ? streetAddress.trim() : "");
        
        // Missing parts are skipped without filling the gap; for example, city "Springfield",
        // state "IL" and no zip give "Springfield, IL ".
        String cityStateZip = "";
        if(city != null)
            cityStateZip += city.trim() + ", ";
        if(state != null)
            cityStateZip += state.trim() + " ";
        if(zip != null)
            cityStateZip += zip.trim();
        
        locationCityZip.setText(cityStateZip);
    }

    public void setAnalyticsPrefix(String prefix) {
        this._analyticsPrefix = prefix;
    }

    public void setAnalyticsPrefix(String prefix, String... analyticsParameters) {
        this._analyticsPrefix = prefix;
        this._analyticsParameters = analyticsParameters;
    }

    private String[] getAnalyticsMetadata(String eventName) {
        // Two fixed entries come first, then the extra parameters; for example, two parameters
        // give an array of length 4: "Button tapped", the event name, then both parameters.
        String[] metadata = new String[_analyticsParameters != null ? _analyticsParameters.length + 2 : 2];
        metadata[0] = "Button tapped";
        metadata[1] = eventName;

        if (_analyticsParameters != null) {
            int i = 2;
            for (String p : _analyticsParameters) {
                metadata[i] = p;
                i++;
            }
        }

        return metadata;
    }

    public View getMapView() {
        // Returns null when the map-free layout was used.
        return mapFragment == null ? null : mapFragment.getView();
    }

    public void setMapPassThroughClickListener(OnClickListener mapPassThroughClickListener) {
        this.mapPassThroughClickListener = mapPassThroughClickListener;
    }

    public void setAddressPassThroughClickListener(OnClickListener addressPassThroughClickListener) {
        this.addressPassThroughClickListener = addressPassThroughClickListener;
    }
}
