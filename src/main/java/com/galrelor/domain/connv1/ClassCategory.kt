package com.galrelor.domain.connv1

/**
 * Used for both Category and Subcategory in ClassVisitDetails; both fields may be null.
 */
class ClassCategory(
    val Id: Int? = null,
    val Name: String? = null
)
