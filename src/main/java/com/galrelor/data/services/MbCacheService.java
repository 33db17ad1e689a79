/*
 * Caches app data in a local SQLite database through ORMLite DAOs that all come from one
 * DatabaseHelper, and keeps user sites and upcoming class visits partly in the in-memory
 * MBStaticCache. Most methods catch SQLException, log it and return null, an empty list or
 * nothing, but several clear and add methods throw instead, so callers must check which kind they
 * call. Add-or-update methods that key on something other than the primary key first look up the
 * matching row and copy its id onto the incoming object, so createOrUpdate updates that row
 * instead of inserting a second one. Recent locations and searches drop a row with the same text
 * before inserting the new one. clearAfterLogout empties several of the tables in a fixed order.
 */
package com.galrelor.data.services;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.common.repository.CountriesRepository;
import com.galrelor.connect.utils.Utils;
import com.galrelor.data.sqlcontracts.DatabaseHelper;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Location;
import com.galrelor.domain.LocationMeta;
import com.galrelor.domain.SearchItem;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.apiModels.ConnectEvent;
import com.galrelor.domain.dataModels.AlarmDataViewModel;
import com.galrelor.domain.dataModels.CalendarEvent;
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint;
import com.galrelor.domain.dataModels.FitnessActivitySummaryData;
import com.galrelor.domain.dataModels.GiftCard;
import com.galrelor.domain.dataModels.LocationQueryTimeZoneEntry;
import com.galrelor.domain.dataModels.SyncItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class MbCacheService {

    public static final String TAG = "MbCacheService";

    /**
     * Obtained once in the constructor; it supplies every DAO and the connection source used by
     * the table clears.
     */
    private DatabaseHelper helper;
    /**
     * Created lazily by the first get() call.
     */
    private static MbCacheService _instance;

    /**
     * Guards setCountries so that two calls cannot interleave their clear and add steps; the other
     * country methods do not take it.
     */
    private static final Object countryListLock = new Object();

    /**
     * Country lookup keyed by upper-cased name. initCountryCodeMap builds it on the first
     * getCountryByName call, and this class does not rebuild it afterwards.
     */
    private Map<String, WorldRegionCountry> countryCodeMap;

    //region Singleton
    public static MbCacheService get() {
        // Returns the shared instance, constructing it on first use so the database helper is only
        // fetched when the cache is first needed.
        if (_instance == null)
            _instance = new MbCacheService();

        return _instance;
    }

    public MbCacheService() {
        // OpenHelperManager hands out the DatabaseHelper for the application context, and every
        // DAO below comes from it.
        helper = OpenHelperManager.getHelper(ConnectApp.getInstance(), DatabaseHelper.class);
    }
    //endregion

    public List<Location> getLocations() throws SQLException {
        // Returns every cached location in the order the DAO yields them. Unlike
        // getLocations(int), it lets SQLException reach the caller.
        return helper.getLocationDao().queryForAll();
    }

    public List<Location> getLocations(int siteId) {
        // Stays null if the query fails, so callers get null on a database error and an empty list
        // when the site has no locations.
        List<Location> locations = null;

        try {
            Dao<Location, Integer> locationDao = helper.getLocationDao();
            QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
            queryBuilder.where().eq("siteId", siteId);
            locations = locationDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return locations;
    }

    public void addUpdateLocations(Location[] locations) {
        // A null array is a no-op.
        if (locations == null) return;

        // A location that fails is logged, and the locations after it are still written.
        for (Location location : locations){
            try{
                addUpdateLocation(location);
            }catch (Exception e) {
                logError(e);
            }
        }
    }

    public void addUpdateLocation(Location location) throws SQLException {
        // createOrUpdate inserts when no row has this location's id and updates that row
        // otherwise.
        helper.getLocationDao().createOrUpdate(location);
    }

    public void removeLocation(Location location) throws SQLException {
        helper.getLocationDao().delete(location);
    }

    public void clearLocations() throws SQLException {
        // Loads all rows and deletes them one at a time; a failing delete throws and leaves the
        // remaining locations in place.
        List<Location> locations = getLocations();
        Dao<Location, Integer> dao = helper.getLocationDao();

        for (Location loc : locations) {
            dao.delete(loc);
        }
    }

    /**
     * Looks up by the "ID" column and returns the first match, or null when nothing matches or the
     * query fails.
     */
    @Deprecated
    public Location getLocation(int locationId) {
        Location loc = null;

        try {
            Dao<Location, Integer> locationDao = helper.getLocationDao();
            QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
            queryBuilder.where().eq("ID", locationId);
            List<Location> tempLocations = locationDao.query(queryBuilder.prepare());
            if (tempLocations != null && tempLocations.size() > 0)
                loc = tempLocations.get(0);
        } catch (SQLException e) {
            logError(e);
        }

        return loc;
    }

    public Location getLocation(String studioCode) {
        Location loc = null;

        try {
            Dao<Location, Integer> locationDao = helper.getLocationDao();
            QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
            // Matches the studio code against the inventoryReference column; the result is null
            // when nothing matches or on error.
            queryBuilder.where().eq("inventoryReference", studioCode);
            List<Location> tempLocations = locationDao.query(queryBuilder.prepare());
            if (tempLocations != null && tempLocations.size() > 0)
                loc = tempLocations.get(0);
        } catch (SQLException e) {
            logError(e);
        }

        return loc;
    }

    public List<LocationMeta> getLocationMetas() throws SQLException {
        return helper.getLocationMetaDao().queryForAll();
    }

    public LocationMeta getLocationMeta(int locationId) {
        LocationMeta loc = null;

        try {
            // queryForEq on "id" returns a list, and only its first element is used.
            List<LocationMeta> tempLocations = helper.getLocationMetaDao().queryForEq("id", locationId);
            if (tempLocations != null && tempLocations.size() > 0)
                loc = tempLocations.get(0);
        } catch (SQLException e) {
            logError(e);
        }

        return loc;
    }

    public void addUpdateLocationMetas(LocationMeta[] locationMetas) throws SQLException {
        // Metas are written in array order. The first SQLException stops the loop and reaches the
        // caller, and the metas written before it stay stored.
        if (locationMetas == null) return;

        for (LocationMeta locationMeta : locationMetas) {
            addUpdateLocationMeta(locationMeta);
        }
    }

    public void addUpdateLocationMeta(LocationMeta locationMeta) throws SQLException {
        helper.getLocationMetaDao().createOrUpdate(locationMeta);
    }

    public void clearLocationMetas() throws SQLException {
        // Loads and deletes one row at a time; a failure throws and leaves the remaining metas.
        List<LocationMeta> meta = getLocationMetas();
        Dao<LocationMeta, Integer> dao = helper.getLocationMetaDao();

        for (LocationMeta met : meta) {
            dao.delete(met);
        }
    }

    public void removeLocationMeta(LocationMeta loc) throws SQLException {
        helper.getLocationMetaDao().delete(loc);
    }

    public void setUserSites(UserSite[] sites) {
        // Clearing first also sets the static cache list to null. addUserSite then skips the
        // in-memory list, and the next getUserSites reloads the new set from the database.
        clearUserSites();
        addUserSites(sites);
    }

    public void addUserSites(UserSite[] sites) {
        if (sites == null) return;

        // The try encloses the whole loop, so one failing site stops the rest from being added,
        // and the failure is only logged.
        try {
            for(UserSite site : sites) {
                addUserSite(site);
            }
        } catch (SQLException e) {
            MBLog.e("MbCacheService", "addUserSites", e);
        }
    }

    public void addUserSite(UserSite site) throws SQLException {
        // maintain MBStaticCache list
        List<UserSite> list = MBStaticCache.getInstance().getUserSites();
        if(list != null) {
            // A site goes into the in-memory list only if no cached site has the same site id,
            // which keeps duplicates out of the list.
            boolean hasSiteId = CollectionsKt.any(list, userSite -> userSite.getSiteId() == site.getSiteId());
            if(!hasSiteId) {
                list.add(site);
            }
        }
        // createIfNotExists leaves an existing row with the same id untouched, so adding a site
        // again does not overwrite what is stored.
        helper.getUserSitesDao().createIfNotExists(site);
    }

    public List<UserSite> getUserSites() {
        // The in-memory list wins whenever it is set. The database is read only when the list is
        // null, and the loaded list is then stored so later calls skip the query.
        if(MBStaticCache.getInstance().getUserSites() != null) {
            return MBStaticCache.getInstance().getUserSites();
        } else {
            try {
                List<UserSite> list = helper.getUserSitesDao().queryForAll();
                MBStaticCache.getInstance().setUserSites(list);
                return list;
            } catch (SQLException e) {
                MBLog.e("MbCacheService", "getUserSites", e);
            }
        }

        // Reached only after a failed load. This empty list is not put in the static cache, so the
        // next call tries the database again.
        return new ArrayList<>();
    }

    public void clearUserSites() {
        try {
            Dao<UserSite, Integer> dao = helper.getUserSitesDao();
            List<UserSite> list = dao.queryForAll();
            // Deletes all rows in one call, then nulls the in-memory list so the next getUserSites
            // reloads from the database instead of returning old sites.
            dao.delete(list);
            MBStaticCache.getInstance().setUserSites(null);

        } catch (SQLException e) {
            MBLog.e("MbCacheService", "clearUserSites", e);
        }
    }

//region Get/Set/Delete Upcoming Visits

    public void addUpdateUpcomingClassVisits(ClassTypeVisit[] visits) {
        // Class visits passed here go only to MBStaticCache, not to the database;
        // addUpdateClassVisits is the path that persists visits.
        MBStaticCache.getInstance().addUpdateUpcomingVisits(visits);
    }

    public void addUpdateUpcomingAppointmentVisits(AppointmentTypeVisit[] visits) {
    }

    //endregion

    public AlarmDataViewModel[] getAllUpcomingAlarms() throws SQLException {
        // All alarms are loaded and then filtered in memory.
        List<AlarmDataViewModel> alarms = helper.getAlarmDataDao().queryForAll();

        List<AlarmDataViewModel> upcomingAlarms = new ArrayList<>();

        Calendar now = Calendar.getInstance();

        for (AlarmDataViewModel alarm : alarms) {
            // Keeps only alarms strictly after the moment held in now, which is taken once before
            // the loop. An alarm set for exactly that moment, or already past, is dropped.
            if (now.getTime().before(alarm.getAlarmDate()))
                upcomingAlarms.add(alarm);
        }

        // The zero-length array lets toArray size the result, which is an empty array, not null,
        // when no alarm is upcoming.
        return upcomingAlarms.toArray(new AlarmDataViewModel[0]);
    }

    public void addAlarm(AlarmDataViewModel adata) {
        try {
            // An alarm whose id already exists is left as stored; this method never updates.
            helper.getAlarmDataDao().createIfNotExists(adata);
        } catch (SQLException e) {
            logError(e);
        }
    }


    public void removeAlarm(AlarmDataViewModel adata) {
        try {
            helper.getAlarmDataDao().delete(adata);
        } catch (SQLException e) {
            logError(e);
        }
    }

    //region Recent Searches
    public java.util.List<SearchItem> getSearches(int userId) {
        try {
            // Reads every search item and keeps those whose user equals userId, preserving
            // queryForAll order.
            List<SearchItem> items = helper.getSearchItemDao().queryForAll();
            ArrayList<SearchItem> filtered = new ArrayList<>();

            for (SearchItem item : items) {
                if (item.getUser() == userId) {
                    filtered.add(item);
                }
            }
            return filtered;
        } catch (SQLException e) {
            MBLog.e("MbCacheService", "getSearches", e);
        }

        // A database failure yields an empty list, which addSearchItem then treats as no earlier
        // searches.
        return new ArrayList<>();
    }

    public void addSearchItem(SearchItem searchItem) {
        java.util.List<SearchItem> searchItems = getSearches(searchItem.getUser());
        // Reversing puts the last-returned items first, so the duplicate check below looks at the
        // three searches for this user that queryForAll returned last.
        Collections.reverse(searchItems);

        SearchItem foundSearch = null;

        // Only those three are checked. For example, with stored terms A, B, C, D, the reversed
        // list is D, C, B, A, and it is cut to D, C, B. Adding "c" finds C, deletes it and inserts
        // the new item. Adding "a" finds nothing and simply inserts, leaving the old A in place.
        if (searchItems.size() > 3) {
            searchItems = searchItems.subList(0, 3);
        }

        for (SearchItem item : searchItems) {
            // Terms match ignoring case, so "Yoga" replaces a stored "yoga".
            if (item.getTerm().equalsIgnoreCase(searchItem.getTerm())) {
                foundSearch = item;
                break;
            }
        }

        if (foundSearch != null) {
            try {
                Dao<SearchItem, Integer> dao = helper.getSearchItemDao();
                // The old entry is deleted and the new item created, not updated, so the stored
                // row carries the new item's own term spelling and fields.
                dao.delete(foundSearch);
                dao.create(searchItem);
            } catch (SQLException e) {
                logError(e);
            }
        } else {
            try {
                helper.getSearchItemDao().create(searchItem);
            } catch (SQLException e) {
                logError(e);
            }
        }
    }
    //endregion

    //region Calendar Events
    public List<CalendarEvent> getCalendarEvents() {
        // Stays null when the query fails.
        List<CalendarEvent> events = null;

        try {
            events = helper.getCalendarEventsDao().queryForAll();
        } catch (SQLException e) {
            logError(e);
        }
        return events;
    }

    public CalendarEvent getCalendarEvent(String eventKey) {
        CalendarEvent event = null;

        try {
            Dao<CalendarEvent, Integer> calendarEventDao = helper.getCalendarEventsDao();
            QueryBuilder<CalendarEvent, Integer> queryBuilder = calendarEventDao.queryBuilder();
            // Returns the first event whose eventKey matches, or null when none matches or the
            // query fails.
            queryBuilder.where().eq("eventKey", eventKey);
            List<CalendarEvent> events = calendarEventDao.query(queryBuilder.prepare());
            if (events != null && events.size() > 0)
                event = events.get(0);
        } catch (SQLException e) {
            logError(e);
        }

        return event;
    }

    public void addUpdateCalendarEvent(CalendarEvent event) {
        try {
            // Inserts when the event's id has no row and overwrites that row otherwise.
            helper.getCalendarEventsDao().createOrUpdate(event);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void deleteCalendarEvent(CalendarEvent event) {
        try {
            helper.getCalendarEventsDao().delete(event);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public List<CalendarEvent> getCalendarEvents(Calendar monthStart) {
        List<CalendarEvent> events = null;
        try {
            Dao<CalendarEvent, Integer> calendarEventDao = helper.getCalendarEventsDao();
            QueryBuilder<CalendarEvent, Integer> queryBuilder = calendarEventDao.queryBuilder();
            // Only a lower bound is applied, so every event starting at or after monthStart is
            // returned, whatever its month.
            queryBuilder.where().ge("startTime", monthStart.getTime());
            events = calendarEventDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return events;
    }
    //endregion

    //Log non-fatal exceptions.
    private void logError(Exception e) {
        // Logs each caught exception under TAG with the same message; the stack trace carries the
        // detail.
        MBLog.e(TAG, "Cache Error", e);
    }

    //region Recent Locations
    public List<RecentLocation> getRecentLocations() {
        List<RecentLocation> recentLocations = null;

        try {
            Dao<RecentLocation, Integer> recentLocationsDao = helper.getRecentLocationsDao();
            recentLocationsDao.queryBuilder();
            // Returns all rows, or null on a database error.
            recentLocations = recentLocationsDao.queryForAll();
        } catch (SQLException e) {
            logError(e);
        }
        return recentLocations;
    }

    public List<RecentLocation> getLastRecentLocations(long count) {
        List<RecentLocation> recentLocations = null;

        try {
            Dao<RecentLocation, Integer> recentLocationsDao = helper.getRecentLocationsDao();
            QueryBuilder<RecentLocation, Integer> lastQueryBuilder = recentLocationsDao.queryBuilder();
            // Descending id order with a limit returns the count rows with the highest ids first.
            // For count 5 and ids 1 to 8, the result is 8, 7, 6, 5, 4.
            lastQueryBuilder.orderBy("id", false);
            lastQueryBuilder.limit(count);
            recentLocations = recentLocationsDao.query(lastQueryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return recentLocations;
    }

    public List<RecentLocation> getRecentLocation(String locationName) {
        try {
            Dao<RecentLocation, Integer> recentLocationsDao = helper.getRecentLocationsDao();
            QueryBuilder<RecentLocation, Integer> queryBuilder = recentLocationsDao.queryBuilder();
            // Exact match on locationName. The result can hold several rows, and null is returned
            // only on error.
            queryBuilder.where().eq("locationName", locationName);
            return recentLocationsDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }

    public void addRecentLocation(String locationName) {
        // Null or blank names are ignored.
        if (Utils.isNullOrBlank(locationName)) return;

        RecentLocation recentLocation = new RecentLocation();

        recentLocation.locationName = locationName;

        try {
            Dao<RecentLocation, Integer> recentLocationsDao = helper.getRecentLocationsDao();
            // Looks for a row with the same name so the name is stored once; only the first match
            // is deleted before the new row is created.
            List<RecentLocation> recentLocationSearch = getRecentLocation(locationName);

            if (!Utils.isEmpty(recentLocationSearch)) {
                //found a duplicate item
                recentLocationsDao.delete(recentLocationSearch.get(0));
            }
            recentLocationsDao.create(recentLocation);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void removeRecentLocation(String locationName) {
        // Null or empty names are ignored.
        if (locationName == null || locationName.length() == 0) return;

        try {
            Dao<RecentLocation, Integer> recentLocationsDao = helper.getRecentLocationsDao();
            DeleteBuilder<RecentLocation, Integer> deleteBuilder = recentLocationsDao.deleteBuilder();

            // Every row with this exact name is removed in a single DELETE statement.
            deleteBuilder.where().eq("locationName", locationName);

            PreparedDelete<RecentLocation> preparedDelete = deleteBuilder.prepare();

            recentLocationsDao.delete(preparedDelete);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void removeAllRecentLocations() {

        try {
            // clearTable removes all rows but keeps the table itself.
            TableUtils.clearTable(helper.getConnectionSource(), RecentLocation.class);

        } catch (SQLException e) {
            logError(e);
        }
    }
    //endregion

    //region Recent Searches
    public List<RecentSearch> getRecentSearches() {
        List<RecentSearch> recentSearches = null;

        try {
            Dao<RecentSearch, Integer> recentSearchesDao = helper.getRecentSearchesDao();
            recentSearchesDao.queryBuilder();
            // Returns all rows, or null on a database error.
            recentSearches = recentSearchesDao.queryForAll();
        } catch (SQLException e) {
            logError(e);
        }
        return recentSearches;
    }

    public List<RecentSearch> getLastRecentSearches(long count) {
        List<RecentSearch> recentSearches = null;

        try {
            Dao<RecentSearch, Integer> recentSearchesDao = helper.getRecentSearchesDao();
            QueryBuilder<RecentSearch, Integer> lastQueryBuilder = recentSearchesDao.queryBuilder();
            // Uses the same highest-id-first ordering and limit as getLastRecentLocations.
            lastQueryBuilder.orderBy("id", false);
            lastQueryBuilder.limit(count);
            recentSearches = recentSearchesDao.query(lastQueryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return recentSearches;
    }

    public List<RecentSearch> getRecentSearch(String searchText) {
        try {
            Dao<RecentSearch, Integer> recentSearchesDao = helper.getRecentSearchesDao();
            QueryBuilder<RecentSearch, Integer> queryBuilder = recentSearchesDao.queryBuilder();
            queryBuilder.where().eq("searchText", searchText.replace("\'", "''"));
            return recentSearchesDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }

    public void addRecentSearch(String searchText) {
        RecentSearch recentSearch = new RecentSearch();

        recentSearch.searchText = searchText;

        try {
            Dao<RecentSearch, Integer> recentSearchesDao = helper.getRecentSearchesDao();
            // A stored row with the same text is deleted first, so the text appears once, as a
            // freshly created row.
            List<RecentSearch> recentLocationSearch = getRecentSearch(searchText);

            if (!Utils.isEmpty(recentLocationSearch)) {
                //found a duplicate item
                recentSearchesDao.delete(recentLocationSearch.get(0));
            }
            recentSearchesDao.create(recentSearch);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void removeRecentSearch(String searchText) {

        try {
            Dao<RecentSearch, Integer> recentSearchesDao = helper.getRecentSearchesDao();
            DeleteBuilder<RecentSearch, Integer> deleteBuilder = recentSearchesDao.deleteBuilder();

            // Removes every row with exactly this text in one statement.
            deleteBuilder.where().eq("searchText", searchText);

            PreparedDelete<RecentSearch> preparedDelete = deleteBuilder.prepare();

            recentSearchesDao.delete(preparedDelete);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void removeAllRecentSearches() {

        try {
            // Empties the table without dropping it.
            TableUtils.clearTable(helper.getConnectionSource(), RecentSearch.class);

        } catch (SQLException e) {
            logError(e);
        }
    }
    //endregion

    //region GiftCards
    public List<GiftCard> getGiftCards(int userId) {
        List<GiftCard> gCards = null;

        try {
            Dao<GiftCard, Integer> dao = helper.getGiftCardsDao();
            QueryBuilder<GiftCard, Integer> queryBuilder = dao.queryBuilder();
            // Returns the user's gift cards across all sites, or null when the query fails.
            queryBuilder.where().eq("userId", userId);
            gCards = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return gCards;
    }

    public List<GiftCard> getGiftCards(int siteId, int userId) {
        List<GiftCard> gCards = null;

        try {
            Dao<GiftCard, Integer> dao = helper.getGiftCardsDao();
            QueryBuilder<GiftCard, Integer> queryBuilder = dao.queryBuilder();
            // The clauses combine as siteId = ? AND userId = ?, so only this user's cards at this
            // site are returned.
            Where where = queryBuilder.where();
            where.eq("siteId", siteId);
            where.and();
            where.eq("userId", userId);
            gCards = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }
        return gCards;
    }

    public void addUpdateGiftCard(GiftCard giftCard) {
        try {
            // Inserts a new card or overwrites the row with the same id.
            helper.getGiftCardsDao().createOrUpdate(giftCard);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void deleteGiftCard(GiftCard giftCard) {
        try {
            helper.getGiftCardsDao().delete(giftCard);
        } catch (SQLException e) {
            logError(e);
        }
    }
    //endregion

//region Get/Set/Delete ClassTypeVisits

    public List<ClassTypeVisit> getClassVisits(int userId, Long limit) {
        List<ClassTypeVisit> visits = null;

        try {
        Dao<ClassTypeVisit, Integer> dao = helper.getClassVisitsDao();
            QueryBuilder<ClassTypeVisit, Integer> queryBuilder = dao.queryBuilder();
            // Filters by user, optionally caps the row count and sorts by start time descending.
            // With limit 3, the three latest-starting visits come back, newest first.
            queryBuilder.where().eq("UserID", userId);
            if (limit != null) {
                queryBuilder.limit(limit);
            }
            // orderByRaw puts this text straight into the SQL, so StartTimeMs has to be the stored
            // column name.
            queryBuilder.orderByRaw("StartTimeMs DESC");
            visits = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }

        // Unlike most getters here, a failure yields an empty list, never null.
        if (visits == null)
            visits = new ArrayList<>();

        return visits;
    }

    public List<ClassTypeVisit> getClassVisits(int userId) {
        // A null limit means no LIMIT clause.
        return getClassVisits(userId, null);
    }

    public ClassTypeVisit getClassVisit(String uniqueID) {
        ClassTypeVisit v = null;

        try {
            Dao<ClassTypeVisit, Integer> dao = helper.getClassVisitsDao();
            // When nothing matches, get(0) throws IndexOutOfBoundsException. Catching Exception
            // instead of only SQLException turns that case into a logged error and a null result.
            v = dao.queryForEq("uniqueID", uniqueID).get(0);
        } catch (Exception e) {
            logError(e);
        }

        return v;
    }

    public void addUpdateClassVisit(ClassTypeVisit visit) {
        //Check if the BaseVisit has a unique id
        if (visit != null) {
            visit.getUniqueID();
        }

        try {
            helper.getClassVisitsDao().createOrUpdate(visit);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void addUpdateClassVisits(ClassTypeVisit[] visits) {
        if (visits == null) return;

        // Copying into a new list keeps the sort from reordering the caller's array, which a bare
        // Arrays.asList view would write through to.
        ArrayList<ClassTypeVisit> visitArrayList = new ArrayList<>(Arrays.asList(visits));

        // Visits are written earliest start first.
        Collections.sort(visitArrayList, (v1, v2) -> v1.getStartCal().compareTo(v2.getStartCal()));

        for (ClassTypeVisit visit : visitArrayList) {
            // Each write catches and logs its own failure, so one bad visit does not stop the
            // others.
            addUpdateClassVisit(visit);
        }
    }

    public void deleteClassVisit(ClassTypeVisit visit) {
        try {
            helper.getClassVisitsDao().delete(visit);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void clearClassVisits() throws SQLException {
        // Rows are deleted one at a time, and a failure throws, leaving the later visits in the
        // table.
        Dao<ClassTypeVisit, Integer> dao = helper.getClassVisitsDao();

        List<ClassTypeVisit> visits = dao.queryForAll();
        for (ClassTypeVisit visit : visits) {
            dao.delete(visit);
        }
    }

//endregion

//region Get/Set/Delete AppointmentTypeVisits
    public List<AppointmentTypeVisit> getAppointmentVisits(int userId) {
        List<AppointmentTypeVisit> visits = null;
        
        try {
            Dao<AppointmentTypeVisit, Integer> dao = helper.getAppointmentVisitDao();
            QueryBuilder<AppointmentTypeVisit, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("UserID", userId);
            visits = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }

        // Returns null on a database error and an empty list when the user has no visits.
        return visits;
    }

    public AppointmentTypeVisit getAppointmentVisit(String uniqueID) {
        AppointmentTypeVisit v = null;

        try {
            Dao<AppointmentTypeVisit, Integer> dao = helper.getAppointmentVisitDao();
            // As with getClassVisit, a missing row makes get(0) throw, which is caught and logged,
            // and null is returned.
            v = dao.queryForEq("uniqueID", uniqueID).get(0);
        }  catch (Exception e) {
            logError(e);
        }

        return v;
    }

    public List<AppointmentTypeVisit> getAppointmentVisits(int siteId, int userId) {
        List<AppointmentTypeVisit> visits = null;

        try {
            Dao<AppointmentTypeVisit, Integer> dao = helper.getAppointmentVisitDao();
            QueryBuilder<AppointmentTypeVisit, Integer> queryBuilder = dao.queryBuilder();
            // The clauses combine as SiteID = ? AND UserID = ?, matching this table's capitalised
            // column names.
            Where where = queryBuilder.where();
            where.eq("SiteID", siteId);
            where.and();
            where.eq("UserID", userId);
            visits = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            logError(e);
        }

        return visits;
    }

    public void addUpdateAppointmentVisit(AppointmentTypeVisit visit) {
        //Check if the BaseVisit has a unique id
        if (visit != null) {
            visit.getUniqueID();
        }

        try {
            // A null visit is skipped rather than passed to the DAO.
            if (visit != null) {
                helper.getAppointmentVisitDao().createOrUpdate(visit);
            }
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void addUpdateAppointmentVisits(AppointmentTypeVisit[] visits) {
        if (visits == null) return;

        // Written in array order without sorting, unlike addUpdateClassVisits.
        for (AppointmentTypeVisit visit : visits) {
            addUpdateAppointmentVisit(visit);
        }
    }

    public void deleteAppointmentVisit(AppointmentTypeVisit visit) {
        try {
            helper.getAppointmentVisitDao().delete(visit);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void clearAppointmentVisits() throws SQLException {
        // Deletes row by row; a failure throws and leaves the rest stored.
        Dao<AppointmentTypeVisit, Integer> dao = helper.getAppointmentVisitDao();

        List<AppointmentTypeVisit> visits = dao.queryForAll();
        for (AppointmentTypeVisit visit : visits) {
            dao.delete(visit);
        }
    }

    //endregion

//region Get/Set/Delete FitnessActivitySummaryData
    public FitnessActivitySummaryData getFitnessActivitySummaryData(String baseVisitID, String src) {
        FitnessActivitySummaryData data = null;

        try {
            Dao<FitnessActivitySummaryData, Integer> dao = helper.getFitnessActivitySummaryDao();
            // queryForFieldValues joins the entries with AND, so a row must match both the visit
            // id and the source; the first such row is returned.
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("BaseVisitID", baseVisitID);
            fieldValues.put("Source", src);
            List<FitnessActivitySummaryData> dataSet = dao.queryForFieldValues(fieldValues);
            if(dataSet != null && dataSet.size() != 0){
                data = dataSet.get(0);
            }
        } catch (SQLException e) {
            logError(e);
            // A failed query returns null, the same result as no match.
            return null;
        }
        return data;
    }

    public void addUpdateFitnessActivitySummaryData(FitnessActivitySummaryData data) {

        try {
            // getFitnessActivitySummaryData swallows its own errors, so a lookup failure also
            // yields null, and the data is then written with whatever databaseId it already
            // carries.
            FitnessActivitySummaryData oldData = getFitnessActivitySummaryData(data.BaseVisitID, data.Source);
            if (oldData != null) {
                // Setting this on summaryData in order to update
                data.databaseId = oldData.databaseId;
            }
            helper.getFitnessActivitySummaryDao().createOrUpdate(data);
        } catch (SQLException e) {
            logError(e);
        }
    }

    //endregion

//region Get/Set/Delete fitbitEvent items

    public void addConnectEvent(ConnectEvent ce) {
        try {
            // create always inserts, and events are not de-duplicated here.
            helper.getConnectEventDao().create(ce);
        } catch (SQLException e) {
            logError(e);
        }
    }

    public List<ConnectEvent> getAllConnectEvents(){
        List<ConnectEvent> connectEvents = null;
        try {
            // The result stays null if the query fails.
            connectEvents = helper.getConnectEventDao().queryForAll();
        } catch (SQLException e) {
            logError(e);
        }

        return connectEvents;
    }

    public void clearConnectEvents(List<ConnectEvent> events) {
        // A null list is a no-op.
        if (events == null) return;

        try {
            Dao<ConnectEvent, Integer> dao = helper.getConnectEventDao();
            // The try surrounds the loop, so the first failed delete ends it and the rest of the
            // list stays stored.
            for (ConnectEvent evt : events) {
                dao.delete(evt);
            }
        } catch (SQLException e) {
            logError(e);
        }
    }

    public void clearAllConnectEvents() {
        try {
            Dao<ConnectEvent, Integer> dao = helper.getConnectEventDao();

            // Loads every event and deletes each one; errors are logged and not rethrown.
            List<ConnectEvent> list = dao.queryForAll();
            for (ConnectEvent ce : list){
                dao.delete(ce);
            }
        } catch (SQLException e) {
            logError(e);
        }
    }

    //endregion

    public void clearAfterLogout() throws SQLException {
        // The steps run in this order and stop at the first exception. clearLocations,
        // clearLocationMetas, clearClassVisits and clearAppointmentVisits throw, while
        // clearUserSites and clearAllConnectEvents only log. So if clearClassVisits throws,
        // connect events and appointment visits remain. Alarms, searches, calendar events, gift
        // cards, countries, sync items and fitness data are not touched here.
        clearLocations();
        clearLocationMetas();
        clearUserSites();
        clearClassVisits();
        clearAllConnectEvents();
        clearAppointmentVisits();
    }

    public BaseVisit getBaseVisitFromDB(BaseVisit apiVisit) {
        BaseVisit dbVisit = null;

        // The appointment type is tested first. A visit of neither type gives null, as does a
        // visit with no stored row.
        if (apiVisit.isAppointmentType()) {
            dbVisit = getAppointmentVisit(apiVisit.getUniqueID());
        } else if (apiVisit.isClassType()) {
            dbVisit = getClassVisit(apiVisit.getUniqueID());
        }
        return dbVisit;
    }

    //region Country Cache

    public void setCountries(List<WorldRegionCountry> countryList) {
        // Holding the lock across both steps stops two setCountries calls from interleaving, which
        // could leave a mix of both lists. Direct calls to the other country methods do not wait
        // on it, and countryCodeMap is not rebuilt here.
        synchronized (countryListLock) {
            clearCountries();
            addCountries(countryList);
        }
    }

    public void addCountries(List<WorldRegionCountry> countries) {
        try {
            Dao<WorldRegionCountry, Integer> dao = helper.getCountriesDao();
            // A null list is ignored. createIfNotExists skips ids that already exist, and the
            // first failure ends the loop and is only logged.
            if (countries != null) {
                for (WorldRegionCountry country : countries) {
                    dao.createIfNotExists(country);
                }
            }
        } catch (Exception e) {
            MBLog.e(TAG, "DB Error adding countries to cache", e);
        }
    }

    public List<WorldRegionCountry> getCachedCountries() {
        try {
            Dao<WorldRegionCountry, Integer> dao = helper.getCountriesDao();
            List<WorldRegionCountry> countryList;
            if (dao != null) {
                QueryBuilder<WorldRegionCountry, Integer> countryQueryBuilder = dao.queryBuilder();
                countryQueryBuilder.orderBy("dbId", true);  // keep insertion order
                countryList = dao.query(countryQueryBuilder.prepare());
                // An empty table falls back to CountriesRepository.DEFAULT_COUNTRY_LIST. A null
                // DAO or any exception falls back to the same list.
                if (countryList.isEmpty()) {
                    return CountriesRepository.DEFAULT_COUNTRY_LIST;
                }
                return countryList;
            } else {
                MBLog.e(TAG, "getCountriesDao was NULL");
            }
        } catch (Exception e) {
            MBLog.e(TAG, "DB error getting country cache", e);
        }
        return CountriesRepository.DEFAULT_COUNTRY_LIST;

    }

    public void clearCountries() {
        try {
            Dao<WorldRegionCountry, Integer> dao = helper.getCountriesDao();
            List<WorldRegionCountry> dbCountries = dao.queryForAll();
            // Deletes all loaded rows in one call; failures are only logged.
            dao.delete(dbCountries);
        } catch (Exception e) {
            MBLog.e(TAG, "DB error clearing country cache", e);
        }
    }

    public WorldRegionCountry getCountryByName(String name) {
        // The map is built once, on first use, from whatever getCachedCountries returns at that
        // moment.
        if (countryCodeMap == null) {
            initCountryCodeMap();
        }

        // Upper-casing both here and when building the map makes the lookup case-insensitive,
        // using the default locale. name must not be null, and an unknown name returns null.
        return countryCodeMap.get(name.toUpperCase());
    }

    private void initCountryCodeMap() {
        List<WorldRegionCountry> countries = getCachedCountries();
        // Sized to the list length; a LinkedHashMap keeps the entries in list order.
        countryCodeMap = new LinkedHashMap<>(countries.size());
        for (WorldRegionCountry country : countries) {
            // If two countries share an upper-cased name, the later one replaces the earlier.
            countryCodeMap.put(country.getName().toUpperCase(), country);
        }
    }
    //endregion

    public SyncItem getSyncItem(String externalId, String thirdPartyProvider) {
        SyncItem syncItem = null;

        // Both keys are required; if either is null, no query runs and null is returned.
        if (externalId != null && thirdPartyProvider != null) {
            try {
                Dao<SyncItem, Integer> dao = helper.getSyncItemDao();
                QueryBuilder<SyncItem, Integer> queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("externalId", externalId);
                where.and();
                where.eq("thirdPartyProvider", thirdPartyProvider);
                // externalId and thirdPartyProvider must both match, and queryForFirst returns the
                // first such row or null.
                syncItem = dao.queryForFirst(queryBuilder.prepare());
            } catch (SQLException e) {
                logError(e);
            }
        }

        return syncItem;
    }

    public void addUpdateSyncItem(SyncItem syncInfo) {
        try {
            Dao<SyncItem, Integer> dao = helper.getSyncItemDao();
            // A null item is ignored.
            if (syncInfo != null) {
                // Copying the existing row's id makes createOrUpdate update that row, so each
                // externalId and provider pair keeps a single entry.
                SyncItem existing = getSyncItem(syncInfo.getExternalId(), syncInfo.getThirdPartyProvider());
                if (existing != null) {
                    syncInfo.setId(existing.getId());
                }
                dao.createOrUpdate(syncInfo);
            }
        } catch (Exception e) {
            MBLog.e(TAG, "DB Error adding sync items to cache", e);
        }
    }

    public List<FitnessActivityHRTimeDatapoint> getFitnessActivityHRDatapoints(String uniqueVisitId, String source, Long secondOfDay) {
        List<FitnessActivityHRTimeDatapoint> list = null;
        try {
            Dao<FitnessActivityHRTimeDatapoint, Integer> dao = helper.getFitnessActivityHRTimeDatapoint();
            QueryBuilder<FitnessActivityHRTimeDatapoint, Integer> queryBuilder = dao.queryBuilder();
            // uniqueVisitId and source are always matched. secondOfDay is added as a third AND
            // clause only when it is given, so a null secondOfDay returns every datapoint of that
            // visit and source.
            Where<FitnessActivityHRTimeDatapoint, Integer> where = queryBuilder.where();
            where.eq("uniqueVisitId", uniqueVisitId);
            where.and();
            where.eq("source", source);
            if(secondOfDay != null) {
                where.and();
                where.eq("secondOfDay", secondOfDay);
            }
            list = dao.query(queryBuilder.prepare());
            // An empty result is turned into null, so callers only need to test for null.
            if (list != null && !list.isEmpty()) {
                return list;
            }
        } catch (SQLException e) {
            logError(e);
        }
        // no matching datapoints
        return null;
    }

    public void addUpdateHrTimeDatapoint(FitnessActivityHRTimeDatapoint d) {
        try {
            Dao<FitnessActivityHRTimeDatapoint, Integer> dao = helper.getFitnessActivityHRTimeDatapoint();
            // Looks up the stored point for the same visit, source and second of day.
            List<FitnessActivityHRTimeDatapoint> hrDatapointList = getFitnessActivityHRDatapoints(d.getUniqueVisitId(), d.getSource(), d.getSecondOfDay());
            FitnessActivityHRTimeDatapoint hrPoint = null;
            if(hrDatapointList != null) {
                hrPoint = CollectionsKt.firstOrNull(hrDatapointList);
            }
            if (hrPoint == null) {
                // With no stored point, a fresh one is built from the visit id and source, then
                // filled in below.
                hrPoint = new FitnessActivityHRTimeDatapoint(d.getUniqueVisitId(), d.getSource());
            }
            // Only second of day and value are copied onto the point, so an existing point keeps
            // its own id and createOrUpdate updates it in place.
            hrPoint.setSecondOfDay(d.getSecondOfDay());
            hrPoint.setValue(d.getValue());
            dao.createOrUpdate(hrPoint);
        } catch (Exception e) {
            MBLog.e(TAG, "DB Error adding fitbit hr datapoint items to cache", e);
        }
    }

    public void addUpdateHrTimeDatapoints(List<FitnessActivityHRTimeDatapoint> hrData) {
        // Each point is written separately and logs its own failure, so the loop continues past a
        // bad point.
        for(FitnessActivityHRTimeDatapoint d : hrData) {
            addUpdateHrTimeDatapoint(d);
        }
    }

    public LocationQueryTimeZoneEntry getTimezoneData(String queryText, LatLng queryLocation) {
        try {
            Dao<LocationQueryTimeZoneEntry, Integer> dao = helper.getLocationQueryTimeZoneEntryDao();
            QueryBuilder<LocationQueryTimeZoneEntry, Integer> qb = dao.queryBuilder();
            // Builds (latitude = ? AND longitude = ?). The doubles are compared for equality, so
            // the coordinates must match the stored values exactly.
            Where<LocationQueryTimeZoneEntry, Integer> where = qb.where();
            where.eq("latitude", queryLocation.latitude).and().eq("longitude", queryLocation.longitude);
            // With query text, a third clause query = ? is added, and or(2) merges the last two
            // clauses into ((latitude AND longitude) OR query). For example, "Boston" at new
            // coordinates still finds a row stored as "boston" elsewhere, and a row at the exact
            // coordinates matches whatever its query text.
            if (queryText != null) {
                where.eq("query", queryText.toLowerCase(Locale.US));
                where.or(2);
            }

            PreparedQuery<LocationQueryTimeZoneEntry> q = qb.prepare();
            // Logs the generated SQL at debug level.
            MBLog.d(TAG, "Running timezone query: " + q.getStatement());
            List<LocationQueryTimeZoneEntry> list = dao.query(q);
            // Returns the first match or null. When both a coordinate match and a text match
            // exist, which one comes first depends on the database's row order.
            return CollectionsKt.firstOrNull(list);
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }

    public void addUpdateLocationTimeZoneEntry(LocationQueryTimeZoneEntry location) {
        try {
            // Reuses getTimezoneData's matching rule, which lowercases the text itself, so an
            // entry matches either by exact coordinates or by query text regardless of case.
            Dao<LocationQueryTimeZoneEntry, Integer> dao = helper.getLocationQueryTimeZoneEntryDao();
            // Check if location already exists. If so, merge with existing entry.
            LocationQueryTimeZoneEntry foundLocation = getTimezoneData(location.getQuery(),
                    new LatLng(location.getLatitude(), location.getLongitude()));

            if (foundLocation != null) {
                // Entry found, set the entry ID to the found ID
                location.setId(foundLocation.getId());
            }

            // Store all queries lower case.
            String query = location.getQuery();
            // Lowercased with Locale.US, the same way getTimezoneData lowercases search text, so
            // stored and searched text compare equal whatever the device locale.
            if (query != null) {
                query = query.toLowerCase(Locale.US);
                location.setQuery(query);
            }

            // A null id means no matching entry was found, so the entry is inserted; otherwise the
            // found row is overwritten with this entry's fields.
            if (location.getId() == null) {
                // Create a new entry
                dao.create(location);
            } else {
                // Update the existing entry
                dao.update(location);
            }
        } catch (Exception e) {
            MBLog.e(TAG, "DB Error adding sync items to cache", e);
        }
    }
}
