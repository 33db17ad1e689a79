/*
 * Exposes recent phrases, recent locations and place predictions to a search screen as LiveData.
 * The recent lists are read and written through this class's own RecentSearchesRepository. Each
 * update is followed by a read whose callback may run on the repository's database thread, so
 * results are posted rather than set. Bulk removals return the previous list so that the matching
 * undo method can restore it.
 */
package com.galrelor.connect.activities.workflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.RecentLocation
import com.galrelor.data.services.RecentSearch
import com.galrelor.data.services.locator.ServiceLocator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchEntryViewModel : ViewModel() {
    /**
     * This flag is only stored and read back. Nothing else in this class consults it.
     */
    private var isLocationSelected = false
    /**
     * This holds the pending prediction search so that a newer query can cancel it.
     */
    private var searchJob : Job? = null
    private val _autoPlacesLiveData = MutableLiveData<PlacesSearchEvent>()
    val autoPlacesLiveData: LiveData<PlacesSearchEvent> = _autoPlacesLiveData
    fun setLocationSelected(isLocationSelected: Boolean) {
        this.isLocationSelected = isLocationSelected
    }

    fun isLocationSelected() = isLocationSelected

    private val _recentSearches = MutableLiveData<List<RecentSearch>>()
    val recentSearches: LiveData<List<RecentSearch>>
        get() = _recentSearches

    private val _recentLocationSearches = MutableLiveData<List<RecentLocation>>()
    val recentLocationSearches: LiveData<List<RecentLocation>>
        get() = _recentLocationSearches

    /**
     * Each view model builds its own repository, so its caches last only as long as this instance.
     */
    private val repo = RecentSearchesRepository(MbCacheService.get())

    fun fetchRecentSearches() {
        repo.getRecentPhrases {
            _recentSearches.postValue(it)
        }
    }

    fun addRecentSearch(recentSearch: RecentSearch) {
        repo.addRecentPhrase(recentSearch.searchText)
        // If the cache is loaded, this read returns the updated list at once. If not, its database
        // load is queued after the add's insert on the same single thread, so it still sees the
        // new phrase.
        repo.getRecentPhrases {
            _recentSearches.postValue(it)
        }
    }

    fun removeRecentSearch(recentSearch: RecentSearch) {
        repo.deleteRecentPhrases(recentSearch)
        repo.getRecentPhrases {
            _recentSearches.postValue(it)
        }
    }

    fun removeAllRecentSearches(): List<RecentSearch>? {
        // This is read before clearing so the caller can pass it to undoRemoveRecentSearches. It
        // is null when nothing has been delivered yet.
        val recentPhrases = _recentSearches.value
        repo.deleteAllRecentPhrases()
        _recentSearches.postValue(listOf())
        return recentPhrases
    }

    /**
     * Each re-add is prepended, so re-adding in reverse leaves the repository cache as [a, b, c],
     * matching the LiveData, which gets returnedValue in its given order.
     */
    fun undoRemoveRecentSearches(returnedValue: List<RecentSearch>?) {
        // A null list re-adds nothing and posts null.
        returnedValue?.asReversed()?.forEach {
            repo.addRecentPhrase(it.searchText)
        }
        _recentSearches.postValue(returnedValue)
    }

    fun fetchRecentLocations() {
        repo.getRecentLocations {
            _recentLocationSearches.postValue(it)
        }
    }

    fun addRecentLocation(recentLocation: RecentLocation) {
        repo.addRecentLocation(recentLocation.locationName)
        repo.getRecentLocations {
            _recentLocationSearches.postValue(it)
        }
    }

    fun removeLocationSearch(recentLocation: RecentLocation) {
        repo.deleteRecentLocations(arrayOf(recentLocation))
        repo.getRecentLocations {
            _recentLocationSearches.postValue(it)
        }
    }

    fun removeAllRecentLocationSearches(): List<RecentLocation>? {
        // This is kept for undoRemoveRecentLocationSearches. It may hold more than three entries
        // only if the LiveData was given such a list.
        val locationSearches = _recentLocationSearches.value
        repo.deleteAllRecentLocations()
        _recentLocationSearches.postValue(listOf())
        return locationSearches
    }

    /**
     * Past three entries, the repository evicts as it re-adds. Re-added in reverse, as each one is
     * prepended, so the repository cache keeps the LiveData's order.
     */
    fun undoRemoveRecentLocationSearches(returnedValue: List<RecentLocation>?) {
        returnedValue?.asReversed()?.forEach {
            repo.addRecentLocation(it.locationName)
        }

        _recentLocationSearches.postValue(returnedValue)
    }

    fun getPlacePrediction(query: String) {
        searchJob?.cancel()
        // Uncaught exceptions from the search are posted as a PlacesSearchEventError event.
        searchJob = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            _autoPlacesLiveData.postValue(PlacesSearchEventError(throwable))
        }) {
            // This is a debounce: a new query within 300 ms cancels this job during the delay, so
            // only the last query reaches fetchPlaces.
            delay(300)
            ServiceLocator.autoPlacesRepository.fetchPlaces(query) {
                _autoPlacesLiveData.postValue(it)
            }
        }
    }
}
