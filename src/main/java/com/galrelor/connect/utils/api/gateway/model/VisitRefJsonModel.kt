/*
 * Refers to a visit by two nullable ids, both defaulting to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class VisitRefJsonModel (var mb_site_visit_id: Int? = null,
    var mb_site_id: Int? = null)
