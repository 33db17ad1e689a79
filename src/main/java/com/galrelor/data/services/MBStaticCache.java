/*
 * Keeps one process-wide store of the signed-in user's favourites, ratings, visits, cached
 * locations, appointment lookups and time zone answers, reached through getInstance. Visit changes
 * fan out to registered TaskCallback listeners, called synchronously on the thread that made the
 * change. Only some methods lock the instance, and the lists that listeners or callers iterate are
 * CopyOnWriteArrayList, so iteration works on a snapshot. clearCache leaves the provinces, time
 * zone entries and disclosure flag in place, so those outlive a sign-out.
 */
package com.galrelor.data.services;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff;
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes;
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.Location;
import com.galrelor.domain.Rating;
import com.galrelor.domain.UserSession;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.WorldRegionProvince;
import com.galrelor.domain.apiModels.VisitReview;
import com.galrelor.domain.connv1.Visit;
import com.galrelor.domain.dataModels.LocationQueryTimeZoneEntry;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

/**
 * In-memory cache of the signed-in user's data for this process: favourites, ratings, visits,
 * locations and lookups. clearCache empties it on sign-out; the listeners stay registered.
 */
public class MBStaticCache {
    private static MBStaticCache instance;

    /**
     * Synchronized so two threads calling it first at once still share one instance.
     */
    public static synchronized MBStaticCache getInstance() {
        if (instance == null) {
            instance = new MBStaticCache();
        }
        return instance;
    }

    /**
     * Set when favourites change, so screens showing them reload.
     */
    public boolean favoritesChanged;

    /**
     * Copy-on-write, so callers iterating it are not disturbed by concurrent adds and removals.
     */
    private final List<Location> favoriteBusinesses = new CopyOnWriteArrayList<>();
    /**
     * Null until setFavoriteStaff runs and again after clearCache; the list passed in is kept as
     * given.
     */
    private List<FavoriteStaff> favoriteStaff;
    /**
     * Ratings by visit id; every method touching this map is synchronized on the cache.
     */
    private final Map<Long, Rating> ratings = new HashMap<>();
    /**
     * Null means the full list was never loaded or was cleared; removeRating swaps in a new list
     * rather than editing this one.
     */
    private List<Rating> allRatings;
    private List<Visit> combinedVisits;
    /**
     * At most one entry per SiteVisitID, since each add first removes entries with the same id.
     */
    private final List<BaseVisit> upcomingVisits = new CopyOnWriteArrayList<>();
    /**
     * Listener lists are copy-on-write so a listener may remove itself while being notified.
     */
    private final List<TaskCallback<Void>> upcomingUpdatedListeners = new CopyOnWriteArrayList<>();
    private final List<TaskCallback<Void>> visitsUpdatedListeners = new CopyOnWriteArrayList<>();
    /**
     * Set by setCombinedVisits, even for a null list, and reset by clearCache.
     */
    private boolean visitHistoryCacheUpdated;
    private Long userTotalClasses;
    private List<UserSite> userSites;
    private Map<Pair<Integer, Integer>, List<UserSession>> sessionMap;
    private List<WorldRegionProvince> provinces;
    private boolean displayedTimeZoneDisclosure;
    private final Map<String, Location> locations = new HashMap<>();
    private final Map<String, List<AppointmentServiceAttributes>> appointmentServices = new HashMap<>();
    private final Map<String, List<AppointmentStaffAttributes>> appointmentStaff = new HashMap<>();
    /**
     * Appended to without removing duplicates and never emptied by clearCache.
     */
    private final List<LocationQueryTimeZoneEntry> timeZoneEntries = new CopyOnWriteArrayList<>();

    private MBStaticCache() {
    }

    /**
     * Marks favourites as changed so screens reload them after the data is dropped.
     */
    public synchronized void clearCache() {
        favoritesChanged = true;
        favoriteBusinesses.clear();
        favoriteStaff = null;
        ratings.clear();
        allRatings = null;
        combinedVisits = null;
        upcomingVisits.clear();
        visitHistoryCacheUpdated = false;
        userTotalClasses = null;
        userSites = null;
        sessionMap = null;
        locations.clear();
        appointmentServices.clear();
        appointmentStaff.clear();
    }

