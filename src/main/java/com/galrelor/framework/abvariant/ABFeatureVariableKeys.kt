/*
 * Holds variable names and option values as strings; the SORT_BY_ values "distance", "ratings" and
 * "relevance" are bare words without the constant's prefix.
 */
@file:JvmName("ABFeatureVariableKeysKt")

package com.galrelor.framework.abvariant

const val ALGORITHM = "algorithm"
const val CEIL = "ceil"
const val FLOOR = "floor"
const val FREE_CLASSPASS_LENGTH = "free_classpass_length"
const val MODAL_BODY = "modal_body"
const val MODAL_HEADER = "modal_header"
const val PERCENT = "percent"
const val QUICKBOOK_LINE = "quickbook_line"
const val SEARCH_ENGINE = "search_engine"
const val SORT_BY_DISTANCE = "distance"
const val SORT_BY_RATINGS = "ratings"
const val SORT_BY_RELEVANCE = "relevance"
