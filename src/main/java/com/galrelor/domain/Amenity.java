package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An amenity of a location: its numeric id (0 when unknown) and its label.
 */
public class Amenity implements Serializable {
    @SerializedName("ID")
    private int id;

    @SerializedName("Name")
    private String name;

    public Amenity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