    //region Favourites
    public boolean favoritesChanged() {
        return favoritesChanged;
    }

    public void setFavoritesChanged(boolean favoritesChanged) {
        this.favoritesChanged = favoritesChanged;
    }

    /**
     * Returns a copy as an array, so changes by the caller do not reach the cache.
     */
    public Location[] getFavoriteBusinesses() {
        return favoriteBusinesses.toArray(new Location[0]);
    }

    /**
     * Replaces the whole list; a null argument just empties it.
     */
    public void setFavoriteBusinesses(List<Location> businesses) {
        favoriteBusinesses.clear();
        if (businesses != null) favoriteBusinesses.addAll(businesses);
    }

    /**
     * Skips null and any location already present, compared with Location's equals.
     */
    public void addFavoriteBusiness(Location location) {
        if (location != null && !isFavoriteBusiness(location)) {
            favoriteBusinesses.add(location);
        }
    }

    public void removeFavoriteBusiness(Location location) {
        if (location != null) favoriteBusinesses.remove(location);
    }

    public boolean isFavoriteBusiness(Location location) {
        return location != null && favoriteBusinesses.contains(location);
    }

    public List<FavoriteStaff> getFavoriteStaff() {
        return favoriteStaff;
    }

    public void setFavoriteStaff(List<FavoriteStaff> favoriteStaff) {
        this.favoriteStaff = favoriteStaff;
    }
    //endregion

    //region Ratings
    public synchronized Rating getRating(long visitId) {
        return ratings.get(visitId);
    }

    /**
     * A later rating for the same visit id replaces the earlier one; allRatings is not updated.
     */
    public synchronized void putRating(Rating rating) {
        if (rating != null) ratings.put(rating.getVisitId(), rating);
    }

    /**
     * Stores a review just posted, before the ratings are reloaded.
     */
    public synchronized void putRating(VisitReview review) {
        if (review == null) return;
        // The new Rating goes only into the map, so getAllRatings shows it only after the next
        // setAllRatings.
        Rating rating = new Rating();
        rating.setVisitId(review.getVisitId());
        rating.setSiteId(review.getSiteId());
        rating.setRating(review.getRating());
        rating.setReviewText(review.getReviewText());
        rating.setReviewTypeId(review.getReviewTypeId());
        ratings.put(rating.getVisitId(), rating);
    }

    /**
     * Rebuilds allRatings as a new list, so a list handed out earlier keeps its contents: ratings
     * for visits 3, 4 and 3 become a list holding only 4 after removeRating(3).
     */
    public synchronized void removeRating(long visitId) {
        ratings.remove(visitId);
        if (allRatings != null) {
            List<Rating> kept = new ArrayList<>();
            for (Rating rating : allRatings) {
                if (rating.getVisitId() != visitId) kept.add(rating);
            }
            allRatings = kept;
        }
    }

    public synchronized List<Rating> getAllRatings() {
        return allRatings;
    }

    /**
     * The map is not cleared first, so ratings of visits missing from the new array stay
     * retrievable through getRating.
     */
    public synchronized void setAllRatings(Rating[] all) {
        allRatings = all == null ? null : new ArrayList<>(Arrays.asList(all));
        if (all != null) {
            for (Rating rating : all) putRating(rating);
        }
    }
    //endregion

    //region Visits
    public List<Visit> getCombinedVisits() {
        return combinedVisits;
    }

    /**
     * Keeps the list object itself, marks history as loaded and calls the visit listeners before
     * returning.
     */
    public void setCombinedVisits(List<Visit> combinedVisits) {
        this.combinedVisits = combinedVisits;
        visitHistoryCacheUpdated = true;
        notifyListeners(visitsUpdatedListeners);
    }

