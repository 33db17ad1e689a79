/*
 * Each recommender kind carries a lowercase snake_case string in type.
 */
package com.galrelor.connect.utils.api

enum class RecommenderType (val type: String) {
    LMO("lmo"),
    SIMILAR_HISTORY("similar_history"),
    UNKNOWN("unknown")
}
