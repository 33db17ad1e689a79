package com.galrelor.connect.common.utilities

import android.content.Context
import android.content.res.ColorStateList
import com.galrelor.domain.connv1.Visit
import java.util.Calendar

// Other-style forms (property for function, function for property) of members in ContextUtil.kt,
// DateUtil.kt and ModelViewUtil.kt, for the Kotlin callers that import them by these names. They
// live in their own file so that their JVM names do not clash with the originals' accessors.

val Visit.uniqueId: String
    get() = getUniqueId()

fun Context.getColorControlNormal(): ColorStateList = colorControlNormal

fun getWeekRange(calendar: Calendar) = calendar.weekRange