    /**
     * True once visit history was loaded into the cache.
     */
    public boolean isVisitHistoryCacheUpdated() {
        return visitHistoryCacheUpdated;
    }

    /**
     * Returns the live list, so later additions and removals show through it.
     */
    public List<BaseVisit> getUpcomingVisits() {
        return upcomingVisits;
    }

    public void addUpcomingVisit(BaseVisit visit) {
        if (visit == null) return;
        // Removing by id first keeps one entry per visit with the newest last: with ids 5 and 7
        // cached, adding a new 5 leaves 7, 5.
        removeUpcoming(visit.SiteVisitID);
        upcomingVisits.add(visit);
        notifyListeners(upcomingUpdatedListeners);
    }

    public void addUpdateUpcomingVisits(BaseVisit[] visits) {
        if (visits == null) return;
        for (BaseVisit visit : visits) {
            if (visit == null) continue;
            removeUpcoming(visit.SiteVisitID);
            upcomingVisits.add(visit);
        }
        // Listeners are called once for the whole batch, even when the array is empty; within the
        // batch a later visit with the same id replaces an earlier one.
        notifyListeners(upcomingUpdatedListeners);
    }

    public void removeCancelledVisit(BaseVisit visit) {
        if (visit == null) return;
        removeVisit(visit.SiteVisitID);
    }

    public void removeCancelledVisit(Visit visit) {
        // A null id is skipped because unboxing it for removeVisit(long) would throw.
        if (visit == null || visit.getSiteVisitId() == null) return;
        removeVisit(visit.getSiteVisitId());
    }

