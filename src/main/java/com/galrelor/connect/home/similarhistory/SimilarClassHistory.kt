/*
 * Pairs a view-type number with a class type object, which may be null.
 */
package com.galrelor.connect.home.similarhistory

import com.galrelor.domain.ClassTypeObject

data class SimilarClassHistory(
    val viewType: Int,
    val classTypeObject: ClassTypeObject?
)
