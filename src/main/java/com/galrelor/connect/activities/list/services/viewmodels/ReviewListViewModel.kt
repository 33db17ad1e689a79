/*
 * Loads a location and its enhanced reviews for a review list screen, and exposes them as
 * LiveData. On construction it reads the master location id from the SavedStateHandle and loads
 * the location at once, or posts null when no id was saved. fetchEnhanceReviewList pages through
 * reviews for either a location or a class description. It rebuilds each review's question answers
 * from the response's included resources before turning the review into a RatingCardViewModel.
 * reportAbuse only logs the outcome of the report call.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.ReviewRefType
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.model.EnhanceReviewsAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonRelationship
import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.serialization.mapToObject
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.Location
import com.galrelor.domain.Rating
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor

class ReviewListViewModel(
    private val locationRepository: LocationDataSource,
    private val reviewsService: MbDataService.ReviewsService,
    private val swamisApiDataSource: SwamiApiDataSource,
    val handle: SavedStateHandle) : ViewModel() {

    private val TAG = ReviewListViewModel::class.java.simpleName

    private val _rating = MutableLiveData<Array<Rating>>()
    val ratingList: LiveData<Array<Rating>> = _rating

    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location> = _location

    private val _enhanceReviewRating = MutableLiveData<List<RatingCardViewModel>>()
    val enhanceReviewRatingList: LiveData<List<RatingCardViewModel>> = _enhanceReviewRating

    private var masterLocationId: Int? = null

    init {
        // loadLocation returns Unit, so run yields a non-null value and the elvis branch runs only
        // when the key is absent.
        handle.takeIf { it.contains("location_master_id")  }?.run {
            masterLocationId = handle["location_master_id"]
            loadLocation()
        } ?: run {
            _location.postValue(null)
        }
    }

    private fun loadLocation() {
        // A null id falls back to 0; success posts the location, and failure posts null, the same
        // value observers see when no id was saved.
        locationRepository.getLocation(masterLocationId ?: 0,
            { _location.postValue(it) },
            { _location.postValue(null) })
    }

    fun fetchEnhanceReviewList(count: Int, pageIndex: Int, location: Location, classDescriptionIds: IntArray? = null) {
        var refType = ReviewRefType.REVIEW_BY_LOCATION
        // By default the reference identifies the location by its site id, site location id and
        // master location id.
        var refJson = location.run { LocationRefJson(mb_site_id = siteId, mb_location_id = siteLocationId, mb_master_location_id = id) }.toJson()
        // Any non-null array, even an empty one, switches the request to reviews by course; only
        // the first id is sent, so an empty array sends a null class description id.
        classDescriptionIds?.run {
            refType=ReviewRefType.REVIEW_BY_COURSE
            refJson = InventoryRefJsonModel(
                        mb_master_location_id = location.id,
                        mb_site_id = location.siteId,
                        mb_location_id = location.siteLocationId,
                        mb_class_description_id = firstOrNull(),
                        inventory_source = "MB"
                    ).toJson()
        }

        // A success with null or empty data still posts an empty list, while an error posts null,
        // so observers can tell the two cases apart.
        swamisApiDataSource.getEnhanceReviewsResponse(size = count, number = pageIndex, referenceJson = refJson, reviewRefType = refType, successListener = {
            val enhanceReviewRatingList = mutableListOf<RatingCardViewModel>()

            it.data?.takeIf { it.isNotEmpty() }?.run {
                forEach { jsonData ->
                    val included = it.included
                    val childMapping = hashMapOf<String, Any>()
                    // Each response relationship is matched against included by both type and id;
                    // a relationship with no match adds nothing.
                    jsonData.relationships.responses?.data?.run {
                        forEach { relation ->
                            val relationData = included?.firstOrNull { it.type == relation.type && it.id == relation.id }
                            val questionAttributes = relationData?.let { resource ->
                                lateinit var parentMapping: QuestionAttributes
                                // The parent must be set before it is read below, so the resource
                                // needs attributes. With no child relationship matched in included,
                                // the child stays null and the parent's values are used.
                                var childMapping: QuestionAttributes? = null
                                resource.attributes?.let { attributes ->
                                    parentMapping = attributes.mapToObject(QuestionAttributes::class.java)
                                }
                                (resource.relationships as Map<String, JsonRelationship>?)?.forEach { (type, childIds) ->
                                    val relationSubData = included?.firstOrNull { it.type == type && it.id == childIds.data?.id }
                                    // The child is replaced for each of the resource's
                                    // relationships that matches an included item, so when several
                                    // match, the last one's attributes win.
                                    relationSubData?.attributes?.let { attributes ->
                                        var subAttributes: Any = attributes
                                        // Gson parses untyped JSON objects into LinkedTreeMap;
                                        // copying into a new map adds the relationship id without
                                        // touching the included data, and an id already in the
                                        // attributes overrides it because putAll runs second.
                                        if (subAttributes is LinkedTreeMap<*, *>) {
                                            // Prepend the relationship id to the included attributes
                                            subAttributes = LinkedTreeMap<String, Any?>().apply {
                                                put("id", childIds.data?.id)
                                                putAll(attributes as Map<String, Any?>)
                                            }
                                        }
                                        childMapping = subAttributes.mapToObject(QuestionAttributes::class.java)
                                    }
                                }
                                val parent = parentMapping
                                val child = childMapping
                                // Build a new instance, preferring child values over parent values
                                val datasetProperty = QuestionAttributes::class.declaredMemberProperties.associateBy {
                                    it.name
                                }
                                QuestionAttributes::class.primaryConstructor?.run {
                                    // Each parameter takes the child's value when a child exists
                                    // and that value is non-null, and otherwise the parent's
                                    // value; for example, a child position of null and a parent
                                    // position of 3 gives 3.
                                    val argList = parameters.associateWith{
                                        child?.let { c -> datasetProperty[it.name]?.get(c) } ?: datasetProperty[it.name]?.get(parent)
                                    }
                                    // callBy receives every parameter, so nulls are passed
                                    // explicitly instead of falling back to constructor defaults.
                                    callBy(argList)
                                } ?: parent
                            }
                            if (questionAttributes != null) {
                                // Entries are keyed by relation id, so when an id repeats, only
                                // the last question is kept.
                                childMapping[relation.id] = questionAttributes
                            }
                        }
                    }
                    // toMap on a list of pairs keeps insertion order, so the map stays sorted by
                    // position; ids a at position 2 and b at position 1 end up in the order b, a.
                    val childMappingList = childMapping.toList().sortedBy { (_, question) ->
                        (question as QuestionAttributes).position
                    }.toMap() as Map<String, QuestionAttributes>
                    (jsonData.attributes as EnhanceReviewsAttributes?)?.toDomainModel(
                        jsonData.id, location.id, childMappingList)?.run {
                        // A review is left out when its attributes are missing or when its
                        // conversion yields null.
                        enhanceReviewRatingList.add(this)
                    }
                }
            }

            _enhanceReviewRating.postValue(enhanceReviewRatingList)
        }, errorListener = {
            _enhanceReviewRating.postValue(null)
        })
    }

    fun reportAbuse(reviewId: Long) {
        // Both outcomes are only logged; nothing is posted to observers.
        swamisApiDataSource.reviewReportAbuse(reviewId, {
            MBLog.d(TAG, "Report abuse success!!")
        }, {
            MBLog.d(TAG, "Report abuse error!!")
        })
    }

}
