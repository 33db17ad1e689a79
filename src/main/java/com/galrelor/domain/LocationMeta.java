/*
 * Flags what a location offers, read from JSON and stored in the database with the location id as
 * primary key.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class LocationMeta {
    @DatabaseField(id = true)
    @SerializedName("ID")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean hasClasses() {
        return hasClasses;
    }

    public void setHasClasses(boolean hasClasses) {
        this.hasClasses = hasClasses;
    }

    public boolean hasAppointments() {
        return hasAppointments;
    }

    public void setHasAppointments(boolean hasAppointments) {
        this.hasAppointments = hasAppointments;
    }

    /**
     * True when the location has classes or appointments; hasCheckedRoutines plays no part.
     */
    public boolean hasRoutines() {
        return hasClasses || hasAppointments;
    }

    @DatabaseField
    @SerializedName("HasClasses")
    private boolean hasClasses;

    @DatabaseField
    @SerializedName("HasAppointments")
    private boolean hasAppointments;

    /**
     * The database column defaults to false; no getter or setter here reads or writes this field.
     */
    @DatabaseField(defaultValue = "false")
    @SerializedName("HasCheckedRoutines")
    private boolean hasCheckedRoutines;
}
