/*
 * Matches each class object to a class-time resource in a gateway response by comparing master
 * location id and class id, both parsed from JSON inventory references, then copies the resource's
 * inventory, gateway ids, end date, pricing token, virtual flag, location details and purchase
 * options onto the class. Location and course relationships are resolved against the whole
 * response, so the resource and the response must come from the same document. Extension helpers
 * cast document attributes, compare appointment service references by their parsed JSON, and
 * detect a staff option whose gateway id is negative.
 */
package com.galrelor.connect.utils.api.gateway.util

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.api.ISO_8601
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.UserSite
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument

object GatewayModelUtils {

    /**
     * This method assigns gateway properties to the class objects as long as these objects already have corresponding class ids and site ids.
     */
    @JvmStatic
    fun assignGatewayPropertiesToClasses(classTimes: GatewayClassTimesResponse?, classList: List<ClassTypeObject>?, userSites: List<UserSite>?) {
        // A null class list does nothing; each class does its own linear scan of the response, and
        // the first matching resource wins.
        classList?.forEach { classType ->
            // find the corresponding class times object in the response.
            var classTimeResource: JsonResource<ClassTimeAttributes>? = null
            for (classTime in classTimes?.data.orEmpty()) {
                // hack to check if we can match this class type object with the returned data using mb_class_id to class id and location id to master location id.
                val location = classTime.getRelationshipAttributes<LocationAttributes>(classTimes!!, "location")
                val masterLocationId = location?.inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }?.mb_master_location_id
                val classTimeAtrributes = classTime.attributes as? ClassTimeAttributes
                val classId = classTimeAtrributes?.inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }?.mb_class_id
                // Both parsed ids must be present and equal, and a class without a location never
                // matches.
                if (classType.location != null && masterLocationId != null && classType.location.id == masterLocationId && classId != null && classType.id == classId) {
                    classTimeResource = classTime
                    break
                }
            }
            // Gateway fields are only set for matched classes; unmatched classes keep their
            // previous values for these fields.
            if (classTimeResource != null) {
                classType.inventoryRefJson = classTimeResource.attributes?.inventoryRefJson
                classType.inventorySource = classTimeResource.attributes?.inventorySource
                classType.setIsFlexClass(classTimeResource.attributes?.cmMembershipBookable == true)
                classType.gatewayId = classTimeResource.id
                classType.location.gatewayId = classTimeResource.relationships?.get("location")?.data?.id
                classType.setGatewayEndDate(ISO_8601.parse(classTimeResource.attributes?.endTime))
            }

            // assign pricing token
            val pricingToken = classTimeResource?.attributes?.pricingToken
            // Called for every class, with a null token when no resource matched.
            CloudSearchUtils.assignPricingTokenToClassTypeObject(pricingToken, classType)

            // Mark virtual classes using the course relationship.
            classTimeResource?.let { resource ->
                val course = resource.getRelationshipAttributes<CourseAttributes>(classTimes!!, "course")
                // The virtual flag is left unchanged when the course or its flag is absent.
                course?.virtual?.let { classType.isVirtual = it }
            }

            classTimeResource?.let { resource ->
                val location = resource.getRelationshipAttributes<LocationAttributes>(classTimes!!, "location")
                location?.let {
                    classType.location?.inventoryReference = it.inventoryRefJson
                    classType.location?.inventorySource = it.inventorySource
                    // joinToString uses ", " as the separator, so ["a", "b"] becomes "a, b".
                    classType.location?.categoryTypes = it.categoryTypes?.joinToString()
                }
            }

            val purchaseOptions = classTimeResource?.attributes?.purchaseOptions
            // Unlike the gateway fields, this is overwritten even when nothing matched, in which
            // case it becomes null.
            classType.purchaseOptions = purchaseOptions

            if (classType.location != null && classType.dynamicPricingToken == null && classType.requiresPayment() && classTimeResource != null) {
                // For example, a location siteId of 5 with user sites 3 and 5 gives true; null
                // userSites gives false.
                val isLocationInUserSites = userSites?.any { site -> site.siteId == classType.location.siteId } ?: false
                val pricingReference = DomainObjectUtils.getLowestPricingReference(classTimeResource.attributes?.purchaseOptions, isLocationInUserSites)
                classType.pricingReference = pricingReference
            }
        }
    }
}

/**
 * Each resource's attributes are cast to T without a runtime check; a null data list returns null.
 */
fun <T> JsonApiDocument<T>.getAttributes(): List<T>? {
    return data?.map {
        it.attributes as T
    }
}

/**
 * A null receiver gives false.
 */
fun String?.isMatchingApptJson(other:String?): Boolean {
    if(this == null) return false
    val first = SafeGson.fromJson(this, AppointmentServiceRefJson::class.java)
    val second = other
        ?.let { SafeGson.fromJson(it, AppointmentServiceRefJson::class.java) }

    // Also false when the receiver fails to parse or other is null; otherwise it relies on the
    // model's equals.
    return first != null && first == second
}

/**
 * A null receiver or a missing staff reference falls back to id 0, which gives false; a gateway_id
 * of -1 gives true.
 */
fun AppointmentStaffAttributes?.isAnyOption():Boolean {
    val staffRefJson = this?.staffRefJson?.let { SafeGson.fromJson(it, AppointmentStaffRefJsonModel::class.java) }
    val gatewayId = staffRefJson?.gateway_id ?: 0
    return gatewayId < 0
}
