/*
 * Holds mutable response summary attributes and a flag that shows the rating heading.
 */
package com.galrelor.connect.common.components

import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes

class ExperienceModel(
     var experienceList:List<ResponseSummaryAttributes> = ArrayList(),
     var isRatingHeadingVisible: Boolean = false
)
