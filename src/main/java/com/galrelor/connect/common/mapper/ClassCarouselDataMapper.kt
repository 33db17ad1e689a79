/*
 * Turns a home screen class carousel response into a list of domain ClassTypeObjects, wrapped in a
 * Result. The entry function resolves each item's location, course and staff relationships against
 * the same response, then builds one FavoriteClass per item. Each build runs these steps in a
 * fixed order: basic properties, validation (which can drop the item), gateway ids, class
 * properties, bookability status and final properties. Later steps read what earlier ones wrote:
 * gateway ids and pricing both use cto.location. Any exception thrown during mapping turns the
 * whole result into Result.Error, not just the one item.
 */
package com.galrelor.connect.common.mapper

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.common.Result
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.api.ISO_8601
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.getClassImageUrl
import com.galrelor.connect.utils.api.getRecommendationSetId
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenClassCarouselResponse
import com.galrelor.connect.utils.api.gateway.serialization.getRelationshipAttributes
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Staff

/**
 * BOOKED is used when a status id is passed in, and PAYMENT_REQUIRED is used when the class
 * carries a pricing token.
 */
private const val BOOKABILITY_STATUS_BOOKED = "Booked"
private const val BOOKABILITY_STATUS_PAYMENT_REQUIRED = "Payment Required"

/**
 * The search relevancy meta is saved before data is checked, so it is stored even when data is
 * null and Error is returned. Of recommenderType, only its type value is read, and only to look up
 * each item's recommendation set id.
 */
fun extractCTOsFromHomeScreenResponse(response: HomeScreenClassCarouselResponse?, recommenderType: RecommenderType): Result<List<ClassTypeObject>> {
    try {
        if (response == null) return Result.Error(Exception("Null HomeScreenClassCarouselResponse"))
            response.meta?.let {
                it.saveClassTimesSearchRelevancyMetaToPreference()
            }

            val data = response.data
            // In the mapping, items with null attributes, and items that fail validation, are
            // skipped. Attributes of another type make the cast throw, which fails the whole list.
            if (data == null) {
                return com.galrelor.connect.common.Result.Error(java.lang.Exception("Null HomeScreenClassCarouselResponse data"))
            } else return com.galrelor.connect.common.Result.Success(data.mapNotNull {
                (it.attributes as ClassTimeAttributes?)?.toDomainClassTypeObject(
                        location = it.getRelationshipAttributes(response, "location") as LocationAttributes?,
                        course = it.getRelationshipAttributes(response, "course") as CourseAttributes?,
                        staff = it.getRelationshipAttributes(response, "staff") as InstructorAttributes?,
                        recommendationSetId = it.getRecommendationSetId(recommenderType.type)
                )
            })



    } catch (e: Exception) {
        // This also catches cast and date parse failures from the per-item mapping.
        return Result.Error(e)
    }
}

/**
 * The only caller here passes location, course, staff and recommendationSetId, so statusID,
 * gatewayId and locationGatewayId stay null on that path.
 */
private fun ClassTimeAttributes.toDomainClassTypeObject(
        location: LocationAttributes? = null,
        course: CourseAttributes? = null,
        staff: InstructorAttributes? = null,
        statusID: Int? = null,
        gatewayId: String? = null,
        locationGatewayId: String? = null,
        recommendationSetId: String? = null
): ClassTypeObject? {

        return FavoriteClass().also { cto ->
                setBasicProperties(cto, this.inventoryRefJson, location, staff, recommendationSetId)
                if (!validateClassTypeObject(cto)) return null;
                setGatewayIds(cto, gatewayId, locationGatewayId)
                setClassProperties(this, cto, course, location)
                cto.status = createBookabilityStatus(this, cto, statusID)
                setFinalProperties(this, cto)
        }
}
private fun setBasicProperties(cto: FavoriteClass, inventoryRefJson: String?, location: LocationAttributes?, staff: InstructorAttributes?, recommendationSetId: String?) {
        val inventoryRefJsonModel = inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }
        // The id is -1 when inventoryRefJson is null or has no mb_class_id, and validation rejects
        // that.
        cto.id = inventoryRefJsonModel?.mb_class_id ?: -1
        cto.location = location?.toDomainModel()
        cto.staff = staff?.toDomainModel()
        cto.recommendationSetId = recommendationSetId
}
/**
 * This returns null when there is no mb_staff_id. A class with no staff still passes validation.
 */
