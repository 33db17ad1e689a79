/*
 * Looks up cities in the local cityModels table through KeyCitiesJsonDBHelper. getKeyCity asks
 * getCity for the latitude and longitude of an exact, case-insensitive name match and wraps the
 * first row in a KeyCity, while getCities returns a cursor of prefix matches. Each query opens the
 * database through openDatabase and calls closeDb in a finally block, and both query methods
 * return null when the database cannot be opened.
 */
package com.galrelor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.data.sqlcontracts.KeyCitiesJsonDBHelper;
import com.galrelor.domain.KeyCity;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.sql.SQLException;

public class CityDb {

    private KeyCitiesJsonDBHelper dbHelper;

    public CityDb(Context ctx) {
        dbHelper = new KeyCitiesJsonDBHelper(ctx);
    }

    /**
     * Returns null when the database cannot be opened or no row matches; with several matches only
     * the first row is used.
     */
    public KeyCity getKeyCity(String cityStateProvincePlatinum) {
        KeyCity keyCity = null;
        LatLng location = null;

        Cursor cursor = getCity(cityStateProvincePlatinum, new String[]{"latitude", "longitude"});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // use the first result
                cursor.moveToFirst();
                // Column indexes follow the order of the requested columns, so 0 is latitude and 1
                // is longitude.
                location = new LatLng(cursor.getDouble(0), cursor.getDouble(1));
            }

            cursor.close();
        }

        if (location != null) {
            keyCity = new KeyCity(cityStateProvincePlatinum, location);
        }

        return keyCity;
    }

    public Cursor getCity(String cityStateProvincePlatinum,
                          String[] columns) {
        try {
            SQLiteDatabase db = openDatabase();

            if (db == null) {
                return null;
            }

            // COLLATE NOCASE lets "Austin, TX" match a stored "austin, tx"; the name is bound as
            // an argument rather than spliced into the SQL.
            String where = "cityStateProvince = ? COLLATE NOCASE";

            String[] whereArgs = {cityStateProvincePlatinum};

            if (!(db instanceof SQLiteDatabase)) {
                return db.query("cityModels", columns, where,
                        whereArgs, null, null, null);
            } else {
                return SQLiteInstrumentation.query(db,
                        "cityModels", columns, where,
                        whereArgs, null, null, null);
            }
        } finally {
            closeDb();
        }
    }

    public Cursor getCities(String cityStartingWith) {
        try {
            SQLiteDatabase db = openDatabase();

            if (db == null) {
                return null;
            }

            String where = "cityStateProvince LIKE ? COLLATE NOCASE";

            String[] whereArgs = {cityStartingWith + "%"};

            // Shorter names sort first, then alphabetically ignoring case, so for "Port" the
            // 8-letter "Portland" comes before the 10-letter "Portsmouth".
            String orderBy = "LENGTH(cityStateProvince),cityStateProvince COLLATE NOCASE ASC";

            if (!(db instanceof SQLiteDatabase)) {
                return db.query("cityModels", null, where, whereArgs, null, null, orderBy);
            } else {
                return SQLiteInstrumentation.query(db,
                        "cityModels", null, where,
                        whereArgs, null, null, orderBy);
            }
        } finally {
            closeDb();
        }
    }

    private SQLiteDatabase openDatabase() {
        try {
            return dbHelper.openDatabase();
        } catch (SQLException sqlex) {
            MBLog.e("MBConnectKeyCitiesJSON", sqlex.getMessage());

            return null;
        }
    }

    private void closeDb() {
        dbHelper.close();
    }
}