    /**
     * Removes the visit from both the upcoming list and the loaded history, then calls the
     * upcoming listeners.
     */
    private void removeVisit(long siteVisitId) {
        removeUpcoming(siteVisitId);
        List<Visit> visits = combinedVisits;
        if (visits != null) {
            Iterator<Visit> iterator = visits.iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next().getSiteVisitId();
                // id is unboxed for the comparison, so equal values match even in different Long
                // objects.
                if (id != null && id == siteVisitId) iterator.remove();
            }
        }
        notifyListeners(upcomingUpdatedListeners);
    }

    private void removeUpcoming(long siteVisitId) {
        // Iterates a snapshot of the copy-on-write list, so removing inside the loop neither
        // throws nor skips elements, and every match is removed.
        for (BaseVisit upcoming : upcomingVisits) {
            if (upcoming.SiteVisitID == siteVisitId) upcomingVisits.remove(upcoming);
        }
    }

    public Long getUserTotalClasses() {
        return userTotalClasses;
    }

    public void setUserTotalClasses(Long userTotalClasses) {
        this.userTotalClasses = userTotalClasses;
    }

    /**
     * Called, until removed, whenever the upcoming visits change.
     */
    public void addPersistentUpcomingUpdatedListener(TaskCallback<Void> listener) {
        // The same listener added twice is called twice; removal drops one occurrence.
        if (listener != null) upcomingUpdatedListeners.add(listener);
    }

    public void removePersistentUpcomingUpdatedListener(TaskCallback<Void> listener) {
        upcomingUpdatedListeners.remove(listener);
    }

    /**
     * Called whenever the visit history is reloaded.
     */
    public void addVisitsUpdatedListener(TaskCallback<Void> listener) {
        if (listener != null) visitsUpdatedListeners.add(listener);
    }

    public void removeVisitsUpdatedListener(TaskCallback<Void> listener) {
        visitsUpdatedListeners.remove(listener);
    }

    /**
     * Each callback gets a null result; iterating the copy-on-write list keeps the loop intact if
     * a callback adds or removes listeners.
     */
    private static void notifyListeners(List<TaskCallback<Void>> listeners) {
        for (TaskCallback<Void> listener : listeners) {
            listener.onTaskComplete(null);
        }
    }
    //endregion

    //region Locations and lookups
    public synchronized Location getLocation(LocationReference reference) {
        // Found only when the reference's ref json equals the key cacheLocation stored.
        return reference == null ? null : locations.get(reference.getLocation_ref_json());
    }

    public synchronized void cacheLocation(Location location) {
        if (location != null) {
            // A second location mapping to the same ref json replaces the first.
            locations.put(ModelTranslationKt.toLocationReference(location).getLocation_ref_json(), location);
        }
    }

    public void cacheLocations(Location[] toCache) {
        if (toCache == null) return;
        for (Location location : toCache) cacheLocation(location);
    }

    public synchronized List<AppointmentServiceAttributes> getAppointmentServices(String locationRefJson) {
        return appointmentServices.get(locationRefJson);
    }

    public synchronized void setAppointmentServices(String locationRefJson, List<AppointmentServiceAttributes> services) {
        // A null list removes the key, so a missing and a cleared entry both read back as null.
        if (services == null) appointmentServices.remove(locationRefJson);
        else appointmentServices.put(locationRefJson, services);
    }

    public synchronized List<AppointmentStaffAttributes> getAppointmentStaff(String appointmentServiceRefJson) {
        return appointmentStaff.get(appointmentServiceRefJson);
    }

    public synchronized void setAppointmentStaff(String appointmentServiceRefJson, List<AppointmentStaffAttributes> staff) {
        if (staff == null) appointmentStaff.remove(appointmentServiceRefJson);
        else appointmentStaff.put(appointmentServiceRefJson, staff);
    }

    public LocationQueryTimeZoneEntry getTimeZoneFromQuery(String query) {
        // Null or empty queries return null without scanning.
        if (query == null || query.isEmpty()) return null;
        for (LocationQueryTimeZoneEntry entry : timeZoneEntries) {
            // Only the query is lower-cased, with Locale.US: "Austin" finds an entry whose query
            // is "austin", but not one stored as "Austin".
            if (query.toLowerCase(Locale.US).equals(entry.getQuery())) return entry;
        }
        return null;
    }

    public LocationQueryTimeZoneEntry getTimezoneFromLatLng(LatLng latLng) {
        if (latLng == null) return null;
        for (LocationQueryTimeZoneEntry entry : timeZoneEntries) {
            // Exact double equality, so 40.0 and 40.0000001 are different points; the first entry
            // added wins.
            if (entry.getLatitude() == latLng.latitude && entry.getLongitude() == latLng.longitude) return entry;
        }
        return null;
    }

    public void cacheLocationTimeZoneEntry(LocationQueryTimeZoneEntry entry) {
        // No check for an existing entry, so lookups keep returning the earliest one for the same
        // query or point.
        if (entry != null) timeZoneEntries.add(entry);
    }

    /**
     * Remaining sessions per (siteId, siteClientId).
     */
    public Map<Pair<Integer, Integer>, List<UserSession>> getSessionMap() {
        return sessionMap;
    }

    /**
     * Stores the map itself; lookups need a Pair with equal components, as kotlin.Pair compares by
     * value.
     */
    public void setSessionMap(Map<Pair<Integer, Integer>, List<UserSession>> sessionMap) {
        this.sessionMap = sessionMap;
    }

    public List<UserSite> getUserSites() {
        return userSites;
    }

    public void setUserSites(List<UserSite> userSites) {
        this.userSites = userSites;
    }

    /**
     * Returns a read-only view: writes through it throw, while changes to the list given to
     * setProvinces show through.
     */
    public List<WorldRegionProvince> getProvinces() {
        // Empty until a country's provinces are first loaded (the profile form lists them at once).
        return provinces == null ? Collections.<WorldRegionProvince>emptyList() : Collections.unmodifiableList(provinces);
    }

    public void setProvinces(List<WorldRegionProvince> provinces) {
        this.provinces = provinces;
    }

    /**
     * Kept across clearCache, so it stays set after a sign-out.
     */
    public boolean hasDisplayedTimeZoneDisclosure() {
        return displayedTimeZoneDisclosure;
    }

    public void setDisplayedTimeZoneDisclosure(boolean displayed) {
        this.displayedTimeZoneDisclosure = displayed;
    }
    //endregion
}
