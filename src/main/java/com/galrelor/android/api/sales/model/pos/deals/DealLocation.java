/*
 * Carries one deal location as plain fields with getters and setters: two ids, a name and a
 * customer name, coordinates, distance, and city, state and country. Nothing is computed or
 * checked. The numeric fields are primitives, so any of them that is never set reads as 0 rather
 * than null.
 */
package com.galrelor.android.api.sales.model.pos.deals;

/**
 * The location where a deal is redeemed. Distance is in the unit the search asked for.
 */
public class DealLocation {
    private int LocationId;
    private int MasterLocationId;
    private String Name;
    private String CustomerName;
    /**
     * Latitude and Longitude start at 0.0, which is a valid coordinate, so a location whose
     * position was never set looks like one at 0,0.
     */
    private double Latitude;
    private double Longitude;
    /**
     * For a SearchModel whose distanceUnits was never changed, that unit is MILES, its default.
     */
    private double Distance;
    private String City;
    private String State;
    private String Country;

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public int getMasterLocationId() {
        return MasterLocationId;
    }

    public void setMasterLocationId(int masterLocationId) {
        MasterLocationId = masterLocationId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
