/*
 * Keeps in-memory lists of recent search phrases and recent locations in front of MbCacheService,
 * so reads after the first load are answered at once on the caller's thread. Every database call
 * runs on one single-thread executor, so database reads and writes happen in the order they were
 * submitted. Writes change a loaded cache under the repository's lock and then queue the matching
 * database work. If the cache was not loaded, the queued task clears it so that the next read goes
 * back to the database.
 */
package com.galrelor.connect.activities.workflow

import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.RecentLocation
import com.galrelor.data.services.RecentSearch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecentSearchesRepository(
    private val db: MbCacheService,
    private val dbThread: ExecutorService = Executors.newSingleThreadExecutor()
) {

    /**
     * These fields are volatile so that the lock-free null checks in the getters see lists written
     * under the lock on other threads.
     */
    @Volatile
    private var recentPhrasesCache: List<RecentSearch>? = null
    @Volatile
    private var recentLocationsCache: List<RecentLocation>? = null

    fun getRecentPhrases(
        max: Int = MAX_RECENT_PHRASES,
        callback: (List<RecentSearch>) -> Unit
    ) {
        // A loaded cache is handed back on the caller's thread. Otherwise the callback runs later
        // on the database thread.
        recentPhrasesCache?.let {
            callback(it)
            return
        }

        // If cache is null, load data from the database in a background thread
        dbThread.submit {
            val phrases = db.getLastRecentSearches(max.toLong())!!
            synchronized(this) {
                // This only fills a null cache, because a write that ran in the meantime may
                // already have set a newer list. The callback still gets the freshly loaded list.
                if (recentPhrasesCache == null) recentPhrasesCache = phrases.toList()
            }
            callback(phrases)
        }
    }

    fun addRecentPhrase(phrase: String) {
        // If we reach max, remove the last element
        var removed: RecentSearch? = null
        val recentSearch = RecentSearch().also {
            it.searchText = phrase
        }
        // If phrases were never loaded, the cache stays null, so the next read comes from the
        // database.
        val wasLoaded = synchronized(this) {
            // Eviction follows MAX_RECENT_PHRASES, not the max a read asked for. With 50 cached
            // entries, adding x gives x plus the first 49, and the old last entry is marked for
            // removal from the database.
            val recents = recentPhrasesCache?.let {
                if (it.size == MAX_RECENT_PHRASES)
                    removed = it.last()
                (listOf(recentSearch) + it).let { d ->
                    removed?.let { e -> d.minus(e) } ?: d
                }
            }

            recents?.let { recentPhrasesCache = it }
            recents != null
        }
        dbThread.submit {
            db.addRecentSearch(phrase)
            // A read queued before this task may have cached a list without the new phrase, so the
            // cache is cleared and the next read reloads.
            if (!wasLoaded) synchronized(this) { recentPhrasesCache = null }
            removed?.let { db.removeRecentSearch(it.searchText) }
        }
    }

    fun deleteRecentPhrases(vararg phrases: RecentSearch) {
        val wasLoaded = synchronized(this) {
            recentPhrasesCache?.let {
                // minus drops every cached entry equal to one of phrases. The let yields Unit, so
                // wasLoaded is true exactly when a cache existed.
                recentPhrasesCache = it.minus(phrases)
            } != null
        }
        dbThread.submit {
            if (!wasLoaded) synchronized(this) { recentPhrasesCache = null }
            phrases.forEach { db.removeRecentSearch(it.searchText) }
        }
    }

    fun deleteAllRecentPhrases() {
        // The cache becomes empty even if it was never loaded, and wasLoaded records the earlier
        // state.
        val wasLoaded = synchronized(this) {
            (recentPhrasesCache != null).also { recentPhrasesCache = emptyList() }
        }
        dbThread.submit {
            if (!wasLoaded) synchronized(this) { recentPhrasesCache = null }
            db.removeAllRecentSearches()
        }
    }

    fun getRecentLocations(
        max: Int = MAX_RECENT_LOCATIONS,
        callback: (List<RecentLocation>) -> Unit
    ) {
        recentLocationsCache?.let {
            callback(it)
            return
        }

        dbThread.submit {
            val locations = db.getLastRecentLocations(max.toLong())!!
            synchronized(this) {
                if (recentLocationsCache == null) recentLocationsCache = locations.toList()
            }
            callback(locations)
        }
    }

    fun addRecentLocation(location: String) {
        var removed: RecentLocation? = null
        val wasLoaded = synchronized(this) { recentLocationsCache?.let {
            // For example, cache [a, b, c] is at the limit of 3, so adding d gives [d, a, b] and
            // queues removal of c's locationName.
            if (it.size == MAX_RECENT_LOCATIONS) {
                removed = it.last()
            }
            val recentSearch = RecentLocation().also {r ->
                r.locationName = location
            }
            val recents = (listOf(recentSearch) + it).let { d ->
                removed?.let { e -> d.minus(e) } ?: d
            }
            recentLocationsCache = recents
        } != null }

        dbThread.submit {
            db.addRecentLocation(location)
            if (!wasLoaded) synchronized(this) { recentLocationsCache = null }
            removed?.let { db.removeRecentLocation(it.locationName) }
        }
    }

    fun deleteRecentLocations(recentLocations: Array<RecentLocation>) {
        val wasLoaded = synchronized(this) {
            recentLocationsCache?.let {
                recentLocationsCache = it.minus(recentLocations)
            } != null
        }
        dbThread.submit {
            if (!wasLoaded) synchronized(this) { recentLocationsCache = null }
            recentLocations.forEach { db.removeRecentLocation(it.locationName) }
        }
    }

    fun deleteAllRecentLocations() {
        val wasLoaded = synchronized(this) {
            (recentLocationsCache != null).also { recentLocationsCache = emptyList() }
        }
        dbThread.submit {
            if (!wasLoaded) synchronized(this) { recentLocationsCache = null }
            db.removeAllRecentLocations()
        }
    }


    companion object {
        /**
         * Each limit sets both eviction in its add method and the default row count its getter
         * reads.
         */
        private const val MAX_RECENT_PHRASES = 50

        private const val MAX_RECENT_LOCATIONS = 3
    }
}
