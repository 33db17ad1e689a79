/*
 * Optional studio and master location ids, both null unless set.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ActionLinkAttributes(
    val studioId: Int? = null,
    val masterLocationId: Int? = null
)
