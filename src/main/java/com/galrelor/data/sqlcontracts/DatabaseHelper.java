/*
 * Keeps the app's main SQLite database through OrmLite: it creates a table for each class in
 * tableClasses, hands out a cached DAO per entity, and migrates the schema when the stored version
 * differs from DATABASE_VERSION. Creation, upgrade and downgrade all first create any listed table
 * that is missing. Upgrade and downgrade then drop a legacy table, zero the country cache date and
 * walk the updates map upward from the old version. Each step in that walk may drop and rebuild
 * tables and then run a raw SQL callback that receives this helper.
 */
package com.galrelor.data.sqlcontracts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.data.services.RecentLocation;
import com.galrelor.data.services.RecentSearch;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.Location;
import com.galrelor.domain.LocationMeta;
import com.galrelor.domain.SearchItem;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.apiModels.ConnectEvent;
import com.galrelor.domain.dataModels.AlarmDataViewModel;
import com.galrelor.domain.dataModels.CalendarEvent;
import com.galrelor.domain.dataModels.CityModel;
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint;
import com.galrelor.domain.dataModels.FitnessActivitySummaryData;
import com.galrelor.domain.dataModels.GiftCard;
import com.galrelor.domain.dataModels.LocationQueryTimeZoneEntry;
import com.galrelor.domain.dataModels.SyncItem;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    /**
     * File name of the database; changing it makes the app open a separate, new database instead
     * of the existing file.
     */
    private static final String DATABASE_NAME = "MbConnectApp";

    /**
     * Raising this makes the framework call onUpgrade with the stored version as fromVersion.
     * Steps for a new bump are keyed by the version being left, so the existing key 55 entry runs
     * only when this becomes 56 or more.
     */
    private static final int DATABASE_VERSION = 55;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Each DAO field starts null and is filled by its matching getter on first call; later calls
     * on the same helper return that same object.
     */
    private Dao<Location, Integer> locationDao;
    private Dao<LocationMeta, Integer> locationMetaDao;
    private Dao<SearchItem, Integer> searchItemDao;
    private Dao<AlarmDataViewModel, Integer> alarmDataDao;
    private Dao<CalendarEvent, Integer> calendarEventsDao;
    private Dao<CityModel, Integer> cityModelsDoa;
    private Dao<RecentLocation, Integer> recentLocationsDao;
    private Dao<RecentSearch, Integer> recentSearchesDao;
    private Dao<UserSite, Integer> userSiteDao;
    private Dao<GiftCard, Integer> giftCardDao;
    private Dao<ClassTypeVisit, Integer> classTypeVisitDao;
    private Dao<AppointmentTypeVisit, Integer> appointmentVisitDao;
    private Dao<FitnessActivitySummaryData, Integer> fitnessActivitySummaryDao;
    private Dao<ConnectEvent, Integer> connectEventDao;
    private Dao<WorldRegionCountry, Integer> countriesDao;
    private Dao<SyncItem, Integer> syncItemsDao;
    private Dao<FitnessActivityHRTimeDatapoint, Integer> fitnessActivityHRTimeDatapointDao;
    private Dao<LocationQueryTimeZoneEntry, Integer> locationQueryTimeZoneEntryDao;

    /**
     * Every class whose table onCreate and onUpgrade create when missing, and which the private
     * dropAllTables removes. A new entity listed here gets its table on fresh installs and on
     * upgrades alike. Tables are created and dropped in this order.
     */
    private static final Class[] tableClasses = new Class[]{
            Location.class,
            LocationMeta.class,
            SearchItem.class,
            AlarmDataViewModel.class,
            CalendarEvent.class,
            RecentLocation.class,
            UserSite.class,
            GiftCard.class,
            ClassTypeVisit.class,
            AppointmentTypeVisit.class,
            ConnectEvent.class,
            WorldRegionCountry.class,
            RecentSearch.class,
            FitnessActivitySummaryData.class,
            SyncItem.class,
            FitnessActivityHRTimeDatapoint.class,
            LocationQueryTimeZoneEntry.class
    };

    // Per-version upgrade steps, keyed by the version being upgraded from
    private static final SparseArray<Update> updates = new SparseArray<>();
    static {
        // updateTables runs every entry whose key lies from the old version up to, but not
        // including, the new one. Upgrading 52 to 55 runs 52, 53 and 54.
        updates.put(35, new Update(null, helper ->
        {
            // The failure is only logged, so the rest of the walk still runs; FavoriteClass is not
            // in tableClasses, so nothing creates its table again.
            try {
                TableUtils.dropTable(helper.getConnectionSource(), FavoriteClass.class, true);
            } catch (SQLException e) {
                MBLog.e(TAG, "Failed to drop favoriteclass table on upgrade from version 35", e);
            }
        }));
        // An entry with a class list and a null callback only rebuilds tables; one with a null
        // list and a callback only runs its SQL.
        updates.put(37, new Update(new Class[]{ClassTypeVisit.class}, null));
        updates.put(38, new Update(null, helper ->
        {
            try {
                Dao<FitnessActivitySummaryData, Integer> dao = helper.getFitnessActivitySummaryDao();
                // Adds a Steps column in place, so unlike a rebuild entry the existing rows are
                // kept. If SQLite rejects the statement, the error is only logged.
                String alter = String.format("ALTER TABLE 'fitbitvisitsummarydata' ADD COLUMN ");
                String query = alter + "Steps INTEGER";
                dao.executeRaw(query);
            } catch (SQLException e) {
                MBLog.e(TAG, "Failed to update FitbitVisitSummaryData Table to 38", e);
            }
        }));
        updates.put(44, new Update(null, helper ->
        {
            try {
                Dao<FitnessActivitySummaryData, Integer> dao = helper.getFitnessActivitySummaryDao();
                // IF EXISTS keeps each drop from failing when its table is already gone; any other
                // error is logged and the walk continues.
                dao.executeRaw(String.format("DROP TABLE IF EXISTS '%s'", "fitbitvisitsummarydata"));
                dao.executeRaw(String.format("DROP TABLE IF EXISTS '%s'", "fitbithrtimedatapoint"));
            } catch (SQLException e) {
                MBLog.e(TAG, "Failed to drop fitbitvisitsummarydata and fitbithrtimedatapoint tables for version upgrade to 41", e);
            }
        }));
        // A recreate entry drops the table and creates it empty, so local rows of that class are
        // lost. In the 52 to 55 example Location is rebuilt twice.
        updates.put(49, new Update(new Class[]{Location.class}, null));
        updates.put(50, new Update(new Class[]{ClassTypeVisit.class}, null));
        updates.put(52, new Update(new Class[]{AppointmentTypeVisit.class, ClassTypeVisit.class}, null));
        updates.put(53, new Update(new Class[]{Location.class}, null));
        updates.put(54, new Update(new Class[]{Location.class}, null));
        // Upgrading from 48 to 55 runs keys 48 through 54, so Location is rebuilt at 49, 53 and
        // 54, three times; this entry is not among them.
        updates.put(55, new Update(new Class[]{Location.class}, null));
    }

    /**
     * One migration step. updateTables runs the rebuilds before the callback, so a callback in the
     * same entry sees the recreated tables.
     */
    private static class Update
    {
        public final Class[] toRecreate;
        public final TaskCallback<DatabaseHelper> alterations;

        public Update(Class[] toRecreate, TaskCallback<DatabaseHelper> alterations)
        {
            this.toRecreate = toRecreate;
            this.alterations = alterations;
        }
    }

    /**
     * Passing DATABASE_VERSION lets the framework compare it with the stored version and choose
     * onCreate, onUpgrade or onDowngrade when the database is first opened.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // The framework's default downgrade handler throws, so downgrades are routed into the
        // upgrade path instead. With fromVersion above toVersion, only the entry keyed by
        // fromVersion is tried: going from 56 to 55 looks up key 56, finds none and stops.
        onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
    {
        try
        {
            MBLog.i(TAG, "onCreate");
            for (Class clazz : tableClasses)
            {
                // The same if-not-exists loop also runs in onUpgrade, so a class can be added to
                // tableClasses without writing a separate create path.
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        }
        catch (SQLException e)
        {
            MBLog.e(TAG, "Can't create database", e);
            // Rethrown unchecked, so opening the database fails instead of continuing with some
            // tables missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int fromVersion, int toVersion)
    {
        MBLog.i(TAG, "onUpgrade");

        try
        {
            for (Class clazz : tableClasses)
            {
                // This runs before the per-version steps, so a class newly added to tableClasses
                // gets its table during an upgrade even without an updates entry.
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        }
        catch (SQLException e)
        {
            MBLog.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }

        // Both branches run the same SQL; the else branch passes it through the New Relic
        // SQLiteInstrumentation wrapper.
        if (!(database instanceof SQLiteDatabase))
        {
            database.execSQL("DROP TABLE IF EXISTS visittoclassrelationship");
        }
        else
        {
            // visittoclassrelationship is not in tableClasses, and IF EXISTS makes this statement
            // do nothing on every upgrade after the table is gone.
            SQLiteInstrumentation.execSQL(database,"DROP TABLE IF EXISTS visittoclassrelationship");
        }

        // Runs on every upgrade or downgrade, whatever the versions, resetting the stored country
        // cache date to zero.
        SharedPreferencesUtils.setCountryCacheDate(0L);

        updateTables(connectionSource, fromVersion, toVersion);
    }

    private void updateTables(ConnectionSource connectionSource, int fromVersion, int toVersion)
    {
        // SparseArray.get returns null for a version with no entry, such as 36; that version is
        // skipped but the walk still moves on.
        Update update = updates.get(fromVersion);
        if (update != null)
        {
            if (update.toRecreate != null)
            {
                for (Class clazz : update.toRecreate)
                {
                    try
                    {
                        // The true flag makes dropTable ignore drop errors. createTable below has
                        // no if-not-exists, so if the table survives the drop, creation fails and
                        // the upgrade aborts.
                        TableUtils.dropTable(connectionSource, clazz, true);
                    }
                    catch (SQLException e)
                    {
                    }

                    try
                    {
                        TableUtils.createTable(connectionSource, clazz);
                    }
                    catch (SQLException e)
                    {
                        MBLog.e(TAG, "Could not create table for " + clazz.getSimpleName(), e);
                        // Rethrown unchecked, so the walk stops here and no entry for a later
                        // version runs.
                        throw new RuntimeException(e);
                    }
                }
            }

            if (update.alterations != null)
            {
                // The callback gets this helper so it can fetch a DAO for raw SQL; it runs after
                // any rebuilds in the same entry.
                update.alterations.onTaskComplete(this);
            }
        }

        // This recurses once per version, so 35 to 55 means 20 calls. Each entry runs in ascending
        // order.
        if ((fromVersion + 1) < toVersion)
        {
            updateTables(connectionSource, fromVersion + 1, toVersion);
        }
    }

    private void dropAllTables(ConnectionSource connectionSource) throws SQLException
    {
        for (Class clazz : tableClasses)
        {
            // Drop errors are ignored, and nothing is recreated here; a table reappears only when
            // onCreate or onUpgrade runs again.
            TableUtils.dropTable(connectionSource, clazz, true);
        }
    }

    public void dropAllTables() throws SQLException
    {
        // Outside debuggable mode this returns without dropping anything and gives the caller no
        // sign of that.
        if (ConnectApp.debuggableMode())
        {
            dropAllTables(getConnectionSource());
        }
    }

    /**
     * Location's table is the one most often rebuilt by the updates map, at keys 49, 53, 54 and
     * 55, so stored locations do not survive those upgrades.
     */
    public Dao<Location, Integer> getLocationDao() throws SQLException
    {
        if (locationDao == null)
        {
            this.locationDao = getDao(Location.class);
        }

        return locationDao;
    }

    public Dao<LocationMeta, Integer> getLocationMetaDao() throws SQLException
    {
        if (locationMetaDao == null)
        {
            this.locationMetaDao = getDao(LocationMeta.class);
        }

        return locationMetaDao;
    }

    public Dao<SearchItem, Integer> getSearchItemDao() throws SQLException
    {
        if (searchItemDao == null)
        {
            this.searchItemDao = getDao(SearchItem.class);
        }

        return searchItemDao;
    }

    public Dao<AlarmDataViewModel, Integer> getAlarmDataDao() throws SQLException
    {
        if (alarmDataDao == null)
        {
            this.alarmDataDao = getDao(AlarmDataViewModel.class);
        }

        return alarmDataDao;
    }

    public Dao<CalendarEvent, Integer> getCalendarEventsDao() throws SQLException
    {
        if (calendarEventsDao == null)
        {
            this.calendarEventsDao = getDao(CalendarEvent.class);
        }

        return calendarEventsDao;
    }

    /**
     * CityModel has no entry in tableClasses, so neither onCreate nor onUpgrade creates a table
     * for it.
     */
    public Dao<CityModel, Integer> getCityModelsDao() throws SQLException
    {
        if (cityModelsDoa == null)
        {
            this.cityModelsDoa = getDao(CityModel.class);
        }

        return cityModelsDoa;
    }

    public Dao<RecentLocation, Integer> getRecentLocationsDao() throws SQLException
    {
        if (recentLocationsDao == null)
        {
            this.recentLocationsDao = getDao(RecentLocation.class);
        }

        return recentLocationsDao;
    }

    public Dao<RecentSearch, Integer> getRecentSearchesDao() throws SQLException
    {
        if (recentSearchesDao == null)
        {
            this.recentSearchesDao = getDao(RecentSearch.class);
        }

        return recentSearchesDao;
    }

    public Dao<UserSite, Integer> getUserSitesDao() throws SQLException
    {
        if (userSiteDao == null)
        {
            this.userSiteDao = getDao(UserSite.class);
        }

        return userSiteDao;
    }

    public Dao<GiftCard, Integer> getGiftCardsDao() throws SQLException
    {
        if (this.giftCardDao == null)
        {
            this.giftCardDao = getDao(GiftCard.class);
        }

        return giftCardDao;
    }

    /**
     * Rows behind this DAO are lost on upgrades that pass keys 37, 50 or 52, each of which
     * rebuilds ClassTypeVisit.
     */
    public Dao<ClassTypeVisit, Integer> getClassVisitsDao() throws SQLException
    {
        if (this.classTypeVisitDao == null)
        {
            this.classTypeVisitDao = getDao(ClassTypeVisit.class);
        }
        return classTypeVisitDao;
    }

    /**
     * AppointmentTypeVisit is rebuilt only at key 52, together with ClassTypeVisit in the same
     * entry.
     */
    public Dao<AppointmentTypeVisit, Integer> getAppointmentVisitDao() throws SQLException
    {
        if (this.appointmentVisitDao == null)
        {
            this.appointmentVisitDao = getDao(AppointmentTypeVisit.class);
        }
        return appointmentVisitDao;
    }

    /**
     * The entries at keys 38 and 44 call this during migration to run raw SQL, so the DAO may
     * already be cached before any other caller asks for it.
     */
    public Dao<FitnessActivitySummaryData, Integer> getFitnessActivitySummaryDao() throws
            SQLException
    {
        if (this.fitnessActivitySummaryDao == null)
        {
            this.fitnessActivitySummaryDao = getDao(FitnessActivitySummaryData.class);
        }

        return fitnessActivitySummaryDao;
    }

    public Dao<ConnectEvent, Integer> getConnectEventDao() throws SQLException
    {
        if (this.connectEventDao == null)
        {
            this.connectEventDao = getDao(ConnectEvent.class);
        }

        return connectEventDao;
    }

    public Dao<WorldRegionCountry, Integer> getCountriesDao() throws SQLException
    {
        if(this.countriesDao == null)
        {
            this.countriesDao = getDao(WorldRegionCountry.class);
        }

        return countriesDao;
    }

    public Dao<SyncItem, Integer> getSyncItemDao() throws SQLException
    {
        if(this.syncItemsDao == null)
        {
            this.syncItemsDao = getDao(SyncItem.class);
        }

        return syncItemsDao;
    }

    public Dao<FitnessActivityHRTimeDatapoint, Integer> getFitnessActivityHRTimeDatapoint()
            throws SQLException
    {
        if (this.fitnessActivityHRTimeDatapointDao == null)
        {
            this.fitnessActivityHRTimeDatapointDao = getDao(FitnessActivityHRTimeDatapoint.class);
        }

        return fitnessActivityHRTimeDatapointDao;
    }

    public Dao<LocationQueryTimeZoneEntry, Integer> getLocationQueryTimeZoneEntryDao() throws SQLException
    {
        // If getDao throws, the field stays null and the exception reaches the caller, so the next
        // call tries again; every getter here behaves the same way.
        if (this.locationQueryTimeZoneEntryDao == null)
        {
            this.locationQueryTimeZoneEntryDao = getDao(LocationQueryTimeZoneEntry.class);
        }
        return locationQueryTimeZoneEntryDao;
    }
}
