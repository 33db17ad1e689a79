/*
 * Resolves JSON:API relationship references against a document's included resources and turns the
 * matched resources' attributes into typed values. Single-relationship lookups return the
 * attributes of the first included resource whose type and id match, cast to T without any
 * conversion. Multi-relationship lookups walk every reference and convert each match through a
 * Gson JSON round trip, collecting the results by id. Review resources also combine a resource's
 * own attributes with those of its related resources through merge, which rebuilds the value
 * reflectively via its primary constructor.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.galrelor.connect.utils.api.gateway.model.CoursesJsonResource
import com.galrelor.connect.utils.api.gateway.model.EnhanceReviewsJsonResource
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingleMultiRelations
import com.galrelor.connect.utils.api.gateway.model.JsonRelationship
import com.galrelor.connect.utils.api.gateway.model.JsonRelationshipMultiple
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.JsonResourceMultipleRelationships
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor

const val RELATIONSHIP_CLASS_TIMES = "classTimes"

/**
 * The type string serves both as the relationship key and as the included resource type, so a
 * match needs both names to be equal, e.g. relationships["location"] resolved against an included
 * resource of type "location".
 */
fun <T : Any> JsonResource<*>.getRelationshipAttributes(sourceDocument: JsonApiDocument<*>, type: String): T? =
    getAttributes(this, this.relationships, sourceDocument.included, type)

fun <T : Any> JsonResource<*>.getRelationshipAttributes(sourceDocument: JsonApiDocumentSingle<*>, type: String): T? =
    getAttributes(this, this.relationships, sourceDocument.included, type)

/**
 * Returns an empty map rather than null when nothing resolves, with entries keyed by each
 * referenced id.
 */
inline fun <reified T : Any> JsonResourceMultipleRelationships<*>.getRelationshipAttributes(sourceDocument: JsonApiDocumentSingleMultiRelations<*>, type: String): HashMap<String, T> =
    getAttributes(this, this.relationships, sourceDocument.included, type)

/**
 * Matches on a caller-given id instead of going through a relationship, so only the type and id
 * need to agree.
 */
fun <T : Any> JsonApiDocumentSingleMultiRelations<*>.getRelationshipAttributes(type: String, dataId: String): T? =
    getAttributes(included, dataId, type)

fun <T : Any> CoursesJsonResource<*>.getRelationshipAttributes(included: Array<JsonResource<*>>?, type: String): T? {
    // Only "location" and "classTime" can match, and any other type yields null; for classTime
    // only the first classTimes reference is compared.
    val requiredIncluded = included?.firstOrNull { requiredResource ->
        if (type == "location") {
            requiredResource.type == type && requiredResource.id == this.relationships?.location?.data?.id
        } else if (type == "classTime" && requiredResource.type == type) {
            requiredResource.id == this.relationships?.classTimes?.data?.firstOrNull()?.id
        } else {
            false
        }
    }
    // Because T is not reified, this cast does not check anything here, so a mismatched T only
    // fails later, where the value is used.
    return requiredIncluded?.attributes as T?
}

inline fun <reified T : Any> EnhanceReviewsJsonResource<*>.getAttributes(included: Array<JsonResource<*>>?, type: String): HashMap<String, T> {
    val result = hashMapOf<String, T>()
    // Only these two keys are recognised; any other type leaves this null and the result empty.
    val relationshipsData = when(type) {
        "response" -> this.relationships.responses?.data
        "questions" -> this.relationships.questions?.data
        else -> null
    }

    relationshipsData?.forEach { data ->
        val id = data.id
        // When ids repeat, the first included resource with that type and id wins.
        val parentObject = included?.firstOrNull { resource ->
            resource.type == data.type && resource.id == id
        }
        if (parentObject != null) {
            var parentMapping: T? = null
            parentObject.attributes?.let {
                parentMapping = mapToObject(it, T::class.java)
            }

            var childMapping: T? = null
            // The included!! assertion cannot fail here, because parentObject was found inside
            // included.
            parentObject.relationships?.forEach { relationship ->
                val relatedObject = included!!.firstOrNull { resource ->
                    resource.type == relationship.key && resource.id == relationship.value.data?.id
                }

                relatedObject?.attributes?.let {
                    // Carry the relationship id into the related object's attributes
                    val attrs = if (it is LinkedTreeMap<*, *>) {
                        val mObject = LinkedTreeMap<String, Any?>()
                        mObject["id"] = relationship.value.data?.id
                        mObject.putAll(it as Map<String, Any>)
                        mObject
                    } else {
                        it
                    }
                    childMapping = mapToObject(attrs, T::class.java)
                }

            }

            // Either value stays null when nothing was mapped for it; the entry falls back to
            // whichever exists. childMapping holds only the last related object mapped, since each
            // relationship overwrites it.
            (parentMapping?.merge(childMapping) ?: parentMapping ?: childMapping)?.let { result[id] = it }
        }
    }

    return result
}

