/*
 * Holds one state or province, filled either by Gson from the keyed JSON or by the four-argument
 * constructor; with no setters, the fields stay as they were set. toString returns the name, so
 * anything that renders an item by its string form shows the name, or null when none is set.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

/**
 * A state or province of a country, as listed in the address forms.
 */
public class WorldRegionProvince {
    @SerializedName("ID")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Code")
    private String code;

    @SerializedName("CountryCode")
    private String countryCode;

    public WorldRegionProvince() { }

    public WorldRegionProvince(int id, String name, String code, String countryCode) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.countryCode = countryCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
