/*
 * Ranking entry with a nullable type, rank and recommendation set id, none of them defaulted.
 */
package com.galrelor.connect.utils.api.gateway.model

class Ranking(
    val type: String?,
    val rank: Int?,
    val recommendationSetId: String?
)
