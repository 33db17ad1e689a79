package com.galrelor.data.services;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place name the user searched near, kept in the local database. Rows with a higher id are newer.
 */
@DatabaseTable
public class RecentLocation {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String locationName;

    public RecentLocation() { }

    @Override
    public String toString() {
        return locationName;
    }
}
