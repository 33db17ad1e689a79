/*
 * Pairs a city name with its map coordinates. The latitude and longitude getters read through the
 * LatLng, so location must not be null, and toString gives the bare name.
 */
package com.galrelor.domain;

import com.google.android.gms.maps.model.LatLng;

/**
 * A named city of the bundled city list and its coordinates.
 */
public class KeyCity {
    private final String name;
    private final LatLng location;

    public KeyCity(String name, LatLng location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    public double getLatitude() {
        return location.latitude;
    }

    public double getLongitude() {
        return location.longitude;
    }

    @Override
    public String toString() {
        return name;
    }
}
