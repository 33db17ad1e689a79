package com.galrelor.connect.utils.api.gateway.model

/**
 * Holds a required list of popular keywords, compared by value as a data class.
 */
data class PopularKeywordsAttributes(val keywords:List<String>)
