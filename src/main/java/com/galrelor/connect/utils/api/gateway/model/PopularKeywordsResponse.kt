/*
 * Fixes the generic document to PopularKeywordsAttributes and passes the optional resource
 * straight to the base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class PopularKeywordsResponse(data: PopularKeywordsJsonResource<PopularKeywordsAttributes>? = null) :
    PopularKeywordsJsonApiDocument<PopularKeywordsAttributes>(data = data)
