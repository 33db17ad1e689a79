package com.galrelor.data.services;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A search phrase the user entered, kept in the local database. Rows with a higher id are newer.
 */
@DatabaseTable
public class RecentSearch {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String searchText;

    public RecentSearch() { }

    @Override
    public String toString() {
        return searchText;
    }
}
