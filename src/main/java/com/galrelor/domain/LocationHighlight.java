package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named highlight of a location, one entry of its "crowd safe as" or "business identifies as"
 * lists.
 */
public class LocationHighlight implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