private fun <T> getAttributes(resource: JsonResource<*>, relationships: Map<String, JsonRelationship>?, included: Array<JsonResource<*>>?, type : String) : T? {
    // Returns null as soon as the relationship, its data or its id is missing, without scanning
    // included.
    val dataId = relationships?.get(type)?.data?.id
    val requiredIncluded = if (dataId != null) {
        included?.firstOrNull { requiredResource ->
            requiredResource.type == type
                    && requiredResource.id == dataId
        }
    } else null

    return requiredIncluded?.attributes as T?
}

/**
 * Here type selects only the relationship, and each reference is matched using its own type. A
 * repeated id overwrites the earlier entry, and resources with no attributes are skipped.
 */
inline fun <reified T : Any> getAttributes(resource: JsonResourceMultipleRelationships<*>, relationships: Map<String, JsonRelationshipMultiple>?, included: Array<JsonResource<*>>?, type : String) : HashMap<String, T> {
    val requiredIncludedObjects = hashMapOf<String, T>()
    val dataIds = relationships?.get(type)?.data
    dataIds?.forEach { dataId ->
        val requiredIncluded = included?.firstOrNull { requiredResource ->
            requiredResource.type == dataId.type
                    && requiredResource.id == dataId.id
        }

        if (requiredIncluded != null) {
            requiredIncluded.attributes?.let {
                val mapped : T = mapToObject(it, T::class.java)
                requiredIncludedObjects[dataId.id] = mapped
            }
        }
    }

    return requiredIncludedObjects
}

private fun <T> getAttributes(included: Array<JsonResource<*>>?, dataId: String, type : String) : T? {
    val requiredIncluded = included?.firstOrNull { requiredResource ->
        requiredResource.type == type && requiredResource.id == dataId
    }
    return requiredIncluded?.attributes as T?
}

@PublishedApi internal inline fun <reified T> fromJson(json : String) = Gson().fromJson<T>(json, object: TypeToken<T>() {}.type)

// Round-trips the value through JSON to convert it into the given type
fun <T> mapToObject(map: Any?, type: Class<T>): T = Gson().fromJson(Gson().toJson(map), type)

// Rebuilds T through its primary constructor, preferring the non-null property values of other
inline fun <reified T : Any> T.merge(other: T?): T? {
    // Only properties declared in T itself are picked up, so any constructor parameter without a
    // same-named declared property gets null.
    val nameToProperty = T::class.declaredMemberProperties.associateBy { it.name }
    val primaryConstructor = T::class.primaryConstructor
    val args = primaryConstructor?.parameters?.associateWith { parameter ->
        val property = nameToProperty[parameter.name]
        // Each parameter takes other's value when it is non-null and otherwise falls back to this.
        // For example, this.name "A" with other.name null gives "A", while other.name "B" gives
        // "B".
        property?.get(other ?: this) ?: property?.get(this)
    }
    // Every parameter is present in args, even when its value is null, so callBy passes those
    // values explicitly instead of using the constructor's default values.
    return if (primaryConstructor == null || args == null) null else primaryConstructor.callBy(args)
}
