/*
 * Binds the view_mini_location_details_no_map layout, a LinearLayout carrying the street address
 * and city/zip text views. inflate builds the layout and then calls bind. bind checks
 * business_city_zip, then treats the root itself as the address container, then checks
 * business_street_address. The root and businessDetailsAddressContainer are one and the same
 * LinearLayout.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewMiniLocationDetailsNoMapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView businessCityZip;
    /**
     * Never a separate child: bind assigns the cast root here, so changes to it are changes to
     * getRoot().
     */
    @NonNull
    public final LinearLayout businessDetailsAddressContainer;
    @NonNull
    public final TextView businessStreetAddress;
    private ViewMiniLocationDetailsNoMapBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView businessCityZip,
            @NonNull LinearLayout businessDetailsAddressContainer,
            @NonNull TextView businessStreetAddress) {
        this.rootView = rootView;
        this.businessCityZip = businessCityZip;
        this.businessDetailsAddressContainer = businessDetailsAddressContainer;
        this.businessStreetAddress = businessStreetAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMiniLocationDetailsNoMapBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the layout is inflated without container layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMiniLocationDetailsNoMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the inflated root is what gets bound; with attachToParent true,
        // addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.view_mini_location_details_no_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMiniLocationDetailsNoMapBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // A missing city/zip view is reported before the root's type is checked by the cast
            // below.
            id = R.id.business_city_zip;
            TextView businessCityZip = ViewBindings.findChildViewById(rootView, id);
            if (businessCityZip == null) {
                break missingId;
            }

            // ClassCastException here if the root is not a LinearLayout, and the street-address
            // lookup then never runs.
            LinearLayout businessDetailsAddressContainer = (LinearLayout) rootView;

            id = R.id.business_street_address;
            TextView businessStreetAddress = ViewBindings.findChildViewById(rootView, id);
            if (businessStreetAddress == null) {
                break missingId;
            }

            return new ViewMiniLocationDetailsNoMapBinding((LinearLayout) rootView, businessCityZip,
                    businessDetailsAddressContainer, businessStreetAddress);
        }
        // Example: if city/zip is found but the street address is missing, id is left at
        // R.id.business_street_address, and that resource's full name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
