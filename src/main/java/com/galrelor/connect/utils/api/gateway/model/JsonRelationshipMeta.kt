/*
 * Carries one required flag, included, which has no default value.
 */
package com.galrelor.connect.utils.api.gateway.model

class JsonRelationshipMeta(
    val included: Boolean
)
