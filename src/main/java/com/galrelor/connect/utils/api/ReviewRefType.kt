/*
 * Chooses between reviews by location and reviews by course.
 */
package com.galrelor.connect.utils.api

enum class ReviewRefType {
    REVIEW_BY_LOCATION, REVIEW_BY_COURSE
}
