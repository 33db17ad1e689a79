/*
 * Runs a location search and a deals search side by side against the gateway API and hands both
 * result sets to the SearchContract in one call. A shared AtomicInteger starting at 2 counts the
 * outstanding requests, and whichever callback brings it to zero submits the results. An empty
 * location result widens the search by calling runSearch again with a changed model and
 * ExtendedResultState: first the radius goes to 50, then the query is dropped. Results wait in
 * fields until a contract is attached and are cleared once delivered.
 */
package com.galrelor.connect.fragments.search

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter
import com.galrelor.connect.explore.search.saveLocationsSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.ExploreType
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import java.util.concurrent.atomic.AtomicInteger

class LocationSearchFragmentDomain : ILocationSearchDomain {
    override var contract: SearchContract? = null
        set(value) {
            field = value
            if (retrievedLocations != null) {
                submitResults()
            }
        }

    private var retrievedDeals: Array<IntroOfferCardViewModel>? = null
    private var retrievedLocations: Array<Location>? = null
    /**
     * Holds the counter of the most recent runSearch call. Deals callbacks compare against it by
     * identity, so a superseded search does not overwrite the stored deals.
     */
    private var activeSearch: AtomicInteger? = null

    override fun runSearch(searchModel: ConnectSearchModel) {
        // Locations and deals are requested together; results are submitted once both have finished
        val asyncsInFlight = AtomicInteger(2)
        activeSearch = asyncsInFlight

        val locationsRetrieved = Response.Listener<Array<Location>> {
            retrievedLocations = it
            // Each non-null location array is put in the static cache before the count is
            // decremented.
            it?.let { existingLocations -> MBStaticCache.getInstance().cacheLocations(existingLocations) }
            val asyncsStillInFlight = asyncsInFlight.decrementAndGet()
            if (asyncsStillInFlight == 0) {
                submitResults(searchModel.state)
            }
        }

        val errorListener = Response.ErrorListener {
            // A failed or missing location search still counts down, so the deals request alone
            // can trigger submission with no locations.
            retrievedLocations = null
            val asyncsStillInFlight = asyncsInFlight.decrementAndGet()
            if (asyncsStillInFlight == 0) {
                submitResults(searchModel.state)
            }
        }

        // Categories and subcategories both come from the same saved class-type selection, which
        // SearchUtil splits into the two lists.
        val categories = SearchUtil.filterCategories(SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList())
        val subCategories = SearchUtil.filterSubcategories(SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList())
        // A blank vertical name becomes null rather than a list holding an empty entry.
        val verticals = searchModel.verticalName?.takeIf { it.isNotEmpty() }?.let { listOf(it) }

        if (searchModel.latitude != null && searchModel.longitude != null) {
            val latitude = searchModel.latitude!!

            val longitude = searchModel.longitude!!

            SwamisAPI.getInstance().searchLocations(
                radiusInMeters = searchModel.radius.interpretRadiusForApi(ExploreType.LOCATION),
                latitude = latitude,
                longitude = longitude,
                query = SearchUtil.translateAndClean(searchModel.query),
                categories = categories,
                categoryTypes = verticals,
                subcategories = subCategories,
                sortType = SharedPreferencesUtils.getLastSelectedSortingOption(),
                successListener = locations@{
                    // Relevancy meta from the response is saved to preferences before any retry
                    // decision is made.
                    it.meta?.apply {
                        saveLocationsSearchRelevancyMetaToPreference()
                    }

                    val retrievedLocations = it.getAttributes()

                    // Example: a radius of 10 with no results reruns at 50. A rerun at 50 fails
                    // this test, so the radius widens at most once. The rerun builds a new
                    // counter, and this search's own location count is never decremented.
                    if (retrievedLocations.isNullOrEmpty() && searchModel.radius < 50) {
                        searchModel.radius = 50.0
                        searchModel.state = SearchResultState.ExtendedResultState
                        runSearch(searchModel)
                        return@locations
                    }

                    // If results are still empty and a query was given, the query is dropped and
                    // the search reruns at the current radius.
                    if (it.getAttributes().isNullOrEmpty() && !searchModel.query.isNullOrEmpty()) {
                        searchModel.query = null
                        searchModel.state = SearchResultState.ExtendedResultState
                        runSearch(searchModel)
                        return@locations
                    }

                    // Reached with no results only when both fallbacks are used up or do not
                    // apply, so the contract receives NoResultState.
                    if (it.getAttributes().isNullOrEmpty()) {
                        searchModel.state = SearchResultState.NoResultState
                    }

                    it.getAttributes()
                        ?.mapNotNull {
                            it?.toDomainModel()
                        }
                        ?.toTypedArray()
                        .let { existingAttributes -> locationsRetrieved.onResponse(existingAttributes) }
                },
                errorListener = {
                    searchModel.state = SearchResultState.NoResultState
                    errorListener.onErrorResponse(it)
                }
            )
        } else {
            // Without coordinates, the location half counts as failed immediately, yet the deals
            // request below still runs with null coordinates.
            errorListener.onErrorResponse(VolleyError(IllegalStateException("No lat / lon passed in to search")))
        }

        // Deals are limited to 3 per page and 1 per subscriber, and both values are written onto
        // the model before being sent.
        searchModel.top = 3

        searchModel.numberOfDealsPerSubscriber = 1

        // onlyQualifiedDeals is the negation of includeUnqualified, defaulting to true when that
        // flag is null.
        SwamisAPI.getInstance().searchDeals(
            pageSize = searchModel.top,
            radiusInMeters = searchModel.radius.interpretRadiusForApi(ExploreType.DEALS),
            longitude = searchModel.longitude,
            latitude = searchModel.latitude,
            query = SearchUtil.getDealsSearchQuery(searchModel),
            minPrice = searchModel.priceLow,
            maxPrice = searchModel.priceHigh,
            dealsPerSubscriber = searchModel.numberOfDealsPerSubscriber,
            onlyFavoriteSubscribers = searchModel.limitDealsToFavoriteSubscribers,
            onlyQualifiedDeals = searchModel.includeUnqualified?.let { !it } ?: true,
            successListener = { dealResponse ->
                val introOffers = IntroOfferCardViewModelAdapter.toViewModels(
                    dealResponse.data?.mapNotNull { resource ->
                        val relationshipAttrs = resource.getRelationshipAttributes(dealResponse as JsonApiDocument<*>, "location") as LocationAttributes?
                        val introOffer = resource.attributes?.toDomainModel(relationshipAttrs)
                        // Each converted offer's location attributes are stored in the repository,
                        // keyed by the offer's master location id.
                        introOffer?.let { existingIntroOffer ->
                            ServiceLocator.locationRepository.introOfferLocations[existingIntroOffer.location.masterLocationId] = relationshipAttrs
                        }
                        introOffer
                    }?.toTypedArray()
                )
                if (activeSearch === asyncsInFlight) {
                    // Only the current search stores its deals, but every callback still counts
                    // down its own counter.
                    this.retrievedDeals = introOffers
                }
                if (asyncsInFlight.decrementAndGet() == 0) {
                    submitResults(searchModel.state)
                }
            },
            errorListener = {
                if (activeSearch === asyncsInFlight) {
                    this.retrievedDeals = null
                }
                if (asyncsInFlight.decrementAndGet() == 0) {
                    submitResults(searchModel.state)
                }
            }
        )
    }

    /**
     * Does nothing while no contract is set, so results stay stored for the contract setter. After
     * delivery both fields are cleared, so the same results are not sent twice.
     */
    private fun submitResults(state: SearchResultState = SearchResultState.DefaultResultState) {
        contract?.let {
            it.onSearchResultsRetrieved(retrievedLocations, retrievedDeals, state)
            retrievedLocations = null
            retrievedDeals = null
        }
    }
}