private fun InstructorAttributes.toDomainModel(): Staff? {
        return Staff().also { staff->
                val inventoryRefJsonModel = this.inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }
                if (inventoryRefJsonModel?.mb_staff_id == null) {
                        return null
                }
                staff.id = inventoryRefJsonModel.mb_staff_id!!
                staff.displayName = this.name
                staff.bio = this.bio
                staff.imageUrl = this.avatar
                staff.gender = this.gender?.name
        }
}
private fun validateClassTypeObject(cto: FavoriteClass):Boolean {
        // Both a negative id and a missing location are reported and recorded, and the item is
        // then skipped.
        if (cto.id < 0 || cto.location == null) {
                AnalyticsUtils.reportOrThrowException(IllegalArgumentException("Error parsing class type object attributes"))
                BreadcrumbsUtils.recordHandledException(IllegalArgumentException("Error parsing class type object attributes"))
                return false
        }
        return true
}

private fun setGatewayIds(cto: FavoriteClass, gatewayId: String?, locationGatewayId: String?) {

        cto.gatewayId = gatewayId
        // Validation has already ensured location is non-null, so the safe call only matters if
        // that order changes.
        cto.location?.gatewayId = locationGatewayId
}

private fun setClassProperties(attributes: ClassTimeAttributes, cto: FavoriteClass, course: CourseAttributes?, location: LocationAttributes?) {
        cto.inventorySource = attributes.inventorySource
        cto.inventoryRefJson = attributes.inventoryRefJson
        // The class time's display name wins, and the course name is the fallback.
        cto.name = attributes.displayName ?: course?.name
        // A parse exception is not caught here. It rises to the entry function and fails the whole
        // list.
        cto.startDate = ISO_8601.parse(attributes.startTime)
        cto.endDate = ISO_8601.parse(attributes.endTime)
        cto.description = course?.description
        cto.classImageUrl = getClassImageUrl(location, course)
        cto.distanceInKm = location?.distance?.toBigDecimal()
        // Virtual flag and openings are written only when present, so FavoriteClass defaults stay
        // in place otherwise.
        course?.virtual?.let { virtual -> cto.isVirtual = virtual }
        cto.setIsFlexClass(attributes.cmMembershipBookable == true)
        cto.setIsFreeToEnroll(attributes.free == true)
        attributes.openings?.let { openings -> cto.dynamicPricingOpenings = openings }
        cto.classTypes = attributes.category?.let { category -> listOf(category) }
        // An unknown or missing location timezone falls back to the device default zone.
        cto.timeZone = location?.timezone?.let { timezone -> java.util.TimeZone.getTimeZone(timezone) }
            ?: java.util.TimeZone.getDefault()
}

private fun createBookabilityStatus(attributes: ClassTimeAttributes, cto: FavoriteClass, statusID: Int?): BookabilityStatus {
        return BookabilityStatus().also { bookabilityStatus ->
                val isWaitlistable = attributes.waitlistable == 1;
                // Null openings never count as full. Example: waitlistable 1 and openings 0 means
                // a full waitlist.
                val isWaitlistFull = isWaitlistable && attributes.openings == 0

                // Full waitlistable classes get their own status id in each branch
                if (statusID !=null) {

                        bookabilityStatus.id = statusID
                        bookabilityStatus.bookabilityStatus = BOOKABILITY_STATUS_BOOKED
                } else if (attributes.pricingToken != null) {

                        // With a pricing token, a full waitlist gives 17, otherwise 8. The status
                        // text is set only in this branch and the Booked branch.
                        bookabilityStatus.id = if (isWaitlistFull) 17 else 8
                        bookabilityStatus.bookabilityStatus = BOOKABILITY_STATUS_PAYMENT_REQUIRED
                        CloudSearchUtils.assignPricingTokenToClassTypeObject(attributes.pricingToken, cto)
                } else {

                        // Without a token, a full waitlist gives 6, otherwise 1, and pricing comes
                        // from purchase options instead.
                        bookabilityStatus.id = if (isWaitlistFull) 6 else 1
                        setPricingOptions(attributes, cto)
                }
        }
}

private fun setPricingOptions(attributes: ClassTimeAttributes, cto: FavoriteClass) {
        attributes.purchaseOptions?.let { options ->
                val hasSite = MbCacheService.get().userSites.any { it.siteId == cto.location?.siteId }
                cto.pricingReference = DomainObjectUtils.getLowestPricingReference(options, hasSite)
                cto.purchaseOptions = options
        }
}
private fun setFinalProperties(attributes: ClassTimeAttributes, cto: FavoriteClass) {
        cto.category = attributes.category
        cto.secondaryCategories = attributes.secondaryCategories
        cto.subcategory = attributes.subCategory
        // inventoryRefJson is parsed again here, and the id falls back to -1 when it or
        // mb_class_description_id is absent.
        cto.classDescriptionId = attributes.inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }?.mb_class_description_id ?: -1
}
